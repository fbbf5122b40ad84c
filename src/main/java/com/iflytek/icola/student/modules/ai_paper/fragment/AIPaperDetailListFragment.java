/*
 * Shows one AI-graded writing assignment for a student in three blocks: the task's tips, the
 * student's own answer, and other students' answers fetched five at a time. initView requests the
 * work detail. onColorfulWorkDetailReturned clears the adapter and rebuilds the rows through
 * dealPersonWorkDetail, which also stores the filtered classmate list and, unless the open type is
 * 0, asks for the first page of classmate answers. onBatchViewStuWorkReturn appends those rows and
 * turns load-more on while fewer rows are shown than classmates exist. The header's redo button
 * runs WorkBackPresenter, and on success the screen opens the requirement page, posts an update
 * event, clears this work's disk cache and finishes.
 */
package com.iflytek.icola.student.modules.ai_paper.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.ai_paper.fragment.PaperReportResultFragment;
import com.iflytek.icola.ai_paper.holder.TextGapHolder;
import com.iflytek.icola.ai_paper.iview.ICompositionDetailView;
import com.iflytek.icola.ai_paper.manager.GetPaperPresenter;
import com.iflytek.icola.ai_paper.vo.GetaicompositionResp;
import com.iflytek.icola.clock_homework.do_clock_work.model.VideoModel;
import com.iflytek.icola.colorful_homework.model.request.AddNewCommentRequest;
import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;
import com.iflytek.icola.colorful_homework.presenter.AddNewCommentPresenter;
import com.iflytek.icola.colorful_homework.widget.ColorfulHomeworkClassCircleItemWidget;
import com.iflytek.icola.jaeger.library.SelectableTextUtil;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_base.views.EmptyView;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_student_base.baseactivity.StudentFragmentActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.module_user_student.model.AudioInfo;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.ai_paper.activity.AIPaperRequirementActivity;
import com.iflytek.icola.student.modules.ai_paper.adapter.holder.CompositionRequiredHolder;
import com.iflytek.icola.student.modules.ai_paper.adapter.holder.WorkDetailBlankHolder;
import com.iflytek.icola.student.modules.ai_paper.holder.StudentAnsDetailItemHolder;
import com.iflytek.icola.student.modules.ai_paper.model.AIPaperCacheModel;
import com.iflytek.icola.student.modules.colorful_homework.iview.IBatchViewStuWorkView;
import com.iflytek.icola.student.modules.colorful_homework.iview.IColorfulWorkDetailView;
import com.iflytek.icola.student.modules.colorful_homework.iview.IWorkBack;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulHomeWorkTipModel;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulReportModel;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulWorkDetailResponse;
import com.iflytek.icola.student.modules.colorful_homework.model.ImageItem;
import com.iflytek.icola.student.modules.colorful_homework.model.WorkBackResponse;
import com.iflytek.icola.student.modules.colorful_homework.presenter.BatchViewStuWorkPresenter;
import com.iflytek.icola.student.modules.colorful_homework.presenter.GetColorfulWorkDetailPresenter;
import com.iflytek.icola.student.modules.colorful_homework.presenter.WorkBackPresenter;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.view.ReceiveBeanDialog;
import com.iflytek.service.LocalMediaService;
import com.iflytek.xrx.lib_header.LeftIconHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the view for four presenters: work detail, batch classmate answers, work-back (redo) and
 * composition detail. Each callback below updates the shared adapter or the refresh layout.
 */
