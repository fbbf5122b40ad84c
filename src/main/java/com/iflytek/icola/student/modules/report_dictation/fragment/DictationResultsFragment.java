/*
 * Lets a student attach up to nine photos of dictation results and submit them for one work item.
 * Pictures come from the camera or the gallery, return through onActivityResult and are appended
 * to one list shared by the grid adapter, the preview and the upload. Tapping submit hands that
 * list to DictationResultsUploadTask; on success submitData turns each image and its uploaded URL
 * into a numbered source, sets them on the SubmitJsonModel from the arguments and sends its JSON
 * through the presenter. The presenter's start, returned and error callbacks drive the loading
 * dialog and report the outcome to the host's ISubmitWorkCallBack.
 */
package com.iflytek.icola.student.modules.report_dictation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralelor.activity.TakePhotoActivity;
import com.donkingliang.imageselector.utils.ImageSelectorUtils;
import com.iflytek.icola.clock_homework.do_clock_work.model.ImageModel;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_base.views.GridSpacingItemDecoration;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_common.handwrite.util.GsonUtils;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.report_dictation.adapter.DictationResultsSelectPicAdapter;
import com.iflytek.icola.student.modules.report_dictation.iview.IReportDictationSubmitView;
import com.iflytek.icola.student.modules.report_dictation.model.SubmitJsonModel;
import com.iflytek.icola.student.modules.report_dictation.presenter.ReportDictationSubmitPresenter;
import com.iflytek.icola.student.modules.report_dictation.task.DictationResultsUploadTask;
import com.iflytek.icola.student.modules.report_dictation.vo.response.ReportDictationSubmitResponse;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * As the presenter's view, this fragment receives submission progress through the three
 * IReportDictationSubmitView callbacks below.
 */
public class DictationResultsFragment extends BaseMvpFragment implements IReportDictationSubmitView {

    private static final String TAG = "DictationResultsFragment";
    private static final String EXTRA_WORK_ID = "extra_work_id";
    private static final String EXTRA_SUBMIT_JSON = "extra_submit_json";
    /**
     * The add button refuses new picks once the list reaches this size, and the pickers are asked
     * for at most the slots that remain.
     */
    private static final int MAX_PIC_COUNT = 9;//最大数量
    /**
     * Extra name under which the camera result returns its photo paths; takePicture passes the
     * same value as a literal.
     */
    private static final  String KEY_PHOTO = "photo";
    /**
     * The three request codes differ so onActivityResult can tell camera results, gallery results
     * and a return from permission settings apart.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO_CODE = 4097;		 //拍照
    private static final int REQ_CODE_PERMISSION_READ_STORAGE = 140;
    private static final int REQUEST_CODE_CHOOSE_FROM_GALLERY = 4098;  //系统图库

    private String mWorkId;
    private Context mContext;
    /**
     * Slots still free, passed to the camera or gallery as their limit; it starts at nine for the
     * camera opened from initView, and showPicOptionDialog recomputes it.
     */
    private int mPicCount = MAX_PIC_COUNT;
    private DictationResultsSelectPicAdapter mDictationResultsSelectPicAdapter;
    /**
     * The single list of picked pictures in display order; the adapter is built over it, and the
     * preview, the upload task and submitData all read it.
     */
    private List<ImageModel> mDictationResultsPicPaths = new ArrayList<>();
    private RecyclerView mRvPics;
    private ReportDictationSubmitPresenter mReportDictationSubmitPresenter;
    /**
     * Receiver of the final outcome; while it is null, results are still handled but nobody is
     * told.
     */
    public ISubmitWorkCallBack mISubmitWorkCallBack;
    private LoadingDialog mLoadingDialog;

    private DictationResultsUploadTask mDictationResultsUploadTask;
    private SubmitJsonModel mSubmitJsonModel;

    /**
     * Packs the work id and the submission model as arguments, which the system keeps if it
     * recreates the fragment; initData reads them back.
     */
    public static DictationResultsFragment newInstance(String workId, SubmitJsonModel submitJsonModel) {
        Bundle args = new Bundle();
        args.putString(EXTRA_WORK_ID, workId);
        args.putParcelable(EXTRA_SUBMIT_JSON, submitJsonModel);
        DictationResultsFragment fragment = new DictationResultsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.student_fragment_dictation_results;
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        // Without arguments both fields stay null, so submitData has no model to set the sources
        // on.
        if (args != null){
            mWorkId = args.getString(EXTRA_WORK_ID);
            mSubmitJsonModel = args.getParcelable(EXTRA_SUBMIT_JSON);
        }
    }

