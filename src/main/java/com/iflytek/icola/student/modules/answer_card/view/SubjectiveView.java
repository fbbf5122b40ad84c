/*
 * Shows one subjective question's number and a grid of picture answers, and lets the student add
 * more pictures by camera or gallery. setData copies the model's local picture paths into
 * mPictureList, builds the grid adapter over that list and sizes the grid to the screen width.
 * Picking a source flags this instance; the external result then arrives as an
 * AddSubjectivePictureEvent on the main thread, and only the flagged instance appends the returned
 * paths, refreshes the grid and clears the flag. The listener gets the whole picture list, rebuilt
 * as PicInfoModel objects, after each result and each delete. The view receives events only while
 * it is attached to a window.
 */
package com.iflytek.icola.student.modules.answer_card.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralelor.activity.TakePhotoActivity;
import com.donkingliang.imageselector.utils.ImageSelectorUtils;
import com.iflytek.icola.answer_card.event.AddSubjectivePictureEvent;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_base.views.GridSpacingItemDecoration;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.answer_card.adapter.AnswerCardChoosePicAdapter;
import com.iflytek.icola.student.modules.answer_card.model.PicInfoModel;
import com.iflytek.icola.student.modules.answer_card.model.SubjectiveModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主观题PicAnswerView：图片题答案view
 * 布局应当如下
 * 如：
 * 1、图片1,点击可以预览
 * 2、图片1
 */
public class SubjectiveView extends LinearLayout {
    /**
     * These request codes let onActivityResult_2 tell a camera result from a gallery result.
     * KEY_PHOTO is both the key handed to the camera screen and the extra read back from its
     * result.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 0x1001;
    public static final String KEY_PHOTO = "photo";
    public static final int REQUEST_CODE_CHOOSE_FROM_GALLERY = 0x1002;
    //最大选择9张照片
    protected int mMaxChooseCount = 9;
    private TextView mTvNumber;
    private RecyclerView mRvPic;
    private FragmentActivity mFragmentActivity;
    private List<String> mPictureList = new ArrayList<>();
    private AnswerCardChoosePicAdapter mAnswerCardChoosePicAdapter;
    private Context mContext;
    /**
     * Set when this instance launches the camera or gallery, and cleared once it has handled the
     * resulting event. It keeps other instances on the same screen from taking the pictures.
     */
    private boolean mIsOperateCurrent;

    //小题item点击事件
    private ItemClickListener mListener;

    /**
     * Receives the full current picture list, not only the change, after each delete and after
     * each returned result.
     */
    public interface ItemClickListener {
        void clickQuesItem(List<PicInfoModel> smallChoiceQuesModel);
    }


    public SubjectiveView(Context context) {
        this(context, null);
    }

