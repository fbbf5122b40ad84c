/*
 * Shows one recognized page image with a clickable marker over each recognized question, plus a
 * summary box describing how recognition of the page went. initData takes the ImageDetailItem from
 * the arguments, and initView reads it to build the anchors, start the image load and fill the
 * summary, so initData must run first. The loaded bitmap is kept in mShowingBitmap. Tapping an
 * anchor crops that question's region out of it and passes the crop and the anchor to
 * AnchorDetailBottomDialog.
 */
package com.iflytek.icola.module_math;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.base.utils.ListUtils;
import com.iflytek.icola.colorful_homework.model.response.BatchRapidCorrectingBean;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_common.handwrite.aiability.util.LogUtil;
import com.iflytek.icola.lib_utils.img_loader.listener.ImageLoadListener;
import com.iflytek.icola.module_math.views.Anchor;
import com.iflytek.icola.module_math.views.AnchorImageView;

import java.util.List;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;

public class ImageDetailShowFragment extends BaseMvpFragment implements AnchorImageView.OnAnchorClickListener {


    private static final String EXTRA_IMAGE_ITEM            = "EXTRA_IMAGE_ITEM";

    private static final int    REQ_CODE_PERMISSION_WRITE_STORAGE = 0xb4;           //读写权限申请码

    private AnchorImageView mImageView;
    private ProgressBar mLoadingBar;
    private FrameLayout mResultDescriptionLayout;

    private ImageDetailItem mImageItem;
    private ImageView mErrorImageView;
    private Bitmap mShowingBitmap;
    /**
     * Holds the decoded page image once loading completes; onAnchorClick cuts question regions out
     * of it.
     */
    private Bitmap mOriImgBitmap;

    /**
     * Stores the item as a Parcelable in the arguments bundle, so the framework can rebuild the
     * fragment with the same item; initData reads it back.
     */
    public static ImageDetailShowFragment newInstance(ImageDetailItem imgItem){

        ImageDetailShowFragment fragment = new ImageDetailShowFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_IMAGE_ITEM, imgItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.student_rapid_calc_fragment_image_detail;
    }

    @Override
    public void initData() {
        // Without arguments mImageItem stays null, and initView dereferences it straight away.
        Bundle bundle = getArguments();
        if (bundle != null){
            mImageItem = bundle.getParcelable(EXTRA_IMAGE_ITEM);
        }
    }

