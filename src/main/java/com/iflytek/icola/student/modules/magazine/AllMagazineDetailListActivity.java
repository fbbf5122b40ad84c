/*
 * Shows the full magazine list by hosting AllMagazineDetailListFragment in the container and
 * acting on its article taps. initView makes the header's left icon close the screen, adds the
 * fragment, then registers a callback. Cover taps do nothing. An article tap with a non-null bean
 * whose content type is neither 0 nor 2 opens MagazineArticleDetailActivity with the bean's
 * article id and journal id.
 */
package com.iflytek.icola.student.modules.magazine;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.magazine.fragment.AllMagazineDetailListFragment;
import com.iflytek.icola.magazine.model.response.MagazineArticleModel;
import com.iflytek.icola.magazine.model.response.MagazineCoverModel;
import com.iflytek.icola.student.R;
import com.iflytek.xrx.lib_header.LeftIconHeader;

public class AllMagazineDetailListActivity extends StudentBaseMvpActivity {


    /**
     * Launches with no extras, and the list fragment is built with no arguments, so nothing here
     * depends on how the screen was started.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AllMagazineDetailListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_layout_colorful_home_work_all_magazine_detail;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        LeftIconHeader leftIconHeader = $(R.id.header);
        leftIconHeader.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {

            }
        });

        AllMagazineDetailListFragment mAllMagazineDetailListFragment = AllMagazineDetailListFragment.newInstance();
        // commitAllowingStateLoss schedules the transaction and does not throw if the activity
        // state has already been saved, at the cost that the change may be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, mAllMagazineDetailListFragment)
                .commitAllowingStateLoss();

        mAllMagazineDetailListFragment.setOnClickAllMagazineCallBackListener(new AllMagazineDetailListFragment.OnClickAllMagazineCallBackListener() {

            @Override
            public void clickMagazineCover(MagazineCoverModel bean) {
            }

            @Override
            public void clickMagazineArticle(MagazineArticleModel bean) {
                // A null bean is dropped here rather than dereferenced by the content type check
                // below.
                if (bean == null) {
                    return;
                }
                // content types 0 and 2 have no detail page
                int contentType = bean.getContentType();
                if (contentType == 0
                        || contentType == 2) {
                    return;
                }
                //文章详情
                MagazineArticleDetailActivity.start(
                        _this(),
                        bean.getArticleId(),
                        bean.getJournalId());
            }
        });

    }
}
