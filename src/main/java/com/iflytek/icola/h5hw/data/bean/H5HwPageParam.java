/*
 * Carries the state of an H5 homework page: work id and type code, subject, title, grading
 * teacher, the current question position and the whole work with its questions. It travels as a
 * Parcelable, so the read and write orders must match field for field. getCurQues finds the
 * current question from index and work. getErrorBookJSON builds wrong-question data from the work
 * when any top-level question is not right.
 */
package com.iflytek.icola.h5hw.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class H5HwPageParam implements Parcelable {
    // 语文
    public static final int CHINESE_READING_HOME_WORK = 301;
    /**
     * These are type codes stored in workType; isSyncWorkType treats 103, 203 and 302 as sync
     * work.
     */
    public static final int CHINESE_TONG_BU_LIAN_XI = 302;
    public static final int CHINESE_FRAG_READING_HOME_WORK = 1301;
    public static final int CHINESE_SINOLOGY_READING_HOME_WORK = 2301;

    public static final int CHINESE_CONTAIN_FREEDOM_HOME_WORK = 98301;

    // 英语
    public static final int ENGLISH_KE_QIAN_YU_XI = 201;
    public static final int ENGLISH_TING_SHUO_ZHUAN_LIAN = 202;
    public static final int ENGLISH_TONG_BU_LIAN_XI = 203;


    // 数学
    public static final int MATH_TONG_BU_LIAN_XI = 103;

    private String workId;
    //作业类型
    private int workType;
    private String subjectCode; //学科code
    private String title;       //作业标题
    private String teacherName; //批改老师姓名
    /**
     * Holds the position of the current question; getCurQues reads up and sub from it, and both
     * count from 1 when positive.
     */
    private H5HwQuesIndex index;
    //是否是复做
    private boolean revise = false;
    /**
     * Like revise, this is parceled as 1 or 0 and reads back as true only for 1.
     */
    private boolean teacherReject = false;
    //作业信息
    private H5HwWork work;

    public H5HwPageParam() {
    }

    /**
     * This constructor leaves subjectCode, index and work null, so setIndex and setWork must be
     * called before getCurQues or getWrongQuesSubmitJSON.
     */
    public H5HwPageParam(String workId, int workType, String title, String teacherName, boolean revise) {
        this.workId = workId;
        this.workType = workType;
        this.title = title;
        this.teacherName = teacherName;
        this.revise = revise;
    }

    /**
     * The read order must match writeToParcel exactly; title comes before subjectCode here, unlike
     * the order of the field declarations.
     */
    private H5HwPageParam(Parcel in) {
        workId = (String) in.readValue(String.class.getClassLoader());
        workType = in.readInt();
        title = (String) in.readValue(String.class.getClassLoader());
        subjectCode = (String) in.readValue(String.class.getClassLoader());
        teacherName = (String) in.readValue(String.class.getClassLoader());
        index = in.readParcelable(H5HwQuesIndex.class.getClassLoader());
        revise = in.readInt() == 1;
        teacherReject = in.readInt() == 1;
        work = in.readParcelable(H5HwWork.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(workId);
        dest.writeInt(workType);
        dest.writeValue(title);
        dest.writeValue(subjectCode);
        dest.writeValue(teacherName);
        dest.writeParcelable(index, flags);
        dest.writeInt(revise ? 1 : 0);
        dest.writeInt(teacherReject ? 1 : 0);
        dest.writeParcelable(work, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<H5HwPageParam> CREATOR = new Creator<H5HwPageParam>() {
        @Override
        public H5HwPageParam createFromParcel(Parcel in) {
            return new H5HwPageParam(in);
        }

        @Override
        public H5HwPageParam[] newArray(int size) {
            return new H5HwPageParam[size];
        }
    };


    public String getTitle() {

        return title;
    }

    public String getWorkId() {
        return workId;
    }


    public boolean isRevise() {
        return revise;
    }

    public void setRevise(boolean revise) {
        this.revise = revise;
    }

    public boolean isTeacherReject() {
        return teacherReject;
    }

    public void setTeacherReject(boolean teacherReject) {
        this.teacherReject = teacherReject;
    }

    public H5HwWork getWork() {
        return work;
    }

    public void setWork(H5HwWork work) {
        this.work = work;
    }

    public H5HwQuesIndex getIndex() {
        return index;
    }

    public void setIndex(H5HwQuesIndex index) {
        this.index = index;
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    /**
     * 是否同步作业
     *
     * @return true 是同步作业
     */
    public boolean isSyncWorkType() {
        if (workType == H5HwPageParam.MATH_TONG_BU_LIAN_XI
                || workType == H5HwPageParam.ENGLISH_TONG_BU_LIAN_XI
                || workType == H5HwPageParam.CHINESE_TONG_BU_LIAN_XI) {
            return true;
        }
        return false;
    }

    public H5HwQues getCurQues() {
        // up and sub count from 1, so 1 is subtracted; for example, up 2 and sub 3 return the
        // third sub-question of the second question. A sub of 0 or -1 returns the top-level
        // question itself.
        H5HwQues upQues = work.ques.get(index.up - 1);
        return index.sub > 0 ? upQues.subQues.get(index.sub - 1) : upQues;
    }

    public JSONObject getWrongQuesSubmitJSON() throws JSONException {
        JSONObject jb = new JSONObject();
        jb.put("subjectCode", subjectCode);
        jb.put("workType", workType);
        // The question list comes from the work's toWrongSubmitJSON, so work must be non-null
        // here.
        jb.put("queList", work.toWrongSubmitJSON());
        return jb;
    }


    public String getErrorBookJSON() {
        try {
            // Returns null when there is no work or no questions, so callers must handle null.
            if (work == null || work.ques == null || work.ques.isEmpty()) {
                return null;
            }

            // Only each top-level isRight is checked, not isFinalRight or sub-questions; the first
            // wrong question builds the payload for the whole work.
            for (H5HwQues ques : work.ques) {
                //有一道题错了就生成错题数据
                if (ques.isRight == false) {
                    return getWrongQuesSubmitJSON().toString();
                }
            }
        } catch (JSONException ex) {
            // A JSON failure gives the same null as having no wrong questions.
            return null;
        }

        //全都是对的就不用生成错题了
        return null;
    }
}
