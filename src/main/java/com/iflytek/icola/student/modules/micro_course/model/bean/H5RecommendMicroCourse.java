/*
 * Plain holder pairing a queId with a list of MicroCourse items; both fields start null and change
 * only through the setters.
 */
package com.iflytek.icola.student.modules.micro_course.model.bean;

import java.util.List;

public class H5RecommendMicroCourse {
    private String queId;
    private List<MicroCourse> resourceList;

    public String getQueId() {
        return queId;
    }

    public void setQueId(String queId) {
        this.queId = queId;
    }

    public List<MicroCourse> getResourceList() {
        return resourceList;
    }

    public void setResourceList(List<MicroCourse> resourceList) {
        this.resourceList = resourceList;
    }
}
