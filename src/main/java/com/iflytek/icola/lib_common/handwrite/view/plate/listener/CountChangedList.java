/*
 * Wraps an ArrayList so that add, both removes, addAll, clear and an explicit onChanged call each
 * report the resulting element count to one optional OnCountChangeListener. The listener runs
 * synchronously after the list has changed, so it always sees the new size.
 */
package com.iflytek.icola.lib_common.handwrite.view.plate.listener;

import java.util.ArrayList;
import java.util.List;

public class CountChangedList<T> {

    private OnCountChangeListener listener;
    private ArrayList<T> mList = new ArrayList<>();

    public CountChangedList() {
    }

    public T get(int index) {
        return mList.get(index);
    }

    public int size() {
        return mList.size();
    }


    public void add(T stroke) {
        mList.add(stroke);
        onChangeListener();
    }

    /**
     * Notifies even when the element was not in the list, so the listener can receive an unchanged
     * count.
     */
    public void remove(T stroke) {
        mList.remove(stroke);
        onChangeListener();
    }

    public T remove(int index){
        T t = mList.remove(index);
        onChangeListener();
        return t;
    }

    public void addAll(List<T> list) {
        mList.addAll(list);
        onChangeListener();
    }

    public void clear() {
        mList.clear();
        onChangeListener();
    }

    /**
     * Returns the backing list itself, so changes made through it skip the listener until
     * onChanged is called.
     */
    public List<T> getList(){
        return mList;
    }


    private void onChangeListener() {
        if (listener != null){
            listener.onChange(size());
        }
    }


    /**
     * Only one listener is kept: a later call replaces the earlier one, and null stops
     * notifications.
     */
    public void setChangeListener(OnCountChangeListener listener) {
        this.listener = listener;
    }

    public void onChanged(){
        onChangeListener();
    }

    public boolean isEmpty(){
        return mList.isEmpty();
    }
}
