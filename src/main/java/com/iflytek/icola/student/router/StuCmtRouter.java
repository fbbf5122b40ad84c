/*
 * Routes comment_stu URIs to per-student homework detail screens. The private constructor of the
 * single eager instance fills in the base router's schema and host list. delegateOpenUri matches
 * the host against that list by index and starts the matching screen with the homework and student
 * ids read from the bundle.
 */
package com.iflytek.icola.student.router;

import android.app.Activity;
import android.os.Bundle;

import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.ai_paper.fragment.AIPaperDetailInfoFragment;
import com.iflytek.icola.student.modules.clock_homework.activity.ClockHomeworkCardItemDetailActivity;
import com.iflytek.icola.student.modules.colorful_homework.SingleStuColorfulHomeworkDetailActivity;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.activity.SingleStuRapidHomeworkDetailActivity;
import com.iflytek.icola.student.modules.report_dictation.activity.ListenerWriteReportStuSingleActivity;
import com.iflytek.router.router.ui.BaseComponentRouter;

public class StuCmtRouter extends BaseComponentRouter {

    private static StuCmtRouter instance = new StuCmtRouter();

    public static StuCmtRouter getInstance() {
        return instance;
    }

    private StuCmtRouter() {
        setSchema();
        setHosts();
    }

    @Override
    protected boolean delegateOpenUri(Activity activity, String host, Bundle bundle) {
        // The bundle is dereferenced without a null check. Missing keys give null ids and a record
        // id of 0.
        String hwId = bundle.getString("hwId");
        String stuId = bundle.getString("stuId");
        int id = bundle.getInt("recordId");
        // True when the target student is the logged-in user. It is computed for every host, but
        // only the AI paper branch uses it.
        boolean isComeFromSelf = StudentModuleManager.getInstance().getCurrentUserId().equals(stuId);
        if (host.equals(mHosts[0])) {//家长班级评语->彩色作业
            SingleStuColorfulHomeworkDetailActivity.start(activity, hwId,stuId);
        } else if (host.equals(mHosts[1])) {//家长班级评语->听写
            ListenerWriteReportStuSingleActivity.start(activity, hwId,stuId);
        } else if (host.equals(mHosts[2])) {//家长班级评语->打卡
            ClockHomeworkCardItemDetailActivity.start(activity, hwId, id);
        } else if (host.equals(mHosts[3])) {//家长班级评语->AI试卷作业
            AIPaperDetailInfoFragment.start(activity, hwId, stuId, isComeFromSelf);
        } else if (host.equals(mHosts[4])) {//家长班级评语->速算作业
            SingleStuRapidHomeworkDetailActivity.start(activity, hwId, stuId);
        }
        // Returns false in every case, including after a screen has been started.
        return false;
    }

    @Override
    protected void setSchema() {
        mSchema = "comment_stu";
    }

    @Override
    protected void setHosts() {
        // delegateOpenUri looks these up by index, so reordering them changes which screen each
        // host opens.
        mHosts = new String[]{
                "colorful_home_work",
                "dictation",
                "hit_card",
                "ai_paper",
                "su_suan"
        };
    }
}
