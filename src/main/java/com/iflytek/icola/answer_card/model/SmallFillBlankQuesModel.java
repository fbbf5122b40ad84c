/*
 * Models a fill-blank small question as a list of blanks, plus a flag for showing the add-blank
 * control, on top of the base fields. The no-argument and flag constructors start with one blank
 * through addNextBlankModel. The other constructors keep whatever list they are given, or none.
 * The Parcel form appends the flag and then the blank list after the base fields.
 */
package com.iflytek.icola.answer_card.model;

import android.os.Parcel;

import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 填空小题
 */
public class SmallFillBlankQuesModel extends BaseSmallQuesModel {
    public static final int MAX_BLANK_COUNT =30;//最大填空个数

    private List<SingleBlankSpaceModel> mBlankModels;//填空项列表
    private boolean isAddBlankShow;//添加填空项是否显示

    public SmallFillBlankQuesModel() {
        addNextBlankModel();
    }

    public SmallFillBlankQuesModel(boolean isAddBlankShow) {
        this.isAddBlankShow = isAddBlankShow;
        addNextBlankModel();
    }

    /**
     * The blank list stays null until a blank is added or a list is set.
     */
    public SmallFillBlankQuesModel(int quesId, int queNum, boolean isDoNot) {
        super(quesId, queNum, isDoNot);
    }

    public SmallFillBlankQuesModel(List<SingleBlankSpaceModel> blankModels, boolean isAddBlankShow) {
        mBlankModels = blankModels;
        this.isAddBlankShow = isAddBlankShow;
    }

    public SmallFillBlankQuesModel(int quesId, int queNum, boolean isDoNot, List<SingleBlankSpaceModel> blankModels, boolean isAddBlankShow) {
        super(quesId, queNum, isDoNot);
        mBlankModels = blankModels;
        this.isAddBlankShow = isAddBlankShow;
    }

    public SmallFillBlankQuesModel(int queNum, boolean isDoNot, List<SingleBlankSpaceModel> blankModels, boolean isAddBlankShow) {
        super(queNum, isDoNot);
        mBlankModels = blankModels;
        this.isAddBlankShow = isAddBlankShow;
    }

    /**
     * Reads the flag before the list, the same order writeToParcel uses. This differs from the
     * field declaration order, so both sides must change together.
     */
    public SmallFillBlankQuesModel(Parcel in) {
        super(in);
        isAddBlankShow = in.readByte() != 0;
        mBlankModels = in.createTypedArrayList(SingleBlankSpaceModel.CREATOR);
    }

    public static final Creator<SmallFillBlankQuesModel> CREATOR = new Creator<SmallFillBlankQuesModel>() {
        @Override
        public SmallFillBlankQuesModel createFromParcel(Parcel in) {
            return new SmallFillBlankQuesModel(in);
        }

        @Override
        public SmallFillBlankQuesModel[] newArray(int size) {
            return new SmallFillBlankQuesModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (isAddBlankShow ? 1 : 0));
        dest.writeTypedList(mBlankModels);
    }

    /**
     * Only the base fields come from the parcel.
     */
    public SmallFillBlankQuesModel(Parcel in, List<SingleBlankSpaceModel> blankModels, boolean isAddBlankShow) {
        super(in);
        mBlankModels = blankModels;
        this.isAddBlankShow = isAddBlankShow;
    }

    public List<SingleBlankSpaceModel> getBlankModels() {
        return mBlankModels;
    }

    public void setBlankModels(List<SingleBlankSpaceModel> blankModels) {
        mBlankModels = blankModels;
    }

    /**
     * Numbers the new blank one past the current count, and lets it be deleted only when it is not
     * the first. On an empty list it gets number 1 and cannot be deleted; the next gets number 2
     * and can. Each new blank is editable and has no answer text yet.
     */
    public void addNextBlankModel() {
        SingleBlankSpaceModel spaceModel = new SingleBlankSpaceModel();
        int size = CollectionUtil.size(mBlankModels);
        spaceModel.setDelete(size != 0);
        spaceModel.setBlankNum(size + 1);
        spaceModel.setCanEdit(true);
        addBlankModel(spaceModel);
    }

    /**
     * Ignores null and creates the list on first use. The model is appended as is, with no
     * renumbering.
     */
    public void addBlankModel(SingleBlankSpaceModel model) {
        if (model == null) {
            return;
        }
        if (mBlankModels == null) {
            mBlankModels = new ArrayList<>();
        }
        mBlankModels.add(model);
    }

    public boolean isAddBlankShow() {
        return isAddBlankShow;
    }

    public void setAddBlankShow(boolean addBlankShow) {
        isAddBlankShow = addBlankShow;
    }
}
