/*
 * Holds one item for a list of student answers. Each item has an int type from the TYPE_
 * constants, a BatchViewStuWorkResponse.DataBean with the work content, an open type, an optional
 * TeacherCallBackReasonModel and three widget listener fields that callers assign directly.
 * convertFromColorfulWorkDetailResponse lets a ColorfulWorkDetailResponse.DataBean be shown
 * through this same model. It copies the scalar fields, rebuilds the fav, comment and question
 * lists one element at a time into the batch bean types, stores the result as this item's data
 * bean and returns this item.
 */
package com.iflytek.icola.student.modules.report_dictation.model;

import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;
import com.iflytek.icola.colorful_homework.widget.ColorfulHomeworkAddNewCommentWidgetNew;
import com.iflytek.icola.colorful_homework.widget.ColorfulHomeworkClassCircleItemWidget;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.listener_write.widget.ListenerWriteHomeworkItemWidget;
import com.iflytek.icola.student.modules.clock_homework.model.TeacherCallBackReasonModel;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulWorkDetailResponse;

import java.util.ArrayList;
import java.util.List;

public class StudentAnswerModel {

    /**
     * Item kinds for getType and setType: the values 0 to 5 count up, while TYPE_TEACHER_BACK sits
     * apart at -1.
     */
    public static final int TYPE_TIPS = 0;
    public static final int TYPE_PERSON_DETAIL = 1;
    public static final int TYPE_OTHER_DETAIL = 2;
    public static final int TYPE_OTHER_HEAD = 3;
    public static final int TYPE_BLANK_PAGE = 4;
    public static final int TYPE_CLASS_STATUS = 5;
    public static final int TYPE_TEACHER_BACK = -1;


    /**
     * These listener fields are public and stay null until a caller assigns them, so each item
     * carries its own callbacks for the widgets named in their types.
     */
    public ColorfulHomeworkClassCircleItemWidget.ClickWidgetNewListener clickWidgetNewListener;

    public ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener commentContentListener;

    public ListenerWriteHomeworkItemWidget.ClickWidgetNewListener writeWidgetNewListener;

    public boolean showMyHead = true;
    private TeacherCallBackReasonModel mTeacherCallBackReasonModel;

    public TeacherCallBackReasonModel getTeacherCallBackReasonModel() {
        return mTeacherCallBackReasonModel;
    }

    public void setTeacherCallBackReasonModel(
            TeacherCallBackReasonModel teacherCallBackReasonModel) {
        mTeacherCallBackReasonModel = teacherCallBackReasonModel;
    }

    /**
     * An item whose type is never set counts as TYPE_TIPS (0).
     */
    private int type = TYPE_TIPS;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private BatchViewStuWorkResponse.DataBean dataBean;

    /**
     * Held on the model itself, separate from the openType that the conversion below copies into
     * the data bean; setting one does not change the other.
     */
    private int openType;


