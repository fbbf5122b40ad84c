/*
 * Shows the answer detail of one question. newInstance packs the title, sort index, answer bean
 * and typical-student response into the arguments, and initData unpacks them into fields. initView
 * then fills the header view from the bean's tips and adds one question view chosen by the
 * answer's title type. initView reads the fields set by initBundle, so if arguments are missing,
 * mAnswerDetailBean stays null and initView builds nothing.
 */
package com.iflytek.icola.question_answer_detail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.question_answer_detail.model.AnswerDetailBean;
import com.iflytek.icola.question_answer_detail.model.GroupModel;
import com.iflytek.icola.question_answer_detail.model.HeadRequestModel;
import com.iflytek.icola.question_answer_detail.model.response.TypicalStudentResponse;
import com.iflytek.icola.question_answer_detail.widget.HeadRequestDetailView;
import com.iflytek.icola.question_answer_detail.widget.QuestionChoiceView;
import com.iflytek.icola.question_answer_detail.widget.QuestionFillingView;
import com.iflytek.icola.question_answer_detail.widget.QuestionJudgeView;
import com.iflytek.icola.question_answer_detail.widget.QuestionShortView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 题目答案详情fragment
 */
public class QuestionAnswerDetailFragment extends BaseMvpFragment {
    /**
     * Argument keys shared by newInstance and initBundle; changing one side alone makes the
     * matching read return null or 0.
     */
    private static final String TYPICAL_STUDENT = "mTypicalStudentResponse";
    private static final String TITLE_NAME = "titleName";
    private static final String SUB_TITLE_QUE_SORT = "subTitleQueSort";
    private static final String ANSWER_DETAIL_BEAN = "answerDetailBean";

    private String mTitleName;
    private int mSubTitleQueSort;
    private AnswerDetailBean mAnswerDetailBean;
    /**
     * Captured only when arguments exist, so it stays null if the fragment was created without
     * them.
     */
    private Context mContext;
    private LinearLayout containLinearLayout;
    private TypicalStudentResponse mTypicalStudentResponse;


    /**
     * The two beans are stored with putParcelable, so they must be Parcelable and are read back by
     * the same keys in initBundle.
     */
    public static QuestionAnswerDetailFragment newInstance(String titleName, int subTitleQueSort, AnswerDetailBean answerDetailBean, TypicalStudentResponse typicalStudentResponse) {
        Bundle args = new Bundle();
        args.putString(TITLE_NAME, titleName);
        args.putInt(SUB_TITLE_QUE_SORT, subTitleQueSort);
        args.putParcelable(ANSWER_DETAIL_BEAN, answerDetailBean);
        args.putParcelable(TYPICAL_STUDENT, typicalStudentResponse);
        QuestionAnswerDetailFragment fragment = new QuestionAnswerDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_fragment_question_answer_detail;
    }

    @Override
    public void initData() {
        initBundle();

    }


