/*
 * Shows one student's answers to a piece of work. newInstance packs the data bean, an
 * entry-from-student flag, class id and work id into the arguments, and initData unpacks them into
 * fields. initView builds the header model from the bean's tips, then lists the questions in a
 * vertical RecyclerView with a sticky-header decoration. initView reads mDataBean set by
 * initBundle, so it must run after initData with arguments present.
 */
package com.iflytek.icola.question_answer_detail.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.question_answer_detail.model.HeadRequestModel;
import com.iflytek.icola.question_answer_detail.model.SingleAnswerModel;
import com.iflytek.icola.question_answer_detail.model.response.SingleStudentAnswerResponse;
import com.iflytek.icola.question_answer_detail.widget.HeadRequestDetailView;
import com.iflytek.icola.question_answer_detail.widget.adapter.SingleStudentAnswerDetailAdapter;
import com.iflytek.icola.question_answer_detail.widget.adapter.StickHeaderDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :  单个学生作答详情 fragment
 */
public class SingleStudentAnswerDetailFragment extends BaseMvpFragment {
    /**
     * Argument keys that must match between newInstance and initBundle.
     */
    private static final String DATA_BEAN = "dataBean";
    private static String CURRENT_CLASS_ID = "currentClassId";
    private static String WORK_ID = "workId";
    private static final String SOURCE_TYPE = "entryFromStudent";
    private SingleStudentAnswerResponse.DataBean mDataBean;
    private boolean entryFromStudent;
    private Context mContext;
    private RecyclerView bottomRecyclerView;
    private String currentClassId;
    private String workId;
    public boolean isVisible = true;


    /**
     * The data bean is stored with putParcelable and read back by DATA_BEAN; the flag is stored
     * under the entryFromStudent key.
     */
    public static SingleStudentAnswerDetailFragment newInstance(SingleStudentAnswerResponse.DataBean dataBean, boolean entryFromStudent,String currentClassId,String workId) {
        Bundle args = new Bundle();
        args.putParcelable(DATA_BEAN, dataBean);
        args.putBoolean(SOURCE_TYPE, entryFromStudent);
        args.putString(CURRENT_CLASS_ID, currentClassId);
        args.putString(WORK_ID, workId);
        SingleStudentAnswerDetailFragment fragment = new SingleStudentAnswerDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_fragment_single_student_answer_detail;
    }

    @Override
    public void initData() {
        initBundle();
    }

    private void initBundle(){
        Bundle arguments = getArguments();
        if (arguments != null) {
            mContext = getContext();
            mDataBean = arguments.getParcelable(DATA_BEAN);
            // Defaults to false when the flag was never stored.
            entryFromStudent = arguments.getBoolean(SOURCE_TYPE,false);
            currentClassId = arguments.getString(CURRENT_CLASS_ID);
            workId = arguments.getString(WORK_ID);
        }
    }

    @Override
    public void initView() {
        HeadRequestDetailView headRequestDetailView = (HeadRequestDetailView) $(R.id.com_single_student_answer_detail_head_request);
        bottomRecyclerView = (RecyclerView) $(R.id.com_single_student_answer_detail_bottom_recycler);
        // The header always receives a model; with no tips it gets an empty title and null images.
        headRequestDetailView.initData(getHeadRequestModel(mDataBean.getTips()));
        headRequestDetailView.setFragment(this);
        initBottomRecyclerView();
    }

    private HeadRequestModel getHeadRequestModel(List<SingleStudentAnswerResponse.DataBean.TipsBean> tipsBeans) {
        if (CollectionUtil.notEmpty(tipsBeans)) {
            String titleText = getTitleText(tipsBeans);
            List<HeadRequestModel.ImageInfo> infoList = getImageInfoList(tipsBeans);
            // The entry flag is passed into the header model here, unlike the question detail
            // fragment, which always passes false.
            return new HeadRequestModel(titleText,entryFromStudent,infoList);
        } else {
            return new HeadRequestModel("",entryFromStudent,null);
        }
    }

    /**
     * 获取图片列表
     */
    private List<HeadRequestModel.ImageInfo> getImageInfoList(List<SingleStudentAnswerResponse.DataBean.TipsBean> tipsBeans) {
        List<HeadRequestModel.ImageInfo> imageInfos = new ArrayList<>();
        for (int i = 0; i < tipsBeans.size(); i++) {
            SingleStudentAnswerResponse.DataBean.TipsBean tipsBean = tipsBeans.get(i);
            if (tipsBean != null) {
                int resType = tipsBean.getResType();
                // Only resType 2 tips become images; null entries are skipped and the order
                // follows the tips list.
                if (resType == 2) {
                    HeadRequestModel.ImageInfo imageInfo = new HeadRequestModel.ImageInfo();
                    imageInfo.setImgUrl(tipsBean.getContent());
                    // Size and thumbnail come from the nested info object; when it is null those
                    // stay at their defaults, while the content URL is still set.
                    SingleStudentAnswerResponse.DataBean.TipsBean.InfoBean info = tipsBean.getInfo();
                    if (info != null) {
                        imageInfo.setImgWidth(info.getW());
                        imageInfo.setImgHeight(info.getH());
                        imageInfo.setThumbUrl(info.getThumbnail());
                    }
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
    private String getTitleText(List<SingleStudentAnswerResponse.DataBean.TipsBean> tipsBeans) {
        // Later resType 0 tips overwrite earlier ones, so for types [0 "A", 0 "B"] the title is
        // "B"; an empty string is returned when none match.
        String titleStr = "";
        for (int i = 0; i < tipsBeans.size(); i++) {
            SingleStudentAnswerResponse.DataBean.TipsBean tipsBean = tipsBeans.get(i);
            if (tipsBean != null && tipsBean.getResType() == 0) {
                titleStr = tipsBeans.get(i).getContent();
            }
        }
        return titleStr;
    }

    @Override
    public void initEvent() {

    }

    private void initBottomRecyclerView() {
        // With a null or empty question list the RecyclerView gets no layout manager or adapter
        // and stays blank.
        List<SingleStudentAnswerResponse.DataBean.QuesBean> ques = mDataBean.getQues();
        if (CollectionUtil.notEmpty(ques)) {
            // Flattens the questions into display models; that list feeds the adapter and
            // hasShortAnswer decides the cache size.
            SingleAnswerModel singleAnswerModel = new SingleAnswerModel(ques);
            List<SingleAnswerModel> singleStudentAnswerDetailModel = singleAnswerModel.getSingleStudentAnswerDetailModel();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            bottomRecyclerView.setLayoutManager(linearLayoutManager);
            if (singleAnswerModel.hasShortAnswer()) {
                // Raises the off-screen view cache to 30 items only when a short answer is
                // present, keeping those rows bound while they scroll out of sight.
                bottomRecyclerView.setItemViewCacheSize(30);
            }
            SingleStudentAnswerDetailAdapter adapter = new SingleStudentAnswerDetailAdapter(mContext);
            // Class id, work id and the entry flag pass through to the adapter with the flattened
            // models.
            adapter.setData(singleStudentAnswerDetailModel,entryFromStudent,currentClassId,workId);
            bottomRecyclerView.setAdapter(adapter);
            // The decoration is given the RecyclerView itself and is added after the adapter is
            // set.
            bottomRecyclerView.addItemDecoration(new StickHeaderDecoration(bottomRecyclerView));
        }
    }
}
