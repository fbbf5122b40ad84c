/*
 * Holds one analytics event (its name, optional module id, object id and an untyped map of input
 * data) and turns it into the logging library's Message in toMessage, which
 * AnalyticsHelper.addEventLog hands to the logger. Each constructor sets only some fields and
 * leaves the rest null.
 */
package com.iflytek.icola.analytics;

import com.google.gson.Gson;
import com.iflytek.loggerstatic.entity.Message;

import java.util.Map;

public class AnalyticsEvent {

    private String event;
    private String objectId;
    private String moduleId;
    private Map inputData;


    /**
     * Module id, object id and input data all stay null.
     */
    public AnalyticsEvent(String event) {
        this(event, null);
    }

    public AnalyticsEvent(String event, String moduleId) {
        this.event = event;
        this.moduleId = moduleId;
    }

    public AnalyticsEvent(String event, String moduleId, Map inputData) {
        this.event = event;
        this.moduleId = moduleId;
        this.inputData = inputData;
    }

    public AnalyticsEvent(String event, String moduleId, String objectId) {
        this.event = event;
        this.moduleId = moduleId;
        this.objectId = objectId;
    }

    /**
     * Package-private, so code outside this package cannot build the Message directly. The input
     * map is serialized to a JSON string with Gson. When no map was given, the message's input
     * data is left unset instead of being set to a JSON null.
     */
    Message toMessage() {
        Message message = new Message();
        message.setEvent(event);
        message.setObjectId(objectId);
        message.setModuleId(moduleId);
        if (inputData != null) {
            String inputDataJson = new Gson().toJson(inputData);
            message.setInputData(inputDataJson);
        }
        return message;
    }
}
