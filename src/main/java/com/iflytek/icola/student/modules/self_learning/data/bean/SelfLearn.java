/*
 * Gson fills remainTimes from the JSON field selfPracticeCount.
 */
package com.iflytek.icola.student.modules.self_learning.data.bean;

import com.google.gson.annotations.SerializedName;

public class SelfLearn {
    @SerializedName("selfPracticeCount")
    public int remainTimes;

}
