/*
 * Hosts the media-picking fragment: its static helpers pack the picker type, single-select flag
 * and selection limit into Intent extras and start the screen for a result with
 * REQUEST_MEDIA_CODE. initView hands those same extras to the fragment as its arguments and sets
 * the title bar from the picker type. The chosen media come back from the fragment through this
 * activity's result.
 */
package com.iflytek.icola.primary.lib_videoselector;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;

/**
 * 视频/音频选取 界面
 */

public class MediaSelectActivity extends BaseMvpActivity {

    /**
     * The maxSize argument is stored under MAX_SELECT_COUNT, so the fragment reads it as the
     * largest number of items that can be picked. No preselected list is added, so the fragment's
     * DEFAULT_SELECTED_LIST lookup gives null.
     */
    public static void startForResult(Fragment fragment, int type, boolean isSingle, int maxSize) {
        Intent intent = new Intent(fragment.getActivity(), MediaSelectActivity.class);
        intent.putExtra(MediaConfig.SELECT_MODE, type);
        intent.putExtra(MediaConfig.SELECT_ISSINGLE, isSingle);
        intent.putExtra(MediaConfig.MAX_SELECT_COUNT, maxSize);
        fragment.startActivityForResult(intent, MediaConfig.REQUEST_MEDIA_CODE);
    }

    /**
     * Same extras as the Fragment overload, but the result is delivered to the activity's own
     * onActivityResult.
     */
    public static void startForResult(Activity activity, int type, boolean isSingle, int maxSize) {
        Intent intent = new Intent(activity, MediaSelectActivity.class);
        intent.putExtra(MediaConfig.SELECT_MODE, type);
        intent.putExtra(MediaConfig.SELECT_ISSINGLE, isSingle);
        intent.putExtra(MediaConfig.MAX_SELECT_COUNT, maxSize);
        activity.startActivityForResult(intent, MediaConfig.REQUEST_MEDIA_CODE);
    }

    private MediaSelectFrgment mediaSelectFrgment;


    @Override
    public int layoutId() {
        return R.layout.phcmn_activity_media_select;
    }

    @Override
    public void initView() {
        if (mediaSelectFrgment == null) {
            // The whole extras Bundle becomes the fragment's arguments, so the keys written by
            // startForResult are the ones the fragment reads.
            mediaSelectFrgment = MediaSelectFrgment.newInstance(getIntent().getExtras());
        }
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved, at the cost of that transaction possibly not being restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_content_container, mediaSelectFrgment).commitAllowingStateLoss();
        //设置标题
        TextView barTitle = (TextView) findViewById(R.id.bar_title);
        barTitle.setText(getTitleByType());

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult leaves the result as canceled for the caller.
                finish();
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Without a mode extra the type stays PICKER_VIDEO. PICKER_BOTH (104), or any value other than
     * 102 or 103, falls through to the all-media title.
     */
    private String getTitleByType() {
        int type = MediaConfig.PICKER_VIDEO;
        if (getIntent() != null) {
            type = getIntent().getIntExtra(MediaConfig.SELECT_MODE, MediaConfig.PICKER_VIDEO);
        }
        if (type == MediaConfig.PICKER_AUDIO)
            return getResources().getString(R.string.local_audio);
        else if (type == MediaConfig.PICKER_VIDEO)
            return getResources().getString(R.string.local_video);
        else
            return getResources().getString(R.string.all_dir_name);
    }



}
