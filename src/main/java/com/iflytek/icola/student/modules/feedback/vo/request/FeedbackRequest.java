/*
 * Parameter holder for the feedback save calls, built on BaseStudentRequest from a Context.
 * FeedBackManager sends it by calling the inherited getParams. The five constructors fill
 * overlapping subsets of the private fields, one set for general feedback and one for resource
 * feedback. Any field the chosen constructor skips keeps its Java default: null for the Strings, 0
 * for userRole and wrongResType.
 */
package com.iflytek.icola.student.modules.feedback.vo.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class FeedbackRequest extends BaseStudentRequest {

    private String userid;/*用户ID*/
    private String urls;/*反馈图片*/
    private  String resJson; /*失败的题目*/
    private String content;/*反馈类容*/
    private String contact;/*联系方式*/
    private String extra;
    private String deviceId;

    /**
     * The explicit 0 equals the int default; only the two resource constructors assign another
     * value.
     */
    private int wrongResType = 0;// 错误题目类型

    private String downUrl;

    private String schoolName;

    private String schoolId;

    private String userName;

    private int userRole;

    private String account;

    private String device;

    private String logUrl;

    private String errorType;

    /**
     * General feedback path: no school, device, resource or log fields are set.
     */
    public FeedbackRequest(Context context, String userid, String urls, String content, String contact, String extra) {

        super(context);
        this.userid = userid;
        this.urls = urls;
        this.content= content;
        this.contact = contact;
        this.extra = extra;
    }

    // 资源反馈 构造函数
    public FeedbackRequest(Context context, String resJson, String urls,
                           String content, String contact, String downUrl, int wrongResType) {

        // Resource feedback sets resJson and downUrl in place of userid and extra, which stay
        // null.
        super(context);
        this.resJson  = resJson;
        this.urls = urls;
        this.content= content;
        this.contact = contact;
        this.downUrl = downUrl;
        this.wrongResType = wrongResType;
    }

    /**
     * Same as the resource constructor above plus errorType.
     */
    public FeedbackRequest(Context context, String resJson, String urls,
                           String content, String contact, String downUrl, int wrongResType,
                           String errorType) {
        super(context);
        this.resJson  = resJson;
        this.urls = urls;
        this.content= content;
        this.contact = contact;
        this.downUrl = downUrl;
        this.wrongResType = wrongResType;
        this.errorType = errorType;
    }

    /**
     * Extends the first constructor with school, user, role and device details. deviceId and
     * device are adjacent String parameters, so their order must match the call site.
     */
    public FeedbackRequest(Context context, String userid, String urls, String content,
                           String contact, String extra, String schoolName, String schoolId,
                           String userName, int userRole, String account, String deviceId, String device) {

        super(context);
        this.userid = userid;
        this.urls = urls;
        this.content= content;
        this.contact = contact;
        this.extra = extra;
        this.schoolName = schoolName;
        this.schoolId = schoolId;
        this.userName = userName;
        this.userRole = userRole;
        this.account = account;
        this.deviceId = deviceId;
        this.device = device;
    }

    /**
     * Same as the previous constructor with logUrl appended as the last argument.
     */
    public FeedbackRequest(Context context, String userid, String urls, String content,
                           String contact, String extra, String schoolName, String schoolId,
                           String userName, int userRole, String account, String deviceId, String device,
                           String logUrl) {

        super(context);
        this.userid = userid;
        this.urls = urls;
        this.content= content;
        this.contact = contact;
        this.extra = extra;
        this.schoolName = schoolName;
        this.schoolId = schoolId;
        this.userName = userName;
        this.userRole = userRole;
        this.account = account;
        this.deviceId = deviceId;
        this.device = device;
        this.logUrl = logUrl;
    }
}