    @Override
    public void initView() {
        mContext = getContext();
        mRvPics = $(R.id.pic_recycler_view);
        $(R.id.tv_submit_work).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUploadPicture();
            }
        });

        // The camera is requested before the adapter exists; its photos arrive later through
        // onActivityResult, after initPicsAdapter below has already run.
        takePicture();
        initPicsAdapter();
    }

    @Override
    public void initEvent() {


    }

    /**
     * 图片显示
     */
    private void initPicsAdapter() {
        // The grid layout manager and spacing are set before the adapter is attached.
        mDictationResultsSelectPicAdapter = new DictationResultsSelectPicAdapter(mDictationResultsPicPaths, true);
        autoSelectFitItem();
        mRvPics.setAdapter(mDictationResultsSelectPicAdapter);
        mDictationResultsSelectPicAdapter.setItemClickListener(new DictationResultsSelectPicAdapter.ItemClickListener() {
            @Override
            public void onAddClick() {
                // With nine pictures already in the list, for example, a toast names the limit
                // instead of opening the picker.
                if (!CollectionUtil.isEmpty(mDictationResultsPicPaths) && mDictationResultsPicPaths.size() >= MAX_PIC_COUNT) {
                    ToastHelper.showCommonToast(getActivity(), getString(R.string.choose_pic_count_max, MAX_PIC_COUNT));
                } else {
                    showPicOptionDialog();
                }
            }

            @Override
            public void onPicClick(int position) {
                // The preview gets plain paths in list order, so position points at the same
                // picture the user tapped.
                List<String> mDatas = new ArrayList<>();
                if(!CollectionUtil.isEmpty(mDictationResultsPicPaths)){
                    int mCount = mDictationResultsPicPaths.size();
                    for (int i = 0; i < mCount; i++) {
                        mDatas.add(mDictationResultsPicPaths.get(i).getPath());
                    }
                }
                ImagePreviewActivity.actionStart(getActivity(), position, mDatas);
            }

        });
    }

    private void showPicOptionDialog(){
        // Free slots are computed each time the dialog opens: with three pictures already picked,
        // the camera or gallery may return at most six more.
        mPicCount = MAX_PIC_COUNT - CollectionUtil.size(mDictationResultsPicPaths);
        BottomDialogFragment dialog = new BottomDialogFragment.Builder()
                .addDialogItem(new BottomDialogFragment.DialogItem<>("拍照",new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        takePicture();
                    }
                }))
                .addDialogItem(new BottomDialogFragment.DialogItem<>("从相册选择", new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // Gallery access needs READ_EXTERNAL_STORAGE; if it is already held the
                        // picker opens at once, otherwise it is requested at runtime and the
                        // picker opens on grant.
                        if (AndPermission.hasPermissions(getActivity(),
                                new String[]{"android.permission.READ_EXTERNAL_STORAGE"})) {
                            chooseFromGallery();
                        } else {
                            AndPermission.with(getActivity())
                                    .runtime()
                                    .permission("android.permission.READ_EXTERNAL_STORAGE")
                                    .onGranted(new Action<List<String>>() {
                                        @Override
                                        public void onAction(List<String> permissions) {
                                            chooseFromGallery();
                                        }
                                    })
                                    .onDenied(new Action<List<String>>() {
                                        @Override
                                        public void onAction(List<String> permissions) {
                                            // A permanently denied permission can only be granted
                                            // from the app settings, so this dialog offers to open
                                            // them; a denial that can still be asked again closes
                                            // the host activity.
                                            if (AndPermission.hasAlwaysDeniedPermission(getActivity(),
                                                    permissions)) {
                                                new CommonAlertDialog.Builder(getActivity())
                                                        .setTitle(getResources()
                                                                .getString(com.iflytek.icola.common.R.string.dialog_hint_text))
                                                        .setMessage(getResources()
                                                                .getString(com.iflytek.icola.common.R.string.permission_write_read))
                                                        .setNegativeText(getResources()
                                                                .getString(com.iflytek.icola.common.R.string.dialog_cancel_text),
                                                                new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                    }
                                                                }).setPositiveText(getResources()
                                                                .getString(com.iflytek.icola.common.R.string.dialog_confirm_text),
                                                                new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        // Settings are opened with
                                                                        // REQ_CODE_PERMISSION_READ_STORAGE, which
                                                                        // onActivityResult uses to check the permission
                                                                        // again on return.
                                                                        AndPermission.with(getActivity())
                                                                                .runtime()
                                                                                .setting()
                                                                                .start(REQ_CODE_PERMISSION_READ_STORAGE);
                                                                    }
                                                                }).build().show();
                                            } else {
                                                getActivity().finish();
                                            }
                                        }
                                    })
                                    .start();
                        }
                    }
                }))
                .build();
        dialog.show(getChildFragmentManager(), "ChooseAvatarOption_BottomDialogFragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从设置返回
        if (requestCode == REQ_CODE_PERMISSION_READ_STORAGE) {
            // 有权限，打开相册
            if (AndPermission.hasPermissions(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                // This return from settings is handled before the RESULT_OK test, so the gallery
                // opens whenever the permission is now held, whatever result code settings sent
                // back.
                chooseFromGallery();
            }
        }
        // A cancelled pick or a result without data leaves the picture list unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        switch (requestCode) {
            // Camera paths come under KEY_PHOTO and gallery paths under "select_result"; both are
            // appended by showPics.
            case REQUEST_CODE_TAKE_PHOTO_CODE://拍照返回
                showPics(data.getStringArrayListExtra(KEY_PHOTO));
                break;
            case REQUEST_CODE_CHOOSE_FROM_GALLERY://系统图库返回
                showPics(data.getStringArrayListExtra("select_result"));
                break;
        }
    }

    /**
     * Appends after the existing pictures rather than replacing them, so repeated picks add up;
     * each path becomes one ImageModel.
     */
    private void showPics(List<String> pics){
        if(mDictationResultsPicPaths == null){
            mDictationResultsPicPaths = new ArrayList<>();
        }
        for(int i = 0; i < pics.size(); i++) {
            mDictationResultsPicPaths.add(new ImageModel(pics.get(i)));
        }
       mRvPics.setVisibility(View.VISIBLE);
        // Normally the adapter already exists from initView and only needs a refresh; the null
        // branch builds it if it does not.
        if (mDictationResultsSelectPicAdapter == null) {
            initPicsAdapter();
        } else {
            mDictationResultsSelectPicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 自动适配图片条目充满多少列和控制间距
     */
    private void autoSelectFitItem() {
        int itemWidth = getResources().getDimensionPixelSize(com.iflytek.icola.common.R.dimen.dimen_160);//单个条目最大照片的宽度
        int recyclerWidth = TDevice.getScreenWidth() - getResources().getDimensionPixelSize(com.iflytek.icola.common.R.dimen.dimen_46);//总照片宽度
        // Columns are how many items fit: with itemWidth 160 px and recyclerWidth 1034 px, number
        // is 6 and the spacing is (1034 - 960) / 7 = 10 px, the leftover shared by the gaps
        // between and at both edges.
        int number = recyclerWidth / itemWidth;//照片列数
        int squareDistance = (recyclerWidth - number * itemWidth) / (number+1);//照片之间的间距
        // Vertical scrolling is turned off for this grid, so it never scrolls by itself.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), number, GridLayoutManager.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRvPics.setLayoutManager(gridLayoutManager);
        mRvPics.addItemDecoration(new GridSpacingItemDecoration(number, squareDistance, true));
        mRvPics.setHasFixedSize(true);
    }

    private void chooseFromGallery(){
        // The picker is limited to mPicCount, the count showPicOptionDialog last computed; its
        // results return under REQUEST_CODE_CHOOSE_FROM_GALLERY.
        ImageSelectorUtils.openPhoto(DictationResultsFragment.this,
                REQUEST_CODE_CHOOSE_FROM_GALLERY,
                false,
                mPicCount,
                false);
    }

    /**
     * 拍照
     */
    private void takePicture() {
        // Limits the camera to mPicCount photos; its result returns under
        // REQUEST_CODE_TAKE_PHOTO_CODE with paths in the "photo" extra.
        TakePhotoActivity.startForResult(this, "photo", mPicCount, false, REQUEST_CODE_TAKE_PHOTO_CODE);
    }

    public int getPicCount(){
        // Delegates to the adapter, so it may only be called after initView has created it.
        return  mDictationResultsSelectPicAdapter.getPicCount();
    }

    /*----------------------------------------------------提交-----------------------------------------------------------------*/

    /**
     * 开始点击提交，上传图片
     */
    private void startUploadPicture(){
        // The field is kept until the upload fails or the submission returns, so taps in between
        // start no further task.
        if (mDictationResultsUploadTask == null){
            // Success passes the task's source list with the uploaded URLs to submitData; failure
            // clears the field and shows a long toast.
            mDictationResultsUploadTask = new DictationResultsUploadTask(getContext(), new DictationResultsUploadTask.IDictationResultsSubmitCallback() {
                @Override
                public void compressOrUploadSuc(List<ImageModel> sourceList, List<String> picUrls) {
                    submitData(sourceList, picUrls);
                }

                @Override
                public void compressOrUploadFailed() {
                    mDictationResultsUploadTask = null;
                    ToastHelper.showCommonToast(mContext, R.string.student_compress_or_upload_failed, Toast.LENGTH_LONG);
                }
            }, mDictationResultsPicPaths);
            mDictationResultsUploadTask.startUploadPicture();
            // With no picture the task only shows its hint and starts nothing, so it is not kept.
            if (CollectionUtil.isEmpty(mDictationResultsPicPaths)) {
                mDictationResultsUploadTask = null;
            }
        }
    }

    /**
     * 封装数据
     * @param images 图片信息
     * @param picUrls  图片url队列
     */
    private void submitData(List<ImageModel> images, List<String> picUrls){
        // A missing or detached presenter is replaced, so each submission goes through a presenter
        // attached to this view.
        if (mReportDictationSubmitPresenter == null || mReportDictationSubmitPresenter.isDetached()){
            mReportDictationSubmitPresenter = new ReportDictationSubmitPresenter(this);
        }
        int count = images.size();
        List<SubmitJsonModel.Source> sources = new ArrayList<>();
        // Sort numbers start at one and follow list order: three images get sorts 1, 2 and 3.
        int sort = 0;
        for (int i = 0; i <count ; i++) {
            sort++;
            ImageModel image = images.get(i);
            SubmitJsonModel.Source source = new SubmitJsonModel.Source();
            SubmitJsonModel.Source.Info info = new SubmitJsonModel.Source.Info();
            info.setH(image.getHeight());
            info.setW(image.getWidth());
            source.setInfo(info);
            source.setSort(sort);
            // URL i is paired with image i, so picUrls must hold an entry for every image, in the
            // same order.
            source.setPicUrl(picUrls.get(i));
            sources.add(source);
        }
        // The sources are set on the model from the arguments only when that model exists; the
        // model is then serialized and sent as a whole.
        if(mSubmitJsonModel != null){
            mSubmitJsonModel.setResources(sources);
        }
        String submission = GsonUtils.toJson(mSubmitJsonModel);
        MyLogUtil.d( "DictationResultsFragment： " + submission);
        // The JSON is sent together with the work id read in initData.
        mReportDictationSubmitPresenter.submitReportDictationWork(mWorkId, submission);
    }

    @Override
    public void onReportDictationSubmitStart() {
        // The loading dialog appears once the presenter reports that the request has started.
        showDialog();
    }

    @Override
    public void onReportDictationSubmitReturned(ReportDictationSubmitResponse response) {
        dismissLoadingDialog();
        // Clearing the task lets the next tap on submit start a fresh upload, whatever the outcome
        // was.
        mDictationResultsUploadTask = null;
        // A response that is not OK reports its message through submitFail and skips the success
        // path.
        if (!response.isOK()) {
            if(mISubmitWorkCallBack != null){
                mISubmitWorkCallBack.submitFail(response.msg);
            }
            return;
        }
        if(mISubmitWorkCallBack != null){
            // The cost stays 0 when the response carries no data.
            int costGrade = 0;
            ReportDictationSubmitResponse.DataBean data = response.getData();
            if(data != null){
                costGrade = data.getBean();
            }
            mISubmitWorkCallBack.submitSuc(costGrade);
        }
    }

    @Override
    public void onReportDictationSubmitError(Exception e) {
        // An error ends like a failed response: the dialog is dismissed, the task cleared, and the
        // exception message passed to submitFail.
        dismissLoadingDialog();
        mDictationResultsUploadTask = null;
        if(mISubmitWorkCallBack != null){
            mISubmitWorkCallBack.submitFail(e.getMessage());
        }

    }

    /**
     * 显示dialog
     */
    private void showDialog(){
        // Nothing is shown when the fragment has no activity or it is finishing or destroyed, so
        // no dialog is attached to a window that is going away.
        FragmentActivity activity = getActivity();
        if (activity == null){
            return;
        }
        if (activity.isFinishing()
                || activity.isDestroyed()) {
            return;
        }
        // The dialog is built once and reused; back or a touch outside cancels it, and nothing
        // here reacts to that cancel, so the submission carries on.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(mContext)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .build();
        }
        mLoadingDialog.setTitle(R.string.submiting);
        mLoadingDialog.show();
    }

    /**
     * 隐藏dialog
     */
    private void dismissLoadingDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null){
            return;
        }
        if (activity.isFinishing()
                || activity.isDestroyed()) {
            return;
        }
        // Only a dialog that is showing is dismissed, so a call before showDialog or after a
        // cancel does nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * The host sets the outcome receiver here before the student submits.
     */
    public void setmISubmitWorkCallBack(ISubmitWorkCallBack callBack) {
        this.mISubmitWorkCallBack = callBack;
    }

    /**
     * Outcome of one submission: submitSuc gets the cost from the response, and submitFail gets
     * the server message or the exception message.
     */
    public interface ISubmitWorkCallBack{

        /**
         * 提交成功
         */
        void submitSuc(int cost);

        /**
         * 提交失败
         */
        void submitFail(String msg);

    }
}
