/*
 * Runs a student's free-form assignment screen. It loads the teacher's task card (text, audio,
 * pictures, video and learning materials) through the presenter. The student builds an answer from
 * up to 1500 characters of text, up to nine pictures, one audio clip and one video. The draft
 * lives in the text box plus mAnswerList, mAudioUrls and mVideoInfoModels: dealCacheData restores
 * it from the disk cache before the views are filled, and saveData writes it back after most
 * edits. Picker and recorder results arrive in onActivityResult, and recorded videos are
 * compressed in the background while playback and submit wait. Submitting stores the answer in the
 * local table, posts an update event and starts the submit service.
 */
package com.iflytek.icola.student.modules.colorful_homework;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralelor.activity.TakePhotoActivity;
import com.donkingliang.imageselector.utils.ImageSelectorUtils;
import com.iceteck.silicompressorr.VideoCompress;
import com.iflytek.base.thread.ThreadUtils;
import com.iflytek.base.utils.GsonUtils;
import com.iflytek.base.utils.file.utils.FileUtils;
import com.iflytek.common.ActivityUtils;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.util.BaseUtil;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_base.views.GridSpacingItemDecoration;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.BitmapUtil;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.EmojiFilter;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.module_user_student.db.entity.ColorfulHomeWork;
import com.iflytek.icola.module_user_student.db.table_manager.ColorfulHomeWorkManager;
import com.iflytek.icola.module_user_student.model.AudioInfo;
import com.iflytek.icola.module_user_student.model.ColorfulHomeWorkInfoModel;
import com.iflytek.icola.module_user_student.model.VideoInfoModel;
import com.iflytek.icola.primary.lib_video_play.activity.VideoPlayActivity;
import com.iflytek.icola.primary.lib_video_record.activity.VideoRecordActivity;
import com.iflytek.icola.primary.lib_videoselector.MediaSelectActivity;
import com.iflytek.icola.primary.lib_videoselector.entity.Media;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.colorful_homework.adapter.ColorfulPicsTipsAdapter;
import com.iflytek.icola.student.modules.colorful_homework.adapter.ColorfulSelectPicAdapter;
import com.iflytek.icola.student.modules.colorful_homework.iview.IColorfulDoWorkView;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulDoWorkResponse;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulMaterialData;
import com.iflytek.icola.student.modules.colorful_homework.presenter.ColorfulDoWorkPresenter;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.learn_material.CheckLearnMaterialStuActivity;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitService;
import com.iflytek.record.RecordAudioBottomDialogFragment;
import com.iflytek.speech.media.AudioPlayView;
import com.iflytek.xrx.lib_header.LeftIconHeader;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements IColorfulDoWorkView so the presenter can report the start, result and error of the
 * task-card request back to this screen. initView reads the title and the draft fields that
 * initData fills, so it relies on initData having run first.
 */
public class ColorfulHomeWorkActivity extends StudentBaseMvpActivity implements IColorfulDoWorkView {
    private static final String EXTRA_HOME_WORK_BACK = "home_Work_back";

    /**
     * Upper bound on answer pictures; showColorfulPicOptionDialog subtracts the current count from
     * it to get how many more the camera or gallery may return.
     */
    private static final int MAX_PIC_COUNT = 9;
    /**
     * Extra key under which the photo screen is asked to return its list of picture paths, read
     * back in onActivityResult.
     */
    private static final String KEY_PHOTO = "photo";
    //拍照
    private static final int REQUEST_CODE_TAKE_PHOTO_CODE = 0x1001;
    //多选图片
    private static final int REQUEST_CODE_CHOOSE_FROM_GALLERY = 0x1002;
    //录制视频
    private static final int REQUEST_CODE_CODE_RECORD_VIDEO = 0x1003;
    /**
     * Request code for the system settings page opened after a permanent storage-permission
     * denial; on return, onActivityResult retries the gallery if the permission is now held.
     */
    private static final int REQ_CODE_PERMISSION_READ_STORAGE = 0x008c;
    private ScrollView mScrollView;
    private View mVLine;
    private ViewGroup mTipsContainer;
    private TextView mTvTips;
    private AudioPlayView mTipAudioPlayView;
    private RecyclerView mTipPicsRecyclerView;
    private EditText mEtText;
    private TextView mTvWordNum;
    private View mAddPicture;
    private AudioPlayView mMyAudioPlayView;
    private View mAddAudio;
    private View mAddVideo;
    private ImageView mIvVideoDel;
    private ImageView mIvVideo;
    private View mReVideoContainer;
    private View mBtnSubmit;
    private TextView mTvMongo;
    private View mTipVideoContainer;
    private ImageView mIvVideoCover;
    /**
     * Local paths of the student's answer pictures. dealCacheData may replace it with the cached
     * list before selectPics hands it to the picture adapter; later results are appended with
     * addAll followed by notifyDataSetChanged.
     */
    private List<String> mAnswerList = new ArrayList<>();
    private String mWorkId;
    private String mTitleName;
    private String mTeacherName;