public class AIPaperDetailListFragment extends BaseMvpFragment
        implements IColorfulWorkDetailView, IBatchViewStuWorkView, IWorkBack, ICompositionDetailView {
    RecyclerView recycler_view;
    SmartRefreshLayout refresh_layout;
    EmptyView back_empty_view;
    InternalLoadingWidget loading;

    private AddNewCommentRequest mAddNewCommentRequest;
    private AddNewCommentPresenter mAddNewCommentPresenter;
    /**
     * All rows live in this adapter: tip block, gap and header rows, the own-answer row, classmate
     * rows or a blank placeholder. Rows are added with addItem as responses arrive.
     */
    FlexibleAdapter<AbstractFlexibleItem> flexibleAdapter;
    List<AbstractFlexibleItem> flexibleItems;
    private GetColorfulWorkDetailPresenter mGetColorfulWorkDetailPresenter;
    private BatchViewStuWorkPresenter mBatchViewStuWorkPresenter;
    private WorkBackPresenter mWorkBackPresenter;

    /**
     * Number of classmate ids sent in one batch request.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * Zero-based page index into mStuList. Page n covers indexes n*5 up to n*5+4. Load-more raises
     * it, and a failed page lowers it again.
     */
    private int mPage = 0;

    /**
     * Copied from the detail response before classmate answers are requested. Value 0 shows a
     * blank placeholder instead of any request.
     */
    private int mOpenType;
    private String mWorkId;
    /**
     * Read only when the first classmate page comes back empty: true gives the placeholder open
     * type -1 instead of mOpenType.
     */
    private boolean mFirstSubmit;
    TextView rightTextView;
    /**
     * Reward count from the launch arguments; a positive value is shown once in initView and then
     * reset to 0.
     */
    private int beans;


    /**
     * Classmates from the detail response with the current user removed; paging reads student ids
     * from this list by index.
     */
    List<ColorfulWorkDetailResponse.DataBean.StuListBean> mStuList = new ArrayList<>();
    /**
     * Tip block row, assigned only when the response has tips. The composition callbacks switch
     * off its guide when no guide data comes back.
     */
    CompositionRequiredHolder holder;

    /**
     * Packs title, workId and beans into the arguments and hosts the tablet subclass on tablets,
     * or this class otherwise, inside StudentFragmentActivity.
     */
    public static void start(Context context, String workId, String title, int beans) {
        Bundle bundleExtra = new Bundle();
        bundleExtra.putString("title", title);
        bundleExtra.putString("workId", workId);
        bundleExtra.putInt("beans", beans);
        if (TDevice.isTablet()) {
            StudentFragmentActivity.start(context, AIPaperDetailListHDFragment.class, bundleExtra);
        } else {
            StudentFragmentActivity.start(context, AIPaperDetailListFragment.class, bundleExtra);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_vh_adapter_layout;
    }

    @Override
    public void initData() {
        // Keys match those written by start; title is not read here.
        mWorkId = getArguments().getString("workId");
        beans = getArguments().getInt("beans");
    }

    @Override
    public void initView() {
        recycler_view = $(R.id.recycler_view);
        refresh_layout = $(R.id.refresh_layout);
        back_empty_view = $(R.id.back_empty_view);
        loading = $(R.id.loading);
        // Hidden at start; the work-back error branches also set it GONE when they show the empty
        // view.
        loading.hide();

        flexibleAdapter = new FlexibleAdapter<>(flexibleItems);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recycler_view.setAdapter(flexibleAdapter);
        // Load-more stays off until showOtherDetail finds that more classmates remain.
        refresh_layout.setEnableLoadMore(false);
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Closes any open copy/select-all popup before the rows it belongs to are rebuilt.
                SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
                requestWorkDetail();
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
                // Passing true makes getBatchViewStuWorkStuIdList advance mPage before picking
                // ids.
                requestOtherDetail(true);// 分页加载
            }
        });
        // First load; the refresh listener above repeats the same request.
        requestWorkDetail();
        // The redo action lives in the host activity's header, so it is only added when hosted by
        // StudentFragmentActivity.
        if (getActivity() instanceof StudentFragmentActivity) {
            LeftIconHeader head = ((StudentFragmentActivity) getActivity()).getHead();
            rightTextView = head.findViewById(R.id.v_right);
            head.getTvTitle().setMaxEms(10);
            rightTextView.setText("重做");
            rightTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_26));
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showWorkBackHintDialog();
                }
            });
        }
        // Shows the reward passed through start, if any.
        if (beans > 0) {
            showReceiveBeans(beans);
        }
    }

    private void showReceiveBeans(int bean) {
        Context context = getContext();
        // On API 21 and above a ReceiveBeanDialog is shown after LocalMediaService.startReading;
        // older devices get only a short toast with the count.
        if (Build.VERSION.SDK_INT >= 21) {
            LocalMediaService.startReading(context, 1);
            new ReceiveBeanDialog.Builder(context)
                    .setBeanCount(bean)
                    .setSubmitType(0)
                    .build()
                    .show();
        } else {
            Toast.makeText(context, context.getString(R.string.student_receive_bean_title, bean), Toast.LENGTH_SHORT).show();
        }
        // Cleared so the field no longer holds a pending reward.
        beans = 0;
    }

    /**
     * Asks for confirmation in a bottom dialog with one item; only tapping that item calls
     * reDoWork.
     */
    private void showWorkBackHintDialog() {
        new BottomDialogFragment.Builder()
                .setDialogTitle(getString(R.string.student_work_back_hint))
                .addDialogItem(new BottomDialogFragment.DialogItem<Object>(getString(R.string.student_back_homework),
                        ContextCompat.getColor(getContext(), R.color.color_font_striking_2),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reDoWork();
                            }
                        }))
                .build()
                .show(getFragmentManager(), "ListenerWriteReportStuActivity");
    }

    private void reDoWork() {
        // Rebuilt when missing or detached from its view, so a second redo after detachment still
        // gets a working presenter.
        if (mWorkBackPresenter == null || mWorkBackPresenter.isDetached()) {
            mWorkBackPresenter = new WorkBackPresenter(this);
        }
        mWorkBackPresenter.workBack(mWorkId);
    }


    @Override
    public void initEvent() {

    }


    /**
     * 请求作业详情
     */
    private void requestWorkDetail() {
        // Created once and reused for every refresh.
        if (mGetColorfulWorkDetailPresenter == null) {
            mGetColorfulWorkDetailPresenter = new GetColorfulWorkDetailPresenter(this);
        }
        mGetColorfulWorkDetailPresenter.getWorkDetail(getContext(), mWorkId, StudentModuleManager.getInstance().getCurrentUserId());

    }

    /**
     * 关闭刷新状态
     */
    private void stopRefreshing() {
        // Only finishes an active refresh, so every response callback can call it without checking
        // state.
        if (refresh_layout != null && refresh_layout.isRefreshing()) {
            refresh_layout.finishRefresh();
        }
    }

    /**
     * 关闭上拉加载更多
     */
    private void finishLoadMore() {
        // Same guard as stopRefreshing, for the load-more footer.
        if (refresh_layout != null && refresh_layout.isLoading()) {
            refresh_layout.finishLoadMore();
        }
    }




    /**
     * Adds rows in a fixed order: tip block with gap and own-answer header (only if there are
     * tips), own answer, gap and classmates header, then the classmate area. The caller clears the
     * adapter first, so this order is the final list order.
     */
    private void dealPersonWorkDetail(ColorfulWorkDetailResponse.DataBean dataBean) {
        List<ColorfulWorkDetailResponse.DataBean.TipsBean> tipsBeans = dataBean.getTips();
        if (!CollectionUtil.isEmpty(tipsBeans)) {
            ColorfulHomeWorkTipModel colorfulHomeWorkTipModel = new ColorfulHomeWorkTipModel();
            int size = tipsBeans.size();
            String contentWidth = null;
            String contentHeight = null;
            String contentUrl = null;
            List<ImageItem> imageItems = new ArrayList<>();
            AudioInfo audioInfo = null;

            ColorfulWorkDetailResponse.DataBean.TipsBean.Info tipsBeanInfo = null;
            VideoModel videoModel = null;
            String videoCoverUrl = null;
            int width = 0;
            int height = 0;
            // Folds all tips into one model. resType 0 sets text, 1 sets audio, 5 sets video, each
            // overwriting any earlier tip of that type; 2 appends an image; 3 and 4 add nothing.
            // Example: [text, image, image, video] gives one text, two images and one video.
            for (int i = 0; i < size; i++) {

                ColorfulWorkDetailResponse.DataBean.TipsBean tipsBean = tipsBeans.get(i);
                switch (tipsBean.getResType()) {
                    case 0:
                        colorfulHomeWorkTipModel.setTipText(tipsBean.getContent());
                        break;
                    case 1:
                        audioInfo = new AudioInfo(tipsBean.getContent(), tipsBean.getTimelength());
                        colorfulHomeWorkTipModel.setTipAudio(audioInfo);
                        break;
                    case 2:
                        // Width and height default to "0" and are turned back into ints for
                        // ImageItem. Info with width 640 gives "640" and then 640; a tip without
                        // info gives a 0x0 image with a null thumbnail.
                        contentWidth = 0 + "";
                        contentHeight = 0 + "";
                        contentUrl = null;
                        tipsBeanInfo = tipsBean.getInfo();
                        if (tipsBeanInfo != null) {
                            contentWidth = tipsBeanInfo.getWidth() + "";
                            contentHeight = tipsBeanInfo.getHeight() + "";
                            contentUrl = tipsBeanInfo.getThumbnail();
                        }
                        imageItems.add(new ImageItem(Integer.valueOf(contentWidth), Integer.valueOf(contentHeight),
                                tipsBean.getContent(), contentUrl));
                        break;
                    case 3:
                        break;
                    case 4:
                        break;
                    case 5:
                        // Reset for each video tip so a tip without info does not inherit the
                        // previous tip's size or cover.
                        videoCoverUrl = null;
                        tipsBeanInfo = tipsBean.getInfo();
                        width = 0;
                        height = 0;
                        if (tipsBeanInfo != null) {
                            width = tipsBeanInfo.getWidth();
                            height = tipsBeanInfo.getHeight();
                            videoCoverUrl = tipsBeanInfo.getCoverUrl();
                        }
                        videoModel = new VideoModel(width, height, videoCoverUrl, tipsBean.getContent());
                        colorfulHomeWorkTipModel.setVideoModel(videoModel);
                        break;
                }
            }
            // Set even when no image tips were found, so the model gets an empty list rather than
            // none.
            colorfulHomeWorkTipModel.setTipImageList(imageItems);
            // Kept in the field so onCompositionDetailReturn and onCompositionDetailError can
            // change this row later.
            holder = new CompositionRequiredHolder(colorfulHomeWorkTipModel, mWorkId);
            flexibleAdapter.addItem(holder);
            TextGapHolder textGapHolder = new TextGapHolder("", (int) CommonUtils.getDimen(getContext(), R.dimen.dimen_24));
            textGapHolder.setBgColor(ContextCompat.getColor(getContext(), R.color.color_background_new_2));
            flexibleAdapter.addItem(textGapHolder);
            TextGapHolder textGapHolder1 = new TextGapHolder("我的作答", (int) CommonUtils.getDimen(getContext(), R.dimen.dimen_80));
            textGapHolder1.setBgColor(ContextCompat.getColor(getContext(), R.color.color_FFFBEC));
            textGapHolder1.setTextSizeColor((int) CommonUtils.getDimen(getContext(), R.dimen.font_12), ContextCompat.getColor(getContext(), R.color.recite_good));
            flexibleAdapter.addItem(textGapHolder1);

        }

        //处理 我的作答
        dealMyAnswer(dataBean);
        TextGapHolder textGapHolder = new TextGapHolder("", (int) CommonUtils.getDimen(getContext(), R.dimen.dimen_24));
        textGapHolder.setBgColor(ContextCompat.getColor(getContext(), R.color.color_background_new_2));
        flexibleAdapter.addItem(textGapHolder);
        TextGapHolder textGapHolder1 = new TextGapHolder("他人作答", (int) CommonUtils.getDimen(getContext(), R.dimen.dimen_80));
        textGapHolder1.setBgColor(ContextCompat.getColor(getContext(), R.color.color_F2FCFF));
        textGapHolder1.setTextSizeColor((int) CommonUtils.getDimen(getContext(), R.dimen.font_12), ContextCompat.getColor(getContext(), R.color.common_blue));
        flexibleAdapter.addItem(textGapHolder1);
        //处理他人作答详情
        mOpenType = dataBean.getOpenType();
        mFirstSubmit = dataBean.isFirstSubmit();
        boolean needScroll = dealOtherStudentWorkDetail(dataBean.getStuList());
        if (needScroll) {
            // The delay lets the newly added rows lay out before jumping back to the top. It only
            // happens when classmate answers were requested.
            recycler_view.postDelayed(() -> recycler_view.scrollToPosition(0), 200);
        }
    }

    /**
     * 处理他人作答详情
     */
    private boolean dealOtherStudentWorkDetail(List<ColorfulWorkDetailResponse.DataBean.StuListBean> stuList) {

        // When stuList is null or empty, mStuList keeps its previous contents.
        if (!CollectionUtil.isEmpty(stuList)) {
            mStuList.clear();
            int size = stuList.size();
            for (int i = 0; i < size; i++) {
                ColorfulWorkDetailResponse.DataBean.StuListBean stuListBean = stuList.get(i);
                // The current user is skipped because their answer is already shown as its own row
                // by dealMyAnswer.
                if (TextUtils.equals(stuListBean.getStuid(), StudentModuleManager.getInstance().getCurrentUserId())) {
                    continue;
                }
                mStuList.add(stuList.get(i));
            }
        }
        // Open type 0 ends here with a placeholder and no request; returning false also skips the
        // scroll in the caller.
        if (mOpenType == 0) {
            ColorfulReportModel colorfulReportModel = new ColorfulReportModel();
            colorfulReportModel.setType(ColorfulReportModel.TYPE_BLANK_PAGE);
            colorfulReportModel.setOpenType(mOpenType);
            flexibleAdapter.addItem(new WorkDetailBlankHolder(colorfulReportModel));
            return false;
        } else {
            // Any other open type requests page 0 of classmate answers.
            requestOtherDetail(false);
            return true;
        }
    }


    /**
     * @param listLoadMore 列表是否加载更多
     */
    private void requestOtherDetail(boolean listLoadMore) {
        if (mBatchViewStuWorkPresenter == null || mBatchViewStuWorkPresenter.isDetached()) {
            mBatchViewStuWorkPresenter = new BatchViewStuWorkPresenter(this);
        }
        // Only the current page's student ids are sent, so each response holds at most PAGE_SIZE
        // answers.
        mBatchViewStuWorkPresenter.batchViewStuWork(mWorkId, getBatchViewStuWorkStuIdList(listLoadMore));
    }

    /**
     * 获取批量查看学生作业请求中，学生id集合
     *
     * @param listLoadMore 列表是否加载更多
     */
    private List<String> getBatchViewStuWorkStuIdList(boolean listLoadMore) {
        List<String> stuIdList;
        int allSize;
        // A first load resets to page 0; load-more moves to the next page.
        if (!listLoadMore) {
            mPage = 0;
        } else {
            ++mPage;
        }
        int start = mPage * PAGE_SIZE;
        stuIdList = new ArrayList<>();
        allSize = mStuList.size();
        // End is capped at the list size. With 12 classmates: page 0 gives indexes 0-4, page 1
        // gives 5-9, page 2 gives 10-11, and page 3 gives an empty list because start 15 is past
        // the end.
        int end = start + PAGE_SIZE < allSize ? start + PAGE_SIZE : allSize;
        for (int i = start; i < end; i++) {
            stuIdList.add(mStuList.get(i).getStuid());
        }
        return stuIdList;
    }


    /**
     * 处理我的作答
     */
    private void dealMyAnswer(ColorfulWorkDetailResponse.DataBean dataBean) {
        //创建仿他人作答
        BatchViewStuWorkResponse.DataBean answer = new BatchViewStuWorkResponse.DataBean();
        // Copies the detail response into the batch response's DataBean type, so the user's own
        // answer is drawn by the same StudentAnsDetailItemHolder as classmate answers.
        answer.aiComBaseInfo = dataBean.aiComBaseInfo;
        answer.setStudentid(dataBean.getStudentid());
        answer.setFavnums(dataBean.getFavnums());
        answer.setSelfFav(dataBean.isSelfFav());
        answer.setLevel(dataBean.getLevel());
        answer.setSubmittime(dataBean.getSubmittime());
        answer.setHeadpic(dataBean.getHeadpic());
        answer.setOpenType(dataBean.getOpenType());
        answer.setTitle(dataBean.getTitle());
        answer.setEndtime(dataBean.getEndTime());
        answer.setStudentname(dataBean.getStudentname());


        List<BatchViewStuWorkResponse.DataBean.FavBean> favBeans = new ArrayList<>();
        List<ColorfulWorkDetailResponse.DataBean.FavBean> favBeanList = dataBean.getFav();
        // Only display name and user id are carried over for each like.
        if (!CollectionUtil.isEmpty(favBeanList)) {
            int size = favBeanList.size();
            for (int i = 0; i < size; i++) {
                ColorfulWorkDetailResponse.DataBean.FavBean favBean = favBeanList.get(i);
                BatchViewStuWorkResponse.DataBean.FavBean favBean2 = new BatchViewStuWorkResponse.DataBean.FavBean();
                favBean2.setDisplayname(favBean.getDisplayname());
                favBean2.setUserid(favBean.getUserid());
                favBeans.add(favBean2);
            }
        }
        List<BatchViewStuWorkResponse.DataBean.CommentBean> commentBeans = new ArrayList<>();
        List<ColorfulWorkDetailResponse.DataBean.CommentBean> commentBeanList = dataBean.getComment();
        if (!CollectionUtil.isEmpty(commentBeanList)) {
            int size = commentBeanList.size();
            for (int i = 0; i < size; i++) {
                ColorfulWorkDetailResponse.DataBean.CommentBean commentBean = commentBeanList.get(i);
                BatchViewStuWorkResponse.DataBean.CommentBean commentBean2 = new BatchViewStuWorkResponse.DataBean.CommentBean();
                commentBean2.setUserid(commentBean.getUserid());
                commentBean2.setUsername(commentBean.getUsername());
                commentBean2.setType(commentBean.getType());
                commentBean2.setContent(commentBean.getContent());
                commentBean2.setAudiolength(commentBean.getAudiolength());
                commentBeans.add(commentBean2);
            }
        }
        List<BatchViewStuWorkResponse.DataBean.QuesBean> quesBeans = new ArrayList<>();
        List<ColorfulWorkDetailResponse.DataBean.QuesBean> quesBeanList = dataBean.getQues();
        // Each question resource is copied with a new InfoBean. A null info becomes empty cover
        // and thumbnail with 0 width and height. A null cover is also turned into "", but a null
        // thumbnail inside a non-null info stays null.
        if (!CollectionUtil.isEmpty(quesBeanList)) {
            int size = quesBeanList.size();
            for (int i = 0; i < size; i++) {
                BatchViewStuWorkResponse.DataBean.QuesBean ques = new BatchViewStuWorkResponse.DataBean.QuesBean();
                BatchViewStuWorkResponse.DataBean.QuesBean.InfoBean info2 = new BatchViewStuWorkResponse.DataBean.QuesBean.InfoBean();
                ColorfulWorkDetailResponse.DataBean.QuesBean quesBean = quesBeanList.get(i);
                ques.setResourceSort(quesBean.getResourceSort());
                ques.setSourceUrl(quesBean.getSourceUrl());
                ques.setTimelength(quesBean.getTimelength());
                ques.setResourceType(quesBean.getResourceType());
                ColorfulWorkDetailResponse.DataBean.QuesBean.InfoBean info = quesBean.getInfo();
                info2.setCover(info == null ? "" : (info.getCover() == null ? "" : info.getCover()));
                info2.setH(info == null ? 0 : info.getH());
                info2.setW(info == null ? 0 : info.getW());
                info2.setThumbnail(info == null ? "" : info.getThumbnail());
                ques.setInfo(info2);
                quesBeans.add(ques);
            }
        }
        // The cast holds because quesBeans was created as an ArrayList above.
        answer.setQues((ArrayList<BatchViewStuWorkResponse.DataBean.QuesBean>) quesBeans);
        answer.setFav(favBeans);
        answer.setComment(commentBeans);
        answer.setDiscuss(dataBean.getDiscuss());
        answer.setCommentnum(dataBean.getCommentnum());
        // Marks the viewer as the current user, as showOtherDetail does for classmate rows.
        answer.setCurrentId(StudentModuleManager.getInstance().getCurrentUserId());
        // Same workType value that showOtherDetail sets on classmate rows.
        answer.workType = 309;

        StudentAnsDetailItemHolder studentAnsDetailItemHolder = new StudentAnsDetailItemHolder(getActivity(), getFragmentManager(), answer, mWorkId,
                new ColorfulHomeworkClassCircleItemWidget.ClickAiReportEvent() {
                    @Override
                    public void clickToAIReport() {
                        //跳转到A。I。报告页面
                        Bundle bundle = new Bundle();
                        bundle.putString("workId", mWorkId);
                        bundle.putString("title", "A.I.智批报告");
                        // Uses the first class of the current user. Any exception on the way, such
                        // as missing user info or an empty class list, leaves classId as "".
                        String classId = "";
                        try {
                            classId = StudentModuleManager.getInstance()
                                    .getCurrentUserInfo().getClasslist().get(0).getClassid();
                        } catch (Exception e) {
                        }
                        // The report opens for the student whose answer this row shows, here the
                        // current user.
                        bundle.putString("studentId", answer.getStudentid());
                        bundle.putString("classId", classId);
                        StudentFragmentActivity.start(getContext(), PaperReportResultFragment.class, bundle);
                    }
                });
        // Shares itemClickListener with the classmate rows, so all answer rows open
        // AIPaperDetailInfoFragment the same way.
        studentAnsDetailItemHolder.setOnItemClickListener(itemClickListener);
        flexibleAdapter.addItem(studentAnsDetailItemHolder);
    }

    /**
     * Shared by every answer row. Tapping a row opens the detail screen for that row's user; the
     * tips-audio-stop callback does nothing here.
     */
    StudentAnsDetailItemHolder.OnItemClickListener itemClickListener = new StudentAnsDetailItemHolder.OnItemClickListener() {
        @Override
        public void onTipsAudioStop() {

        }

        @Override
        public void onItemClick(String userId, boolean openType) {
            AIPaperDetailInfoFragment.start(getContext(), mWorkId, userId, openType);
        }
    };


    @Override
    public void onColorfulWorkDetailStart() {
        // Shown for each detail request, including pull-to-refresh. Closed by the return and error
        // callbacks, and again by the composition callbacks.
        showDefaultLoadingDialog(getResources().getString(R.string.loading_hint));
    }

    @Override
    public void onColorfulWorkDetailReturned(ColorfulWorkDetailResponse response) {
        dismissDefaultLoadingDialog();
        // Both the refresh and the load-more indicators are ended, whichever gesture started the
        // request.
        finishLoadMore();
        stopRefreshing();
        if (response.isOK()) {
            // Clearing first makes a refresh replace every row instead of adding a second copy.
            flexibleAdapter.clear();
            dealPersonWorkDetail(response.getData());
            // 获取批阅详情
            GetPaperPresenter presenter = new GetPaperPresenter(this);
            presenter.getCompositionByWorkId(mWorkId);
        }
    }

    @Override
    public void onColorfulWorkDetailError(ApiException e) {
        dismissDefaultLoadingDialog();
        finishLoadMore();
        stopRefreshing();
        ToastHelper.showCommonToast(getContext(), e.getMessage());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to every answer row currently in the adapter.
        for (AbstractFlexibleItem item : flexibleAdapter.getCurrentItems()) {
            if (item instanceof StudentAnsDetailItemHolder) {
                ((StudentAnsDetailItemHolder) item).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBatchViewStuWorkStart() {

    }

    @Override
    public void onBatchViewStuWorkReturn(BatchViewStuWorkResponse response) {
        finishLoadMore();
        // A failed page steps mPage back so the next load-more asks for the same page again.
        // Example: page 1 fails, mPage goes back to 0, and the next pull moves it to 1 again.
        if (!response.isOK() && mPage > 0) {
            mPage--;
        }
        if (response.isOK()) {
            List<BatchViewStuWorkResponse.DataBean> list = response.getData();
            // An empty first page adds a blank placeholder. Its open type is -1 after a first
            // submit, otherwise mOpenType. An empty later page goes to showOtherDetail, adds no
            // rows and only rechecks load-more.
            if (CollectionUtil.isEmpty(list) && mPage == 0) {
                ColorfulReportModel colorfulReportModel = new ColorfulReportModel();
                colorfulReportModel.setType(ColorfulReportModel.TYPE_BLANK_PAGE);
                if (mFirstSubmit) {
                    colorfulReportModel.setOpenType(-1);
                } else {
                    colorfulReportModel.setOpenType(mOpenType);
                }
                flexibleAdapter.addItem(new WorkDetailBlankHolder(colorfulReportModel));
            } else {
                showOtherDetail(list);
            }
        }
    }

    /**
     * Appends one row per returned answer, then turns load-more on or off by comparing the answer
     * rows now in the adapter with mStuList.
     */
    private void showOtherDetail(List<BatchViewStuWorkResponse.DataBean> list) {
        int listSize = list.size();
        boolean enableLoadMore = false;
        for (int i = 0; i < listSize; i++) {
            BatchViewStuWorkResponse.DataBean dataBean = list.get(i);
            // Same showType, current id and workType for every classmate row.
            dataBean.showType = 2;
            dataBean.setCurrentId(StudentModuleManager.getInstance().getCurrentUserId());
            dataBean.workType = 309;
            StudentAnsDetailItemHolder studentAnsDetailItemHolder = new StudentAnsDetailItemHolder(getActivity(), getFragmentManager(), dataBean, mWorkId,
                    new ColorfulHomeworkClassCircleItemWidget.ClickAiReportEvent() {
                        @Override
                        public void clickToAIReport() {
                            //跳转到A。I。报告页面
                            Bundle bundle = new Bundle();
                            bundle.putString("workId", mWorkId);
                            bundle.putString("title", "A.I.智批报告");
                            String classId = "";
                            try {
                                classId = StudentModuleManager.getInstance()
                                        .getCurrentUserInfo().getClasslist().get(0).getClassid();
                            } catch (Exception e) {
                            }
                            // Unlike the own-answer row, the report opens for this classmate's id.
                            bundle.putString("studentId", dataBean.getStudentid());
                            bundle.putString("classId", classId);
                            StudentFragmentActivity.start(getContext(), PaperReportResultFragment.class, bundle);
                        }
                    });
            studentAnsDetailItemHolder.setOnItemClickListener(itemClickListener);
            flexibleAdapter.addItem(studentAnsDetailItemHolder);
        }
        // The user's own answer is also an answer row, so the count starts at -1.
        int shownCount = -1;
        for (AbstractFlexibleItem item : flexibleAdapter.getCurrentItems()) {
            if (item instanceof StudentAnsDetailItemHolder) {
                shownCount++;
            }
        }
        // Example with 12 classmates: after page 0 there are 6 answer rows, so shownCount is 5 and
        // load-more stays on. After page 2, shownCount is 12 and load-more turns off.
        if (shownCount < mStuList.size()) {
            enableLoadMore = true;
        }
        refresh_layout.setEnableLoadMore(enableLoadMore);
    }

    @Override
    public void onBatchViewStuWorkError(ApiException e) {
        finishLoadMore();
        // A failed page only ends load-more and steps the page back so it is requested again.
        // Rows already shown stay in the list.
        if (mPage > 0) {
            mPage--;
        }
        // Fixed message meaning the classmate answers could not be loaded.
        ToastHelper.showCommonToast(getContext(), "获取他人作答详情失败");
    }

    @Override
    public void onWorkBackStart() {
        // Same loading dialog as the detail request, closed in either work-back callback.
        showDefaultLoadingDialog(getResources().getString(R.string.loading_hint));
    }

    @Override
    public void onWorkBackReturn(WorkBackResponse response) {
        dismissDefaultLoadingDialog();
        // A response that is not OK only closes the dialog; the screen stays open.
        if (!response.isOK()) {
            return;
        }
        // Opens the requirement screen for the same work, posts UpdateHomeworkEvent with type 9
        // for this work, then drops its AIPaperCacheModel disk cache.
        AIPaperRequirementActivity.start(getContext(), mWorkId);
        EventBus.getDefault().post(new UpdateHomeworkEvent<>(9, mWorkId));

        try {
            // A cache-clearing failure is only printed, so the screen still finishes.
            DiskCacheManager.getInstance().clearDiskCache(AIPaperCacheModel.class, mWorkId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getActivity().finish();
    }

    @Override
    public void onWorkBackError(ApiException e) {
        dismissDefaultLoadingDialog();
        // Error codes choose the reaction. -2019, -2002, -2018 and -2034 show the server's display
        // message. -2038 and -2001 replace the list with the empty view, each with its own
        // message. -2045 goes to the requirement screen like a success, but keeps the disk cache.
        // Any other code shows a generic redo-failed toast.
        switch (e.getCode()) {
            case -2019:
            case -2002:
            case -2018:
            case -2034:
                showToast(e.getDisplayMessage());
                break;
            case -2038:
                back_empty_view.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                back_empty_view.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint, getResources().getString(R.string.color_back_error_hint));
                break;
            case -2001:
                back_empty_view.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                back_empty_view.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint, getResources().getString(R.string.student_color_delete_hint));
                break;
            case -2045:
                AIPaperRequirementActivity.start(getContext(), mWorkId);
                EventBus.getDefault().post(new UpdateHomeworkEvent<>(9, mWorkId));
                getActivity().finish();
                break;
            default:
                showToast(R.string.student_re_do_colorful_failed);
        }
    }


    @Override
    public void onCompositionDetailReturn(GetaicompositionResp response) {
        dismissDefaultLoadingDialog();
        // Hides the tip block's guide when the response is not OK or has no guide/example models;
        // a good response with models leaves the holder as it is.
        if (!response.isOK() || CollectionUtil.isEmpty(response.data.guideAndExampleModelList)) {
            if (holder != null) {
                holder.showGuide = false;
                flexibleAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCompositionDetailError(ApiException e) {
        dismissDefaultLoadingDialog();
        // A failed composition request hides the guide in the same way.
        if (holder != null) {
            holder.showGuide = false;
            flexibleAdapter.notifyDataSetChanged();
        }
    }
}
