/*
 * Fragment that loads local media and lets the user pick items, then returns them to the host
 * activity. initData reads the picker type, limit and flags from the arguments. initView builds
 * the list and folder adapters and then requests storage permission before starting a
 * LoaderManager load. When the folders arrive, a background thread may scan a fixed
 * external-storage directory for extra files and then posts the list update back to the UI thread.
 * A folder button slides a folder list in and out to switch what the media list shows. Tapping an
 * item that leaves a non-empty selection ends the screen with RESULT_OK and the selection.
 */
package com.iflytek.icola.primary.lib_videoselector;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.util.UIHelper;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.primary.lib_videoselector.adapter.MediaAdapter;
import com.iflytek.icola.primary.lib_videoselector.adapter.SpacingDecoration;
import com.iflytek.icola.primary.lib_videoselector.adapter.VideoFolderAdapter;
import com.iflytek.icola.primary.lib_videoselector.data.DataCallback;
import com.iflytek.icola.primary.lib_videoselector.data.MediaLoader;
import com.iflytek.icola.primary.lib_videoselector.entity.Folder;
import com.iflytek.icola.primary.lib_videoselector.entity.Media;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频/音频 选取页面
 */

public class MediaSelectFrgment extends BaseMvpFragment {

    /**
     * Request code used when the denial dialog opens the app's permission settings screen.
     */
    private static final int REQ_CODE_PERMISSION_READ_EXTERNAL_STORAGE = 100;

    /**
     * Besides choosing the file suffix filter, this value is used as the loader id in
     * realGetMediaData.
     */
    private int mSelectType = MediaConfig.PICKER_VIDEO;

    private boolean mIsSingle;

