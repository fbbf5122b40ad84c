/*
 * Fragment that shows a student's answer sheet before the end time. newInstance packs the answer
 * data and the answer-open time into arguments. initData unpacks them into fields through
 * initBundle. initView reads those fields to show an open-time notice, a header built from the
 * sheet's text and image tips, and a sticky-header list of answers. initView therefore depends on
 * the fields that initData fills.
 */
package com.iflytek.icola.student.modules.answer_card.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_common.util.TimeUtil;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.question_answer_detail.model.HeadRequestModel;
import com.iflytek.icola.question_answer_detail.model.SingleAnswerModel;
import com.iflytek.icola.question_answer_detail.model.response.SingleStudentAnswerResponse;
import com.iflytek.icola.question_answer_detail.widget.HeadRequestDetailView;
import com.iflytek.icola.question_answer_detail.widget.adapter.StickHeaderDecoration;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.answer_card.adapter.BeforeEndTimeAdapter;

import java.util.ArrayList;
import java.util.List;

public class AnswerCardBeforeEndTimeFragment extends BaseMvpFragment {
    private static final String DATA_BEAN = "dataBean";
    private static final String ANSWER_OPEN_TIME = "answerOpenTime";

    private RecyclerView mAnswerRecyclerView;
    private Context mContext;
    private SingleStudentAnswerResponse.DataBean mDataBean;
    /**
     * Zero means no open time is known, and initView then hides the time notice.
     */
    private long mAnswerOpenTime;

