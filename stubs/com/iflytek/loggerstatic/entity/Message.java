/*
 * Stand-in for the maker's analytics SDK (com.iflytek.loggerstatic), which can't be had: one
 * event record as the app fills it in.
 */
package com.iflytek.loggerstatic.entity;

public class Message {
    private String event;
    private String objectId;
    private String moduleId;
    private String inputData;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getInputData() {
        return inputData;
    }

    public void setInputData(String inputData) {
        this.inputData = inputData;
    }

    @Override
    public String toString() {
        return "event=" + event + " objectId=" + objectId + " moduleId=" + moduleId + " inputData=" + inputData;
    }
}
