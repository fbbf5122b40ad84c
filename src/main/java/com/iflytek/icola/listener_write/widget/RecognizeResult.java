/*
 * Holds one handwriting recognition result. It has an overall score and state, per-template and
 * per-user arrays, two lists of integers, and the recognized character with its score. @Keep stops
 * the shrinker from removing or renaming these fields.
 */
package com.iflytek.icola.listener_write.widget;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class RecognizeResult implements Serializable {

    public float score;
    public int state;
    public int template_num;
    public HwrResult hwr_result;
    public int user_num;
    public int[] user_states;
    public int[] template_states;
    public float[] template_scores;
    public int[] user_template_ids;
    public List<Integer> ok;
    public List<Integer> err;

    public static class HwrResult implements Serializable {
        public String unicode;
        public float recog_score;
    }

    @Override
    public String toString() {
        // Prints only score, state and template_num; the arrays, the lists and hwr_result are left
        // out.
        return "RecognizeResult{" +
                "score=" + score +
                ", state=" + state +
                ", template_num=" + template_num +
                '}';
    }

}
