/*
 * Builds one day's check-in entry for a work item from free text, up to nine pictures, one audio
 * clip and one video. On creation it loads a cached draft keyed by work id and date, restores it
 * into the views, and may then launch the capture flow named by the clock option argument. Text
 * changes (500 ms later), picture additions and removals, audio or video being set or deleted, and
 * a finished video compression all write the draft back through saveData under the same key.
 * Camera, gallery, recorder and media selector results arrive in onActivityResult, and a recorded
 * video is compressed into a temp file before its path is replaced. The host reads the final
 * content through getHitWorkSubmitData and can query or stop compression.
 */
package com.iflytek.icola.clock_homework.do_clock_work.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralelor.activity.TakePhotoActivity;
import com.donkingliang.imageselector.utils.ImageSelectorUtils;
import com.iceteck.silicompressorr.VideoCompress;
import com.iflytek.icola.clock_homework.do_clock_work.adapter.ClockWorkSelectPicAdapter;
import com.iflytek.icola.clock_homework.do_clock_work.model.AudioModel;
import com.iflytek.icola.clock_homework.do_clock_work.model.ClockWorkContentModel;
import com.iflytek.icola.clock_homework.do_clock_work.model.ImageModel;
import com.iflytek.icola.clock_homework.do_clock_work.model.VideoModel;
import com.iflytek.icola.clock_homework.util.ClockHomeWorkDiskCacheUtil;
import com.iflytek.icola.clock_homework.util.ClockOptionBottomDialogFragmentUtil;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_base.views.GridSpacingItemDecoration;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.BitmapUtil;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CustomMaxLengthFilter;
import com.iflytek.icola.lib_utils.EmojiFilter;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.primary.lib_video_play.activity.VideoPlayActivity;
import com.iflytek.icola.primary.lib_video_record.activity.VideoRecordActivity;
import com.iflytek.icola.primary.lib_videoselector.MediaSelectActivity;
import com.iflytek.icola.primary.lib_videoselector.entity.Media;
import com.iflytek.record.RecordAudioBottomDialogFragment;
import com.iflytek.speech.media.AudioPlayView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 提交日常练习页面
 */

public class DoClockHomeWorkFragment extends BaseMvpFragment {
    /**
     * Divider that is shown and hidden together with the bottom bar of capture icons.
     */
    private View mViewLine;
    private EditText mEtHit;
    private RecyclerView mRvPics;
    private RelativeLayout mVideoContainer;
    private ImageView mIvVideoCover;
    private ImageView mIvVideoDel;
    private ImageView mIvVideoPlay;
    private TextView mTvMask;
    private AudioPlayView mMyAudioView;
    private ClockWorkSelectPicAdapter mClockWorkSelectPicAdapter;
    /**
     * Picture list handed to the adapter; showCacheDataView replaces it with the cached list, so
     * the adapter has to be created after that reassignment, which is what initPicsAdapter's call
     * order does.
     */
    private List<ImageModel> mHitWorkPicPaths = new ArrayList<>();//打卡图片列表
    /**
     * Bottom-bar icons that start the picture, audio and video capture flows.
     */
    private ImageView mIvPicHit, mIvAudioHit, mIvVideoHit;
    private AudioModel mAudioModel;//打卡音频
    private VideoModel mVideoModel;//打卡视频
    private ClockWorkContentModel mClockWorkContentModel;
    private String mWorkId;
    /**
     * Together with mWorkId this forms the key under which the draft is loaded and saved.
     */
    private long mHitWorkDate;//打卡日期对应的时间戳
    /**
     * Bottom bar holding the capture icons; it is hidden whenever an attachment is shown and made
     * visible again when an attachment is deleted.
     */
    private View mBottomViewContainer;
    private static final int REQUEST_CODE_CODE_RECORD_VIDEO = 0x01003;//拍摄
    private static final int MAX_PIC_COUNT = 9;//最多选择图片数
    /**
     * Number of pictures the camera or gallery may still return; it is recomputed as MAX_PIC_COUNT
     * minus the current count before each launch, so 3 existing pictures leave 6.
     */
    private int mPicCount = MAX_PIC_COUNT;
    private static final String KEY_PHOTO = "photo";
    private static final int REQUEST_CODE_CHOOSE_FROM_GALLERY = 0x01002;//选择图片
    private static final int REQUEST_CODE_TAKE_PHOTO_CODE = 0x01001;//拍照
    /**
     * Request code for the system permission settings screen; onActivityResult checks the storage
     * permission again when it returns.
     */
    private static final int REQ_CODE_PERMISSION_READ_STORAGE = 140;
    private static final String EXTRA_WORK_ID = "workId";
    private static final String EXTRA_CLOCK_OPTION = "clockOption";//当前打卡的类型 0:文字，1音频，2拍照，5拍摄
    private static final String EXTRA_HIT_DATE = "date";
    /**
     * Set to true when compressVideo starts and cleared on success, failure or deletion; while it
     * is true, play is refused, and the host can poll it through isVideoCompressing.
     */
    private boolean mIsVideoCompressing = false;//标识当前是否有视频采用移动应用自带的 so 压缩
    /**
     * Handle of the running compression, kept so it can be cancelled and its listener detached in
     * onDestroy.
     */
    private VideoCompress.VideoCompressTask mVideoCompressTask;
    private int mClockOption;//打卡方式