    /**
     * Launches this screen with the work id (also the disk-cache key for the draft), the title and
     * the teacher name. With isNewTask it adds FLAG_ACTIVITY_CLEAR_TOP, so if this activity is
     * already in the task, the activities above it are closed.
     */
    public static void start(Context context, String workId, String title, String teacherName, boolean isNewTask) {
        Intent intent = new Intent(context, ColorfulHomeWorkActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, workId);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, title);
        intent.putExtra(EXTRA_HOME_WORK_TEACHER_NAME, teacherName);
        if (isNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    private RecyclerView mMyPicRv;
    /**
     * Remaining picture slots, recomputed as 9 minus the current count each time the add dialog
     * opens (4 pictures leave 5); passed as the selection limit to both camera and gallery.
     */
    private int mPicCountLeft = MAX_PIC_COUNT;
    //个人图片适配器
    private ColorfulSelectPicAdapter mColorfulSelectPicAdapter;
    private ColorfulPicsTipsAdapter mColorfulPicsTipsAdapter;
    /**
     * URLs of the teacher's tip pictures, cleared and rebuilt by showPicInfors on each tips
     * response.
     */
    private List<String> mTipsUrls = new ArrayList<>();

    private static final String EXTRA_HOME_WORK_ID = "home_Work_id";
    private static final String EXTRA_HOME_WORK_TITLE = "extra_home_work_title";
    private static final String EXTRA_HOME_WORK_TEACHER_NAME = "extra_home_work_teacher_name";
    private ColorfulDoWorkPresenter mColorfulDoWorkPresenter;
    /**
     * Learning-material row, shown only when the response lists at least one weike or document
     * entry.
     */
    private RelativeLayout mMaterialLayout;
    private Button mMaterialButton;
    private TextView mMaterialTextView;
    private ViewGroup mPicContainer;

    private LoadingDialog mLoadingDialog;
    private List<AudioInfo> mAudioUrls = new ArrayList<>();
    private List<VideoInfoModel> mVideoInfoModels = new ArrayList<>();
    /**
     * Draft text restored from the cache; stays an empty string when nothing is cached, so
     * showCacheDataView shows the hint.
     */
    private String mContent = "";
    /**
     * Cover and stream URL of the teacher's tip video, filled by showTipsInfo and used when the
     * tip video container is tapped.
     */
    private String mVideoCoverUrl;
    private String mVideoUrl;
    /**
     * mColorfulCacheData keeps the model read from disk. mColorfulHomeWorkInfoModel is that same
     * object or a new one, and it is the instance saveData overwrites and persists.
     */
    private ColorfulHomeWorkInfoModel mColorfulCacheData;
    private ColorfulHomeWorkInfoModel mColorfulHomeWorkInfoModel;
    /**
     * True from the start of compression until videoOriginal fires or the video is deleted; while
     * set, video playback and submit are refused with a toast.
     */
    private boolean mIsVideoCompressing = false;
    /**
     * Set by the compressor callback: true keeps the original file path, false means the model was
     * pointed at the compressed copy. The value is stored with the submission.
     */
    private boolean isOriginal = true;
    /**
     * Handle of the running compression, so it can be cancelled when the video is deleted or the
     * screen is destroyed, and its listener detached in onDestroy.
     */
    private VideoCompress.VideoCompressColorfulTask mVideoCompressTask;

    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.student_rapid_calc_list_header);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_colorful_home_work;
    }

    @Override
    public void initData() {
        // Reads the launch extras, then restores any cached draft for this work id, which the view
        // setup displays afterwards.
        Intent intent = getIntent();
        mWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        mTitleName = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
        mTeacherName = intent.getStringExtra(EXTRA_HOME_WORK_TEACHER_NAME);
        dealCacheData();
    }

    @Override
    public void initView() {
        // The header is cast to LeftIconHeader to set its title, which falls back to a generic
        // title when none was passed.
        mHeader = $(R.id.header);

        ((LeftIconHeader) mHeader).getTvTitle().setText(TextUtils.isEmpty(mTitleName) ? getString(R.string.student_do_homework) : mTitleName);
        mTipsContainer = $(R.id.tips_container);
        mScrollView = $(R.id.scroll_view);
        mTvTips = $(R.id.tv_tip);
        mTipAudioPlayView = $(R.id.audio_play);
        // The teacher's tip audio cannot be removed by the student, so its delete control is
        // hidden.
        mTipAudioPlayView.setDeleteAudioPlayViewVisible(false);
        mTipPicsRecyclerView = $(R.id.tips_recycler_view);
        mEtText = $(R.id.et_text);
        mTvWordNum = $(R.id.tv_word_num);
        mAddPicture = $(R.id.iv_add_picture);
        mPicContainer = $(R.id.pic_container);
        mAddAudio = $(R.id.iv_add_audio);
        mAddVideo = $(R.id.iv_add_video);
        mMyPicRv = $(R.id.pic_recycler_view);
        mMyAudioPlayView = $(R.id.my_audio_play);
        mReVideoContainer = $(R.id.re_video_container);
        mIvVideo = $(R.id.iv_video);
        mIvVideoDel = $(R.id.iv_video_del);
        mVLine = $(R.id.view_line);
        mBtnSubmit = $(R.id.btn_submit);
        mTvMongo = $(R.id.tv_mongo);
        mTipVideoContainer = $(R.id.tips_video_container);
        mIvVideoCover = $(R.id.iv_video_cover);
        mMaterialLayout = $(R.id.show_learn_material_layout);
        mMaterialButton = $(R.id.show_learn_material_btn);
        mMaterialTextView = $(R.id.learn_material_count);

        // Tapping the tip video plays the teacher's remote video, using URLs that showTipsInfo
        // fills in; before the response arrives both are still null.
        mTipVideoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayActivity.startPlay(ColorfulHomeWorkActivity.this, mVideoCoverUrl, mVideoUrl);
            }
        });

        // Shows the full 1500-character allowance. setTipCountColor also calls saveData, so this
        // writes the draft once with the text box still empty; showCacheDataView restores and
        // saves the text right after.
        setTipCountColor(1500);

        // Starts the task-card request, whose callbacks fill the tips area later, then renders the
        // restored draft and binds the picture grid to mAnswerList.
        requestCardData();
        showCacheDataView();
        selectPics();
    }

    @Override
    public void initEvent() {
        // The header's back icon goes through onBackPressed, so an answer in progress still asks
        // for confirmation.
        $(R.id.v_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // EmojiFilter runs first, then the length filter caps the total text at 1500 characters.
        mEtText.setFilters(new InputFilter[]{new EmojiFilter(), maxTipLengthFilter});

        mEtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                setTipCountColor(1500 - str.length());
            }
        });

        mAddPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorfulPicOptionDialog();
            }
        });

        mAddAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the teacher's tip audio before the record-or-pick sheet opens, so it is
                // not left playing during recording.
                mTipAudioPlayView.releaseAudio();
                clickRecordAudio();
            }
        });

        // The two players pause each other: starting the tip audio pauses the student's audio, and
        // the listener below does the reverse, so only one plays at a time.
        mTipAudioPlayView.setIPlayOrPauseClickListener(new AudioPlayView.IPlayOrPauseClickListener() {
            @Override
            public void onPlayOrPauseClicked(boolean isPlaying, long currentPos) {
                if (isPlaying) {
                    if (mMyAudioPlayView != null) {
                        mMyAudioPlayView.pauseAudio();
                    }
                }
            }
        });

        mMyAudioPlayView.setDeleteAudioPlayViewClickListener(new AudioPlayView.IDeleteAudioPlayViewClickListener() {
            @Override
            public void onDeleteAudioPlayViewClicked(View v, AudioPlayView view) {
                // Deleting the answer audio brings back the add button, empties the audio list,
                // stops both players, then refreshes the divider and the saved draft.
                mAddAudio.setVisibility(View.VISIBLE);
                mAudioUrls.clear();
                mTipAudioPlayView.releaseAudio();
                mMyAudioPlayView.releaseAudio();
                showLine();
                saveData();
            }
        });

        mMyAudioPlayView.setIPlayOrPauseClickListener(new AudioPlayView.IPlayOrPauseClickListener() {
            @Override
            public void onPlayOrPauseClicked(boolean isPlaying, long currentPos) {
                if (isPlaying) {
                    if (mTipAudioPlayView != null) {
                        mTipAudioPlayView.pauseAudio();
                    }
                }
            }
        });

        // 录制视频
        mAddVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go2RecordVideo();
            }
        });

        // 播放视频
        mIvVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the local recording from the first and only video entry. It is refused
                // while compressing because videoOriginal may still change the entry's path to the
                // compressed file.
                if (CollectionUtil.isEmpty(mVideoInfoModels)) return;
                if (mIsVideoCompressing) {
                    ToastHelper.showCommonToast(_this(), getResources().getString(R.string.video_compressing));
                    return;
                }
                VideoPlayActivity.startPlay(ColorfulHomeWorkActivity.this, mVideoInfoModels.get(0).getLocalCoverUrl(), mVideoInfoModels.get(0).getLocalVideoUrl());
            }
        });
        // 删除视频
        mIvVideoDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting during compression cancels the task and clears the busy flag and
                // progress text before the video entry itself is removed.
                if (mIsVideoCompressing) {
                    stopVideoCompress();
                    mIsVideoCompressing = false;
                    mTvMongo.setVisibility(View.GONE);
                }
                mReVideoContainer.setVisibility(View.GONE);
                mAddVideo.setVisibility(View.VISIBLE);

                mVideoInfoModels.clear();
                showLine();
                saveData();
            }
        });

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit is blocked while compressing, and otherwise needs confirmation in a
                // dialog before submitColorfulWork runs.
                if (mIsVideoCompressing) {
                    ToastHelper.showCommonToast(_this(), getResources().getString(R.string.video_compressing));
                    return;
                }
                new CommonAlertDialog.Builder(_this()).setTitle(R.string.work_submit_dialog_hint).setMessage(R.string.work_submit_dialog_message)
                        .setNegativeText(R.string.work_submit_dialog_cancel)
                        .setPositiveText(R.string.work_submit_dialog_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                submitColorfulWork();
                            }
                        }).build().show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Whitespace is stripped before the emptiness check, so text made only of spaces or line
        // breaks counts as no answer. With nothing entered the screen closes at once; otherwise a
        // dialog asks first. Nothing here clears the disk-cached draft.
        if (TextUtils.isEmpty(mEtText.getText().toString().replaceAll("\\s+", "")) && CollectionUtil.isEmpty(mAnswerList)
                && CollectionUtil.isEmpty(mAudioUrls) && CollectionUtil.isEmpty(mVideoInfoModels)) {
            super.onBackPressed();
        } else {
            new CommonAlertDialog.Builder(this).setTitle(R.string.dialog_hint_text).setMessage(R.string.student_dialog_task_message_text)
                    .setNegativeText(R.string.dialog_cancel_text).setPositiveText(R.string.dialog_confirm_text, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            }).build().show();

        }
    }

    @Override
    public void onPause() {
        // Both players are released whenever the screen leaves the foreground.
        mTipAudioPlayView.releaseAudio();
        mMyAudioPlayView.releaseAudio();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mTipAudioPlayView.releaseAudio();
        mMyAudioPlayView.releaseAudio();
        // Detaches the listener from the compression task, then cancels the task if it is still
        // running.
        if (mVideoCompressTask != null) {
            mVideoCompressTask.removeListener();
        }
        stopVideoCompress();
        super.onDestroy();
    }

    /**
     * The divider shows only when one or two of the three attachment kinds (video, pictures,
     * audio) are present. Pictures only gives visible; all three, or none, gives hidden.
     */
    private void showLine() {
        if (!CollectionUtil.isEmpty(mVideoInfoModels) && !CollectionUtil.isEmpty(mAnswerList) && !CollectionUtil.isEmpty(mAudioUrls)) {
            mVLine.setVisibility(View.GONE);
        } else if (CollectionUtil.isEmpty(mVideoInfoModels) && CollectionUtil.isEmpty(mAnswerList) && CollectionUtil.isEmpty(mAudioUrls)) {
            mVLine.setVisibility(View.GONE);
        } else {
            mVLine.setVisibility(View.VISIBLE);
        }
    }

    private void showCacheDataView() {

        // Fills the views from the restored draft: text and counter first, then for each non-empty
        // attachment list it hides that add button and shows the content. Cached audio length is
        // in seconds and is multiplied for the player, so 12 becomes 12000 ms.
        mEtText.setText(mContent);
        if (TextUtils.isEmpty(mContent)) {
            mEtText.setHint(getResources().getString(R.string.student_do_colorful_homework_hint));
        } else {
            // The counter text is built directly here: a 200-character draft shows 1300 remaining.
            mTvWordNum.setText("还可以输入" + (1500 - mContent.length()) + "字");
        }
        if (!CollectionUtil.isEmpty(mAnswerList)) {
            mAddPicture.setVisibility(View.GONE);
            mPicContainer.setVisibility(View.VISIBLE);
        }
        if (!CollectionUtil.isEmpty(mAudioUrls)) {
            mAddAudio.setVisibility(View.GONE);
            mMyAudioPlayView.setVisibility(View.VISIBLE);
            mMyAudioPlayView.initData(mAudioUrls.get(0).getTimeLength() * 1000L, mAudioUrls.get(0).getAudioPath());
        }

        if (!CollectionUtil.isEmpty(mVideoInfoModels)) {
            mAddVideo.setVisibility(View.GONE);
            showVideo();
        }

        showLine();
        saveData();
    }

    private void dealCacheData() {
        // Reads the draft cached under the work id. When one is found, its text and three lists
        // replace the field defaults; otherwise a new empty model is created so saveData has an
        // object to fill.
        mColorfulCacheData = DiskCacheManager.getInstance().getCacheData(ColorfulHomeWorkInfoModel.class, mWorkId);
        mColorfulHomeWorkInfoModel = mColorfulCacheData;
        if (mColorfulHomeWorkInfoModel != null) {
            // 文字内容
            mContent = mColorfulHomeWorkInfoModel.getmEtContent();
            // 当前语音
            mAudioUrls = mColorfulHomeWorkInfoModel.getmAudioInfoUrls();
            // 当前图片
            mAnswerList = mColorfulHomeWorkInfoModel.getmPicUrls();
            // 当前视频
            mVideoInfoModels = mColorfulHomeWorkInfoModel.getmVideoUrl();
        }
        if (mColorfulHomeWorkInfoModel == null) {
            mColorfulHomeWorkInfoModel = new ColorfulHomeWorkInfoModel();
        }
    }

    private void submitColorfulWork() {
        // Same emptiness rule as onBackPressed: whitespace-only text with no pictures, audio or
        // video counts as nothing to submit.
        if (TextUtils.isEmpty(mEtText.getText().toString().replaceAll("\\s+", "")) && CollectionUtil.isEmpty(mAnswerList)
                && CollectionUtil.isEmpty(mAudioUrls) && CollectionUtil.isEmpty(mVideoInfoModels)) {
            ToastHelper.showCommonToast(this, "先完成任务再提交哦");
            return;
        }
        // Builds a new model for the submission instead of reusing the cached one, adding the
        // original-or-compressed flag from the video step.
        ColorfulHomeWorkInfoModel colorfulHomeWorkInfoModel = new ColorfulHomeWorkInfoModel();
        colorfulHomeWorkInfoModel.setmEtContent(mEtText.getText().toString());
        colorfulHomeWorkInfoModel.setmPicUrls(mAnswerList);
        colorfulHomeWorkInfoModel.setmAudioInfoUrls(mAudioUrls);
        colorfulHomeWorkInfoModel.setmVideoUrl(mVideoInfoModels);
        //要把当前数据是否压缩的信息存起来
        colorfulHomeWorkInfoModel.setOriginal(isOriginal);
        // Wraps the model in a table row keyed by the current user id and work id, stamped with
        // the current time; the remaining numeric arguments are fixed for every submission from
        // this screen.
        ColorfulHomeWork colorfulHomeWork = new ColorfulHomeWork(StudentModuleManager.getInstance().getCurrentUserId(), mWorkId, mTitleName
                , mTeacherName, System.currentTimeMillis(), colorfulHomeWorkInfoModel, 0F, 1
                , 0);
        // Persists the row, notifies subscribers through EventBus, then hands off to
        // HomeworkSubmitService and closes this screen.
        ColorfulHomeWorkManager.getInstance(this).insertOrUpdate(colorfulHomeWork);
        EventBus.getDefault().post(new UpdateHomeworkEvent<>(3, colorfulHomeWork));
        HomeworkSubmitService.start(this, 99, 1);
        finish();
    }

    private void clickRecordAudio() {
        FragmentManager fm = getSupportFragmentManager();
        // Bottom sheet with two sources: picking an existing audio file through the media
        // selector, or recording a new clip.
        new BottomDialogFragment.Builder()
                .addDialogItem(new BottomDialogFragment.DialogItem<>(_this().getString(R.string.upload_local_audio), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MediaSelectActivity.startForResult(_this(), 103, true, 1);
                    }
                }))
                .addDialogItem(new BottomDialogFragment.DialogItem<>(_this().getString(R.string.record_audio), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRecordAudio();
                    }
                }))
                .build()
                .show(fm, "ChooseAudio_BottomDialogFragment");
    }

    private void showRecordAudio() {
        // The record sheet reports duration and file name when finished, and
        // onRecordAudioCompelete treats the clip like any other audio answer.
        final RecordAudioBottomDialogFragment recordAudioBottomDialogFragment = RecordAudioBottomDialogFragment.newInstance(new RecordAudioBottomDialogFragment.IRecordCompleteListener() {
            @Override
            public void onRecordComplete(long timeLength, String fileName) {
                // 录音完成--保存录音记录
                onRecordAudioCompelete(timeLength, fileName);
            }
        });

        recordAudioBottomDialogFragment.setRecordStartListener(new RecordAudioBottomDialogFragment.IRecordStartListener() {
            @Override
            public void onRecordStart() {
                // Once recording starts, the sheet can no longer be dismissed by tapping outside
                // or pressing Back. getDialog can be null when the sheet is not showing, hence the
                // guard.
                if (recordAudioBottomDialogFragment.getDialog() == null) return;
                recordAudioBottomDialogFragment.getDialog().setCanceledOnTouchOutside(false);
                recordAudioBottomDialogFragment.getDialog().setCancelable(false);
            }
        });

        // Caps a recording at 30 minutes: 30 × 60 × 1000 = 1,800,000 ms.
        recordAudioBottomDialogFragment.setmMaxRecordLength(30 * 60 * 1000);
        recordAudioBottomDialogFragment.show(getSupportFragmentManager(), "RecordAudioBottomDialogFragment");
    }

    private void onRecordAudioCompelete(long length, String fileName) {
        // Replaces any existing answer audio: the list is cleared before the new entry is added,
        // so it holds at most one clip.
        mAddAudio.setVisibility(View.GONE);

        mMyAudioPlayView.initData(length, fileName);
        mMyAudioPlayView.setVisibility(View.VISIBLE);
        mAudioUrls.clear();
        showLine();

        // Length arrives in milliseconds and is stored in seconds using long division, so 12,700
        // ms becomes 12.
        AudioInfo audioInfo = new AudioInfo(fileName, Math.round(length / 1000));
        mAudioUrls.add(audioInfo);
        saveData();
        // Posted so the scroll happens after the newly visible player has been laid out, bringing
        // it into view.
        mMyAudioPlayView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Caps the text at 1500 characters. keep first holds the overshoot: current length + inserted
     * length − replaced length − 1500. With 1495 existing, 10 pasted and nothing replaced, that is
     * 5 over, so the first 10 − 5 = 5 characters are accepted and a toast shows. If nothing would
     * fit, the insert is dropped by returning an empty string; returning null accepts the input
     * unchanged.
     */
    private InputFilter maxTipLengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Deletions arrive with an empty source and are accepted without a length check.
            if (TextUtils.isEmpty(source)) {
                return null;
            }
            int sourceLength = source.length();
            int destLength = (mEtText.getText().toString()).length();
            int keep = destLength + sourceLength - (dend - dstart) - 1500;
            if (keep > 0) {
                ToastHelper.showCommonToast(ColorfulHomeWorkActivity.this, getString(R.string.student_max_count_hint_str, 1500));
                keep = sourceLength - keep;
                if (keep <= 0 || keep > sourceLength) {
                    return "";
                } else {
                    return source.subSequence(0, keep);
                }
            }
            return null;
        }
    };

    private void go2RecordVideo() {
        // Opens the video recorder; its result comes back to onActivityResult under
        // REQUEST_CODE_CODE_RECORD_VIDEO.
        VideoRecordActivity.start(this, REQUEST_CODE_CODE_RECORD_VIDEO, 600);
    }

    /**
     * Formats the remaining-count string, finds the number inside it with indexOf and colours just
     * that span, so 300 remaining colours the three characters "300".
     */
    private void setTipCountColor(int wordNum) {
        String string = getString(R.string.student_input_count_info_str, wordNum);
        SpannableString spannable = new SpannableString(string);
        String wordString = String.valueOf(wordNum);
        int start = string.indexOf(wordString);
        int end = start + wordString.length();
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_font_normal)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvWordNum.setText(spannable);
        // Saving here means every counter update, including each keystroke, also persists the
        // draft.
        saveData();
    }

    private void selectPics() {
        // Creates the picture adapter over mAnswerList and sizes the grid before attaching it to
        // the view.
        mColorfulSelectPicAdapter = new ColorfulSelectPicAdapter(mAnswerList, true);
        autoSelectFitItem();
        mMyPicRv.setAdapter(mColorfulSelectPicAdapter);
        mColorfulSelectPicAdapter.setItemClickListener(new ColorfulSelectPicAdapter.ItemClickListener() {
            @Override
            public void onAddClick() {
                // The grid's own add tile checks the nine-picture limit before opening the source
                // dialog.
                if (!CollectionUtil.isEmpty(mAnswerList) && mAnswerList.size() >= 9) {
                    ToastHelper.showCommonToast(ColorfulHomeWorkActivity.this, "最多只能支持9张图片哦");
                } else {
                    showColorfulPicOptionDialog();
                }
            }

            @Override
            public void onPicClick(int position) {
                ImagePreviewActivity.actionStart(ColorfulHomeWorkActivity.this, position, mAnswerList);
            }
        });
        mColorfulSelectPicAdapter.setItemDelClickListener(new ColorfulSelectPicAdapter.ItemDelClickListener() {
            @Override
            public void onDelClick(List<String> delList) {
                // When the last picture is deleted, the grid is hidden and the standalone add
                // button returns.
                if (delList.size() == 0) {
                    mAddPicture.setVisibility(View.VISIBLE);
                    mPicContainer.setVisibility(View.GONE);
                }
                showLine();
                saveData();
            }
        });
    }

    private void showColorfulPicOptionDialog() {
        // Remaining slots become the limit for both camera and gallery: 6 existing pictures leave
        // 3.
        mPicCountLeft = MAX_PIC_COUNT - mAnswerList.size();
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
                        // Gallery access needs read-storage permission. If it is held, the gallery
                        // opens at once; otherwise it is requested. A permanent denial offers the
                        // settings page, whose return is handled under
                        // REQ_CODE_PERMISSION_READ_STORAGE, and any other denial closes this
                        // activity.
                        if (AndPermission.hasPermissions(_this(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            chooseFromGallery();
                        } else {
                            AndPermission.with(_this())
                                    .runtime()
                                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE).onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    chooseFromGallery();
                                }
                            }).onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    if (AndPermission.hasAlwaysDeniedPermission(_this(), permissions)) {
                                        new CommonAlertDialog.Builder(_this()).setTitle(getResources().getString(com.iflytek.icola.common.R.string.dialog_hint_text))
                                                .setMessage(getResources().getString(com.iflytek.icola.common.R.string.permission_write_read))
                                                .setNegativeText(getResources().getString(com.iflytek.icola.common.R.string.dialog_cancel_text), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                    }
                                                }).setPositiveText(getResources().getString(com.iflytek.icola.common.R.string.dialog_confirm_text), new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                AndPermission.with(_this())
                                                        .runtime()
                                                        .setting().start(REQ_CODE_PERMISSION_READ_STORAGE);
                                            }
                                        }).build()
                                                .show();
                                    } else {
                                        _this().finish();
                                    }
                                }
                            })
                                    .start();
                        }
                    }
                }))
                .build()
                .show(getSupportFragmentManager(), "ChooseAvatarOption_BottomDialogFragment");
    }

    private void takePicture() {
        // Photos come back under KEY_PHOTO, and mPicCountLeft limits how many can be taken.
        TakePhotoActivity.startForResult(ColorfulHomeWorkActivity.this, KEY_PHOTO, mPicCountLeft, false, REQUEST_CODE_TAKE_PHOTO_CODE);
    }

    private void chooseFromGallery() {
        //使用ImageSelector框架多选图片
        ImageSelectorUtils.openPhoto(ColorfulHomeWorkActivity.this, REQUEST_CODE_CHOOSE_FROM_GALLERY, false, mPicCountLeft,
                false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Coming back from the permission settings page reopens the gallery only if access was
        // granted there; in that case nothing else in this method runs.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_PERMISSION_READ_STORAGE && AndPermission.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            chooseFromGallery();
            return;
        }
        // Camera and gallery both return path lists under their own extra keys. The paths are
        // appended to the answer pictures, the grid replaces the add button, and the draft is
        // saved.
        if (requestCode == REQUEST_CODE_TAKE_PHOTO_CODE && resultCode == RESULT_OK && null != data) {
            final ArrayList<String> picList = data.getStringArrayListExtra(KEY_PHOTO);
            mAnswerList.addAll(picList);
            mColorfulSelectPicAdapter.notifyDataSetChanged();
            mPicContainer.setVisibility(View.VISIBLE);
            mAddPicture.setVisibility(View.GONE);
            saveData();
        } else if (requestCode == REQUEST_CODE_CHOOSE_FROM_GALLERY && resultCode == RESULT_OK && null != data) {
            final ArrayList<String> picList = data.getStringArrayListExtra("select_result");
            mAnswerList.addAll(picList);
            mColorfulSelectPicAdapter.notifyDataSetChanged();
            mPicContainer.setVisibility(View.VISIBLE);
            mAddPicture.setVisibility(View.GONE);
            saveData();
        } else if (requestCode == REQUEST_CODE_CODE_RECORD_VIDEO && resultCode == RESULT_OK && null != data) {
            // 录制视频完成
            mVideoInfoModels.clear();
            // A new recording replaces any earlier video. The list is cleared, the cover's pixel
            // size is read, and one VideoInfoModel is built with the duration from the int extra,
            // which defaults to 0.
            String coverUrl = data.getStringExtra("record_video_pic_path");
            String videoUrl = data.getStringExtra("record_video_path");
            long timeLength = data.getIntExtra("record_video_time_length", 0);
            Point localBitmapSize = BitmapUtil.getBitmapSize(coverUrl);
            VideoInfoModel videoInfoModel = new VideoInfoModel(localBitmapSize.x, localBitmapSize.y, coverUrl, videoUrl,
                    timeLength);
            mVideoInfoModels.add(videoInfoModel);
            // Shows the thumbnail at once, then starts compression, which may later swap the
            // model's video path for the compressed file.
            showVideo();
            compressVideo(videoUrl, videoInfoModel);
        }

        // 处理音频问题
        if (requestCode == 201 && data != null) {
            try {
                ThreadUtils.getInstance().getSingleThreadRun(() -> {
                    Media media = (Media) data.getParcelableArrayListExtra("select_result").get(0);
                    MyLogUtil.i("media_log", GsonUtils.toJson(media));

                    // 路径含中文时重命名文件
                    if (BaseUtil.isContainChinese(media.path)) {
                        File file = new File(media.path);
                        String newFileName = System.currentTimeMillis() + BaseUtil.getRandomString(FileUtil.getFileNameByPath(media.path).length()) + "." + FileUtils.getExt(media.path);
                        String newFilePath = file.getParentFile().getAbsolutePath() + File.separator + newFileName;
                        FileUtils.renameTo(media.path, newFilePath);
                        media.path = newFilePath;
                    }

                    // Checked after the rename, so a screen that has since been destroyed is not
                    // updated.
                    if (ActivityUtils.isActivityDestroy(this)) {
                        return;
                    }
                    runOnUiThread(() -> onRecordAudioCompelete(media.duration, media.path));
                });
            } catch (Exception e) {
                MyLogUtil.e("media_log", "七彩任务替换路径出错:" + GsonUtils.toJson(e));
            }
        }

        // After any result, if there are no attachments at all, every add button is shown and the
        // grid hidden. Otherwise the page scrolls to the bottom after layout so the newest item is
        // visible.
        if (CollectionUtil.isEmpty(mVideoInfoModels) && CollectionUtil.isEmpty(mAnswerList) && CollectionUtil.isEmpty(mAudioUrls)) {
            mAddPicture.setVisibility(View.VISIBLE);
            mAddAudio.setVisibility(View.VISIBLE);
            mAddVideo.setVisibility(View.VISIBLE);
            mPicContainer.setVisibility(View.GONE);
        } else {
            mTipAudioPlayView.post(new Runnable() {
                @Override
                public void run() {
                    mScrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
        showLine();
    }


    /**
     * 展示视频
     */
    private void showVideo() {
        // Shows the first video's local cover in place of the add button, with a placeholder while
        // loading and on error.
        mAddVideo.setVisibility(View.GONE);
        mReVideoContainer.setVisibility(View.VISIBLE);
        ImgLoader.INSTANCE.loadImage(mVideoInfoModels.get(0).getLocalCoverUrl(), R.drawable.loading_default, R.drawable.loading_default, mIvVideo);
    }

    /**
     * 压缩视频
     */
    private void compressVideo(String videoPath, VideoInfoModel videoInfoModel) {
        // Sets the busy flag and shows 0% before work begins. The output goes to the app's temp
        // folder under a UUID-plus-timestamp name with the source extension, so names do not
        // repeat between runs.
        mIsVideoCompressing = true;
        if (mTvMongo.getVisibility() != View.VISIBLE) {
            mTvMongo.setVisibility(View.VISIBLE);
        }
        mTvMongo.setText(getString(R.string.video_compress_progress, 0));

        File videoCompressFolder = FileUtil.getExternalFilesDir(_this(), "temp");
        String compressFileName = UUID.randomUUID() + "_" + System.currentTimeMillis()
                + "." + FileUtil.getExtension(videoPath);
        File compressFile = new File(videoCompressFolder, compressFileName);
        String desPath = compressFile.getAbsolutePath();
        // Progress arrives as a float and is rounded for display (42.6 → 43). videoOriginal ends
        // the busy state and, when the compressor did not keep the original, points the model at
        // desPath before saving.
        mVideoCompressTask = VideoCompress.compressVideoColorful(videoPath, desPath, new VideoCompress.VideoCompressListener() {

            @Override
            public void onStart() {
                MyLogUtil.d(TAG, "compress video---start");
            }

            @Override
            public void videoOriginal(boolean isOriginal) {
                mIsVideoCompressing = false;
                // The field is qualified with the outer class because the callback parameter has
                // the same name and shadows it.
                ColorfulHomeWorkActivity.this.isOriginal = isOriginal;
                mTvMongo.setVisibility(View.GONE);
                if (!ColorfulHomeWorkActivity.this.isOriginal) {
                    videoInfoModel.setLocalVideoUrl(desPath);
                }
                saveData();
            }

            @Override
            public void onProgress(float progress) {
                int p = Math.round(progress);
                mTvMongo.setText(getString(R.string.video_compress_progress, p));
            }
        });
    }

    public void stopVideoCompress() {
        // Does nothing when compression never started; otherwise cancels with interruption unless
        // the task is already cancelled.
        if (mVideoCompressTask == null) {
            return;
        }
        if (!mVideoCompressTask.isCancelled()) {
            mVideoCompressTask.cancel(true);
        }
    }

    public void saveData() {
        // Copies the live text and the three lists into the working model and writes it to the
        // disk cache under the work id; most edits call this, so the draft survives leaving the
        // screen.
        mColorfulHomeWorkInfoModel.setmEtContent(mEtText.getText().toString());
        mColorfulHomeWorkInfoModel.setmPicUrls(mAnswerList);
        mColorfulHomeWorkInfoModel.setmVideoUrl(mVideoInfoModels);
        mColorfulHomeWorkInfoModel.setmAudioInfoUrls(mAudioUrls);
        DiskCacheManager.getInstance().saveCacheData(mColorfulHomeWorkInfoModel, mWorkId);
    }

    private void requestCardData() {
        // A presenter is created on first use or when the previous one is detached, then the task
        // card for this work and the current user is requested.
        if (mColorfulDoWorkPresenter == null || mColorfulDoWorkPresenter.isDetached()) {
            mColorfulDoWorkPresenter = new ColorfulDoWorkPresenter(this);
        }
        mColorfulDoWorkPresenter.getDoWorkData(this, mWorkId, StudentModuleManager.getInstance().getCurrentUserId());
    }

    @Override
    public void onColorfulDoWorkStart() {
        showLoadingDialog();
    }

    @Override
    public void onColorfulDoWorkReturned(ColorfulDoWorkResponse colorfulDoWorkResponse) {
        // The loading dialog is dismissed before the response is checked, so it closes on every
        // outcome.
        dismissLoadingDialog();
        // A non-OK response leaves the tips area as laid out. Only an OK response with no tips
        // hides it, and the learning-material row is updated only when tips exist.
        if (!colorfulDoWorkResponse.isOK()) {
            return;
        }
        ColorfulDoWorkResponse.DataBean data = colorfulDoWorkResponse.getData();

        List<ColorfulDoWorkResponse.DataBean.TipsBean> colorfulTasksBeanList = null;
        if (data != null) {
            colorfulTasksBeanList = data.getTips();
        }
        // 七彩任务卡内容
        if (CollectionUtil.isEmpty(colorfulTasksBeanList)) {
            mTipsContainer.setVisibility(View.GONE);
            return;
        }

        showTipsInfo(colorfulTasksBeanList);
        showLearnMaterial(data.getLearningMaterials());
    }

    private void showLearnMaterial(ColorfulDoWorkResponse.DataBean.LearnMaterial learnMaterial) {
        // Counts weike and document entries together, so 2 + 3 shows 5; with none the row is
        // hidden. Both the row and its button open the same converted material list.
        if (learnMaterial == null) {
            mMaterialLayout.setVisibility(View.GONE);
        } else {
            List<ColorfulDoWorkResponse.DataBean.LearnMaterial.WeiKe> weiKeList = learnMaterial.getWeike();
            List<ColorfulDoWorkResponse.DataBean.LearnMaterial.Document> documentList = learnMaterial.getDocument();
            int count = (CollectionUtil.notEmpty(weiKeList) ? weiKeList.size() : 0) +
                    (CollectionUtil.notEmpty(documentList) ? documentList.size() : 0);
            if (count > 0) {
                mMaterialLayout.setVisibility(View.VISIBLE);
                mMaterialTextView.setText(getString(R.string.material_count, count));
                ColorfulMaterialData colorfulMaterialData = new ColorfulMaterialData(learnMaterial);
                ArrayList models = colorfulMaterialData.transformMaterialDoWork();
                // 资料点击
                mMaterialLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckLearnMaterialStuActivity.start(ColorfulHomeWorkActivity.this, models);
                    }
                });

                // 查看资料按钮
                mMaterialButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckLearnMaterialStuActivity.start(ColorfulHomeWorkActivity.this, models);
                    }
                });
            } else {
                mMaterialLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onColorfulDoWorkError(ApiException e) {
        dismissLoadingDialog();
        int code = e.getCode();
        String errMessage = e.getMessage();
        // Error code -2001 shows the server's message and closes the screen; any other error shows
        // a generic tip-loading message and leaves the screen open.
        if (code == -2001) {
            ToastHelper.showCommonToast(this, errMessage);
            finish();
        } else {
            ToastHelper.showCommonToast(this, getResources().getString(R.string.student_colorful_home_work_tips_error_hint));
        }
    }

    private void showTipsInfo(List<ColorfulDoWorkResponse.DataBean.TipsBean> tipsBeanList) {
        // Routes each tip by resource type: 0 is text, 1 is audio (length in seconds × 1000 for
        // the player), 2 is a picture collected for the grid, and 5 is video with an optional
        // cover. Null entries are skipped, and when a text, audio or video type repeats, the last
        // one wins.
        mTipsContainer.setVisibility(View.VISIBLE);
        int size = tipsBeanList.size();
        List<ColorfulDoWorkResponse.DataBean.TipsBean> tempPics = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ColorfulDoWorkResponse.DataBean.TipsBean colorfulTipsBean = tipsBeanList.get(i);
            //文字
            if (colorfulTipsBean != null && colorfulTipsBean.getResType() == 0) {
                mTvTips.setVisibility(View.VISIBLE);
                // Empty text hides the label, but the text is still set on it.
                if (TextUtils.isEmpty(colorfulTipsBean.getContent())) {
                    mTvTips.setVisibility(View.GONE);
                }
                mTvTips.setText(colorfulTipsBean.getContent());
            }
            //语音
            else if (colorfulTipsBean != null && colorfulTipsBean.getResType() == 1) {
                if (!TextUtils.isEmpty(colorfulTipsBean.getContent())) {
                    mTipAudioPlayView.setVisibility(View.VISIBLE);
                    mTipAudioPlayView.initData(colorfulTipsBean.getTimelength() * 1000, colorfulTipsBean.getContent());
                }
            }
            // 图片
            else if (colorfulTipsBean != null && colorfulTipsBean.getResType() == 2) {
                mTipPicsRecyclerView.setVisibility(View.VISIBLE);
                tempPics.add(colorfulTipsBean);
            }
            // 视频
            else if (colorfulTipsBean != null && colorfulTipsBean.getResType() == 5) {
                mTipVideoContainer.setVisibility(View.VISIBLE);
                ColorfulDoWorkResponse.DataBean.TipsBean.InfoBean info = colorfulTipsBean.getInfo();
                mVideoUrl = colorfulTipsBean.getContent();
                if (info != null) {
                    mVideoCoverUrl = info.getCoverUrl();
                    ImgLoader.INSTANCE.loadImage(mVideoCoverUrl, mIvVideoCover);
                }
            }
        }

        if (!CollectionUtil.isEmpty(tempPics)) {
            showPicInfors(tempPics);
        }
    }

    /**
     * Rebuilds mTipsUrls from the picture tips. The adapter and its grid layout are created once;
     * later calls only swap the adapter's list.
     */
    private void showPicInfors(List<ColorfulDoWorkResponse.DataBean.TipsBean> tempPics) {
        mTipsUrls.clear();
        for (ColorfulDoWorkResponse.DataBean.TipsBean bean : tempPics) {
            mTipsUrls.add(bean.getContent());
        }
        if (mColorfulPicsTipsAdapter == null) {
            mColorfulPicsTipsAdapter = new ColorfulPicsTipsAdapter(ColorfulHomeWorkActivity.this, tempPics);
            autoFitItem();
            mTipPicsRecyclerView.setAdapter(mColorfulPicsTipsAdapter);
        } else {
            mColorfulPicsTipsAdapter.setList(tempPics);
        }
    }

    /**
     * Lays out the tip-picture grid from the display width minus a side margin. Columns are usable
     * width / item size, spacing is leftover / (columns + 1), and the grid gets columns − 1 spans.
     * With 1080 px usable and 148 px items: 7 columns, 44 px left, spacing 5, 6 spans.
     */
    private void autoFitItem() {

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int sidabarTotal = getResources().getDimensionPixelSize(R.dimen.dimen_100);
        int itemWidth = width - sidabarTotal;

        int size = getResources().getDimensionPixelSize(R.dimen.dimen_148);
        int colum = itemWidth / size;
        int spacing = (itemWidth - colum * size) / (colum + 1);
        int itemNum = colum - 1;
        // Vertical scrolling is turned off so the outer ScrollView scrolls the whole page instead
        // of the grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ColorfulHomeWorkActivity.this, itemNum, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mTipPicsRecyclerView.setLayoutManager(gridLayoutManager);
        mTipPicsRecyclerView.addItemDecoration(new GridSpacingItemDecoration(itemNum, spacing, true));
        mTipPicsRecyclerView.setHasFixedSize(true);
    }

    private void autoSelectFitItem() {
        // Lays out the answer-picture grid. Columns are usable width / item size, and spacing is
        // the leftover divided by the column count, with divisor 1 when there is at most one
        // column, so it cannot divide by zero. With 1000 px usable and 148 px items: 6 columns,
        // 112 px left, spacing 18.
        int displayWidth = TDevice.getScreenWidth();
        int sidabarTotal = getResources().getDimensionPixelSize(R.dimen.dimen_120);
        int itemWidth = displayWidth - sidabarTotal;
        //计算宽
        int acutalItemWidth = getResources().getDimensionPixelSize(R.dimen.dimen_148);

        int columnNum = itemWidth / acutalItemWidth;
        int spacing = (itemWidth - columnNum * acutalItemWidth) / (columnNum - 1 <= 0 ? 1 : columnNum);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ColorfulHomeWorkActivity.this, columnNum, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mMyPicRv.setLayoutManager(gridLayoutManager);
        mMyPicRv.addItemDecoration(new GridSpacingItemDecoration(columnNum, spacing, false));
        mMyPicRv.setHasFixedSize(true);
    }


    public void showLoadingDialog() {
        // Skipped once the activity is finishing or destroyed. The dialog is built once as
        // non-cancellable and reused on later calls.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mLoadingDialog == null) {
            // 进度条设置
            mLoadingDialog = new LoadingDialog.Builder(this)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .build();
        }
        mLoadingDialog.setTitle("正在加载...");
        mLoadingDialog.show();
    }

    /**
     * 销毁加载进度条
     */
    public void dismissLoadingDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
