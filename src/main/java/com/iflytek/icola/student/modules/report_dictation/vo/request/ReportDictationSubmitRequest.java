/*
 * Request object for submitting a report dictation: it carries a work id and an optional submit
 * JSON string on top of the student fields inherited from BaseStudentRequest.
 */
package com.iflytek.icola.student.modules.report_dictation.vo.request;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class ReportDictationSubmitRequest extends BaseStudentRequest {
   private String workId;
   private String submitJson;



   /**
    * Leaves submitJson null; it stays unset until setSubmitJson is called.
    */
   public ReportDictationSubmitRequest(String workId){
       this.workId = workId;
   }

    /**
     * The second argument is stored as submitJson unchanged, so it must already hold the JSON text
     * to send.
     */
    public ReportDictationSubmitRequest(String workId, String stringFromAssets) {
       this.workId = workId;
       this.submitJson = stringFromAssets;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getSubmitJson() {
        return submitJson;
    }

    public void setSubmitJson(String submitJson) {
        this.submitJson = submitJson;
    }
}