    @Override
    public void initView() {
        mImageView = (AnchorImageView) mRootView.findViewById(R.id.image);
        mLoadingBar = (ProgressBar) mRootView.findViewById(R.id.loading);
        mErrorImageView = (ImageView) mRootView.findViewById(R.id.iv_error);
        mResultDescriptionLayout = (FrameLayout) mRootView.findViewById(R.id.rl_result_description);

        TreeMap<Integer, Anchor> anchors = initAnchor(mImageItem.getQuesBean().getQues());

        // Switches between spinner, error placeholder and image. Start shows the spinner and hides
        // the error icon. Failure hides the spinner and shows the grey empty picture. Success
        // hides the spinner and the mask overlay and keeps the bitmap.
        mImageView.showImage(mImageItem.getQuesBean().getSourceUrl(), new ImageLoadListener() {
            @Override
            public void onLoadingStarted() {
                mLoadingBar.setVisibility(View.VISIBLE);
                mErrorImageView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(Exception e) {
                mLoadingBar.setVisibility(View.GONE);
                mErrorImageView.setVisibility(View.VISIBLE);
                mErrorImageView.setImageResource(R.drawable.img_empty_gary);
            }

            @Override
            public void onLoadingComplete(Bitmap loadedImage) {
                mLoadingBar.setVisibility(View.GONE);
                mShowingBitmap = loadedImage;
                $(R.id.view_mask).setVisibility(View.GONE);

            }
        });
        mImageView.setResponseTouch(true);
        mImageView.setAnchors(anchors);

        //原图点钩钩 点叉叉要体现出来
        mImageView.showResultAnchors();
        mImageView.setOnAnchorClickListener(this);
        initCommitDescription();
    }

    @NotNull
    private TreeMap<Integer, Anchor> initAnchor(List<BatchRapidCorrectingBean> anchors) {
        TreeMap<Integer, Anchor> anchorTreeMap = new TreeMap<>();
        if(ListUtils.isEmpty(anchors)){
            return anchorTreeMap;
        }
        int index = 0;
        for (BatchRapidCorrectingBean bean : anchors) {
            if(bean == null){
                continue;
            }
            BatchRapidCorrectingBean.Data data = bean.getRegion();
            if(data == null || data.coord==null){
                continue;
            }
            // The box spans x to x+width and y to y+height; for x 10, width 50, y 20, height 25
            // the anchor covers left 10, right 60, top 20, bottom 45.
            Anchor anchor = new Anchor(index, data.coord.x, data.coord.x + data.coord.width,
                    data.coord.y, data.coord.y + data.coord.height);
            // Any judge value other than -1 counts as revised. Then correctness comes from the
            // modify result; otherwise it is whether the recognition total_score is exactly 1.
            anchor.isRevise = bean.getModifyResult().getJudge() != -1;
            anchor.content = data.recog.content;
            if(anchor.isRevise){
                anchor.isRight = bean.getModifyResult().isResult();
            }else {
                anchor.isRight = data.score.total_score == 1;
            }
            anchorTreeMap.put(anchors.indexOf(bean), anchor);
            index++;
        }
        return anchorTreeMap;
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAnchorClick(Anchor anchor) {
        // The real rect is only logged; the crop below uses the anchor's own coordinates directly
        // against the loaded bitmap.
        RectF rectF = mImageView.calAnchorRealRectF(anchor);
        LogUtil.d("AnchorImageView", "left:" + rectF.left + " right:" + rectF.right + "top:" + rectF.top + " bottom:" + rectF.bottom);
        // For an anchor spanning 10 to 60 by 20 to 45, this copies a 50 by 25 pixel block starting
        // at (10, 20); a null matrix applies no transform, and filtering is on.
        Bitmap tempBitmap = Bitmap.createBitmap(mShowingBitmap,
                (int) anchor.left,
                (int) anchor.top,
                (int)(anchor.right - anchor.left),
                (int)(anchor.bottom - anchor.top),
                null,
                true
                );
        AnchorDetailBottomDialog bottomDialog = new AnchorDetailBottomDialog();
        bottomDialog.setAnchor(anchor);
        bottomDialog.setBitmap(tempBitmap);
        bottomDialog.setFromDetail(true);
        bottomDialog.show(getFragmentManager(),"BottomDialogFragment");

    }

    /**
     * Clears the container first, so a second call replaces the summary view instead of stacking
     * another one.
     */
    private void initCommitDescription() {
        mResultDescriptionLayout.removeAllViews();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.student_correct_result_submit,null);
        initSubmitDescription(view);
        mResultDescriptionLayout.addView(view);
    }
    private void initSubmitDescription(View view){
        TextView tvDescription = view.findViewById(R.id.tv_description);
        TextView tvQuestionMark = view.findViewById(R.id.tv_question_mark);
        // Picks the summary text and badge from the page status; a status other than SUCCESS, FAIL
        // or CORRECT_NOTHING leaves the inflated view as its layout defines it.
        int status = mImageItem.getQuesBean().getStatus();
        if(status == ImageDetailListAdapter.Status.SUCCESS){
            tvQuestionMark.setVisibility(View.GONE);
            if(mImageItem.getQuesBean() == null){
                return ;
            }
            // Ends true only if every question's modify result is true. The loop stops at the
            // first false, and an empty list leaves it false. Both outcomes show the same
            // question-count text; only the all-right case adds the 68-dimension badge.
            boolean isAllRight = false;
            for(BatchRapidCorrectingBean bean :mImageItem.getQuesBean().getQues()){
                isAllRight = bean.getModifyResult().isResult();
                if(!isAllRight){
                    break;
                }
            }
            if(isAllRight){
                tvQuestionMark.setVisibility(View.VISIBLE);
                tvQuestionMark.setBackgroundResource(R.drawable.icon_rapid_correct_all_right);
                ViewGroup.LayoutParams layoutParams = tvQuestionMark.getLayoutParams();
                layoutParams.width = (int) getResources().getDimension(R.dimen.dimen_68);
                layoutParams.height = (int) getResources().getDimension(R.dimen.dimen_68);
                tvQuestionMark.setLayoutParams(layoutParams);
                tvDescription.setText("本页共识别"+mImageItem.getQuesBean().getQues().size()+"道题。点击题目可查看详情。");
            }else {
                tvDescription.setText("本页共识别"+mImageItem.getQuesBean().getQues().size()+"道题。点击题目可查看详情。");
            }
        }else if (status == ImageDetailListAdapter.Status.FAIL){
            //识别错误
            tvDescription.setText("本页识别失败。");
            tvQuestionMark.setVisibility(View.VISIBLE);
            tvQuestionMark.setBackgroundResource(R.drawable.icon_correct_error);
        }else if(status == ImageDetailListAdapter.Status.CORRECT_NOTHING){
            //识别不了  未识别
            tvDescription.setText("本页未能识别。");
            tvQuestionMark.setVisibility(View.VISIBLE);
            tvQuestionMark.setBackgroundResource(R.drawable.icon_question);
        }

    }

}
