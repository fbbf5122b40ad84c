/*
 * Handles taps on items in the home-page homework list. A tap must pass three gates before
 * anything happens: a not-started check when itemType is 1, a one-second debounce, and a
 * recording-permission check. The work type then picks either a HomeWorkItemNaviUtil handler or an
 * analytics call, and HomeworkJumpUtil opens the homework or its report. Work types that can be
 * sent back for redo either show a redo prompt or jump straight into redo mode. The Context must
 * be an Activity, because the jumps and permission requests cast it to one.
 */
package com.iflytek.icola.student.modules.main.event;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.util.AudioPermissionUtil;
import com.iflytek.icola.lib_base.util.CheckAudioPermissionUtil;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentAnalyticsEvent;
import com.iflytek.icola.student.modules.colorful_homework.sp_helper.ReDoBackedColorFulHomeWorkSp;
import com.iflytek.icola.student.modules.main.adapter.HomeworkListAdapter;
import com.iflytek.icola.student.modules.main.model.response.HomeworkListResponse;
import com.iflytek.icola.student.utils.HomeWorkItemNaviUtil;
import com.iflytek.icola.student.utils.HomeworkJumpUtil;
import com.yanzhenjie.permission.AndPermission;

//首页作业的点击事件
public class HomeWorkItemClickListerImpl implements HomeworkListAdapter.OnItemClickListener {

    private Context context;

    /**
     * Time in ms of the last accepted click. It starts at 0, so the first click always passes, and
     * cleanTime() resets it so the next click passes at once.
     */
    private long startTime;

    private HomeWorkItemNaviUtil homeWorkItemNaviUtil;

    /**
     * Request code passed to ActivityCompat.requestPermissions, so the result reaches the
     * Activity's onRequestPermissionsResult with this value.
     */
    private final static int REQ_CODE_PERMISSION_RECORD_AUDIO = 150;

    /**
     * 列表类型，为1时需判断作业是否已开始
     */
    private int itemType = 0;

    public HomeWorkItemClickListerImpl(Context context) {
        this.context = context;
        this.homeWorkItemNaviUtil = new HomeWorkItemNaviUtil(context);
    }

    public HomeWorkItemClickListerImpl(Context context, int itemType) {
        this.context = context;
        this.homeWorkItemNaviUtil = new HomeWorkItemNaviUtil(context);
        this.itemType = itemType;
    }

    public void cleanTime() {
        startTime = 0;
    }

    /**
     * 作业点击事件
     */
    @Override
    public void onItemClicked(boolean isSubmit, int position, HomeworkListResponse.DataBeanX.DataBean data) {
        // This check runs before the debounce, so a rejected not-started tap does not update
        // startTime.
        if (itemType == 1) {
            if (!data.isWorkStart()){ //未到开始时间
                ToastHelper.showCommonToast(context,context.getResources().getString(R.string.student_not_on_time));
                return;
            }
        }
        long nowTime = System.currentTimeMillis();
        // Ignored clicks leave startTime unchanged: with startTime 4500, a click at 5200 is
        // dropped (700 ms) and one at 5600 is accepted.
        if (nowTime - startTime < 1000) { //防止重复点击
            return;
        } else {
            startTime = nowTime;
        }
        String subject = data.getSubjectcode();
        int workType = data.getWorktype();
        // This check comes after the debounce, so a click stopped for missing permission still
        // starts the one-second window, and the user must tap again once permissions are granted.
        if (!showRequestPermission(data)) return;
        // Boxed because a navigation helper may return null, which ends the tap at the null check
        // below without any jump. Types not routed to a helper, including 104 and the dictation
        // types, keep isSubmit as the value passed to the jump.
        Boolean result = isSubmit;
        //数学宿题提交，报告查看页面跳转
        if (workType == 102 || workType == 101 || workType == 103 || workType == 203) {
            result = homeWorkItemNaviUtil.clickItemMath(workType, isSubmit, result, data);
        } else if (workType == 301 || workType == 98301 || workType == 1301 || workType == 2301) {
            result = homeWorkItemNaviUtil.clickItemChinese(workType, isSubmit, result, data); //语文宿题提交，报告查看页面跳转
        } else if (workType == 201 || workType == 202 || workType == 207) {
            result = homeWorkItemNaviUtil.clickItemEnglish(workType, isSubmit, result, data); //英语宿题提交，报告查看页面跳转
        } else if (workType == 99) {
            result = homeWorkItemNaviUtil.clickItemColorful(isSubmit, result, data, subject);  //全彩宿题
        } else if (workType == 96 || workType == 94) {
            result = homeWorkItemNaviUtil.clickItemAnswerCard(isSubmit, result, data, subject);//答题卡
        } else if (workType == 302) {
            result = homeWorkItemNaviUtil.clickItemChineseSynchronous(isSubmit, result, data, subject);//语文同步练习
        }
        else if (workType == 95 ) {
            result = homeWorkItemNaviUtil.clickItemPersonalizedExercise(isSubmit, result, data, subject);//个性化训练
        }else if (workType == 104){
            if (result){
                StudentAnalyticsEvent.NewRapidCalCompetition.clickHomeworkReport(workType, subject);//点击查看报告
            }else {
                StudentAnalyticsEvent.NewRapidCalCompetition.clickDoHomework(workType, subject);//点击做作业
            }
        }else if (workType == 303 || workType == 204 || workType == 205) {
            if (result){
                StudentAnalyticsEvent.DictationHomework.clickHomeworkReport(workType, subject);//点击查看报告--听写
            }else {
                StudentAnalyticsEvent.DictationHomework.clickDoHomework(workType, subject);//点击做作业--听写
            }
        }

        if (result == null) return;
        //以下类型需要处理打回重做
        if (workType == 99 || workType == 301 || workType == 98301 || workType == 1301 || workType == 2301 || workType == 201 || workType == 202 || workType == 207
                || workType == 94 || workType == 204 || workType == 303 ||workType == 205 || workType ==304 || workType == 307 || workType==308
                || workType == 103 || workType == 105  || workType == 203 || workType == 302 || workType == 309) {
            boolean isBacked = data.isBackflag();  //打回重做标识
            int  backType = data.getBackFlagType();
            // Persisted flag read through ReDoBackedColorFulHomeWorkSp; confirming the redo dialog
            // saves false, which turns this prompt off for later taps.
            Boolean isEnableReDo = new ReDoBackedColorFulHomeWorkSp().get();//是否提示重做
            // Branch order matters. A backed item with the prompt on and backType 1 shows the
            // dialog. With the prompt off, backType 1 opens redo directly (last argument true).
            // backType 2 and non-backed items open normally with false.
            if (isBacked &&  isEnableReDo && backType != 2) showRedoDlg(subject,data,workType,result);     //被打回，弹出重做提示
            else if (isBacked && backType == 1 ){
                //直接进入重做页面
                HomeworkJumpUtil.jumpHomeworkOrReport((Activity) context, workType, result, data.getWorkid(), data.getTitle(), data.getTeachername(), false, false, subject,true);
            }else{ HomeworkJumpUtil.jumpHomeworkOrReport((Activity) context, workType, result,data.getWorkid(), data.getTitle(), data.getTeachername(),false, false, subject,false); }
        } else {
            HomeworkJumpUtil.jumpHomeworkOrReport((Activity) context, workType, result, data.getWorkid(), data.getTitle(), data.getTeachername(), false, false, subject,false);
        }

    }

