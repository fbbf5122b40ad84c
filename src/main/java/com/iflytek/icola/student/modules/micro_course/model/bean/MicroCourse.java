package com.iflytek.icola.student.modules.micro_course.model.bean;

/**
 * One micro-lesson: its video resource, title, cover picture and length in milliseconds.
 */
public class MicroCourse {
    private String resId;
    private String title;
    private String cover;
    private long duration;

    public String getResId() {
        return resId;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public long getDuration() {
        return duration;
    }
}
