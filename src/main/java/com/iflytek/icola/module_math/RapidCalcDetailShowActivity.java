/*
 * Full-screen viewer for browsing a student's recognized pages one at a time. actionStart passes
 * the page list, the student name and a start position, and initData wraps each page in an
 * ImageDetailItem. onCreate then builds a ViewPager of ImageDetailShowFragment pages and a
 * horizontal thumbnail list, both over the same item list. The current position lives in
 * mPagerPosition and in the items' selected flags. Both stay in step whether the change comes from
 * a thumbnail click or from the pager.
 */
package com.iflytek.icola.module_math;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.ListUtils;
import com.iflytek.icola.lib_utils.views.NoScrollViewPager;

import java.util.ArrayList;

public class RapidCalcDetailShowActivity extends BaseMvpActivity implements ImageDetailListAdapter.ClickItemListener {

    private static final String EXTRA_IMAGE_ITEMS = "image_items";
    private static final String EXTRA_NAME = "student_name";
    private static final String STATE_POSITION = "STATE_POSITION";

    private static final int REQUEST_CODE_EDIT_PHOTO_CODE = 4353;
    public static final int SUCCESS = 0x01;

    private TextView mTvName;
    private NoScrollViewPager mViewPager;
    private ImagePagerAdapter mAdapter;

    private ArrayList<ImageDetailItem> mImgItems;
    private RecyclerView mRecyclerView;
    private ImageDetailListAdapter mImageListAdapter;
    private String mStudentName;
    private int mPagerPosition;

    /**
     * The STATE_POSITION key carries the start position here and the current page in saved state.
     */
    public static void actionStart(Context activity, ArrayList<BatchViewStuWorkResponse.DataBean.QuesBean> imageItems,
                                   String studentName, int selectPositionOfCorrectTab) {
        Intent intent = new Intent(activity, RapidCalcDetailShowActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_IMAGE_ITEMS, imageItems);
        intent.putExtra(EXTRA_NAME, studentName);
        intent.putExtra(STATE_POSITION, selectPositionOfCorrectTab);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_rapid_calc_detail_show;
    }

    @Override
    public void initData() {
        // The name and position are read before the list. If the list extra is absent, the loop
        // throws and the exception is swallowed, leaving mImgItems empty.
        try{
            Intent intent =getIntent();
            mImgItems = new ArrayList<>();
            mStudentName = intent.getStringExtra(EXTRA_NAME);
            mPagerPosition = intent.getIntExtra(STATE_POSITION, 0);
            ArrayList<BatchViewStuWorkResponse.DataBean.QuesBean> imgs =intent.getParcelableArrayListExtra(EXTRA_IMAGE_ITEMS);
            for(BatchViewStuWorkResponse.DataBean.QuesBean img : imgs){
                ImageDetailItem item = new ImageDetailItem();
                item.setQuesBean(img);
                mImgItems.add(item);
            }
        }catch (Exception e){
        }
    }

    @Override
    public void initView() {
        mTvName = (TextView) $(R.id.tv_name);
        mViewPager = (NoScrollViewPager) $(R.id.pager);
        mRecyclerView = (RecyclerView) $(R.id.recyclerView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mTvName and mImgItems are assigned only in initView and initData, so those must already
        // have run inside super.onCreate.
        super.onCreate(savedInstanceState);
        Window window= getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setAttributes(window.getAttributes());
        mTvName.setText(mStudentName);
        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(),mImgItems);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setScroll(false);
        // Keeps the fragments of up to five pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Covers page changes made by the pager itself, flagging exactly one thumbnail as
                // selected.
                mPagerPosition = position;
                for(int i = 0; i< ListUtils.getSize(mImgItems); i++){
                    mImgItems.get(i).setSelected(i == position);
                }
                mImageListAdapter.notifyDataSetChanged();
            }
        });


        // A restored position overrides the one taken from the intent.
        if (savedInstanceState != null) {
            mPagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }



        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must come before selectItem, because selectItem and onPageSelected both call
        // notifyDataSetChanged on the adapter created here.
        initRecyclerView();
        selectItem(mPagerPosition);
    }

    private void initRecyclerView(){
        mImageListAdapter = new ImageDetailListAdapter(this, mImgItems);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mImageListAdapter);
        mImageListAdapter.setOnClickItemListener(this);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pager's actual current item rather than mPagerPosition.
        outState.putInt(STATE_POSITION, mViewPager.getCurrentItem());
    }

    @Override
    public void clickItem(int position) {
        // Thumbnail click path: records the position, then moves the pager to it.
        mPagerPosition = position;
        selectItem(position);
    }

    private void selectItem(int position){
        // Flags only the given position as selected; a position outside the list flags no item.
        for(int i = 0; i< ListUtils.getSize(mImgItems); i++){
            mImgItems.get(i).setSelected(i == position);
        }
        mViewPager.setCurrentItem(position);
        mImageListAdapter.notifyDataSetChanged();
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Holds the activity's own list object, so the pages and thumbnails read the same items.
         */
        private ArrayList<ImageDetailItem> mImgItems;

        public ImagePagerAdapter(FragmentManager fm,ArrayList<ImageDetailItem> imgItems) {
            super(fm);
            this.mImgItems = imgItems;
        }

        @Override
        public ImageDetailShowFragment getItem(int position) {

            return ImageDetailShowFragment.newInstance(mImgItems.get(position));
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return mImgItems == null ? 0 : mImgItems.size();
        }

        // 使notifyDataSetChanged()方法有效
        @Override
        public int getItemPosition(Object object) {
            // Every page reports POSITION_NONE, so each notifyDataSetChanged on this adapter drops
            // all pages and rebuilds them through getItem.
            return POSITION_NONE;
        }
    }
    @Override
    protected boolean needSetStatusBar() {
        return false;
    }
}
