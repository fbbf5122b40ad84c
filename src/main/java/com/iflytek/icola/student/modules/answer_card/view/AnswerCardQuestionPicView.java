/*
 * Shows a work's question pictures in a pager that pages forward without end, labels each page
 * with its place in the list, and forwards taps on a picture to one listener. setQuestions
 * installs a fresh adapter and resets to the first page. The inner adapter reports clicks by list
 * index. The outer view passes them to whichever CallBackListener is set at tap time, so the
 * listener may be set before or after setQuestions.
 */
package com.iflytek.icola.student.modules.answer_card.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.lib_utils.views.NoScrollViewPager;
import com.iflytek.icola.student.R;

import java.util.List;

public class AnswerCardQuestionPicView extends RelativeLayout {
    private NoScrollViewPager mVpQuestionView;
    private CallBackListener mCallBackListener;

    public AnswerCardQuestionPicView(Context context) {
        this(context, null);
    }

    public AnswerCardQuestionPicView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerCardQuestionPicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.student_layout_answer_card_question_pic_view, this);
        // In the layout editor the pager is never looked up, so setQuestions must not be called
        // there.
        if (isInEditMode()) return;
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.parseColor("#F1F1F1"));
        mVpQuestionView = (NoScrollViewPager) findViewById(R.id.vp_question_view);
    }

    /**
     * Each call replaces the adapter, so pages from an earlier list are dropped and the pager
     * starts again at item 0.
     */
    public void setQuestions(Context context, List<String> questions) {
        QuestionViewPageAdapter adapter = new QuestionViewPageAdapter(context, questions);
        mVpQuestionView.setAdapter(adapter);

        // Swiping is turned off for zero or one picture; with one picture the pager would
        // otherwise page through endless copies of it.
        mVpQuestionView.setScroll(CollectionUtil.size(questions) > 1);
        mVpQuestionView.setCurrentItem(0);

        adapter.setOnClickItemListener(new QuestionViewPageAdapter.ClickCallBackListener() {
            @Override
            public void click(int position) {
                // The null check lets taps arrive before any listener is set; such taps are
                // ignored.
                if (mCallBackListener != null) {
                    mCallBackListener.click(position);
                }
            }
        });
    }

    static class QuestionViewPageAdapter extends PagerAdapter {
        private Context mContext;
        private List<String> mQuestionPics;
        private ClickCallBackListener mListener;

        public QuestionViewPageAdapter(Context context, List<String> questions) {
            mContext = context;
            mQuestionPics = questions;
        }

        @Override
        public int getCount() {
            // The huge count makes forward paging endless. An empty or null list gives no pages,
            // because instantiateItem divides by its size.
            return CollectionUtil.size(mQuestionPics) == 0 ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int count = CollectionUtil.size(mQuestionPics);
            // Maps the endless pager position back into the list. With 3 pictures, position 7
            // gives 7 % 3 = 1, which is the second picture, labelled with 2 and 3.
            final int pos = position % count;
            View view = LayoutInflater.from(mContext).inflate(R.layout.student_layout_answer_card_question_pic_item,
                                                              container, false);
            ImageView ivPhoto = (ImageView) view.findViewById(R.id.iv_photo_view);
            TextView tvPos = (TextView) view.findViewById(R.id.tv_pos);
            tvPos.setText(mContext.getString(R.string.student_ques_hint, pos + 1, count));
            ImgLoader.INSTANCE.loadImage(mQuestionPics.get(pos),
                                         R.drawable.loading_default,
                                         R.drawable.loading_default,
                                         ivPhoto);
            // The page is both added to the container and returned as the key, which
            // isViewFromObject relies on by comparing the two directly.
            container.addView(view);
            ivPhoto.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Reports the list index pos, not the pager position, so listeners get a
                        // value below the list size.
                        mListener.click(pos);
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        void setOnClickItemListener(ClickCallBackListener listener) {
            mListener = listener;
        }

        public interface ClickCallBackListener {
            void click(int position);
        }
    }

    public void setOnCallBackListener(CallBackListener listener) {
        mCallBackListener = listener;
    }

    public interface CallBackListener {
        void click(int position);
    }
}
