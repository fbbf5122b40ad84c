/*
 * Lists standard answers in an AdapterView. setData copies the answer strings, and getView reuses
 * row views through a ViewHolder kept in each view's tag. setStandardAnswerData fills in a title
 * and the HTML-rendered answer text, but only when the question type given to the constructor is
 * the filling type.
 */
package com.iflytek.icola.question_answer_detail.widget.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.question_answer_detail.model.GroupModel;

import java.util.ArrayList;
import java.util.List;

public class StandardAnswerAdapter extends BaseAdapter {

    private List<String> strings;
    private String mQuesType;
    private Context context;

    public StandardAnswerAdapter(Context mContext, String quesType){
        this.context=mContext;
        this.mQuesType=quesType;
    }
    /**
     * Copies the strings into a new list; this must be called before getCount, which reads the
     * list without a null check.
     */
    public void setData(List<String > mStrings){
        strings=new ArrayList<>();
        strings.addAll(mStrings);

    }
    @Override
    public int getCount() {
        return strings.size();
    }

    @Override
    public Object getItem(int position) {
        return strings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A new row inflates the layout once and stores its two TextViews in the tag, so recycled
        // rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.phcmn_fragment_single_student_item_standard_item,parent,false);
            viewHolder.titleTextView = convertView.findViewById(R.id.single_student_item_standard_item_title);
            viewHolder.answerTextView = convertView.findViewById(R.id.single_student_item_standard_item_answer);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setStandardAnswerData(viewHolder, position);

        return convertView;
    }

    private void setStandardAnswerData(ViewHolder viewHolder, int index) {
        // Any other question type leaves the row exactly as it was inflated or recycled; calling
        // equals on the constant also copes with a null type.
        if (GroupModel.TITLE_TYPE_FILLING.equals(mQuesType)){
            viewHolder.answerTextView.setVisibility(View.VISIBLE);
            String title;
            // With several answers, each title is numbered from one, e.g. index 2 of three answers
            // formats with 3; a single answer gets the plain standard-answer label.
            if (strings.size()>1){
                title = context.getString(R.string.single_student_item_standard_item_answer,index+1);
            }else {
                title = context.getString(R.string.standard_answer);
            }

            viewHolder.titleTextView.setText(title);
            // The fromHtml overload that takes flags exists from API 24 (N); older devices use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                viewHolder.answerTextView.setText(Html.fromHtml(strings.get(index), Html.FROM_HTML_MODE_LEGACY));
            } else {
                viewHolder.answerTextView.setText(Html.fromHtml(strings.get(index)));
            }

        }
    }

    class ViewHolder {

        TextView titleTextView;
        TextView answerTextView;

    }

}
