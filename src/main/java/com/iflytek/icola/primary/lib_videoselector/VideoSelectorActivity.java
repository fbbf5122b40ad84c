/*
 * Lets the user browse videos on the device and pick one or more. Once read permission is granted,
 * a MediaLoader delivers folders through DataCallback. If a fixed file exists under external
 * storage, the presenter first collects extra media to append to the first folder; otherwise that
 * folder is shown directly. A folder list slides over the grid to switch folders. Tapping a grid
 * item asks the presenter for a cover, then opens SingleVideoPreviewActivity, whose confirmed
 * result is forwarded with RESULT_OK. The Done button instead returns the selected list under
 * "select_result" with MediaConfig.RESULT_CODE.
 */
package com.iflytek.icola.primary.lib_videoselector;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.iflytek.common.ActivityUtils;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.util.UIHelper;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_common.handwrite.util.GsonUtils;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.ListUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.primary.lib_videoselector.adapter.MediaGridAdapter;
import com.iflytek.icola.primary.lib_videoselector.adapter.SpacingDecoration;
import com.iflytek.icola.primary.lib_videoselector.adapter.VideoFolderAdapter;
import com.iflytek.icola.primary.lib_videoselector.data.DataCallback;
import com.iflytek.icola.primary.lib_videoselector.data.MediaLoader;
import com.iflytek.icola.primary.lib_videoselector.entity.Folder;
import com.iflytek.icola.primary.lib_videoselector.entity.Media;
import com.iflytek.icola.primary.lib_videoselector.iview.IVideoSelectorView;
import com.iflytek.icola.primary.lib_videoselector.presenter.VideoSelectorPresenter;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoSelectorActivity extends AppCompatActivity implements DataCallback, View.OnClickListener,IVideoSelectorView {
    /**
     * Request code for the return from the app settings screen; onActivityResult checks the
     * permission again when it sees this code.
     */
    private static final int REQ_CODE_PERMISSION_READ_EXTERNAL_STORAGE = 100;
    private int mSelectType;
    private Dialog mPermissionDialog;
    private Button mBtnAllVideo;
    private Button mBtnDone;
    private Button mPreview;
    private int mMaxSelectCount;
    /**
     * Tracks whether the folder panel is shown. openFolder and closeFolder act only when this
     * differs from the wanted state, so repeated taps don't restart an animation.
     */
    private boolean mIsOpenFolder;
    private RecyclerView mRvFolderContainer;
    private RecyclerView mRvVideoContainer;
    private VideoFolderAdapter mVideoFolderAdapter;
    private MediaGridAdapter mGridVideosAdapter;
    private List<Media> mSelectVideoList;
    private View mMasking;
    private InternalLoadingWidget mInternalLoadingWidget;
    private MediaLoader mMediaLoader;
    private Folder mFolder;
    private boolean mIsSingle;
    /**
     * Set once the folder adapter exists; the category button is ignored until then.
     */
    private boolean mInitFolder;

    /**
     * Single-selection entry: no default list is passed, so mSelectVideoList starts null.
     */
    public static void startForResult(Activity activity, int selectType, boolean isSingle, int maxSelectCount) {
        Intent intent = new Intent(activity, VideoSelectorActivity.class);
        intent.putExtra("select_mode", selectType);
        intent.putExtra("select_isSingle", isSingle);
        intent.putExtra("max_select_count", maxSelectCount);
        activity.startActivityForResult(intent, MediaConfig.REQUEST_CODE);
    }

    /**
     * Multi-selection entry: "select_isSingle" is not sent and reads as false. Any preselected
     * media are copied into a new ArrayList before being put in the intent.
     */
    public static void start(Activity activity, int selectType, int maxSelectCount, List<Media> mediaList) {
        Intent intent = new Intent(activity, VideoSelectorActivity.class);
        intent.putExtra("select_mode", selectType);
        intent.putExtra("max_select_count", maxSelectCount);
        if (mediaList != null) {
            intent.putExtra("default_list", new ArrayList<>(mediaList));
        }
        activity.startActivityForResult(intent, MediaConfig.REQUEST_CODE);
    }

    private VideoSelectorPresenter videoSelectorPresenter;

    /**
     * Lazily creates one presenter, which is reused for the catalog and cover requests; its
     * callbacks come back through IVideoSelectorView.
     */
    public VideoSelectorPresenter getPresenter(){
        if(null == videoSelectorPresenter){
            videoSelectorPresenter = new VideoSelectorPresenter(this);
        }
        return videoSelectorPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phcmn_activity_video_select);
        // initData must precede initView, because createAdapter builds the grid adapter from
        // mSelectVideoList, mIsSingle and mMaxSelectCount.
        initData();
        initView();
    }

    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults apply when extras are missing: the mode falls back to PICKER_VIDEO and the
            // limit to MediaConfig.DEFAULT_SELECTED_MAX_COUNT.
            mSelectType = intent.getIntExtra("select_mode", MediaConfig.PICKER_VIDEO);
            mSelectVideoList = intent.getParcelableArrayListExtra("default_list");
            mMaxSelectCount = intent.getIntExtra("max_select_count", MediaConfig.DEFAULT_SELECTED_MAX_COUNT);
            mIsSingle = intent.getBooleanExtra("select_isSingle",false);
        }
    }

    public void initView() {
        mRvVideoContainer = (RecyclerView) findViewById(R.id.recycler_view);
        ((SimpleItemAnimator) mRvVideoContainer.getItemAnimator()).setSupportsChangeAnimations(false);
        findViewById(R.id.btn_back).setOnClickListener(this);
        mBtnDone = (Button) findViewById(R.id.done);
        TextView cancel = (TextView) findViewById(R.id.tv_cancel);
        mBtnAllVideo = (Button) findViewById(R.id.category_btn);
        mPreview = (Button) findViewById(R.id.preview);
        mMasking = (View) findViewById(R.id.masking);
        mRvFolderContainer = (RecyclerView) findViewById(R.id.rv_folder);
        mBtnDone.setOnClickListener(this);
        mBtnAllVideo.setOnClickListener(this);
        mPreview.setOnClickListener(this);
        cancel.setOnClickListener(this);

        mInternalLoadingWidget = (InternalLoadingWidget) findViewById(R.id.loading_widget);
        // The retry action on the loading widget reruns the whole path, including the permission
        // check.
        mInternalLoadingWidget.setActionListener(() -> {
            getMediaData();
        });
        // Posted so it runs after layout, when the height is known. The panel is shifted down by
        // its own height and hidden, the start point that openFolder animates from.
        hideFolderList();// 隐藏视频夹列表
        createAdapter();
        createFolderAdapter();
        // Loading runs last, because its callbacks fill the two adapters created just above.
        getMediaData();
    }

    /**
     * create video adapter.
     */
    private void createAdapter() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, MediaConfig.GridSpanCount);
        mRvVideoContainer.setLayoutManager(layoutManager);
        mRvVideoContainer.addItemDecoration(new SpacingDecoration(MediaConfig.GridSpanCount, MediaConfig.GridSpace));
        mRvVideoContainer.setHasFixedSize(true);
        ArrayList<Media> videoImages = new ArrayList<>();
        // The grid starts empty and is filled by setView once media arrive.
        mGridVideosAdapter = new MediaGridAdapter(this, videoImages, mSelectVideoList, mIsSingle,mMaxSelectCount);
        mRvVideoContainer.setAdapter(mGridVideosAdapter);
    }

    /**
     * 创建视频夹的adapter.
     */
    private void createFolderAdapter() {
        ArrayList<Folder> folders = new ArrayList<>();
        mVideoFolderAdapter = new VideoFolderAdapter(folders, this);
        mInitFolder = true;
        mRvFolderContainer.setLayoutManager(new LinearLayoutManager(this));
        // Picking a folder swaps the grid contents first, then slides the panel closed.
        mVideoFolderAdapter.setOnFolderSelectListener(folder -> {
            VideoSelectorActivity.this.setFolder(folder);
            closeFolder();
        });
        mRvFolderContainer.setAdapter(mVideoFolderAdapter);
    }

    /**
     * Returns early for null, before the folder adapter exists, or when the folder equals the
     * current one, so the grid isn't reset needlessly. Note that the grid is filled from the
     * folder adapter's selected media, not from the folder argument itself.
     */
    private void setFolder(Folder folder) {
        if (folder == null)
            return;
        if (mVideoFolderAdapter == null)
            return;
        if (folder.equals(mFolder))
            return;
        mFolder = folder;
        mRvVideoContainer.scrollToPosition(0);
        mBtnAllVideo.setText(folder.name);
        mGridVideosAdapter.updateAdapter(mVideoFolderAdapter.getSelectMedias());
    }

    private void hideFolderList() {
        mRvFolderContainer.post(() -> {
            mRvFolderContainer.setTranslationY(mRvFolderContainer.getHeight());
            mRvFolderContainer.setVisibility(View.GONE);
        });
    }


    private void realGetMediaData(){
        // Only the PICKER_VIDEO mode loads anything; other modes leave the grid empty.
        if (mSelectType == MediaConfig.PICKER_VIDEO){
            mMediaLoader = new MediaLoader(this, this);
            // The loader id is the select type, so initLoader reuses an existing loader with the
            // same id instead of creating a second one.
            getLoaderManager().initLoader(mSelectType, null, mMediaLoader);
        }
    }

    private void getMediaData() {
        // If permission is already granted, this skips the runtime request.
        if (AndPermission.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            realGetMediaData();
        } else {
            AndPermission.with(VideoSelectorActivity.this)
                    .runtime()
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .onGranted(permissions -> {
                        realGetMediaData();
                    })
                    .onDenied(permissions -> {
                        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                        if (AndPermission.hasAlwaysDeniedPermission(VideoSelectorActivity.this, permissions)) {
                            showPermissionDialog();
                        } else {
                            finish();
                        }
                    })
                    .start();
        }
    }

    private void showPermissionDialog() {
        // The dialog is built once and reused on later denials.
        if (mPermissionDialog == null) {
            mPermissionDialog = new CommonAlertDialog.Builder(VideoSelectorActivity.this)
                    .setTitle(VideoSelectorActivity.this.getResources().getString(R.string.dialog_hint_text))
                    .setMessage(VideoSelectorActivity.this.getResources().getString(R.string.permission_write_read))
                    .setNegativeText(VideoSelectorActivity.this.getResources().getString(R.string.dialog_cancel_text), v -> finish())
                    .setPositiveText(VideoSelectorActivity.this.getResources().getString(R.string.dialog_confirm_text), v -> {
                        // Opens the app's settings; the return arrives in onActivityResult with
                        // REQ_CODE_PERMISSION_READ_EXTERNAL_STORAGE.
                        AndPermission.with(VideoSelectorActivity.this)
                                .runtime()
                                .setting()
                                .start(REQ_CODE_PERMISSION_READ_EXTERNAL_STORAGE);
                    })
                    .build();
        }
        mPermissionDialog.show();
    }

    @Override
    public void onLoadMediasStart() {
        mInternalLoadingWidget.showLoading();
    }

    @Override
    public void onLoadMediaSuccess(final List<Folder> videoFolders) {
        // Posted to the UI thread because it touches views and adapters.
        runOnUiThread(() -> {
            mInternalLoadingWidget.hide();
            getMcv(videoFolders);
        });
    }

    private void getMcv(List<Folder> videoFolders){
        try {
            // Whether this fixed path under the external storage root exists decides between
            // showing the folders directly and asking the presenter to add extra media.
            File file = new File(Environment.getExternalStorageDirectory() + "/iflytek/com.iflytek.teachingMachine.mcv");
            if (!file.exists()) {
                runOnUiThread(() -> {
                    mInternalLoadingWidget.hide();
                    // With no folders, the user gets a toast and the grid stays empty.
                    if (CollectionUtil.isEmpty(videoFolders)) {
                        UIHelper.showToast(VideoSelectorActivity.this, "sdcard没有视频文件哦！\n快去录制一个吧");
                        return;
                    }
                    setView(videoFolders, new ArrayList<>());
                    mBtnAllVideo.setText(videoFolders.get(0).name);
                    mVideoFolderAdapter.updateAdapter(videoFolders);
                });
            }else {
                // The presenter answers through getAllCatalogSuccess, which then fills the grid.
                getPresenter().getAllCatalog(file,videoFolders);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogUtil.e("Exception",GsonUtils.toJson(e));
        }
    }

    private void setView(List<Folder> videoFolders, ArrayList<Media> mediaArrayList){
        // Requires at least one folder. The grid shows the first folder's media followed by
        // mediaArrayList, which is empty on the direct path.
        ArrayList<Media> initMedias = videoFolders.get(0).getMedias();
        initMedias.addAll(mediaArrayList);
        mGridVideosAdapter.updateAdapter(initMedias);
        setButtonText();
        // Each setView call replaces the listener, so only the latest one is active.
        mGridVideosAdapter.setOnItemClickListener((view, media, selectMedias) -> {

            if (CollectionUtil.isEmpty(selectMedias)){
                return;
            }

            // Only the first selected media is previewed, so in multi-select a later tap still
            // previews the earliest selection.
            Media media1 = selectMedias.get(0);

            if (media1 == null){
                return;
            }
            String videoPath = media1.path;
            // The cover arrives in getImageForVideoSuccess, which opens the preview.
            getPresenter().getImageForVideo(videoPath,media1);
        });
    }

    @SuppressLint("SetTextI18n")
    void setButtonText() {
        // With 2 selected and a limit of 9, the Done button reads the done string followed by
        // "(2/9)", and the preview button shows the same string pattern with "(2)".
        mBtnDone.setText(getString(R.string.done) + "(" + mGridVideosAdapter.getSelectMedias().size() + "/" + mMaxSelectCount + ")");
        mPreview.setText(getString(R.string.preview) + "(" + mGridVideosAdapter.getSelectMedias().size() + ")");
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_back || i == R.id.tv_cancel) {
            finish();
        } else if (i == R.id.category_btn) {
            // Ignored until createFolderAdapter has run; otherwise it toggles the panel.
            if (mInitFolder) {
                if (mIsOpenFolder) {
                    closeFolder();
                } else {
                    openFolder();
                }
            }
        } else if (i == R.id.done) {
            done(mGridVideosAdapter.getSelectMedias());
        } else {
            // Preview only shows a toast when nothing is selected; a non-empty selection does
            // nothing here.
            if (i == R.id.preview) {
                if (mGridVideosAdapter.getSelectMedias().size() <= 0) {
                    ToastHelper.showCommonToast(this, getString(R.string.select_null));
                }
            }
        }
    }

    private void openFolder() {
        if (!mIsOpenFolder) {
            mMasking.setVisibility(View.VISIBLE);
            // Slides the panel from its own height, below, up to 0 over 300 ms. It is made visible
            // when the animation starts, so it is seen as it moves.
            ObjectAnimator mAnimator = ObjectAnimator.ofFloat(mRvFolderContainer, "translationY",
                    mRvFolderContainer.getHeight(), 0).setDuration(300);
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mRvFolderContainer.setVisibility(View.VISIBLE);
                }
            });
            mAnimator.start();
            // The flag flips as soon as the animation starts, not when it ends, so a second tap
            // during the slide runs closeFolder.
            mIsOpenFolder = true;
        }
    }

    private void closeFolder() {
        if (mIsOpenFolder) {
            mMasking.setVisibility(View.GONE);
            // The mask hides at once, but the panel is set to GONE only after the slide-down ends,
            // so the motion stays visible.
            ObjectAnimator mAnimator = ObjectAnimator.ofFloat(mRvFolderContainer, "translationY",
                    0, mRvFolderContainer.getHeight()).setDuration(300);
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mRvFolderContainer.setVisibility(View.GONE);
                }
            });
            mAnimator.start();
            mIsOpenFolder = false;
        }
    }

    public void done(List<Media> mediaArrayList) {
        Intent intent = new Intent();
        // The list is copied into an ArrayList because putParcelableArrayListExtra takes that
        // type.
        intent.putParcelableArrayListExtra("select_result", new ArrayList<>(mediaArrayList));
        setResult(MediaConfig.RESULT_CODE, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCodeMain, Intent dataMain) {
        super.onActivityResult(requestCode, resultCodeMain, dataMain);
        if (requestCode == REQ_CODE_PERMISSION_READ_EXTERNAL_STORAGE) {
            if (AndPermission.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                realGetMediaData();
            } else {
                finish();
            }
        }

        // With MediaConfig.REQUEST_CODE this block runs for any result code; for other requests it
        // runs only on RESULT_OK.
        if(resultCodeMain==RESULT_OK || requestCode == MediaConfig.REQUEST_CODE){
            if (requestCode == MediaConfig.REQUEST_CODE && dataMain != null) {
                ArrayList<Media> result = dataMain.getParcelableArrayListExtra("select_result");
                // RESULT_UPDATE_CODE syncs the selection and keeps this screen open, while
                // RESULT_CODE finishes at once with the returned list.
                if (resultCodeMain == MediaConfig.RESULT_UPDATE_CODE) {
                    mGridVideosAdapter.updateSelectAdapter(result);
                    setButtonText();
                } else if (resultCodeMain == MediaConfig.RESULT_CODE) {
                    done(result);
                }
            } else if (requestCode == SingleVideoPreviewActivity.REQUEST_CODE_CODE_RECORD_VIDEO) {
                Intent resultData = new Intent();
                resultData.putExtra(SingleVideoPreviewActivity.EXTRA_SELECT_VIDEO_PIC_PATH,dataMain.getStringExtra(SingleVideoPreviewActivity.EXTRA_SELECT_VIDEO_PIC_PATH));
                resultData.putExtra(SingleVideoPreviewActivity.EXTRA_SELECT_VIDEO_PATH,dataMain.getStringExtra(SingleVideoPreviewActivity.EXTRA_SELECT_VIDEO_PATH));
                resultData.putExtra(SingleVideoPreviewActivity.EXTRA_VIDEO_TIME_LENGTH,dataMain.getIntExtra(SingleVideoPreviewActivity.EXTRA_VIDEO_TIME_LENGTH,0));
                resultData.putExtra(SingleVideoPreviewActivity.EXTRA_VIDEO_SIZE,dataMain.getLongExtra(SingleVideoPreviewActivity.EXTRA_VIDEO_SIZE,0));
                resultData.putExtra(SingleVideoPreviewActivity.EXTRA_VIDEO_NAME,dataMain.getStringExtra(SingleVideoPreviewActivity.EXTRA_VIDEO_NAME));
                setResult(RESULT_OK, resultData);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the loader when it was created; it stays null if permission was never granted.
        if (mMediaLoader != null) {
            mMediaLoader.close();
        }
        super.onDestroy();
    }

    @Override
    public void getImageForVideoSuccess(String coverPath, String path,Media media) {
        // The presenter's callback may arrive after the activity is destroyed, and in that case no
        // preview is launched.
        if (ActivityUtils.isActivityDestroy(this)){
            return;
        }
        runOnUiThread(()->{
            // Passes the tapped media's length, size, time and name along with the cover and path
            // returned by the presenter.
            SingleVideoPreviewActivity.start(this,coverPath,path,media.timeLength,media.size, media.time,media.name);
        });

    }

    @Override
    public void getAllCatalogSuccess(List<Folder> videoFolders, ArrayList<Media> mediaArrayList) {
        MyLogUtil.i("videoSelector——>videoList is Empty", String.valueOf(ListUtils.isEmpty(videoFolders)));
        MyLogUtil.i("videoSelector——>mediaArrayList is Empty", String.valueOf(ListUtils.isEmpty(mediaArrayList)));
        // For a null or empty list this returns before touching the UI, so the loading widget
        // stays in whatever state it is in.
        if (ListUtils.isEmpty(videoFolders)){
            return;
        }
        runOnUiThread(() -> {
            mInternalLoadingWidget.hide();
            if (CollectionUtil.isEmpty(videoFolders)) {
                UIHelper.showToast(VideoSelectorActivity.this, "sdcard没有视频文件哦！\n快去录制一个吧");
                return;
            }

            // The grid shows the first folder's media plus the media the presenter found from the
            // catalog file.
            setView(videoFolders,mediaArrayList);
            mBtnAllVideo.setText(videoFolders.get(0).name);
            mVideoFolderAdapter.updateAdapter(videoFolders);
        });
    }
}