    /**
     * The values travel in the arguments bundle so that initData can read them back, including
     * after the fragment is recreated.
     */
    public static DoClockHomeWorkFragment newInstance(String workId, long date, int clockOption) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_WORK_ID, workId);
        bundle.putLong(EXTRA_HIT_DATE, date);
        bundle.putInt(EXTRA_CLOCK_OPTION, clockOption);
        DoClockHomeWorkFragment fragment = new DoClockHomeWorkFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_fragment_do_clock_home_work;
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        // Without arguments the three fields keep their Java defaults (null id, date 0, option 0).
        if (arguments != null) {
            mWorkId = arguments.getString(EXTRA_WORK_ID, "");
            mHitWorkDate = arguments.getLong(EXTRA_HIT_DATE, 0);
            mClockOption = arguments.getInt(EXTRA_CLOCK_OPTION, ClockOptionBottomDialogFragmentUtil.CLOCK_OPTION_NONE);
        }
        // Returns null when nothing is cached for this work and date, which showCacheDataView and
        // initView treat as a fresh entry.
        mClockWorkContentModel = ClockHomeWorkDiskCacheUtil.getCurrentDayClockCache(mWorkId, mHitWorkDate);
    }

    @Override
    public void initView() {
        mEtHit = $(R.id.et_hit);
        mRvPics = $(R.id.pic_recycler_view);
        mMyAudioView = $(R.id.my_audio_play);
        mVideoContainer = $(R.id.re_video_container);
        mIvVideoCover = $(R.id.iv_video_cover);
        mIvVideoDel = $(R.id.iv_video_del);
        mIvVideoPlay = $(R.id.iv_video_play);
        mTvMask = $(R.id.tv_mongo);
        mBottomViewContainer = $(R.id.view_container);
        mIvPicHit = $(R.id.iv_pic_hit);
        mIvAudioHit = $(R.id.iv_audio_hit);
        mIvVideoHit = $(R.id.iv_video_hit);
        mViewLine = $(R.id.view_line);
        // The play button stays hidden until showVideoCover has a video to display.
        mIvVideoPlay.setVisibility(View.GONE);
        // The draft has to be restored before showClockWayByClockOption runs, because the picture
        // option computes its remaining slots from the restored list.
        showCacheDataView();
        // Only a fresh entry that is not a text check-in gets its keyboard hidden, and this is
        // posted 50 ms later instead of being run at once.
        if (mClockWorkContentModel == null//缓存数据为空
                && mClockOption != ClockOptionBottomDialogFragmentUtil.CLOCK_OPTION_TEXT) {//非文字打卡
            mEtHit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TDevice.hideSoftKeyboard(mEtHit);
                }
            }, 50);
        }
        // Opens the capture flow for the chosen option right away; the text option and any other
        // value fall through without action.
        showClockWayByClockOption();
    }

    @Override
    public void initEvent() {
        // Strips emoji and caps the text at 1500 characters, and shows a toast with that limit
        // when input reaches it.
        mEtHit.setFilters(new InputFilter[]{new EmojiFilter(), new CustomMaxLengthFilter(1500, new CustomMaxLengthFilter.OnInputLengthReachMaxLengthListener() {
            @Override
            public void onReachMaxLength(int currentLength, int maxLength) {
                ToastHelper.showCommonToast(getActivity(), getString(R.string.max_input_count, 1500));
            }
        })});
        mEtHit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mEtHit.removeCallbacks(myRunnable);
                // About 500 ms after each edit, the shared runnable saves the draft and gives
                // focus back to the text field.
                mEtHit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myRunnable.run();
                    }
                }, 500);
            }
        });
        mIvPicHit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicOptionDialog();
            }
        });
        mIvAudioHit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRecordAudio();
            }
        });
        mMyAudioView.setDeleteAudioPlayViewClickListener(new AudioPlayView.IDeleteAudioPlayViewClickListener() {
            @Override
            public void onDeleteAudioPlayViewClicked(View view, AudioPlayView audioPlayView) {
                mIsVideoCompressing = false;
                // Deleting the audio shows the bar again, releases the player, clears the model
                // and saves, so the cached draft no longer holds the clip.
                showBottomView();
                mMyAudioView.releaseAudio();
                mMyAudioView.setVisibility(View.GONE);
                mAudioModel = null;
                saveData();
            }
        });
        mIvVideoHit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordVideo();
            }
        });
        mIvVideoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoModel == null) {
                    return;
                }
                // Play is refused during compression because mVideoModel still points at the
                // uncompressed file until onSuccess swaps the path.
                if(mIsVideoCompressing){
                    ToastHelper.showCommonToast(getActivity(),getResources().getString(R.string.video_compressing));
                    return;
                }
                VideoPlayActivity.startPlay(getActivity(), mVideoModel.getmVideoCoverPath(), mVideoModel.getmVideoPath());
            }
        });
        mIvVideoDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A deletion during compression cancels the running task before the model is
                // cleared and the draft is saved without a video.
                if(mIsVideoCompressing){
                    mIsVideoCompressing = false;
                    stopVideoCompress();
                }
                showBottomView();
                mVideoContainer.setVisibility(View.GONE);
                mVideoModel = null;
                saveData();
            }
        });
    }

    @Override
    public void onPause() {
        // Stops audio playback whenever the fragment leaves the foreground.
        if (mMyAudioView != null) {
            mMyAudioView.pauseAudio();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The compression listener is detached first so its callbacks stop reaching this
        // fragment's views, and then the task is cancelled.
        if (mVideoCompressTask != null) {
            mVideoCompressTask.removeListener();
        }
        stopVideoCompress();
        super.onDestroy();
    }

    /**
     * 获取焦点，弹出键盘
     */
    private void showKeyBoard() {
        // Focus is taken at once, but the keyboard is shown only 200 ms later.
        mEtHit.requestFocus();
        mEtHit.postDelayed(new Runnable() {
            @Override
            public void run() {
                TDevice.showSoftKeyboard(mEtHit);
            }
        }, 200);
    }

    private void showClockWayByClockOption() {
        switch (mClockOption) {
            case ClockOptionBottomDialogFragmentUtil.CLOCK_OPTION_AUDIO://音频
                clickRecordAudio();
                break;
            case ClockOptionBottomDialogFragmentUtil.CLOCK_OPTION_PICTURE://拍照
                // The remaining slots are computed before takePicture, which reads mPicCount as
                // the camera's limit.
                mPicCount = MAX_PIC_COUNT - CollectionUtil.size(mHitWorkPicPaths);
                takePicture();
                break;
            case ClockOptionBottomDialogFragmentUtil.CLOCK_OPTION_VIDEO://拍摄
                recordVideo();
                break;
        }
    }

    /**
     * 录制视频
     */
    private void recordVideo() {
        VideoRecordActivity.startForResult(this, REQUEST_CODE_CODE_RECORD_VIDEO, 600);
    }

    /**
     * Shared save step used by the text watcher: it persists the draft and puts focus back on the
     * text field.
     */
    private Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            saveData();
            mEtHit.requestFocus();
        }
    };

    /**
     * 初始化图片列表相关
     */
    private void initPicsAdapter() {
        mClockWorkSelectPicAdapter = new ClockWorkSelectPicAdapter(mHitWorkPicPaths, true);
        // The layout manager and spacing are set before the adapter is attached.
        autoSelectFitItem();
        mRvPics.setAdapter(mClockWorkSelectPicAdapter);
        mClockWorkSelectPicAdapter.setItemClickListener(new ClockWorkSelectPicAdapter.ItemClickListener() {
            @Override
            public void onAddClick() {
                // Adding stays allowed while fewer than MAX_PIC_COUNT pictures exist; at nine, a
                // toast is shown instead.
                if (CollectionUtil.isEmpty(mHitWorkPicPaths) || mHitWorkPicPaths.size() < MAX_PIC_COUNT) {
                    showPicOptionDialog();
                } else {
                    ToastHelper.showCommonToast(getActivity(), "最多只能支持9张图片哦");
                }
            }

            @Override
            public void onPicClick(int position) {
                // Collects every picture path so the preview can page through all of them,
                // starting at the tapped position.
                List<String> picPaths = new ArrayList<>();
                if (!CollectionUtil.isEmpty(mHitWorkPicPaths)) {
                    int size = mHitWorkPicPaths.size();
                    for (int index = 0; index < size; index++) {
                        picPaths.add(mHitWorkPicPaths.get(index).getPath());
                    }
                }
                ImagePreviewActivity.actionStart(getActivity(), position, picPaths);
            }
        });
        mClockWorkSelectPicAdapter.setItemDelClickListener(new ClockWorkSelectPicAdapter.ItemDelClickListener() {
            @Override
            public void onDelClick(List<ImageModel> mPicImgs) {
                // When the adapter reports an empty list, the grid is hidden and the bar shown;
                // the draft is saved after every deletion.
                if (CollectionUtil.size(mPicImgs) == 0) {
                    showBottomView();
                    mRvPics.setVisibility(View.GONE);
                }
                saveData();
            }
        });
    }

    private void autoSelectFitItem() {
        //根据屏幕宽度计算每行个数 && 间距
        int windowWidth = TDevice.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.dimen_46);
        int spanCount = windowWidth / getResources().getDimensionPixelSize(R.dimen.dimen_160);
        int itemPadding = (windowWidth - (getResources().getDimensionPixelSize(R.dimen.dimen_160) * spanCount)) / (spanCount + 1);
        // Vertical grid with vertical scrolling turned off, so all rows are laid out in the page.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), spanCount, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRvPics.setLayoutManager(manager);
        mRvPics.addItemDecoration(new GridSpacingItemDecoration(
                spanCount, itemPadding, true));
        mRvPics.setHasFixedSize(true);
    }

    /**
     * 展示图片选中对话框
     */
    private void showPicOptionDialog() {
        // Refreshes the remaining picture slots before either option launches, so the camera and
        // gallery get the current limit.
        mPicCount = MAX_PIC_COUNT - CollectionUtil.size(mHitWorkPicPaths);
        new BottomDialogFragment.Builder()
                .addDialogItem(new BottomDialogFragment.DialogItem<>("拍照", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePicture();
                    }
                }))
                .addDialogItem(new BottomDialogFragment.DialogItem<>("从相册选择", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The gallery needs read-storage permission. If it is granted, the gallery
                        // opens; if it is permanently denied, a dialog offers the settings screen,
                        // whose return is handled in onActivityResult; any other denial finishes
                        // the host activity.
                        if (AndPermission.hasPermissions(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            chooseFromGallery();
                        } else {
                            AndPermission.with(getActivity())
                                    .runtime()
                                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                    .onGranted(new Action<List<String>>() {
                                        @Override
                                        public void onAction(List<String> data) {
                                            chooseFromGallery();
                                        }
                                    })
                                    .onDenied(new Action<List<String>>() {
                                        @Override
                                        public void onAction(List<String> data) {
                                            if (AndPermission.hasAlwaysDeniedPermission(getActivity(), data)) {
                                                new CommonAlertDialog.Builder(getActivity())
                                                        .setTitle(getResources().getString(R.string.dialog_hint_text))
                                                        .setMessage(getResources().getString(R.string.permission_write_read))
                                                        .setNegativeText(getResources().getString(R.string.dialog_cancel_text), new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                            }
                                                        })
                                                        .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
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
                                    }).start();

                        }

                    }
                }))
                .build()
                .show(getChildFragmentManager(), "ChooseAvatarOption_BottomDialogFragment");
    }

    /**
     * 从相册选择照片
     */
    private void chooseFromGallery() {
        // The selection is limited to mPicCount pictures.
        ImageSelectorUtils.openPhoto(this, REQUEST_CODE_CHOOSE_FROM_GALLERY, false, mPicCount, false);
    }

    /**
     * 拍照
     */
    private void takePicture() {
        TakePhotoActivity.startForResult(this, KEY_PHOTO, mPicCount, false, REQUEST_CODE_TAKE_PHOTO_CODE);
    }

    /**
     * 点击录音
     */
    private void clickRecordAudio() {
        // This chooser is shown on the activity's fragment manager, while the picture and recorder
        // dialogs use the child fragment manager.
        FragmentManager supportFragmentManager = mActivity.getSupportFragmentManager();
        new BottomDialogFragment.Builder().addDialogItem(new BottomDialogFragment.DialogItem<>(getContext().getString(R.string.upload_local_audio), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaSelectActivity.startForResult(DoClockHomeWorkFragment.this, 103, true,
                        1);
            }
        })).addDialogItem(new BottomDialogFragment.DialogItem<>(getContext().getString(R.string.record_audio), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRecordAudio();
            }
        })).build().show(supportFragmentManager, "ChooseAudio_BottomDialogFragment");
    }

    /**
     * 显示录音 fragment
     */
    private void showRecordAudio() {
        // When recording completes, the player shows the clip, the bar is hidden, and the model
        // stores the duration divided by 1000 with integer division (65,400 becomes 65), before
        // the draft is saved and the keyboard shown.
        final RecordAudioBottomDialogFragment recordAudioBottomDialogFragment = RecordAudioBottomDialogFragment.newInstance(new RecordAudioBottomDialogFragment.IRecordCompleteListener() {
            @Override
            public void onRecordComplete(long duration, String audioPath) {
                mMyAudioView.initData(duration, audioPath);
                mMyAudioView.setVisibility(View.VISIBLE);
                hideBottomView();
                mAudioModel = new AudioModel(audioPath, Math.round(duration / 1000));
                saveData();
                showKeyBoard();
            }
        });
        recordAudioBottomDialogFragment.setRecordStartListener(new RecordAudioBottomDialogFragment.IRecordStartListener() {
            @Override
            public void onRecordStart() {
                // Once recording has started, the dialog can no longer be dismissed by an outside
                // touch or by cancelling.
                if (recordAudioBottomDialogFragment != null && recordAudioBottomDialogFragment.getDialog() != null) {
                    recordAudioBottomDialogFragment.getDialog().setCanceledOnTouchOutside(false);
                    recordAudioBottomDialogFragment.getDialog().setCancelable(false);
                }
            }
        });
        // The maximum length passed here is 30*60*1000 = 1,800,000.
        recordAudioBottomDialogFragment.setmMaxRecordLength(30 * 60 * 1000L);
        recordAudioBottomDialogFragment.show(getChildFragmentManager(), "RecordAudioBottomDialogFragment");
    }

    /**
     * 展示视频首帧
     */
    private void showVideoCover() {
        if (mVideoModel == null) {
            return;
        }
        mVideoContainer.setVisibility(View.VISIBLE);
        mIvVideoPlay.setVisibility(View.VISIBLE);
        // w takes the model's picture height and h its width. The displayed extent is w capped at
        // the cover view's max height, the other side is scaled by h/w, and both are capped by
        // screen width minus dimen_72; the two are then written to the view's width and height in
        // swapped order.
        int w = mVideoModel.getPicHeight();
        int h = mVideoModel.getPicWidth();
        // A zero or negative size, for example from an unreadable cover, skips resizing and keeps
        // the current layout params.
        if (h > 0 && w > 0) {
            int width = mIvVideoCover.getMaxHeight();
            if (w <= width) {
                width = w;
            }
            // Worked example: w 1920, h 1080 and a max height of 600 give width 600 and height
            // ceil(600*1080/1920) = 338; that is set as layout width 338 and height 600 unless 338
            // exceeds the screen cap.
            int height = (int) Math.ceil((float) width * (float) h / (float) w);
            int maxHeight = TDevice.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.dimen_72);
            if (height > maxHeight) {
                width = (int) Math.ceil((float) w * (float) maxHeight / (float) h);
                height = maxHeight;
            }
            ViewGroup.LayoutParams layoutParams = mIvVideoCover.getLayoutParams();
            layoutParams.width = height;
            layoutParams.height = width;
            mIvVideoCover.setLayoutParams(layoutParams);
            layoutParams = mVideoContainer.getLayoutParams();
            layoutParams.width = height;
            layoutParams.height = width;
            mVideoContainer.setLayoutParams(layoutParams);
        }
        // Loads the cover image, with the same placeholder used while loading and on error.
        ImgLoader.INSTANCE.loadImage(mVideoModel.getmVideoCoverPath(), R.drawable.loading_default, R.drawable.loading_default, mIvVideoCover);
    }

    /**
     * 是否正在转码中
     */
    public boolean isVideoCompressing() {
        return mIsVideoCompressing;
    }

    /**
     * 压缩视频
     */
    private void compressVideo() {
        if (mVideoModel == null) {
            return;
        }
        // The flag is set and the mask shows 0% before the task starts, so play and delete already
        // see the compressing state.
        mIsVideoCompressing = true;
        String videoPath = mVideoModel.getmVideoPath();
        if (mTvMask.getVisibility() != View.VISIBLE) {
            mTvMask.setVisibility(View.VISIBLE);
        }
        setProgress(0);
        File tmpFileDir = FileUtil.getExternalFilesDir(getActivity(), "temp");
        // The target goes in the app's external "temp" directory under a random UUID plus a
        // timestamp and keeps the source extension, so repeated compressions do not collide.
        String fileName = UUID.randomUUID() + "_" + System.currentTimeMillis() + "" + "." + FileUtil.getExtension(videoPath);
        String desPath = new File(tmpFileDir, fileName).getAbsolutePath();
        mVideoCompressTask = VideoCompress.compressVideoLikeWeChat(videoPath, desPath, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                mIvVideoPlay.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess() {
                mIsVideoCompressing = false;
                mTvMask.setVisibility(View.GONE);
                mIvVideoPlay.setVisibility(View.VISIBLE);
                // Only on success does the model switch to the compressed file and the draft get
                // saved; the record flow does not save the video before this point.
                mVideoModel.setmVideoPath(desPath);
                saveData();
                showKeyBoard();
            }

            @Override
            public void onFail() {
                mIsVideoCompressing = false;
                // On failure the model keeps the original path, the play button stays hidden and
                // the mask shows the failure text.
                mIvVideoPlay.setVisibility(View.GONE);
                mTvMask.setText(getString(R.string.video_compress_fail));
            }

            @Override
            public void onProgress(float percent) {
                // The percentage is rounded to a whole number for display, so 42.6 shows as 43.
                int per = Math.round(percent);
                setProgress(per);
            }
        });
    }

    private void setProgress(int per) {
        mTvMask.setText(getString(R.string.video_compress_progress, per));
    }

    /**
     * 停止当前自带的so压缩视频
     */
    public void stopVideoCompress() {
        // Does nothing if compression was never started; an already cancelled task is not
        // cancelled again.
        if (mVideoCompressTask == null) {
            return;
        }
        if (!mVideoCompressTask.isCancelled()) {
            mVideoCompressTask.cancel(true);
        }
    }

    /**
     * 暂存草稿数据
     */
    private void saveData() {
        // Creates the draft model on first save, then stores the tail-trimmed text, current audio,
        // video and the picture list object under mWorkId and mHitWorkDate.
        if (mClockWorkContentModel == null) {
            mClockWorkContentModel = new ClockWorkContentModel();
        }
        mClockWorkContentModel.setEtInputContent(StringUtils.trimTailWhiteSpace(mEtHit.getText().toString()));
        mClockWorkContentModel.setAudioModel(mAudioModel);
        mClockWorkContentModel.setVideoModel(mVideoModel);
        mClockWorkContentModel.setPicPathList(mHitWorkPicPaths);
        ClockHomeWorkDiskCacheUtil.saveClockCache(mClockWorkContentModel, mWorkId, mHitWorkDate);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the settings screen, the gallery opens if the permission is now granted;
        // the result checks below still run afterwards.
        if (requestCode == REQ_CODE_PERMISSION_READ_STORAGE) {
            if (AndPermission.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                chooseFromGallery();
            }
        }
        // A cancelled or empty result only brings the keyboard back.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_TAKE_PHOTO_CODE) {//拍照
                // Newly taken pictures are appended to the existing ones, then the keyboard is
                // shown and the draft saved.
                showPics(data.getStringArrayListExtra(KEY_PHOTO));
                showKeyBoard();
                saveData();
            } else if (requestCode == REQUEST_CODE_CHOOSE_FROM_GALLERY) {//选择照片从相册
                showPics(data.getStringArrayListExtra("select_result"));
                showKeyBoard();
                saveData();
            } else if (requestCode == REQUEST_CODE_CODE_RECORD_VIDEO) {//视频录制
                String videoCoverPath = data.getStringExtra("record_video_pic_path");
                String videoPath = data.getStringExtra("record_video_path");
                // The cover bitmap's size provides the dimensions stored in VideoModel. The model
                // must exist before showVideoCover and compressVideo run, since both return early
                // without it.
                Point point = BitmapUtil.getBitmapSize(videoCoverPath);
                mVideoModel = new VideoModel(point.x, point.y, videoCoverPath, videoPath);
                hideBottomView();
                showVideoCover();
                compressVideo();
            } else if (requestCode == 201 && data != null) {//选择本地音频
                // Only the first selected media item is used, and its duration is converted to
                // whole seconds in the same way as in the recorder path.
                List<Media> audios = data.getParcelableArrayListExtra("select_result");
                Media media = audios.get(0);
                mMyAudioView.initData(media.duration, media.path);
                mMyAudioView.setmIsRecordFile(false);
                mMyAudioView.setVisibility(View.VISIBLE);
                hideBottomView();
                mAudioModel = new AudioModel(media.path, Math.round((int) media.duration / 1000));
                saveData();
                showKeyBoard();
            }

        } else {
            showKeyBoard();
        }
    }

    private void showPics(List<String> picPaths) {
        // The list can be null when a cached draft had no picture list, so one is created before
        // appending.
        if (mHitWorkPicPaths == null) {
            mHitWorkPicPaths = new ArrayList<>();
        }
        for (int index = 0; index < picPaths.size(); index++) {
            mHitWorkPicPaths.add(new ImageModel(picPaths.get(index)));
        }
        hideBottomView();
        mRvPics.setVisibility(View.VISIBLE);
        // The adapter is created when the first pictures arrive; after that, a refresh is enough
        // because the adapter was built from this same list object.
        if (mClockWorkSelectPicAdapter == null) {
            initPicsAdapter();
        } else {
            mClockWorkSelectPicAdapter.notifyDataSetChanged();
        }
    }

    private void showBottomView() {
        // Shows the capture bar and its divider, used when the last attachment of a kind is
        // removed.
        mBottomViewContainer.setVisibility(View.VISIBLE);
        mViewLine.setVisibility(View.VISIBLE);
    }

    private void hideBottomView() {
        // Hides the capture bar and its divider while any attachment is on screen.
        mBottomViewContainer.setVisibility(View.GONE);
        mViewLine.setVisibility(View.GONE);
    }

    /**
     * 展示缓存数据
     */
    private void showCacheDataView() {
        // With no cached draft, all views keep their defaults from the layout and from initView.
        if (mClockWorkContentModel == null) {
            return;
        }
        String inputContent = mClockWorkContentModel.getEtInputContent();
        mAudioModel = mClockWorkContentModel.getAudioModel();
        // Taking the cached list object means that later additions and deletions change the cached
        // model's list directly.
        mHitWorkPicPaths = mClockWorkContentModel.getPicPathList();
        mVideoModel = mClockWorkContentModel.getVideoModel();
        if (!TextUtils.isEmpty(inputContent)) {
            mEtHit.setText(inputContent);
            mEtHit.setSelection(inputContent.length());
        }

        // Each attachment kind present in the draft hides the bar and shows its view; each absent
        // kind has its view hidden.
        if (!CollectionUtil.isEmpty(mHitWorkPicPaths)) {
            mRvPics.setVisibility(View.VISIBLE);
            initPicsAdapter();
            hideBottomView();
        } else {
            mRvPics.setVisibility(View.GONE);
        }
        if (mAudioModel != null) {
            hideBottomView();
            mMyAudioView.setVisibility(View.VISIBLE);
            // The stored seconds are converted back to milliseconds for the player, so 65 becomes
            // 65,000.
            mMyAudioView.initData(mAudioModel.getTimeLength() * 1000L, mAudioModel.getAudioPath());
        } else {
            mMyAudioView.setVisibility(View.GONE);
        }
        if (mVideoModel != null) {
            hideBottomView();
            showVideoCover();
        } else {
            mVideoContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 获取提交数据
     */
    public ClockWorkContentModel getHitWorkSubmitData() {
        // Builds the model, or refreshes the existing one, from the current views for submission,
        // without writing it to the cache.
        if (mClockWorkContentModel == null) {
            mClockWorkContentModel = new ClockWorkContentModel(StringUtils.trimTailWhiteSpace(mEtHit.getText().toString()),
                    mAudioModel, mHitWorkPicPaths, mVideoModel);
        } else {
            mClockWorkContentModel.setEtInputContent(StringUtils.trimTailWhiteSpace(mEtHit.getText().toString()));
            mClockWorkContentModel.setAudioModel(mAudioModel);
            mClockWorkContentModel.setVideoModel(mVideoModel);
            mClockWorkContentModel.setPicPathList(mHitWorkPicPaths);
        }
        return mClockWorkContentModel;
    }
}
