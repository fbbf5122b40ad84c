package com.iflytek.icola.student.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.icola.banner.Indicator;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the start: a tap on the banner opens its page; a tap on the header's beans opens my
 * smart beans with the class rank from the server, its history lists the records, and the rules
 * page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartBeansJobTest extends LoginTestBase {
    private static final String MAIN = StudentMainActivity.class.getName();

    @Test
    public void theBannerOpensItsPageAndMySmartBeansShowRankHistoryAndRules() {
        loginAs("stu002", "xyz67890");
        // until the server's banners show
        Activity main = mHost.runUntil(() -> mHost.top() instanceof StudentMainActivity
                && mHost.top().findViewById(R.id.viewpagers).isShown() && ((ViewPager) mHost.top().findViewById(R.id.viewpagers)).getChildCount() > 0, 60000);
        assertTop(MAIN, main);

        // the banner turns on its own: wait, as a user does, until the first one shows, then tap the page that shows
        ViewPager banners = main.findViewById(R.id.viewpagers);
        Indicator dots = main.findViewById(R.id.reading_page_indicator);
        mHost.runUntil(() -> banners.getCurrentItem() % dots.getCount() == 0 && shownPage(banners) != null, 60000);
        mHost.tap(shownPage(banners).findViewById(R.id.iv_banner));
        Activity page = mHost.runUntil(() -> mHost.top() instanceof BannerWebViewActivity, 60000);
        assertTop(BannerWebViewActivity.class.getName(), page);
        assertEquals(sServer.url() + "/ncet/page/reading", page.getIntent().getStringExtra("extra_url"));
        page.onBackPressed();
        assertTop(MAIN, mHost.runUntil(() -> mHost.top() == main, 60000));

        mHost.click(R.id.iv_menu_bean);
        String rankText = main.getString(R.string.student_my_smart_bean_class_rank, 1);
        Activity beans = mHost.runUntil(() -> mHost.top() instanceof MySmartBeanActivity && rankText.equals(text(mHost.top(), R.id.tv_class_rank))
                && "13".equals(text(mHost.top(), R.id.tv_bean_count)) && "13".equals(text(mHost.top(), R.id.tv_history_bean_total))
                && ((RecyclerView) mHost.top().findViewById(R.id.rv_my_smart_bean)).getAdapter() != null
                && ((RecyclerView) mHost.top().findViewById(R.id.rv_my_smart_bean)).getAdapter().getItemCount() == 2, 60000);
        assertTop(MySmartBeanActivity.class.getName(), beans);
        // stu002's 13 beans lead stu001's 9 in the class
        assertEquals(rankText, text(beans, R.id.tv_class_rank));
        assertEquals("13", text(beans, R.id.tv_bean_count));
        assertEquals("13", text(beans, R.id.tv_history_bean_total));
        RecyclerView rank = beans.findViewById(R.id.rv_my_smart_bean);
        assertEquals(2, rank.getAdapter().getItemCount());
        assertNotNull(findByText(rank.getChildAt(0), beans.getString(R.string.student_my_bean_myself, "王芳")));

        mHost.click(R.id.ll_container);
        Activity history = mHost.runUntil(() -> mHost.top() instanceof SmartBeanAccessRecordActivity
                && findByText(mHost.top().findViewById(R.id.rv_access_record), "语文朗读：朗读《秋天的雨》") != null
                && findByText(mHost.top().findViewById(R.id.rv_access_record), "奖励：老师奖励") != null, 60000);
        assertTop(SmartBeanAccessRecordActivity.class.getName(), history);
        RecyclerView records = history.findViewById(R.id.rv_access_record);
        assertNotNull(findByText(records, "语文朗读：朗读《秋天的雨》"));
        assertNotNull(findByText(records, "奖励：老师奖励"));
        history.onBackPressed();
        mHost.runUntil(() -> mHost.top() == beans, 60000);

        mHost.tap(beans.findViewById(R.id.header).findViewById(R.id.iv_right));
        assertTop(SmartBeanRuleDescriptionActivity.class.getName(), mHost.runUntil(() -> mHost.top() instanceof SmartBeanRuleDescriptionActivity, 60000));
    }

    /** The pager's page that stands where the pager shows, or null while none does. */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX() && pager.getChildAt(i).getWidth() > 0) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** The text of the view id on that screen as a user reads it; null while it isn't seen. */
    private String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return AppHost.shownText(view);
    }
}
