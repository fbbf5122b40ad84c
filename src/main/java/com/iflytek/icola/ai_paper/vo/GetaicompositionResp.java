/*
 * Carries a composition assignment: data holds the topic, grade code, requirement items and guide
 * or example entries. All nested classes are Serializable, so data can be serialized whole.
 * getRequireStr and getPicList derive display values from the requirement list without changing
 * it.
 */
package com.iflytek.icola.ai_paper.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetaicompositionResp extends BaseResponse {

    public GetaicompositionData data;

    public static class GetaicompositionData implements Serializable {

        public String resourceId;
        public String gradeCode;
        public String writingSubject;
        public List<GetaicompositionRequirement> requirement;
        public List<GetaicompositionWriteGuide> guideAndExampleModelList;

        /**
         * Joins content of items with resType 0 in list order, each followed by two spaces; items
         * "A" and "B" give "A  B  ", and a null list gives "".
         */
        public String getRequireStr() {
            String requireStr = "";
            if (requirement != null) {
                for (int i = 0; i < requirement.size(); i++) {
                    if (requirement.get(i).resType == 0) {
                        requireStr += requirement.get(i).content + "  ";
                    }
                }
            }
            return requireStr;
        }

        /**
         * Collects the thumbnail of every item whose info is set, whatever its resType; a null
         * list yields an empty list, and a null thumbnail is added as null.
         */
        public ArrayList<String> getPicList() {
            ArrayList<String> picList = new ArrayList<>();
            if (requirement != null) {
                for (GetaicompositionResp.GetaicompositionRequirement re : requirement) {
                    if (re.info != null) {
                        picList.add(re.info.thumbnail);
                    }
                }
            }
            return picList;
        }
    }

    public static class GetaicompositionRequirement implements Serializable {

        public String content;
        public int resType;
        public int sort;
        public Thumbnail info;
    }

    public static class Thumbnail implements Serializable {
        public String thumbnail;
        public int w;
        public int h;
    }

    public static class GetaicompositionWriteGuide implements Serializable {

        public int id;
        public int type;
        public String content;
        public String appreciation;
        public String goodTerms;
        public String articleName;
        public String author;
        public List<String> goodSentences;
        public boolean isSelected; //本地标志 是否被勾选
    }

    /**
     * 作文类
     */
    public static class CompositionInfo implements Serializable {
        public String compositionId;
        public String gradeStandard;
        public String requires;
        /**
         * Starts as an empty list, so callers can add IDs at once without creating the list.
         */
        public List<Integer> compositionIds = new ArrayList<>();
        public boolean beWriteGuide;
    }
}
