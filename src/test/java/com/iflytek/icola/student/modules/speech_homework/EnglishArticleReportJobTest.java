package com.iflytek.icola.student.modules.speech_homework;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.online_report.EnglishIntensiveTrainingReportDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The report of an intensive training already submitted (stu001's hw20a in the data file): the
 * total from the sentences' scores, the beans collected from the report showing their count, and
 * the whole article's card with each sentence read and its score.
 */
@RunWith(RobolectricTestRunner.class)
public class EnglishArticleReportJobTest extends EnglishJobTestBase {
    private static final String TITLE = "听说专练：Unit 3 My Family";

    @Test
    public void submittedArticleReportCollectsBeansAndShowsTheArticlesSentences() {
        RecyclerView works = loginStu001ToList();
        tapHomeworkLoadingMore(works, TITLE);
        // 50 × 88% (92 and 84) + 50 × 80% (90 and 70); the beans not yet collected
        until(() -> mHost.top() instanceof EnglishIntensiveTrainingReportHomeActivity && text(R.id.tv_correct_rate).equals("84")
                && shown(R.id.tv_get_bean));
        assertEquals("?个智慧豆", mHost.text(R.id.tv_bean_num));
        mHost.click(R.id.tv_get_bean);
        until(() -> text(R.id.tv_bean_num).equals("5个智慧豆"));
        assertEquals(true, sServer.store().submission("hw20a", "s1001").get("beansReceived").getAsBoolean());

        mHost.tap((View) findByText(mHost.top().getWindow().getDecorView(), "01 课文朗读").getParent());
        until(() -> mHost.top() instanceof EnglishIntensiveTrainingReportDetailActivity
                && findByText(mHost.top().getWindow().getDecorView(), "I love them.") != null);
        View row = (View) findByText(mHost.top().getWindow().getDecorView(), "I love them.").getParent();
        assertEquals("84分", mHost.text(row.findViewById(R.id.tv_score)));
        assertEquals("My Family", mHost.text(R.id.tv_question_title));
    }
}
