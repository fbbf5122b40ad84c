/*
 * Serializable wrapper for the list of dictation items that the result holder stores under its
 * keys.
 */
package com.iflytek.icola.listener_write.widget;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class HandwritingRecognitionResults implements Serializable {
    public ArrayList<DictationOnLineItemUIBean> resultUIBeanArrayList;
}