    /**
     * Builds the fragment and stores dataBean as a Parcelable and answerOpenTime as a long, under
     * the same keys that initBundle later reads.
     */
    public static AnswerCardBeforeEndTimeFragment newInstance(SingleStudentAnswerResponse.DataBean dataBean, long answerOpenTime) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(DATA_BEAN, dataBean);
        bundle.putLong(ANSWER_OPEN_TIME, answerOpenTime);
        AnswerCardBeforeEndTimeFragment fragment = new AnswerCardBeforeEndTimeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.student_fragment_answer_card_before_end_time;
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        initBundle();
    }

    private void initBundle() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // mContext is set only when arguments exist, and initAnswerRecyclerView passes it to
            // the layout manager and the adapter.
            mContext = getContext();
            mDataBean = bundle.getParcelable(DATA_BEAN);
            // A missing argument reads as 0, which initView treats as having no open time.
            mAnswerOpenTime = bundle.getLong(ANSWER_OPEN_TIME, 0);
        }
    }

    @Override
    public void initView() {
        HeadRequestDetailView headRequestDetailView = $(R.id.before_end_time_request_view);
        TextView mRequestTimeText = $(R.id.before_end_time_request_text);
        // Example: when the open time is non-zero, the notice is the label string followed
        // directly by TimeUtil's formatted deadline text, with no separator between them.
        if (mAnswerOpenTime != 0) {
            mRequestTimeText.setVisibility(View.VISIBLE);
            mRequestTimeText.setText(getResources().getString(R.string.student_student_look_report_result_time) +
                    TimeUtil.getFormatDeadLineTime(mAnswerOpenTime));
        } else {
            mRequestTimeText.setVisibility(View.GONE);
        }
        mAnswerRecyclerView = $(R.id.before_end_time_recycler_view);
        // Without data, the header view gets no model and the list gets no adapter.
        if (null != mDataBean) {
            headRequestDetailView.initData(getHeadRequestModel(mDataBean.getTips()));
            headRequestDetailView.setFragment(this);
            initAnswerRecyclerView();
        }
    }

    /**
     * 初始化RecyclerView
     */
    private void initAnswerRecyclerView() {
        List<SingleStudentAnswerResponse.DataBean.QuesBean> quesBeans = mDataBean.getQues();
        // A null or empty question list leaves the RecyclerView with no layout manager and no
        // adapter.
        if (CollectionUtil.notEmpty(quesBeans)) {
            SingleAnswerModel model = new SingleAnswerModel(quesBeans);
            // SingleAnswerModel flattens the questions into the row models that
            // BeforeEndTimeAdapter binds to the holders in this package.
            List<SingleAnswerModel> beforeEndTimeModel = model.getBeforeEndTimeModel();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            mAnswerRecyclerView.setLayoutManager(linearLayoutManager);
            if (model.hasShortAnswer()) {
                // When any question is a short answer, up to 30 scrolled-off item views are kept
                // in the view cache, so those rows are reattached rather than rebound.
                mAnswerRecyclerView.setItemViewCacheSize(30);
            }
            BeforeEndTimeAdapter beforeEndTimeAdapter = new BeforeEndTimeAdapter(mContext);
            beforeEndTimeAdapter.setData(beforeEndTimeModel);
            mAnswerRecyclerView.setAdapter(beforeEndTimeAdapter);
            // The decoration is built with the same RecyclerView it decorates, and it is added
            // after the adapter has been set.
            mAnswerRecyclerView.addItemDecoration(new StickHeaderDecoration(mAnswerRecyclerView));
        }
    }

    /**
     * 上侧要求
     */
    private HeadRequestModel getHeadRequestModel(List<SingleStudentAnswerResponse.DataBean.TipsBean> tips) {
        // With no tips, the header gets an empty title and a null image list. Otherwise the title
        // comes from the text tips and the images come from the image tips. The second argument is
        // true in both cases.
        if (CollectionUtil.notEmpty(tips)) {
            String title = getTitleText(tips);
            List<HeadRequestModel.ImageInfo> imageInfoList = getImageInfoList(tips);
            return new HeadRequestModel(title, true, imageInfoList);
        } else {
            return new HeadRequestModel("", true, null);
        }
    }

    /**
     * 获取整张答卷的文字描述
     */
    private String getTitleText(List<SingleStudentAnswerResponse.DataBean.TipsBean> tipsBeanList) {
        String tipTxt = "";
        for (int index = 0; index < tipsBeanList.size(); index++) {
            SingleStudentAnswerResponse.DataBean.TipsBean tipsBean = tipsBeanList.get(index);
            // A resType of 0 marks a text tip. If several exist, the last one wins: text tips "a"
            // and then "b" give the title "b". With none, the title stays "".
            if (null != tipsBean && tipsBean.getResType() == 0) {
                tipTxt = tipsBean.getContent();
            }
        }
        return tipTxt;
    }


    /**
     * 获取整张答卷的图片
     */
    private List<HeadRequestModel.ImageInfo> getImageInfoList(List<SingleStudentAnswerResponse.DataBean.TipsBean> tipsBeanList) {
        List<HeadRequestModel.ImageInfo> imageInfoList = new ArrayList<>();
        for (int index = 0; index < tipsBeanList.size(); index++) {
            SingleStudentAnswerResponse.DataBean.TipsBean tipsBean = tipsBeanList.get(index);
            // A resType of 2 marks an image tip, and its content is used as the image URL. Null
            // entries and tips of other types are skipped in both loops.
            if (null != tipsBean && tipsBean.getResType() == 2) {
                HeadRequestModel.ImageInfo imageInfo = new HeadRequestModel.ImageInfo();
                imageInfo.setImgUrl(tipsBean.getContent());
                SingleStudentAnswerResponse.DataBean.TipsBean.InfoBean infoBean = tipsBean.getInfo();
                // Width, height and the thumbnail URL are copied only when the info bean exists;
                // otherwise they stay unset on the ImageInfo.
                if (null != infoBean) {
                    imageInfo.setImgWidth(infoBean.getW());
                    imageInfo.setImgHeight(infoBean.getH());
                    imageInfo.setThumbUrl(infoBean.getThumbnail());
                }
                // Every image built here is flagged as coming from the network.
                imageInfo.setUrlFromNet(true);
                imageInfoList.add(imageInfo);
            }
        }
        return imageInfoList;
    }
}