    public SubjectiveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubjectiveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.student_layout_answer_card_subjective_view, this);
        // In a layout editor preview the child lookups are skipped, so the number and grid fields
        // stay unset there.
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    public boolean isOperateCurrent() {
        return mIsOperateCurrent;
    }

    public void setOperateCurrent(boolean operateCurrent) {
        mIsOperateCurrent = operateCurrent;
    }


    private void initView() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.dimen_32));
        mTvNumber = findViewById(R.id.tv_number);
        mRvPic = findViewById(R.id.recycler_view);
    }

    /**
     * Must run before showChoosePictureDialog, which reads mFragmentActivity. Each call rebuilds
     * mPictureList from the model, so any picture added earlier but not written back into the
     * model is no longer shown.
     */
    public void setData(FragmentActivity activity, SubjectiveModel subjectiveModel) {
        mFragmentActivity = activity;
        mTvNumber.setText(subjectiveModel.getQueNum());
        List<PicInfoModel> picAnswers = subjectiveModel.getMyPicAnswers();
        mPictureList = new ArrayList<>();
        int count = CollectionUtil.size(picAnswers);
        for (int i = 0; i < count; i++) {
            mPictureList.add(picAnswers.get(i).getLocalPath());
        }
        mAnswerCardChoosePicAdapter = new AnswerCardChoosePicAdapter(mContext, mPictureList, true);
        // autoFitItem runs before setAdapter, so the grid already has its layout manager and
        // spacing when the adapter is attached.
        autoFitItem();
        mRvPic.setAdapter(mAnswerCardChoosePicAdapter);
        mAnswerCardChoosePicAdapter.setItemClickListener(new AnswerCardChoosePicAdapter.ItemClickListener() {
            @Override
            public void onAddClick() {
                //选择照片
                showChoosePictureDialog();
            }

            @Override
            public void onPicClick(int postion) {
                //查看图片
                ImagePreviewActivity.actionStart(mContext, postion, mPictureList);
            }

            @Override
            public void onDelClick(int postion) {
                //通知外部图片列表变化
                if (mListener != null) {
                    // The delete is reported as a fresh snapshot built from mPictureList at the
                    // moment of the click.
                    mListener.clickQuesItem(getPictureList());
                }
            }
        });
    }

    /**
     * Fits as many fixed-width columns as the width right of the left strip allows, then spreads
     * the leftover width evenly over the gaps. For example, a 1080 px screen with a 100 px left
     * strip and 200 px items leaves 980 px. That gives 4 columns using 800 px, and the remaining
     * 180 px divided over 5 gaps gives 36 px each.
     */
    private void autoFitItem() {
        int screenWidth = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        int ITEM_WIDTH = getResources().getDimensionPixelSize(R.dimen.dimen_146);
        int LEFT_WIDTH = getResources().getDimensionPixelSize(R.dimen.dimen_130);
        int noCheckBoxRightWidth = screenWidth - LEFT_WIDTH;
        //设置列数
        int spanCount = (noCheckBoxRightWidth) / ITEM_WIDTH;
        //让图片间距相等
        int horizontalSpacing = (noCheckBoxRightWidth - (ITEM_WIDTH * spanCount)) / (spanCount + 1);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount, GridLayoutManager.VERTICAL, false);
        mRvPic.setLayoutManager(gridLayoutManager);
        // Old decorations are removed first because setData may run many times on the same view;
        // otherwise the spacing would stack once per call.
        while (mRvPic.getItemDecorationCount() > 0) {
            mRvPic.removeItemDecorationAt(0);
        }
        mRvPic.addItemDecoration(new GridSpacingItemDecoration(spanCount, horizontalSpacing, false));
        mRvPic.setHasFixedSize(true);
    }

    /**
     * 点击拍照或相册时标记mIsOperateCurrent，结果通过AddSubjectivePictureEvent送达，
     * 只有mIsOperateCurrent为true的SubjectiveView处理，其它实例不处理
     */
    public void showChoosePictureDialog() {
        // The remaining slots are computed once, when the dialog opens. With the limit of 9 and 3
        // pictures already present, both pickers are told to allow at most 6 more.
        final int pictureCount = mMaxChooseCount - getCurrentCount();
        FragmentManager fm = mFragmentActivity.getSupportFragmentManager();
        // mContext is cast to FragmentActivity here, so the view must be created with a
        // FragmentActivity context.
        FragmentActivity activity = (FragmentActivity) mContext;
        new BottomDialogFragment.Builder()
                .addDialogItem(new BottomDialogFragment.DialogItem<>(mContext.getString(com.iflytek.icola.common.R.string.take_picture),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The flag is set before the external screen starts, so the event
                                // produced by its result is claimed by this instance.
                                handleActioningStatus();
                                if (fm != null) {
                                    TakePhotoActivity.startForResult(activity, KEY_PHOTO,
                                            pictureCount, false, REQUEST_CODE_TAKE_PHOTO);
                                } else {
                                    TakePhotoActivity.startForResult((Activity) mContext, KEY_PHOTO,
                                            pictureCount, false, REQUEST_CODE_TAKE_PHOTO);
                                }
                            }
                        }))
                .addDialogItem(new BottomDialogFragment.DialogItem<>(mContext.getString(com.iflytek.icola.common.R.string.choose_from_gallery),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handleActioningStatus();
                                if (activity != null) {
                                    ImageSelectorUtils.openPhoto(activity, REQUEST_CODE_CHOOSE_FROM_GALLERY, false, pictureCount, false);
                                } else {
                                    ImageSelectorUtils.openPhoto((Activity) mContext, REQUEST_CODE_CHOOSE_FROM_GALLERY, false, pictureCount, false);
                                }
                            }
                        }))
                .build()
                .show(fm, "ChoosePicture_BottomDialogFragment");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAddPictureEvent(AddSubjectivePictureEvent event) {
        // Every attached SubjectiveView receives the event; the flag decides which one acts on it.
        if (!isOperateCurrent()) {
            return;
        }
        onActivityResult_2(event.getRequestCode(), event.getResultCode(), event.getData());
        // Cleared after handling, so a later result meant for another question is ignored here.
        setOperateCurrent(false);
    }

    /**
     * Returns true only when the result is RESULT_OK, the data is non-null and the request code is
     * one of the two above. Camera paths come from the KEY_PHOTO extra and gallery paths from the
     * "select_result" extra, and both are appended after the existing pictures.
     */
    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        boolean result = true;
        if (resultCode == Activity.RESULT_OK && data != null) {
            List<String> pictureList = null;
            if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                pictureList = data.getStringArrayListExtra(KEY_PHOTO);
                mPictureList.addAll(pictureList);
                if (mAnswerCardChoosePicAdapter != null) {
                    mAnswerCardChoosePicAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_CODE_CHOOSE_FROM_GALLERY) {
                pictureList = data.getStringArrayListExtra("select_result");
                mPictureList.addAll(pictureList);
                if (mAnswerCardChoosePicAdapter != null) {
                    mAnswerCardChoosePicAdapter.notifyDataSetChanged();
                }
            } else {
                result = false;
            }
        } else {
            result = false;
        }

        //通知外部图片列表变化
        if (mListener != null) {
            // The listener is called even when the result was cancelled or unrecognised, so it
            // also receives the unchanged list.
            mListener.clickQuesItem(getPictureList());
        }
        return result;

    }

    //获得当前已选择的Picture个数
    protected int getCurrentCount() {
        return mPictureList != null ? mPictureList.size() : 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attach and detach, so a view that has left the screen stops
        // receiving picture events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a new list of new PicInfoModel objects on each call, so changes the caller makes to
     * the returned list do not reach this view.
     */
    public List<PicInfoModel> getPictureList() {
        List<PicInfoModel> picInfoModelList = new ArrayList<>();
        int count = CollectionUtil.size(mPictureList);
        for (int i = 0; i < count; i++) {
            picInfoModelList.add(new PicInfoModel(mPictureList.get(i)));
        }
        return picInfoModelList;
    }

    protected void handleActioningStatus() {
        mIsOperateCurrent = true;
    }

    public void setOnItemClickListener(ItemClickListener clickListener) {
        this.mListener = clickListener;
    }
}
