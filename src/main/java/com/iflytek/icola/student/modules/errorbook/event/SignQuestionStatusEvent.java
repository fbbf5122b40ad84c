/*
 * Holds a master status and, only when built with the two-argument constructor, a question JSON
 * string; otherwise getQueJson returns null.
 */
package com.iflytek.icola.student.modules.errorbook.event;

public class SignQuestionStatusEvent {

	private int masterStatus;
	private String queJson;

	public SignQuestionStatusEvent(int curStatus) {
		this.masterStatus = curStatus;
	}

	public SignQuestionStatusEvent(int curStatus, String quesJson) {
		this.masterStatus = curStatus;
		this.queJson = quesJson;
	}

	public int getMasterStatus() {
		return masterStatus;
	}

	public String getQueJson() {
		return queJson;
	}
}
