/*
 * Shows a student's photographed math work with a mark over each recognised question: a tick for a
 * scored answer and a clickable rectangle for a wrong one. initData parses the argument JSON into
 * the image URL and the question array. onStart loads the image into iv_img, and on success loads
 * it again as a Bitmap, then drawLineResult lays marks over touchLayout by scaling each question's
 * evaluate box. Tapping a wrong mark crops every wrong answer from that Bitmap into a detail
 * dialog. A successful error report there sets the question's isfeedback flag and posts
 * FeedBackErrorSuccessEvent.
 */
package com.iflytek.icola.module_math.modules.auto_assess;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.module_math.modules.auto_assess.event.FeedBackErrorSuccessEvent;
import com.iflytek.icola.module_math.views.MathAssessResultFragment;
import com.iflytek.icola.module_math.widget.TouchLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MathAssessReviewFragment extends BaseMvpFragment {
    /**
     * Bundle keys written by both newInstance overloads and read in initData; the work and student
     * ids are absent when the shorter overload is used.
     */
    private static final String KEY_RESULT = "result_str";
    private static final String KEY_WORK_ID = "workid";
    private static final String KEY_STUDENT_ID = "studentid";
    private static final String KEY_POSITION = "position";

    private JSONObject mResultObj;
    private JSONArray mQuesArray;
    private TouchLayout touchLayout;
    private ImageView iv_img;
    /**
     * Decides whether a starting load shows the loading overlay; it is cleared on the first start
     * and set again by the retry click.
     */
    private boolean isFirst = true;
    private boolean isLoadSuccess = false;
    private String mPicPath = "";
    private String mWorkId, mStudentId;
    private int mPosition;
    /**
     * Full-pixel copy of the work image, set by the second Glide load and read by drawLineResult
     * and getMathAssessResults for sizing and cropping.
     */
    private Bitmap mBitmap;
    private View mLoadingContainer;

    public static MathAssessReviewFragment newInstance(String resultStr, int position) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_RESULT, resultStr);
        bundle.putInt(KEY_POSITION, position);
        MathAssessReviewFragment fragment = new MathAssessReviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adding the two ids makes the detail dialog receive a MathInfoImpl when a wrong mark is
     * tapped.
     */
    public static MathAssessReviewFragment newInstance(String resultStr, String workId, String stuId, int position) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_RESULT, resultStr);
        bundle.putString(KEY_WORK_ID, workId);
        bundle.putString(KEY_STUDENT_ID, stuId);
        bundle.putInt(KEY_POSITION, position);
        MathAssessReviewFragment fragment = new MathAssessReviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_math_fragment_assess_review;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        String resultStr = bundle.getString(KEY_RESULT);
        mWorkId = bundle.getString(KEY_WORK_ID);
        mStudentId = bundle.getString(KEY_STUDENT_ID);
        // A missing position falls back to 0.
        mPosition = bundle.getInt(KEY_POSITION, 0);
        // mResultObj is assigned before "ques" is parsed. Invalid JSON leaves it null, which leads
        // to the toast below; a bad "ques" alone leaves mQuesArray null, which is then replaced by
        // an empty array.
        try {
            mResultObj = new JSONObject(resultStr);
            //sourceUrl
            mPicPath = mResultObj.optString("sourceUrl");
            //ques
            mQuesArray = new JSONArray(mResultObj.optString("ques"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mResultObj == null) {
            //提示
            ToastHelper.showCommonToast(getActivity(), "展示作答失败，错误的数据格式", Toast.LENGTH_LONG);
        } else {
            //标框格式
            if (mQuesArray == null) {
                mQuesArray = new JSONArray();
            }
        }
    }

    @Override
    public void initView() {
        touchLayout = (TouchLayout) $(R.id.touch_layout);
        iv_img = (ImageView) $(R.id.iv_img);
        mLoadingContainer = $(R.id.loading_container);
    }

    /**
     * One listener shared by every wrong-answer mark; it is created in initEvent, and marks added
     * later by drawLineResult attach it.
     */
    private View.OnClickListener itemViewClickListener;

    @Override
    public void initEvent() {
        itemViewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the mark's index among wrong answers only. This matches its position
                // in getMathAssessResults, because both walk mQuesArray in order and skip scored
                // questions.
                int position = (Integer) v.getTag();
                //进入详情
                MathAssessResultFragment dialog = null;
                // With both ids present, the overload carrying MathInfoImpl is used.
                if (!TextUtils.isEmpty(mWorkId) && !TextUtils.isEmpty(mStudentId)) {
                    MathAssessResultFragment.MathInfoImpl mathInfo = new MathAssessResultFragment.MathInfoImpl(mWorkId, mStudentId);
                    dialog = MathAssessResultFragment.newInstance(getMathAssessResults(), position, mathInfo);
                } else {
                    dialog = MathAssessResultFragment.newInstance(getMathAssessResults(), position);
                }
                dialog.setActionListener(new MathAssessResultFragment.MathAssessActionListener() {

                    @Override
                    public void onReportErrorSuccess(int itemPosition) {
                        // Sets isfeedback on the question at itemPosition in mQuesArray so the
                        // flag is read back when the result list is next built.
                        JSONObject jsonObject = mQuesArray.optJSONObject(itemPosition);
                        try {
                            jsonObject.put("isfeedback", true);
                            mQuesArray.put(itemPosition, jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Ids may be null here when the fragment was made by the shorter factory.
                        EventBus.getDefault().post(new FeedBackErrorSuccessEvent(
                                mPosition,
                                itemPosition,
                                mWorkId,
                                mStudentId,
                                jsonObject.optString("queId")
                        ));
                    }

                    @Override
                    public void onReportError(int itemPosition) {

                    }
                });
                dialog.show(getChildFragmentManager(), "");
            }
        };

        // Clicking is only enabled after a failed load; setting isFirst again makes the retry show
        // the loading overlay.
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirst = true;
                loadStuMathWorkImg();
            }
        });

        // Kept disabled until onLoadFailed enables it, so tapping a loaded image does not reload
        // it.
        iv_img.setClickable(false);
    }

    /**
     * Adds one entry per question with score <= 0 (a missing score counts as 0), cropped from
     * mBitmap by its evaluate box and keeping the question's index in mQuesArray. For example,
     * evaluate [{x:10,y:20},{x:110,y:70}] crops 100x50 pixels starting at (10,20).
     */
    private List<MathAssessResultFragment.MathAssessResultImpl> getMathAssessResults() {
        List<MathAssessResultFragment.MathAssessResultImpl> result = new ArrayList<>();
        int quescount = mQuesArray.length();
        for (int index = 0; index < quescount; index++) {
            JSONObject obj = mQuesArray.optJSONObject(index);
            if (obj.optInt("score") <= 0) {
                float x = (float) obj.optJSONArray("evaluate").optJSONObject(0).optDouble("x");
                float y = (float) obj.optJSONArray("evaluate").optJSONObject(0).optDouble("y");
                float w = (float) obj.optJSONArray("evaluate").optJSONObject(1).optDouble("x");
                float h = (float) obj.optJSONArray("evaluate").optJSONObject(1).optDouble("y");
                // The second evaluate point is the opposite corner, so size is the difference;
                // these coordinates are raw bitmap pixels, unlike the scaled ones in
                // drawLineResult.
                Bitmap bitmap = Bitmap.createBitmap(mBitmap, (int) x, (int) y, (int) (w - x), (int) (h - y));
                boolean isfeed = obj.optBoolean("isfeedback");
                result.add(new MathAssessResultFragment.MathAssessResultImpl(
                        index
                        , bitmap
                        , obj.optString("text")
                        , obj.optString("queId")
                        , isfeed
                ));
            }
        }
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads only until one load has succeeded, so coming back to the fragment does not run
        // drawLineResult again and add a second set of marks.
        if (!loadStuMathWorkImgSuccess) {
            loadStuMathWorkImg();
        }
    }

    private boolean loadStuMathWorkImgSuccess = false;

    private void loadStuMathWorkImg() {
        Glide.with(getActivity()).load(mPicPath).into(new DrawableImageViewTarget(iv_img) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                // Clicks stay off during every load; the overlay appears only on the first attempt
                // or after a retry.
                iv_img.setClickable(false);
                if (isFirst) {
                    isFirst = false;
                    mLoadingContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // Replaces the image with the retry icon and enables clicking so the listener from
                // initEvent can start another load.
                mLoadingContainer.setVisibility(View.GONE);
                iv_img.setImageResource(R.drawable.icon_load_error_click_retry);
                iv_img.setClickable(true);
            }

            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                super.onResourceReady(drawable, transition);
                // Once set, onStart no longer reloads.
                loadStuMathWorkImgSuccess = true;
                iv_img.setClickable(false);
                mLoadingContainer.setVisibility(View.GONE);
                // Loads the same URL again as a Bitmap because drawing and cropping need its pixel
                // size and pixels.
                Glide.with(getActivity()).asBitmap().load(mPicPath).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        mBitmap = resource;
                        // The 100 ms delay on touchLayout's queue gives iv_img time to be measured
                        // before drawLineResult reads its measured size.
                        touchLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                drawLineResult();
                            }
                        }, 100);
                    }
                });
            }
        });
    }

    /**
     * Maps each evaluate box from bitmap pixels to view pixels, assuming the image is fitted whole
     * and centred in iv_img. It then adds one inflated mark per question to touchLayout.
     */
    private void drawLineResult() {
        int intrinsicWidth = mBitmap.getWidth();
        int intrinsicHeight = mBitmap.getHeight();
        float oldRatio = intrinsicWidth * 1.0f / intrinsicHeight;

        int selfWidth = iv_img.getMeasuredWidth();
        int selfHeight = iv_img.getMeasuredHeight();
        float selfRatio = selfWidth * 1.0f / selfHeight;
        // When both aspect ratios are equal, neither branch runs, so ratio stays 1 and both
        // offsets stay 0.
        float ratio = 1.0f;
        int translateX = 0, translateY = 0;
        // Example: a 2000x1000 bitmap in a 1000x1000 view gives oldRatio 2 > 1, ratio 0.5, scaled
        // height 500, and translateY (1000-500)/2 = 250.
        if (oldRatio > selfRatio) {
            //最长的边是 x
            ratio = selfWidth * 1.0f / intrinsicWidth;
            translateY = (selfHeight - (int) (intrinsicHeight * ratio)) / 2;
        } else if (oldRatio < selfRatio) {
            //最长的是Y
            ratio = selfHeight * 1.0f / intrinsicHeight;
            translateX = (selfWidth - (int) (intrinsicWidth * ratio)) / 2;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Numbers wrong answers 0, 1, 2… in array order, matching the list order of
        // getMathAssessResults.
        int errorIndex = 0;
        for (int index = 0; index < mQuesArray.length(); index++) {
            JSONObject obj = mQuesArray.optJSONObject(index);
            // Inflated without a parent; its layout params are given when it is added to
            // touchLayout.
            View markView = inflater.inflate(R.layout.phcmn_math_view_auto_assess_mark, null, false);
            View viewRect = markView.findViewById(R.id.view_rect);
            ImageView ivCorrect = (ImageView) markView.findViewById(R.id.iv_correct);
            // Scored answers show the tick, hide the rectangle, and get no tag or click listener.
            if (obj.optInt("score") > 0) {
                viewRect.setVisibility(View.INVISIBLE);
                ivCorrect.setVisibility(View.VISIBLE);
            } else {
                markView.setTag(errorIndex++);
                markView.setOnClickListener(itemViewClickListener);
            }
            float aX1 = (float) obj.optJSONArray("evaluate").optJSONObject(0).optDouble("x");
            float aY1 = (float) obj.optJSONArray("evaluate").optJSONObject(0).optDouble("y");
            float aX2 = (float) obj.optJSONArray("evaluate").optJSONObject(1).optDouble("x");
            float aY2 = (float) obj.optJSONArray("evaluate").optJSONObject(1).optDouble("y");
            // Box scaled by ratio plus 8 px, i.e. 4 px of padding on each side. For example, a
            // 100-wide box at ratio 0.5 gives 58.
            int width = (int) ((aX2 - aX1) * ratio) + 8;
            int height = (int) ((aY2 - aY1) * ratio) + 8;

            RelativeLayout.LayoutParams rectParams = new RelativeLayout.LayoutParams(width, height);
            int offset = 4;
            viewRect.setLayoutParams(rectParams);

            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width, height);
            // Places the mark at the scaled corner plus the centring offset, moved 4 px up and
            // left to match the padding. For example, aX1 10, ratio 0.5 and translateX 0 give
            // leftMargin 1.
            params1.topMargin = (int) (aY1 * ratio + translateY - offset);
            params1.leftMargin = (int) (aX1 * ratio + translateX - offset);
            touchLayout.addView(markView, params1);
        }
    }


}