    /**
     * The dialog has no cancel button. Its confirm turns off later prompts, then opens the
     * homework in redo mode (last argument true), passing on the click handler's computed result
     * as isSubmit.
     */
    private void showRedoDlg(final String subjectCode, final HomeworkListResponse.DataBeanX.DataBean item, final int hType, Boolean isSubmit) {
        new CommonAlertDialog.Builder(context)
                .setTitle(R.string.student_colorful_work_back_redo_dialog_hint)
                .setMessage(R.string.student_colorful_work_back_redo_dialog_message)
                .setShowNegativeBtn(false)
                .setPositiveText(R.string.student_colorful_work_back_redo_dialog_confirm, lView -> {
                    new ReDoBackedColorFulHomeWorkSp().save(false);
                    HomeworkJumpUtil.jumpHomeworkOrReport((Activity) context, hType, isSubmit, item.getWorkid(), item.getTitle(), item.getTeachername(), false, false, subjectCode,true);
                })
                .build()
                .show();
    }


    /***
     * 检查是否有录音权限，没有则申请
     */
    private boolean showRequestPermission(HomeworkListResponse.DataBeanX.DataBean data) {
        boolean hasPermission = true;
        int workType = data.getWorktype();

        /**
         * 对于有语音评测的未提交作业进行权限判断
         */
        if ((workType == 301 || workType == 98301 || workType == 1301 || workType == 2301 || workType == 202
                || workType == 207 ||
                workType == 305 || workType == 1305 || workType == 98305 || workType == 306 ||
                workType == 206 || workType == 1206 || workType == 98206 ||
                workType == 201)
                && !data.isIssubmit()) {
            // Below API 23 permissions are granted at install, so the recorder state from
            // AudioPermissionUtil is probed instead. A value of -2 fails the check, shows the
            // toast, and still reaches the request below.
            if (Build.VERSION.SDK_INT < 23 && AudioPermissionUtil.getRecordState() == -2) {
                hasPermission = false;
                Toast.makeText(context, "请到设置页面中开启录音权限。", Toast.LENGTH_LONG).show();
            } else hasPermission = AndPermission.hasPermissions(context, Manifest.permission.RECORD_AUDIO) &&
                    AndPermission.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) && CheckAudioPermissionUtil.isHasPermission(context);
        }

        //没有录音权限的话，就去申请权限
        if (!hasPermission) {
            // Requests three permissions, including READ_PHONE_STATE, which the check above does
            // not test, and returns false so the click goes no further.
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, REQ_CODE_PERMISSION_RECORD_AUDIO);
            return false;
        }

        return true;
    }


}