    /**
     * Only the type is set, so initData falls back to 9 as the limit, multi-select, and a null
     * preselected list.
     */
    public static MediaSelectFrgment newInstance(int selectType) {
        Bundle bundle = new Bundle();
        bundle.putInt(MediaConfig.SELECT_MODE, selectType);
        MediaSelectFrgment fragment = new MediaSelectFrgment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The Bundle is used as-is for the arguments; the activity passes its Intent extras here.
     */
    public static MediaSelectFrgment newInstance(Bundle bundle) {
        MediaSelectFrgment fragment = new MediaSelectFrgment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private RecyclerView mRvMediaContainer;
    private VideoFolderAdapter mVideoFolderAdapter;
    private List<Folder> mVideoFolders;
    private Button mBtnAllVideo, mBtnDone;
    private List<Media> mSelectVideoList;
    private int mMaxSelectCount;
    private View mMasking;
    private RecyclerView mRvFolderContainer;
    /**
     * Set once the folder adapter exists; folder-button clicks are ignored before then.
     */
    private boolean mInitFolder;
    /**
     * Flipped as soon as an open or close animation starts, not when it ends.
     */
    private boolean mIsOpenFolder;
    private MediaAdapter mediaAdapter;

    private Folder mFolder;//当前选取的分类

    private Context mContext;
    private MediaLoader mMediaLoader;

    private InternalLoadingWidget mInternalLoadingWidget;

    @Override
    public int layoutId() {
        return R.layout.phcmn_fg_video_select;
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            mSelectType = getArguments().getInt(MediaConfig.SELECT_MODE, MediaConfig.PICKER_VIDEO);
            // Null when the key is absent, and passed that way to MediaAdapter.
            mSelectVideoList = getArguments().getParcelableArrayList(MediaConfig.DEFAULT_SELECTED_LIST);
            mMaxSelectCount = getArguments().getInt(MediaConfig.MAX_SELECT_COUNT, MediaConfig.DEFAULT_SELECTED_MAX_COUNT);
            mIsSingle = getArguments().getBoolean(MediaConfig.SELECT_ISSINGLE, false);
        }
    }

    @Override
    public void initView() {
        // Change animations are turned off on this list's item animator, so selection updates
        // redraw items without a cross-fade.
        mRvMediaContainer = (RecyclerView) $(R.id.recycler_view);
        ((SimpleItemAnimator) mRvMediaContainer.getItemAnimator()).setSupportsChangeAnimations(false);
        mBtnDone = (Button) $(R.id.done);
        mBtnAllVideo = (Button) $(R.id.category_btn);
        mMasking = $(R.id.masking);
        mRvFolderContainer = (RecyclerView) $(R.id.rv_folder);
        mBtnAllVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against clicks before createFolderAdapter has run.
                if (!mInitFolder) {
                    return;
                }
                if (mIsOpenFolder) {
                    closeFolder();
                } else {
                    openFolder();
                }
            }
        });

        mInternalLoadingWidget = (InternalLoadingWidget) $(R.id.loading_widget);
        mInternalLoadingWidget.setActionListener(new InternalLoadingWidget.ActionListener() {
            @Override
            public void onErrorClicked() {
                // Retry goes through the permission check again rather than straight to the
                // loader.
                getMediaData();
            }
        });

        mContext = getContext();

        // Adapters must exist before getMediaData, because the load callbacks call mediaAdapter
        // and mVideoFolderAdapter.
        hideFolderList();
        createAdapter();
        createFolderAdapter();
        getMediaData();
    }

    @Override
    public void initEvent() {
    }

    void createAdapter() {
        // Vertical LinearLayoutManager with a 1-column spacing decoration, despite the grid
        // constants in MediaConfig.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRvMediaContainer.setLayoutManager(layoutManager);
        mRvMediaContainer.addItemDecoration(new SpacingDecoration(1, MediaConfig.LineSpace));
        mRvMediaContainer.setHasFixedSize(true);

        ArrayList<Media> videoAdapterList = new ArrayList<>();
        // Starts with an empty list; setView supplies the data once loading finishes.
        mediaAdapter = new MediaAdapter(getContext(), videoAdapterList, mSelectVideoList, mIsSingle, mMaxSelectCount);
        mRvMediaContainer.setAdapter(mediaAdapter);
    }

    void createFolderAdapter() {
        mVideoFolders = new ArrayList<>();
        mVideoFolderAdapter = new VideoFolderAdapter(mVideoFolders, getContext());
        mInitFolder = true;
        mRvFolderContainer.setLayoutManager(new LinearLayoutManager(getContext()));
        mVideoFolderAdapter.setOnFolderSelectListener(new VideoFolderAdapter.OnFolderSelectListener() {
            @Override
            public void OnFolderSelect(Folder folder) {
                setFolder(folder);
                closeFolder();
            }
        });
        mRvFolderContainer.setAdapter(mVideoFolderAdapter);
    }

    private void setFolder(Folder folder) {
        if (folder == null) {
            return;
        }
        if (mVideoFolderAdapter == null) {
            return;
        }
        // Choosing the folder that is already shown does nothing, so the list keeps its scroll
        // position.
        if (folder.equals(mFolder)) {
            return;
        }
        mFolder = folder;
        mRvMediaContainer.scrollToPosition(0);
        mBtnAllVideo.setText(folder.name);
        // The media list is replaced with whatever the folder adapter reports as the selected
        // folder's media.
        mediaAdapter.updateAdapter(mVideoFolderAdapter.getSelectMedias());
    }


    void setButtonText() {
    }


    private void hideFolderList() {
        // Posted so it runs after layout, when getHeight is non-zero; it moves the folder list one
        // full height down, off its resting place, and hides it.
        mRvFolderContainer.post(new Runnable() {
            @Override
            public void run() {
                mRvFolderContainer.setTranslationY(mRvFolderContainer.getHeight());
                mRvFolderContainer.setVisibility(View.GONE);
            }
        });
    }

    private void realGetMediaData() {
        // Only the start and success callbacks are implemented here.
        mMediaLoader = new MediaLoader(mContext, new DataCallback() {
            @Override
            public void onLoadMediasStart() {
                mInternalLoadingWidget.showLoading();
            }

            @Override
            public void onLoadMediaSuccess(final List<Folder> list) {
                // The fragment may already be detached when the load finishes; then the result is
                // dropped.
                if (getActivity() == null) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mInternalLoadingWidget.hide();

                        // The directory scan and duration reads in getMcv do file and media I/O,
                        // so they run off the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getMcv(list);
                            }

                        }).start();
                    }
                });
            }

        });
        // The picker type doubles as the loader id; LoaderManager reuses an existing loader with
        // the same id.
        getActivity().getLoaderManager().initLoader(mSelectType, null, mMediaLoader);
    }

    void getMediaData() {
        // READ_EXTERNAL_STORAGE is needed before any media can be queried or scanned.
        if (AndPermission.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            realGetMediaData();
        } else {
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            realGetMediaData();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // When the user has chosen never to be asked again, a dialog offers
                            // the settings screen; otherwise the host activity is closed.
                            if (AndPermission.hasAlwaysDeniedPermission(getActivity(), data)) {
                                CommonAlertDialog alertDialog = new CommonAlertDialog.Builder(getActivity())
                                        .setTitle(getResources().getString(R.string.dialog_hint_text))
                                        .setMessage(getResources().getString(R.string.permission_write_read))
                                        .setNegativeText(getResources().getString(R.string.dialog_cancel_text), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Cancel closes the host activity, which returns no
                                                // result.
                                                getActivity().finish();
                                            }
                                        })
                                        .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                                            // The settings screen is opened with request code 100;
                                            // nothing in this fragment reloads when it returns.
                                            @Override
                                            public void onClick(View v) {
                                                // 如果用户继续：跳转
                                                AndPermission.with(getActivity())
                                                        .runtime()
                                                        .setting()
                                                        .start(REQ_CODE_PERMISSION_READ_EXTERNAL_STORAGE);
                                            }
                                        })
                                        .build();

                                alertDialog.show();
                            } else {
                                // A plain denial ends the picker right away.
                                getActivity().finish();
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * Runs on a background thread. When the extra directory is missing, the loader's folders are
     * shown unchanged; otherwise getAllCatalog scans it and posts the update itself.
     */
    private void getMcv(final List<Folder> videoList) {
        try {
            // Fixed path under external storage whose files are merged into the first folder's
            // list.
            File file = new File(Environment.getExternalStorageDirectory() + "/iflytek/com.iflytek.teachingMachine.mcv");
            if (!file.exists()) {
                Activity activity = getActivity();
                if (activity == null)
                    return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mInternalLoadingWidget.hide();
                        // With no folders there is nothing to show, so only a toast appears and
                        // the list stays empty.
                        if (CollectionUtil.isEmpty(videoList)) {
                            UIHelper.showToast(mContext, "sdcard没有媒体文件哦！\n快去录制一个吧");
                            return;
                        }
                        setView(videoList, new ArrayList<Media>());
                        mBtnAllVideo.setText(videoList.get(0).name);
                        mVideoFolderAdapter.updateAdapter(videoList);
                    }
                });
                return;
            }
            getAllCatalog(file, videoList);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Depth-first scan: subdirectories are handled by recursive calls with the same folder list,
     * while the files directly inside this directory that pass isPathValid are collected into this
     * call's own list.
     */
    private void getAllCatalog(File file, final List<Folder> videoList) throws IOException {
        final ArrayList<Media> localMediaArrayList = new ArrayList<>();
        File[] files = file.listFiles();
        // An empty or unlistable directory adds no files, but the loader's folders are still shown.
        // The loading widget was already hidden in onLoadMediaSuccess.
        if (files == null)
            files = new File[0];
        // The loop index i is passed to each Media, so it is the file's position in this
        // directory's listing.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                getAllCatalog(files[i], videoList);//再细分小文件夹
            } else {
                File videoF = files[i];
                // The time field is the current time in seconds, not the file's own time: 5,500 ms
                // gives 5. The duration comes from getVideoTime.
                if (isPathValid(videoF.getName()))
                    localMediaArrayList.add(new Media(videoF.getPath(), videoF.getName(), System.currentTimeMillis() / 1000, 3, FileUtil.getFileSize(videoF.getPath()), i, videoF.getParent(), getVideoTime(videoF.getPath())));//最后一级文件夹的媒体数据
            }
        }

        // Stops here if mActivity is null, so no UI update is posted.
        if (mActivity == null)
            return;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInternalLoadingWidget.hide();
                if (CollectionUtil.isEmpty(videoList)) {
                    UIHelper.showToast(getContext(), "sdcard没有媒体文件哦！\n快去录制一个吧");
                    return;
                }
                setView(videoList, localMediaArrayList);
                mBtnAllVideo.setText(videoList.get(0).name);
                mVideoFolderAdapter.updateAdapter(videoList);
            }
        });
    }

    int timeLength = 0;

    /**
     * Reads the media duration in milliseconds, or 0 when the file does not exist or setDataSource
     * throws.
     */
    private int getVideoTime(String filePath) {
        int timeLength = 0;

        if (!FileUtil.isFileExist(filePath))
            return timeLength;

        MediaExtractor mex = new MediaExtractor();
        try {
            mex.setDataSource(filePath);// the adresss location of the sound
            // on sdcard.
            int trackCount = mex.getTrackCount();//获得通道数量
            // 遍历已得到的通道
            MediaFormat mf;
            for (int i = 0; i < trackCount; i++) {
                mf = mex.getTrackFormat(i);//MediaFormat便是音轨或视轨的信息
                // KEY_DURATION is in microseconds, so 12,345,678 µs becomes 12,345 ms. Each track
                // overwrites the value, so the last track's duration is returned.
                timeLength = (int) (mf.getLong(MediaFormat.KEY_DURATION) / 1000);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The extractor is released whether or not reading succeeded.
            mex.release();
        }
        return timeLength;
    }

    /**
     * Only the first folder is shown. The extra media are appended to that folder's own list in
     * place, so the folder adapter later sees them too.
     */
    void setView(List<Folder> folderList, ArrayList<Media> otherMediaList) {
        ArrayList<Media> videoList = folderList.get(0).getMedias();
        videoList.addAll(otherMediaList);
        mediaAdapter.updateAdapter(videoList);
        setButtonText();

        mediaAdapter.setOnItemClickListener(new MediaAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, Media media, List<Media> mSelectMedias) {
                // A tap that leaves the selection empty, or a selection whose first item is null,
                // keeps the screen open.
                if (CollectionUtil.isEmpty(mSelectMedias))
                    return;
                Media media1 = mSelectMedias.get(0);
                if (media1 == null) {
                    return;
                }
                done(mSelectMedias);
            }
        });
    }

    private void openFolder() {
        if (mVideoFolderAdapter == null) {
            return;
        }

        // With zero or one folder there is nothing to switch to, so the list does not open.
        if (mVideoFolderAdapter.getItemCount() <= 1) {
            return;
        }
        if (!mIsOpenFolder) {
            // The mask is shown at once, while the folder list becomes visible only when the
            // slide-up animation starts.
            mMasking.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator
                    .ofFloat(mRvFolderContainer, "translationY", mRvFolderContainer.getHeight(), 0)
                    .setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mRvFolderContainer.setVisibility(View.VISIBLE);
                }
            });
            animator.start();
            // The flag changes before the 300 ms animation finishes, so a second click in that
            // time starts the opposite animation.
            mIsOpenFolder = true;
        }
    }

    private void closeFolder() {
        if (mIsOpenFolder) {
            mMasking.setVisibility(View.GONE);
            ObjectAnimator animator = ObjectAnimator
                    .ofFloat(mRvFolderContainer, "translationY", 0, mRvFolderContainer.getHeight())
                    .setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mRvFolderContainer.setVisibility(View.GONE);
                }
            });
            animator.start();
            // The list is set to GONE only in onAnimationEnd, after it has slid down by its own
            // height.
            mIsOpenFolder = false;
        }
    }

    /**
     * Copies the selection into an ArrayList for the parcelable extra, sets RESULT_OK and closes
     * the host activity, so the caller gets EXTRA_RESULT in onActivityResult.
     */
    public void done(List<Media> selectMedias) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(MediaConfig.EXTRA_RESULT, new ArrayList<Media>(selectMedias));
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Case-sensitive suffix check without a dot: "a.MP4" is rejected in video mode while "amp4" is
     * accepted. Any other type, including PICKER_BOTH, accepts every file.
     */
    private boolean isPathValid(String path) {
        if (mSelectType == MediaConfig.PICKER_AUDIO) {
            return path.endsWith("mp3");
        } else if (mSelectType == MediaConfig.PICKER_VIDEO) {
            return path.endsWith("mp4");
        }
        return true;
    }

}
