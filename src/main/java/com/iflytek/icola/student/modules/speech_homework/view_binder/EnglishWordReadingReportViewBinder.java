/*
 * Shows one word of a word-reading report as a MultiType row with up to three sub-results: picture
 * answer, English-to-Chinese and Chinese-to-English. bind sets the background and the word, then
 * runs three helpers. Each helper reads a show, has and correct flag from the
 * EnglishWordReadingReport item to hide its container or to pick a right, wrong or miss icon.
 * Finally the word is coloured by the overall isCorrect. The three parts are independent, so any
 * mix of them can appear in one row.
 */
package com.iflytek.icola.student.modules.speech_homework.view_binder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.student.R;

import me.drakeet.multitype.ItemViewBinder;

public class EnglishWordReadingReportViewBinder extends ItemViewBinder<EnglishWordReadingReportViewBinder.EnglishWordReadingReport, EnglishWordReadingReportViewBinder.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder {

        View mRoot;
        TextView mTvContent;
        ImageView mIvPicResult;
        LinearLayout mLlPicContainer;
        ImageView mIvEn2CnResult;
        LinearLayout mLlE2CContainer;
        ImageView mIvCn2EnResult;
        LinearLayout mLlC2EContainer;

        ViewHolder(View itemView) {
            super(itemView);
            mRoot = itemView.findViewById(R.id.root);
            mTvContent = itemView.findViewById(R.id.tv_content);

            mIvPicResult = itemView.findViewById(R.id.iv_result_pic);
            mLlPicContainer = itemView.findViewById(R.id.ll_pic);

            mIvEn2CnResult = itemView.findViewById(R.id.iv_result_en2cn);
            mLlE2CContainer = itemView.findViewById(R.id.ll_en2cn);

            mIvCn2EnResult = itemView.findViewById(R.id.iv_result_cn2en);
            mLlC2EContainer = itemView.findViewById(R.id.ll_cn2en);
        }

        /**
         * The word's colour follows isCorrect alone, not the three sub-results; for example,
         * isPicCorrect true with isCorrect false still gives dark text (#1B1B1B), and green
         * (#00CC56) needs isCorrect true.
         */
        void bind(EnglishWordReadingReport item) {
            CommonUtils.setViewBackground(mRoot, item.isLastItem() ? R.drawable.student_shape_item_last : R.drawable.student_shape_word_item);

            mTvContent.setText(item.word());
            //图片答案
            bindPicResult(item);
            //英译汉
            bindEn2CnResult(item);
            //汉译英
            bindCn2EnResult(item);

            mTvContent.setTextColor(Color.parseColor(item.isCorrect() ? "#00CC56" : "#1B1B1B"));
        }

        /**
         * The order is show, then has, then correct. If the part is not shown, the container is
         * GONE and takes no space. If it is shown without a result, the miss icon appears;
         * otherwise the icon is right or wrong. isPicCorrect is read only when hasPicResult is
         * true.
         */
        private void bindPicResult(EnglishWordReadingReport item) {
            if (item.showPicResult()) {
                mLlPicContainer.setVisibility(View.VISIBLE);
                if (!item.hasPicResult()) {
                    mIvPicResult.setImageResource(R.drawable.student_icon_miss);
                } else {
                    boolean isCorrect = item.isPicCorrect();
                    mIvPicResult.setImageResource(isCorrect ? R.drawable.student_icon_right : R.drawable.student_icon_wrong);
                }
            } else {
                mLlPicContainer.setVisibility(View.GONE);
            }
        }

        /**
         * Same order as the picture helper, using the English-to-Chinese flags. Visibility is set
         * on every bind, so a container hidden for one item is shown again when the holder is
         * reused for another.
         */
        private void bindEn2CnResult(EnglishWordReadingReport item) {
            if (item.showEn2CnResult()) {
                mLlE2CContainer.setVisibility(View.VISIBLE);
                if (!item.hasEn2CnResult()) {
                    mIvEn2CnResult.setImageResource(R.drawable.student_icon_miss);
                } else {
                    boolean isCorrect = item.isEn2CnCorrect();
                    mIvEn2CnResult.setImageResource(isCorrect ? R.drawable.student_icon_right : R.drawable.student_icon_wrong);
                }
            } else {
                mLlE2CContainer.setVisibility(View.GONE);
            }

        }

        /**
         * Same order with the Chinese-to-English flags. When the container is hidden, only its
         * visibility changes and the icon keeps whatever image it had before.
         */
        private void bindCn2EnResult(EnglishWordReadingReport item) {
            if (item.showCn2EnResult()) {
                mLlC2EContainer.setVisibility(View.VISIBLE);
                if (!item.hasCn2EnResult()) {
                    mIvCn2EnResult.setImageResource(R.drawable.student_icon_miss);
                } else {
                    boolean isCorrect = item.isCn2EnCorrect();
                    mIvCn2EnResult.setImageResource(isCorrect ? R.drawable.student_icon_right : R.drawable.student_icon_wrong);
                }
            } else {
                mLlC2EContainer.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.student_item_word_read_report_detail, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull EnglishWordReadingReport item) {
        holder.bind(item);
    }

    /**
     * For each sub-result the show flag is read first, and the has and correct flags are read only
     * once it is true.
     */
    public interface EnglishWordReadingReport {

        String word();

        boolean isCorrect();

        //是否显示图片答案
        boolean showPicResult();

        //是否有图片答案
        boolean hasPicResult();

        //图片答案是否正确
        boolean isPicCorrect();

        //是否显示英译汉结果
        boolean showEn2CnResult();

        //是否有英译汉结果
        boolean hasEn2CnResult();

        //英译汉是否正确
        boolean isEn2CnCorrect();

        //是否显示汉译英结果
        boolean showCn2EnResult();

        //是否有汉译英结果
        boolean hasCn2EnResult();

        //汉译英是否正确
        boolean isCn2EnCorrect();

        boolean isLastItem();
    }
}
