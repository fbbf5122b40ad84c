/*
 * One work package as returned by the list endpoints, with getters that turn the numeric status
 * into a label and a color and turn the remaining and total days into a percentage.
 */
package com.iflytek.icola.lib_common.work_package.model.bean;

import com.google.gson.annotations.SerializedName;

public class WorkPackage {

    private String workPackageId;

    private String workPackageTitle;

    private int remainDays;
    private int totalDays;
    private int status;
    private long endTime;
    private long startTime;

    private String  subjectCode;
    private String  subjectName;
    private String teacherId;
    private String teacherName;

    /**
     * The JSON key classNums fills this field through Gson.
     */
    @SerializedName("classNums")
    private int classCount;

    private String workTopicCode;
    private String workTopicName;

    public WorkPackage(int day) {
        // The 24L makes the millisecond product a long, so large day counts do not overflow int;
        // for day 2, startTime lands 172,800,000 ms before now.
        startTime = System.currentTimeMillis() - day * 24L * 3600 * 1000;
    }

    public String getWorkPackageId() {
        return workPackageId;
    }

    public String getWorkPackageTitle() {
        return workPackageTitle;
    }

    public int getRemainDays() {
        return remainDays;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName(){
        switch (status){
            case 0:
                return "未开始";
            case 1:
                return "进行中";
            // Any status other than 0 or 1 gets this third label.
            default:
                return "已截止";
        }
    }

    public int getStatusColor(){
        // Opaque ARGB colors: status 1 gets the first, every other status the second.
        return status==1 ? 0xff00baff:0xffa1abae;
    }



    public int getRemainDayRate() {
        // Share of days used, rounded to the nearest whole percent: remainDays 3 of totalDays 10
        // gives 100 × 0.7 + 0.5 = 70.5, cast to 70.
        return (int) (100f * (1 - remainDays / (0f + totalDays)) + 0.5f);
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public long getDate() {
        return startTime;
    }

    public String getWorkTopicName() {
        return workTopicName;
    }

    public String getTeacherName() {
        return teacherName;
    }
}
