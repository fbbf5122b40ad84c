/*
 * Models the dictation work-detail response and flattens it into UI items. The response nests
 * groups (DataBean), each holding questions (QuesBean). A question can carry an optional
 * SourceBean describing its target text, plus a list of per-character handwriting results.
 * convertToDictationOnLineItemUIBean walks every group and every question in order and builds one
 * DictationOnLineItemUIBean per question, with a Word filled from the question and its source. It
 * also adds one SingleWordProcessDataUnit per character entry. The returned list keeps server
 * order and is built fresh on each call.
 */
package com.iflytek.icola.listener_write.model.responce;

import android.text.TextUtils;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.listener_write.model.SubmitHandWritePoint;
import com.iflytek.icola.listener_write.widget.DictationOnLineItemUIBean;
import com.iflytek.icola.listener_write.widget.SingleWordProcessDataUnit;
import com.iflytek.icola.listener_write.widget.Word;

import java.util.ArrayList;
import java.util.List;

public class DictationWorkDetailResp extends BaseResponse {
    public List<DataBean> data;
    public static class DataBean {

        public int queId;
        public int score;
        public List<QuesBean> ques;



        public static class QuesBean {

            public int queId;
            public String resCode;
            public String content;
            public boolean right;
            public boolean notAllRight;
            public String queType;
            public int queSort;
            public boolean mark;
            public int reviseFlag;
            public boolean reviseRightFlag;
            public boolean oriAnswerTypical;
            public boolean reviseAnswerTypical;
            public boolean reviseNotAllRight;

            public SourceBean source;

            /**
             * One entry per written character; the converter turns each into a
             * SingleWordProcessDataUnit in the same order.
             */
            public List<WordInfoListBean> wordInfoList;


            public static class WordInfoListBean {

                public boolean wordIsRight;
                public boolean correctChanged;
                public String content;
                public String wordPicUrl;
                /**
                 * The converter reads only the first element; when the list is null or empty, the
                 * unit's state falls back to wordIsRight instead.
                 */
                public List<Integer> aiErrorTypeList;
                public List<SubmitHandWritePoint> writeTrack;
                public String pinyin;
            }
        }
    }
    /**
     * Shared with DicitionWordInfoResp, whose data is a single instance of this bean.
     */
    public static class SourceBean {

        public String id;
        public int wordType;
        public String word;
        public String term;
        public String strokes;
        public String strokesTrack;
        public String evaluatingPinyin;
        public String pinyin;
        public String radical;
        public String structure;
        public String audioUrl;

    }


    public ArrayList<DictationOnLineItemUIBean> convertToDictationOnLineItemUIBean(){
        ArrayList<DictationOnLineItemUIBean> dictationOnLineItemUIBeans = new ArrayList<>();
        for(DictationWorkDetailResp.DataBean dataBean: data){
            for(DictationWorkDetailResp.DataBean.QuesBean quesBean: dataBean.ques){
                DictationOnLineItemUIBean dictationOnLineItemUIBean = new DictationOnLineItemUIBean();
                dictationOnLineItemUIBean.count = CollectionUtil.size(quesBean.wordInfoList);
                dictationOnLineItemUIBean.id = quesBean.queId;
                dictationOnLineItemUIBean.right = quesBean.right;
                dictationOnLineItemUIBean.word = new Word();
                dictationOnLineItemUIBean.word.code = quesBean.resCode;
                try {
                    // queType arrives as a string; a null or non-numeric value throws
                    // NumberFormatException, which is logged and leaves word.type at whatever Word
                    // sets by default.
                    int wordType = Integer.valueOf(quesBean.queType);
                    dictationOnLineItemUIBean.word.type = wordType;
                }catch (NumberFormatException exception){
                    exception.printStackTrace();
                }
                if(quesBean.source != null){
                    dictationOnLineItemUIBean.word.audioUrl = quesBean.source.audioUrl;
                    dictationOnLineItemUIBean.word.authorEvaluatingPinyin = quesBean.source.evaluatingPinyin;
                    dictationOnLineItemUIBean.word.pinyin = quesBean.source.pinyin;
                    dictationOnLineItemUIBean.word.radical = quesBean.source.radical;
                    dictationOnLineItemUIBean.word.strokes = quesBean.source.strokes;
                    dictationOnLineItemUIBean.word.strokesTrack = quesBean.source.strokesTrack;
                    dictationOnLineItemUIBean.word.structure = quesBean.source.structure;
                    // TextUtils.isEmpty treats null and "" alike, so a source with no word falls
                    // back to term, e.g. word null and term "ab" gives content "ab"; without a
                    // source the question's own content is used and word.text stays unset.
                    String content = TextUtils.isEmpty(quesBean.source.word)? quesBean.source.term: quesBean.source.word;
                    dictationOnLineItemUIBean.word.text = content;
                    dictationOnLineItemUIBean.content = content;
                }else{
                    dictationOnLineItemUIBean.content = quesBean.content;
                }
                // Always non-null, even when wordInfoList is null, so hasChangeRight and isAiRight
                // can iterate it without a check.
                dictationOnLineItemUIBean.dataUnitList = new ArrayList<>();
                if (quesBean.wordInfoList != null) {
                    for (DictationWorkDetailResp.DataBean.QuesBean.WordInfoListBean wordBean : quesBean.wordInfoList) {
                        SingleWordProcessDataUnit unit = new SingleWordProcessDataUnit();
                        unit.bitmapUrl = wordBean.wordPicUrl;
                        if (wordBean.aiErrorTypeList != null && wordBean.aiErrorTypeList.size() > 0) {
                            // An AI error type, when present, decides the state ahead of
                            // wordIsRight.
                            unit.mState = SingleWordProcessDataUnit.getState(wordBean.aiErrorTypeList.get(0).intValue());
                        } else {
                            if (wordBean.wordIsRight) {
                                unit.mState = SingleWordProcessDataUnit.getState(0);
                            } else {
                                unit.mState = SingleWordProcessDataUnit.getState(4);
                            }
                        }
                        // 0：未改判，1：改判为正确，2：改判为错误
                        if (wordBean.wordIsRight) {
                            if (wordBean.correctChanged) {
                                unit.correctChanged = 1;
                            } else {
                                unit.correctChanged = 0;
                            }
                        } else {
                            if (wordBean.correctChanged) {
                                unit.correctChanged = 2;
                            } else {
                                unit.correctChanged = 0;
                            }
                        }
                        // An empty track is not copied, so the unit keeps its own default rather
                        // than an empty list.
                        if (wordBean.writeTrack != null && wordBean.writeTrack.size() > 0) {
                            unit.writeTrack = wordBean.writeTrack;
                        }

                        unit.targetWord = wordBean.content;
                        unit.pinyin =wordBean.pinyin;
                        dictationOnLineItemUIBean.dataUnitList.add(unit);
                    }
                }
                dictationOnLineItemUIBeans.add(dictationOnLineItemUIBean);

            }
        }
        return  dictationOnLineItemUIBeans;
    }
}