    private void initBundle() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mContext = getContext();
            mTitleName = arguments.getString(TITLE_NAME);
            // Reads 0 when the key is absent.
            mSubTitleQueSort = arguments.getInt(SUB_TITLE_QUE_SORT);
            mAnswerDetailBean = arguments.getParcelable(ANSWER_DETAIL_BEAN);
            mTypicalStudentResponse = arguments.getParcelable(TYPICAL_STUDENT);
        }
    }

    @Override
    public void initView() {
        HeadRequestDetailView headRequestDetailView = (HeadRequestDetailView) $(R.id.com_question_answer_detail_head_request);
        containLinearLayout = (LinearLayout) $(R.id.com_question_answer_detail_container);
        // Without a bean neither the header nor the container is filled, leaving the layout's
        // default views.
        if (mAnswerDetailBean != null) {
            //请求详情view
            headRequestDetailView.initData(getHeadRequestModel(mAnswerDetailBean.getTipsData()));
            headRequestDetailView.setFragment(this);
            initContainView();
        }
    }


    /**
     * An empty or null tips list still yields a model, with an empty title and null image list;
     * the second argument is always false in this fragment.
     */
    private HeadRequestModel getHeadRequestModel(List<AnswerDetailBean.TipsData> tipsData) {
        if (CollectionUtil.notEmpty(tipsData)) {
            String titleText = getTitleText(tipsData);
            List<HeadRequestModel.ImageInfo> infoList = getImageInfoList(tipsData);
            return new HeadRequestModel(titleText, false, infoList);
        } else {
            return new HeadRequestModel("", false, null);
        }
    }

    /**
     * 获取图片列表
     */
    private List<HeadRequestModel.ImageInfo> getImageInfoList(List<AnswerDetailBean.TipsData> tipsData) {
        // Only tips with resType 2 become images, in list order, and null entries are skipped; the
        // result is empty rather than null when none match.
        List<HeadRequestModel.ImageInfo> imageInfos = new ArrayList<>();
        for (int i = 0; i < tipsData.size(); i++) {
            AnswerDetailBean.TipsData tipsDatum = tipsData.get(i);
            if (tipsDatum != null) {
                int resType = tipsDatum.getResType();
                if (resType == 2) {
                    HeadRequestModel.ImageInfo imageInfo = new HeadRequestModel.ImageInfo();
                    imageInfo.setImgWidth(tipsDatum.getImgWidth());
                    imageInfo.setImgHeight(tipsDatum.getImgHeight());
                    imageInfo.setImgUrl(tipsDatum.getContent());
                    imageInfo.setThumbUrl(tipsDatum.getThumbnail());
                    // Marks every image as loaded from the network, with content used as the full
                    // image URL and thumbnail as the preview.
                    imageInfo.setUrlFromNet(true);
                    imageInfos.add(imageInfo);
                }
            }
        }
        return imageInfos;
    }

    /**
     * 获取标题
     */
    private String getTitleText(List<AnswerDetailBean.TipsData> tipsData) {
        // The loop keeps overwriting, so the last resType 0 tip wins: for types [0 "A", 2, 0 "B"]
        // the title is "B" and one image is built.
        String titleStr = "";
        for (int i = 0; i < tipsData.size(); i++) {
            if (tipsData.get(i).getResType() == 0) {
                titleStr = tipsData.get(i).getContent();
            }
        }
        return titleStr;
    }

    @Override
    public void initEvent() {

    }

    /**
     * 按题型添加答案详情view
     */
    private void initContainView() {
        // Adds at most one view, chosen by the title type string; a null answerData or titleType
        // adds nothing.
        AnswerDetailBean.AnswerData answerData = mAnswerDetailBean.getAnswerData();
        if (answerData != null) {
            String titleType = answerData.getTitleType();
            // Clears earlier children so a repeated call does not stack a second question view.
            containLinearLayout.removeAllViews();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (titleType != null) {
                switch (titleType) {
                    case GroupModel.TITLE_TYPE_CHOICE:
                        containLinearLayout.addView(new QuestionChoiceView(mContext, mAnswerDetailBean, mTitleName, mSubTitleQueSort), layoutParams);
                        break;
                    case GroupModel.TITLE_TYPE_FILLING:
                        containLinearLayout.addView(new QuestionFillingView(mContext, mAnswerDetailBean, mTitleName, mSubTitleQueSort), layoutParams);
                        break;
                    case GroupModel.TITLE_TYPE_JUDGE:
                        containLinearLayout.addView(new QuestionJudgeView(mContext, mAnswerDetailBean, mTitleName, mSubTitleQueSort), layoutParams);
                        break;
                    case GroupModel.TITLE_TYPE_SHORT:
                        // Only the short-answer view receives the typical-student response; the
                        // other three get just the bean, title name and sort index.
                        containLinearLayout.addView(new QuestionShortView(mContext, mAnswerDetailBean, mTitleName, mSubTitleQueSort, mTypicalStudentResponse), layoutParams);
                        break;
                    // Unknown title types leave the container empty.
                    default:
                        break;
                }
            }
        }
    }
}
