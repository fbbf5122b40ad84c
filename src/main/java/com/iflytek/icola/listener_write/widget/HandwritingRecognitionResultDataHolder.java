/*
 * Process-wide singleton that keeps handwriting results in memory under two fixed keys, one for
 * recognition results and one for report details. Each store puts into the same HashMap entry its
 * load reads, so a later store replaces the earlier set. The statistic methods read the
 * recognition entry through getInstance() and walk its DictationOnLineItemUIBean list; the
 * report-detail entry is only stored and loaded. getInstance uses double-checked locking on a
 * volatile field so that one instance is created.
 */
package com.iflytek.icola.listener_write.widget;

import android.graphics.Bitmap;

import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HandwritingRecognitionResultDataHolder {

    private static volatile HandwritingRecognitionResultDataHolder instance;
    private Map<String, HandwritingRecognitionResults> mDataList = new HashMap<>();
    public static final String HANDWRITING_RECOGNITION_RESULTS = "key_handwriting_recognition_results";
    public static final String REPORT_DETAIL_RESULTS = "key_report_detail_results";


    public static HandwritingRecognitionResultDataHolder getInstance() {
        if (instance == null) {
            synchronized (HandwritingRecognitionResultDataHolder.class){
                if (instance == null) {
                    instance = new HandwritingRecognitionResultDataHolder();
                }
            }
        }
        return instance;
    }

    public void storeRecognitionResults(HandwritingRecognitionResults results) {
        mDataList.put(HANDWRITING_RECOGNITION_RESULTS, results);
    }

    public void storeReportDetailResults(HandwritingRecognitionResults results) {
        mDataList.put(REPORT_DETAIL_RESULTS, results);
    }

    public HandwritingRecognitionResults loadRecognitionResults() {
        return mDataList.get(HANDWRITING_RECOGNITION_RESULTS);
    }

    public HandwritingRecognitionResults loadReportDealResults() {
        return mDataList.get(REPORT_DETAIL_RESULTS);
    }

    /**
     * Concatenates the cached bitmap lists of all items in list order.
     */
    public List<Bitmap> getBitmapList(){
        List<Bitmap> bitmapList = new ArrayList<>();
        HandwritingRecognitionResults map = getInstance().loadRecognitionResults();
        for (DictationOnLineItemUIBean item : map.resultUIBeanArrayList) {
            bitmapList.addAll(item.getBitmapList());
        }
        return bitmapList;

    }

    /**
     * Share of items where every unit passed AI checking, rounded to two decimals: 2 of 3 items
     * scales to 66.67, rounds to 67 and returns 0.67.
     */
    public float getAiRate(){
        HandwritingRecognitionResults resultsList = getInstance().loadRecognitionResults();
        ArrayList<DictationOnLineItemUIBean> resultUIBeanArrayList = resultsList.resultUIBeanArrayList;
        if(CollectionUtil.isEmpty(resultUIBeanArrayList)){
            return 0;
        }
        int trueNumber = 0;
        for(DictationOnLineItemUIBean dictationOnLineItemUIBean: resultUIBeanArrayList){
            if(dictationOnLineItemUIBean.isAiRight()){
                ++trueNumber;
            }
        }
        // 保留两位小数
        return Math.round(((float) trueNumber/resultUIBeanArrayList.size()*100))/(float)100;
    }

    /**
     * Unlike getAiRate, this counts the server's right flag per item and is not rounded, so 2 of 3
     * gives about 0.6667.
     */
    public float getAiCorrectRate(){
        HandwritingRecognitionResults resultsList = getInstance().loadRecognitionResults();
        ArrayList<DictationOnLineItemUIBean> resultUIBeanArrayList = resultsList.resultUIBeanArrayList;
        if(CollectionUtil.isEmpty(resultUIBeanArrayList)){
            return 0;
        }
        int correctRate = 0;
        for(DictationOnLineItemUIBean dictationOnLineItemUIBean: resultUIBeanArrayList){
            if(dictationOnLineItemUIBean.right){
                correctRate ++;
            }
        }
        return (float) correctRate/resultUIBeanArrayList.size();
    }


    /**
     * Counts units rather than items whose state is missing or non-zero; returns 0 when no
     * recognition results are stored or their list is empty.
     */
    public int getAiWrongCount(){
        HandwritingRecognitionResults resultsList = null;
        try {
            resultsList = getInstance().loadRecognitionResults();
        }catch (Exception e){
            e.printStackTrace();
        }
        ArrayList<DictationOnLineItemUIBean> resultUIBeanArrayList = resultsList == null? null: resultsList.resultUIBeanArrayList;
        if(CollectionUtil.isEmpty(resultUIBeanArrayList)){
            return 0;
        }
        int count = 0;
        for(DictationOnLineItemUIBean dictationOnLineItemUIBean: resultUIBeanArrayList){
            for(SingleWordProcessDataUnit singleWordProcessDataUnit: dictationOnLineItemUIBean.dataUnitList){
                if(singleWordProcessDataUnit.mState == null || singleWordProcessDataUnit.mState.getValue() != 0){
                    ++count;
                }
            }
        }
        return count;
    }

    /**
     * Counts only units re-judged as right (correctChanged 1); overrides toward wrong are not
     * counted.
     */
    public int getChangeRightCount(){
        HandwritingRecognitionResults resultsList = getInstance().loadRecognitionResults();
        ArrayList<DictationOnLineItemUIBean> resultUIBeanArrayList = resultsList.resultUIBeanArrayList;
        if(CollectionUtil.isEmpty(resultUIBeanArrayList)){
            return 0;
        }
        int count = 0;
        for(DictationOnLineItemUIBean dictationOnLineItemUIBean: resultUIBeanArrayList){
            for(SingleWordProcessDataUnit singleWordProcessDataUnit: dictationOnLineItemUIBean.dataUnitList){
                if(singleWordProcessDataUnit.correctChanged == 1){
                    ++count;
                }
            }
        }
        return count;
    }



}
