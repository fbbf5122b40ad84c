/*
 * Called by a submitter when its submit run ends, successful or not.
 */
package com.iflytek.icola.student.modules.submit;

public interface HomeworkSubmitCallback {

    void onSubmitCompleted(boolean isSuccess);
}
