/*
 * Shows the article list of one magazine by hosting SingleMagazineDetailListFragment, with the
 * magazine id passed in through start. initData reads the id, and initView then builds the
 * fragment with it, adds it to the container and registers a callback. The "all magazines" tap
 * opens AllMagazineDetailListActivity and cover taps are ignored. An article tap opens
 * MagazineArticleDetailActivity with the bean's article id and journal id, unless the bean is null
 * or its content type is 0 or 2.
 */
package com.iflytek.icola.student.modules.magazine;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.magazine.fragment.SingleMagazineDetailListFragment;
import com.iflytek.icola.magazine.model.response.MagazineArticleModel;
import com.iflytek.icola.magazine.model.response.MagazineCoverModel;
import com.iflytek.icola.student.R;
import com.iflytek.xrx.lib_header.LeftIconHeader;

public class SingleMagazineDetailListActivity extends StudentBaseMvpActivity {

    private static final String EXTRA_MAGAZINE_ID = "magazineId";
    /**
     * Read from the intent in initData and handed to the fragment without a check, so it stays
     * null if the extra is absent.
     */
    private String mMagazineId;

    public static void start(Context context, String magazineId) {
        Intent intent = new Intent(context, SingleMagazineDetailListActivity.class);
        intent.putExtra(EXTRA_MAGAZINE_ID, magazineId);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_layout_colorful_home_work_magazine_detail;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mMagazineId = intent.getStringExtra(EXTRA_MAGAZINE_ID);
        }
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

        // mMagazineId must already be set at this point, since it is read only once, when the
        // fragment is built.
        SingleMagazineDetailListFragment singleMagazineDetailListFragment = SingleMagazineDetailListFragment.newInstance(mMagazineId);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, singleMagazineDetailListFragment)
                .commitAllowingStateLoss();

        singleMagazineDetailListFragment.setOnClickAllMagazineCallBackListener(new SingleMagazineDetailListFragment.OnClickMagazineCallBackListener() {
            @Override
            public void clickAllMagazine() {
                // _this() supplies this activity as the context, so the full list opens on top and
                // this screen stays in the back stack underneath.
                AllMagazineDetailListActivity.start(_this());
            }

            @Override
            public void clickMagazineCover(MagazineCoverModel bean) {
            }

            @Override
            public void clickMagazineArticle(MagazineArticleModel bean) {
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