    public BatchViewStuWorkResponse.DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(BatchViewStuWorkResponse.DataBean dataBean) {
        this.dataBean = dataBean;
    }


    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    /**
     * Replaces any data bean already held and returns this same instance, so it can be chained
     * after construction. dataBean must be non-null, because its getters are called without a
     * check.
     */
    public StudentAnswerModel convertFromColorfulWorkDetailResponse(
            ColorfulWorkDetailResponse.DataBean dataBean) {
        BatchViewStuWorkResponse.DataBean batchDataBean = new BatchViewStuWorkResponse.DataBean();
        batchDataBean.setStudentid(dataBean.getStudentid());
        batchDataBean.setFavnums(dataBean.getFavnums());
        batchDataBean.setSelfFav(dataBean.isSelfFav());
        batchDataBean.setLevel(dataBean.getLevel());
        batchDataBean.setSubmittime(dataBean.getSubmittime());
        batchDataBean.setHeadpic(dataBean.getHeadpic());
        batchDataBean.setOpenType(dataBean.getOpenType());
        batchDataBean.setTitle(dataBean.getTitle());
        batchDataBean.setEndtime(dataBean.getEndTime());
        batchDataBean.setStudentname(dataBean.getStudentname());
        batchDataBean.setErrorWord(dataBean.getErrorWord());
        batchDataBean.aiRightRate = dataBean.aiRightRate;
        batchDataBean.setExcuteTime(dataBean.excuteTime);
        batchDataBean.setRightRate(dataBean.rightRate);
        // Each target list starts empty and is filled only when CollectionUtil.isEmpty says the
        // source list has entries, so the bean always gets a non-null list. For example, a
        // response with 3 favs and no comments yields a favList of size 3 and an empty
        // commentList.
        List<BatchViewStuWorkResponse.DataBean.FavBean> favList = new ArrayList<>();
        List<ColorfulWorkDetailResponse.DataBean.FavBean> fav = dataBean.getFav();
        if (!CollectionUtil.isEmpty(fav)) {
            int size = fav.size();
            for (int i = 0; i < size; i++) {
                ColorfulWorkDetailResponse.DataBean.FavBean favBean = fav.get(i);
                // Only the display name and user id are carried over for each fav entry.
                BatchViewStuWorkResponse.DataBean.FavBean bean = new BatchViewStuWorkResponse.DataBean.FavBean();
                bean.setDisplayname(favBean.getDisplayname());
                bean.setUserid(favBean.getUserid());
                favList.add(bean);
            }
        }
        List<BatchViewStuWorkResponse.DataBean.CommentBean> commentList = new ArrayList<>();
        List<ColorfulWorkDetailResponse.DataBean.CommentBean> comment = dataBean.getComment();
        if (!CollectionUtil.isEmpty(comment)) {
            int size = comment.size();
            for (int i = 0; i < size; i++) {
                ColorfulWorkDetailResponse.DataBean.CommentBean comment1 = comment.get(i);
                // Each comment keeps its user id, user name, type, content and audio length.
                BatchViewStuWorkResponse.DataBean.CommentBean bean = new BatchViewStuWorkResponse.DataBean.CommentBean();
                bean.setUserid(comment1.getUserid());
                bean.setUsername(comment1.getUsername());
                bean.setType(comment1.getType());
                bean.setContent(comment1.getContent());
                bean.setAudiolength(comment1.getAudiolength());
                commentList.add(bean);
            }
        }
        ArrayList<BatchViewStuWorkResponse.DataBean.QuesBean> quesBeanList = new ArrayList<>();
        List<ColorfulWorkDetailResponse.DataBean.QuesBean> ques = dataBean.getQues();
        if (!CollectionUtil.isEmpty(ques)) {
            int size = ques.size();
            for (int i = 0; i < size; i++) {
                BatchViewStuWorkResponse.DataBean.QuesBean queBean = new BatchViewStuWorkResponse.DataBean.QuesBean();
                // A fresh InfoBean is made for every question, even when the source info is null,
                // so every question built here gets a non-null info.
                BatchViewStuWorkResponse.DataBean.QuesBean.InfoBean infoBean = new BatchViewStuWorkResponse.DataBean.QuesBean.InfoBean();
                ColorfulWorkDetailResponse.DataBean.QuesBean quesBean = ques.get(i);
                queBean.setResourceSort(quesBean.getResourceSort());
                queBean.setSourceUrl(quesBean.getSourceUrl());
                queBean.setTimelength(quesBean.getTimelength());
                queBean.setResourceType(quesBean.getResourceType());
                ColorfulWorkDetailResponse.DataBean.QuesBean.InfoBean bean = quesBean.getInfo();
                // A missing info falls back to an empty cover and thumbnail and to 0 for height
                // and width. Cover is also replaced by "" when it alone is null, but a null
                // thumbnail inside a present info passes through as null.
                infoBean.setCover((bean != null && bean.getCover() != null) ? bean.getCover() : "");
                infoBean.setH(bean == null ? 0 : bean.getH());
                infoBean.setW((bean == null ? 0 : bean.getW()));
                infoBean.setThumbnail(bean == null ? "" : bean.getThumbnail());
                queBean.setInfo(infoBean);
                quesBeanList.add(queBean);
            }
        }
        // The three rebuilt lists are attached only after all the loops finish; discuss and
        // commentnum are then copied unchanged.
        batchDataBean.setQues(quesBeanList);
        batchDataBean.setFav(favList);
        batchDataBean.setComment(commentList);
        batchDataBean.setDiscuss(dataBean.getDiscuss());
        batchDataBean.setCommentnum(dataBean.getCommentnum());
        // Stored through setDataBean, so getDataBean returns the converted bean from here on.
        setDataBean(batchDataBean);
        return this;

    }
}
