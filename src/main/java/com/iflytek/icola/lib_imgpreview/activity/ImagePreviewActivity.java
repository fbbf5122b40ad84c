/*
 * Every static starter ends in start. String paths become items whose thumbnail and original are
 * the same path, and the list, start index and indicator flag go into the Intent. initData reads
 * them back with defaults of an empty list, index 0 and the indicator on. initView builds a pager
 * with one ImageDetailFragment per item and keeps the n/N text in step with the selected page.
 */
package com.iflytek.icola.lib_imgpreview.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_imgpreview.ImageItem;
import com.iflytek.icola.lib_imgpreview.fragment.ImageDetailFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pages through images full-screen, starting at a given one, with "n/N" above them unless the
 * caller turns that off.
 */
public class ImagePreviewActivity extends BaseMvpActivity {
    /**
     * These keys are shared by start and initData and must match in both places.
     */
    private static final String EXTRA_IMAGE_ITEMS = "EXTRA_IMAGE_ITEMS";
    private static final String EXTRA_POSITION = "EXTRA_POSITION";
    private static final String EXTRA_SHOW_INDICATOR = "EXTRA_SHOW_INDICATOR";

    private ArrayList<ImageItem> mImageItems;
    private int mPosition;
    private boolean mShowIndicator;

    /**
     * Defaults to index 0 with the indicator shown.
     */
    public static void actionStart(Context context, String[] imagePaths) {
        actionStart(context, true, imagePaths);
    }

    public static void actionStart(Context context, boolean showIndicator, String[] imagePaths) {
        start(context, 0, showIndicator, toItems(Arrays.asList(imagePaths)));
    }

    /**
     * Only this starter and the one taking an ImageItem list accept a start position.
     */
    public static void actionStart(Context context, int position, List<String> imagePaths) {
        start(context, position, true, toItems(imagePaths));
    }

    public static void actionStartImageItem(Context context, ImageItem... imageItems) {
        // Copied into an ArrayList because putParcelableArrayListExtra needs one.
        start(context, 0, true, new ArrayList<>(Arrays.asList(imageItems)));
    }

    public static void actionStartImageItem(Context context, int position, List<ImageItem> imageItems) {
        start(context, position, true, new ArrayList<>(imageItems));
    }

    /**
     * Each path fills both the thumbnail and the original, so the preview loads the same source
     * for both.
     */
    private static ArrayList<ImageItem> toItems(List<String> imagePaths) {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String path : imagePaths) {
            items.add(new ImageItem(path, path));
        }
        return items;
    }

    private static void start(Context context, int position, boolean showIndicator, ArrayList<ImageItem> imageItems) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_IMAGE_ITEMS, imageItems);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_SHOW_INDICATOR, showIndicator);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_img_preview_activity;
    }

    @Override
    public void initData() {
        // A missing extra becomes an empty list, so later size() and get() calls have a list to
        // work on; the pager then has no pages.
        mImageItems = getIntent().getParcelableArrayListExtra(EXTRA_IMAGE_ITEMS);
        if (mImageItems == null) {
            mImageItems = new ArrayList<>();
        }
        mPosition = getIntent().getIntExtra(EXTRA_POSITION, 0);
        mShowIndicator = getIntent().getBooleanExtra(EXTRA_SHOW_INDICATOR, true);
    }

    @Override
    public void initView() {
        final TextView indicator = $(R.id.tv_indicator);
        indicator.setVisibility(mShowIndicator ? View.VISIBLE : View.GONE);
        ViewPager viewPager = $(R.id.vp_image);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed, and the state
        // adapter drops fragments that are off screen, keeping only their saved state.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return ImageDetailFragment.newInstance(mImageItems.get(position));
            }

            @Override
            public int getCount() {
                return mImageItems.size();
            }
        });
        // The text is also set by hand after setCurrentItem, because selecting page 0 on a new
        // pager reports no selection.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The count is shown one-based: index 2 of 5 pages reads 3/5.
                indicator.setText((position + 1) + "/" + mImageItems.size());
            }
        });
        // This is called after setAdapter, so the index is applied against the real page count.
        viewPager.setCurrentItem(mPosition);
        indicator.setText((mPosition + 1) + "/" + mImageItems.size());
    }
}
