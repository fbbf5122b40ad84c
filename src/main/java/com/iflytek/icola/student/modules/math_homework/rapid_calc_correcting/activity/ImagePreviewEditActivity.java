/*
 * Shows the captured homework photos as a full-screen pager with a horizontal thumbnail strip,
 * lets the user delete photos, and then either returns the edited list or moves on to correction.
 * initData unpacks the item array from the launching intent and initView wires the confirm button.
 * onCreate then builds the pager adapter and the thumbnail adapter over the same mImgItems list,
 * so removals made in clickDelete reach both. The isSelected flag on each item holds the shared
 * selection: selectItem and the page listener set it, and updatePageDate reads it back after a
 * deletion. Closing posts an ImageSizeChangeEvent and returns the list as RESULT_OK, while
 * confirming stores new photos in the database and opens the correcting screen.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_imgpreview.ImageSelectItem;
import com.iflytek.icola.lib_imgpreview.fragment.ImageDetailFragment;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.ListUtils;
import com.iflytek.icola.module_user_student.db.entity.RapidCalcNewHomework;
import com.iflytek.icola.module_user_student.db.table_manager.RapidCalcHomeworkNewManager;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.adapter.ImagePreListAdapter;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.bean.ImageSizeChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImagePreviewEditActivity extends BaseMvpActivity implements ImagePreListAdapter.ClickItemListener {
    private static final String EXTRA_IMAGE_ITEMS = "image_items";
    /**
     * EXTRA_IMAGE_INDEX and EXTRA_NEED_ANIM are only read in initData; actionStartImageItem never
     * puts them, so their defaults of 0 and true apply.
     */
    private static final String EXTRA_IMAGE_INDEX = "image_index";
    private static final String EXTRA_NEED_ANIM = "need_anim";
    private ViewPager mViewPager;
    private String mTitleName;
    private String mTeacherName;
    private int mPagerPosition;
    private boolean mNeedAnim;
    private ArrayList<ImageSelectItem> mImgItems;
    /**
     * Bundle key that keeps the current page across activity recreation.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    private RecyclerView mRecyclerView;
    private ImagePreListAdapter mImagePreListAdapter;
    /**
     * The launching activity receives the RESULT_OK list from finishOut under this request code.
     */
    private static final int REQUEST_CODE_EDIT_PHOTO_CODE = 4353;

    /**
     * @param context     上下文
     * @param imgItems    图片列表
     * @param title       作业标题
     * @param teacherName 老师姓名
     */
    public static void actionStart(Activity context, List<ImageSelectItem> imgItems, String title, String teacherName) {
        // Each copy keeps only the original image path and the database id, and the first
        // constructor argument is null; an id of -1 marks a photo that has no database row yet.
        int len = imgItems.size();
        ImageSelectItem[] imgs = new ImageSelectItem[len];
        for (int i = 0; i < len; i++) {
            imgs[i] = new ImageSelectItem(null, imgItems.get(i).getImageOri());
            imgs[i].setId(imgItems.get(i).getId());
        }
        actionStartImageItem(context, title, teacherName, imgs);
    }

    public static void actionStartImageItem(Activity context, String title, String teacherName, ImageSelectItem... imgItems) {
        Intent intent = new Intent(context, ImagePreviewEditActivity.class);
        intent.putExtra(EXTRA_IMAGE_ITEMS, imgItems);
        intent.putExtra(RapidCalcCorrectingPreviewActivity.EXTRA_HOME_WORK_TITLE, title);
        intent.putExtra(RapidCalcCorrectingPreviewActivity.EXTRA_HOME_WORK_TEACHER_NAME, teacherName);
        // Started for a result so that the caller gets the list that finishOut returns.
        context.startActivityForResult(intent, REQUEST_CODE_EDIT_PHOTO_CODE);
    }

    @Override
    public void onBackPressed() {
        // mNeedAnim is set only after a non-empty item array has been read, so it stays false when
        // initData returns early or throws, and back then takes the default path without the OK
        // result.
        if (!mNeedAnim) {
            super.onBackPressed();
            return;
        }
        finishOut();
        this.overridePendingTransition(0, R.anim.scale_out);
    }

    /**
     * The event and the result carry the current list after any deletions, which is empty when the
     * last photo was removed.
     */
    private void finishOut() {
        EventBus.getDefault().post(new ImageSizeChangeEvent(mImgItems, true));
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(EXTRA_IMAGE_ITEMS, mImgItems);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public int layoutId() {
        return R.layout.img_preview_activity_image_preview_edit;
    }


    @Override
    public void initData() {
        // Any exception is swallowed and leaves mImgItems null, for example the
        // NullPointerException from a missing item array; the pager adapter treats null as zero
        // pages.
        try {
            Intent intent = getIntent();
            mPagerPosition = intent.getIntExtra(EXTRA_IMAGE_INDEX, 0);
            Parcelable[] parcelableArrayExtra = intent.getParcelableArrayExtra(EXTRA_IMAGE_ITEMS);
            mTitleName = intent.getStringExtra(RapidCalcCorrectingPreviewActivity.EXTRA_HOME_WORK_TITLE);
            mTeacherName = intent.getStringExtra(RapidCalcCorrectingPreviewActivity.EXTRA_HOME_WORK_TEACHER_NAME);
            int len = parcelableArrayExtra.length;
            if (len <= 0) {
                return;
            }
            mImgItems = new ArrayList<>();
            // Array order becomes page and thumbnail order.
            for (Parcelable imgItem : parcelableArrayExtra) {
                mImgItems.add(((ImageSelectItem) imgItem));
            }
            mNeedAnim = intent.getBooleanExtra(EXTRA_NEED_ANIM, true);
        } catch (Exception e) {
        }
    }

    @Override
    public void initView() {
        mViewPager = $(R.id.pager);
        mRecyclerView = $(R.id.recyclerView);
        $(R.id.tv_take_ok).setOnClickListener(v -> {
            EventBus.getDefault().post(new ImageSizeChangeEvent(mImgItems, true));
            // 为还没有入库的照片写入数据库并记录 id
            for (int index = 0; index < mImgItems.size(); index++) {
                if (mImgItems.get(index).getId() == -1) {
                    // Rows are keyed to the homework id that TakePhotoMultipleActivity holds in a
                    // static field, and the returned row id replaces -1, so a second pass does not
                    // insert the photo again.
                    long photoId = RapidCalcHomeworkNewManager.getInstance(ImagePreviewEditActivity.this).insertOrUpdate(new RapidCalcNewHomework(TakePhotoMultipleActivity.mHomeWorkId,
                            StudentModuleManager.getInstance().getCurrentUserId(),
                            null, mImgItems.get(index).getImageOri()));
                    mImgItems.get(index).setId(photoId);
                }
            }
            // No result is set on this path, so the launcher does not get RESULT_OK here; the
            // correcting screen takes over with the same homework id.
            RapidCalcCorrectingActivity.actionStart(this, TakePhotoMultipleActivity.mHomeWorkId, mTitleName, mTeacherName);
            finish();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mViewPager and mImgItems are dereferenced below, so initView and initData must already
        // have run inside super.onCreate.
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);

        // The adapter holds the same list object, so removals in clickDelete change its page count
        // directly.
        ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), mImgItems);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // On a swipe, only the shown page is flagged and the thumbnails are refreshed so
                // that their highlight follows.
                for (int i = 0; i < ListUtils.getSize(mImgItems); i++) {
                    mImgItems.get(i).setIsSelected(i == position);
                }
                mImagePreListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // A saved position overrides the intent index and is applied by selectItem at the end.
        if (savedInstanceState != null) {
            mPagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishOut();
            }
        });
        // The thumbnail adapter must exist before selectItem, which notifies it.
        initRecyclerView();
        selectItem(mPagerPosition);
    }

    private void initRecyclerView() {
        mImagePreListAdapter = new ImagePreListAdapter(this, mImgItems);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mImagePreListAdapter);
        mImagePreListAdapter.setOnClickItemListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pager's live item rather than mPagerPosition, so a page reached by swiping
        // survives rotation.
        outState.putInt(STATE_POSITION, mViewPager.getCurrentItem());
    }

    @Override
    public void clickItem(int selectPosition) {
        selectItem(selectPosition);
    }

    @Override
    public void clickDelete(int itemPosition) {
        // ListUtils.getItem guards the index, and an invalid position still refreshes the views.
        // The file path comes from the database row, so the row is queried before it is deleted,
        // and both use the id before the item leaves the list.
        if (ListUtils.getItem(mImgItems, itemPosition) != null) {
            // 删除本地存储
            RapidCalcHomeworkNewManager rapidCalcHomeworkManager = RapidCalcHomeworkNewManager.getInstance(this);
            RapidCalcNewHomework rapidCalcHomework = rapidCalcHomeworkManager.query(mImgItems.get(itemPosition).getId());
            if (rapidCalcHomework != null) {
                FileUtil.delete(rapidCalcHomework.getPicPath());
            }
            rapidCalcHomeworkManager.deleteById(mImgItems.get(itemPosition).getId());
            mImgItems.remove(itemPosition);
        }
        mViewPager.getAdapter().notifyDataSetChanged();
        updatePageDate();
    }

    private void selectItem(int selectIndex) {
        for (int i = 0; i < ListUtils.getSize(mImgItems); i++) {
            mImgItems.get(i).setIsSelected(i == selectIndex);
        }
        mViewPager.setCurrentItem(selectIndex);
        mImagePreListAdapter.notifyDataSetChanged();
    }

    private void updatePageDate() {
        // Removing the last photo closes the screen and returns the empty list.
        if (ListUtils.isEmpty(mImgItems)) {
            finishOut();
            return;
        }
        // Keeps the last flagged index, or 0 when the flagged photo was the one deleted. With [A,
        // B*, C], deleting B leaves [A, C] with no flag set, so A is shown; deleting C instead
        // keeps B at index 1.
        int selectIndex = 0;
        for (int i = 0; i < ListUtils.getSize(mImgItems); i++) {
            if (mImgItems.get(i).isSelected()) {
                selectIndex = i;
            }
        }
        mViewPager.getAdapter().notifyDataSetChanged();
        selectItem(selectIndex);
    }

    @Override
    protected boolean needSetStatusBar() {
        return false;
    }


    @Override
    protected void setScreenOrientation(Activity activity) {
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<ImageSelectItem> mImgItems;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<ImageSelectItem> imgItems) {
            super(fm);
            mImgItems = imgItems;
        }

        @Override
        public int getCount() {
            // A null list from a failed initData yields no pages.
            return mImgItems == null ? 0 : mImgItems.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Called again for every page after each notify, because getItemPosition returns
            // POSITION_NONE.
            return ImageDetailFragment.newInstance(mImgItems.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // 数据变化时重建所有页面
            return PagerAdapter.POSITION_NONE;
        }
    }
}
