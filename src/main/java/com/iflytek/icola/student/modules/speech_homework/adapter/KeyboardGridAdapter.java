/*
 * Adapter that shows a grid of keyboard keys, each cell displaying its key model's value with a
 * background chosen from the model's state. Cells are inflated once and their text view is reached
 * through a ViewHolder stored as the view's tag.
 */
package com.iflytek.icola.student.modules.speech_homework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.vo.response.GamificationKeyModel;

import java.util.List;

public class KeyboardGridAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    /**
     * Kept by reference and read on every call; getCount calls size() with no null check, so the
     * list must not be null.
     */
    private List<GamificationKeyModel> mList;
    private Context mContext;

    public KeyboardGridAdapter(Context context, List<GamificationKeyModel> list) {
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        mList = list;
    }


    @Override
    public int getCount() {
        return mList.size();
    }


    @Override
    public GamificationKeyModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent; the holder's view lookup is cached here so recycled cells
            // skip findViewById.
            convertView = layoutInflater.inflate(R.layout.student_item_gmkeyboard_grid, null);
            holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_text.setText(mList.get(position).getValue());
        // The unselected state is checked first, then the selected state; for any other state no
        // background is set here, so a recycled cell keeps the background it last had.
        if (mList.get(position).isStateUnSelect()) {
            holder.tv_text.setBackgroundResource(R.drawable.student_bg_corner_gray_10);
        } else if (mList.get(position).isStateSelected()) {
            holder.tv_text.setBackgroundResource(R.drawable.student_bg_word_corner_gray_10);
        } else if (!mList.get(position).isStateRight()) {
            mList.get(position).isStateWrong();
        }
        return convertView;
    }

    /**
     * Holds the one text view each cell needs, found once when the cell is first inflated.
     */
    class ViewHolder {
        TextView tv_text;
    }
}
