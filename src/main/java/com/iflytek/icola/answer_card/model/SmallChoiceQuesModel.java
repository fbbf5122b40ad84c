/*
 * Models a choice small question as a list of lettered options, each of which may be checked.
 * Constructors either take a ready option list or build one from a count, clamped between the
 * minimum and maximum and lettered from A upward. setMyAnswer marks the options whose letters
 * match the given answers, and getAnswers reads back the letters of the checked ones. The option
 * count and list are written after the base Parcel data.
 */
package com.iflytek.icola.answer_card.model;

import android.os.Parcel;
import android.text.TextUtils;

import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择小题
 */
public class SmallChoiceQuesModel extends BaseSmallQuesModel {
    public static final int CHOICE_ITEM_MIN_COUNT = 2;//选择项最小数量
    public static final int CHOICE_ITEM_MAX_COUNT = 20;//选择项最大数量
    public static final int CHOICE_ITEM_DEFAULT_COUNT = 3;//选择项默认数量
    /**
     * Holds exactly CHOICE_ITEM_MAX_COUNT letters, so the clamped loops in the constructors never
     * index past its end.
     */
    public static final String[] mChoiceArray = new String[]{
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T"};
    private int mItemCount;//选择项个数
    private List<ChoiceItemModel> mItemModels;//选择项列表

    /**
     * Builds three unchecked options: A, B and C.
     */
    public SmallChoiceQuesModel() {
        this(CHOICE_ITEM_DEFAULT_COUNT);
    }

    /**
     * Base fields are read first, through super, then the count and the option list, matching
     * writeToParcel.
     */
    public SmallChoiceQuesModel(Parcel in) {
        super(in);
        mItemCount = in.readInt();
        mItemModels = in.createTypedArrayList(ChoiceItemModel.CREATOR);
    }

    public static final Creator<SmallChoiceQuesModel> CREATOR = new Creator<SmallChoiceQuesModel>() {
        @Override
        public SmallChoiceQuesModel createFromParcel(Parcel in) {
            return new SmallChoiceQuesModel(in);
        }

        @Override
        public SmallChoiceQuesModel[] newArray(int size) {
            return new SmallChoiceQuesModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mItemCount);
        dest.writeTypedList(mItemModels);
    }

    /**
     * Only the base fields come from the parcel; the count and the list are taken from the
     * arguments.
     */
    public SmallChoiceQuesModel(Parcel in, int itemCount, List<ChoiceItemModel> itemModels) {
        super(in);
        mItemCount = itemCount;
        mItemModels = itemModels;
    }

    /**
     * The stored count keeps the argument as passed, while the number of generated options is
     * clamped: 1 yields options A and B, and 25 yields A to T. Every option starts unchecked.
     */
    public SmallChoiceQuesModel(int itemCount) {
        mItemCount = itemCount;
        int count = itemCount;
        if (count < CHOICE_ITEM_MIN_COUNT) {
            count = CHOICE_ITEM_MIN_COUNT;
        } else if (count > CHOICE_ITEM_MAX_COUNT) {
            count = CHOICE_ITEM_MAX_COUNT;
        }
        mItemModels = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ChoiceItemModel model = new ChoiceItemModel(false, mChoiceArray[i]);
            mItemModels.add(model);
        }
    }

    /**
     * Stores the given list reference as is; its size is not compared with itemCount.
     */
    public SmallChoiceQuesModel(int itemCount, List<ChoiceItemModel> itemModels) {
        mItemCount = itemCount;
        mItemModels = itemModels;
    }

    /**
     * Leaves the option list null.
     */
    public SmallChoiceQuesModel(int quesId, int queNum, boolean isDoNot) {
        super(quesId, queNum, isDoNot);
    }

    public SmallChoiceQuesModel(int queNum, boolean isDoNot, int itemCount, List<ChoiceItemModel> itemModels) {
        super(queNum, isDoNot);
        mItemCount = itemCount;
        mItemModels = itemModels;
    }

    public SmallChoiceQuesModel(int quesId, int queNum, boolean isDoNot, int itemCount, List<ChoiceItemModel> itemModels) {
        super(quesId, queNum, isDoNot);
        mItemCount = itemCount;
        mItemModels = itemModels;
    }

    /**
     * Applies the same clamping as the count-only constructor, and also sets the question number
     * and the unanswered flag.
     */
    public SmallChoiceQuesModel(int queNum, boolean isDoNot, int itemCount) {
        super(queNum, isDoNot);
        mItemCount = itemCount;
        int count = itemCount;
        if (count < CHOICE_ITEM_MIN_COUNT) {
            count = CHOICE_ITEM_MIN_COUNT;
        } else if (count > CHOICE_ITEM_MAX_COUNT) {
            count = CHOICE_ITEM_MAX_COUNT;
        }
        mItemModels = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ChoiceItemModel model = new ChoiceItemModel(false, mChoiceArray[i]);
            mItemModels.add(model);
        }
    }

    /**
     * 设置选项答案
     */
    public void setMyAnswer(List<String> list) {
        // Returns without change if either the answers or the options are empty.
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        if (CollectionUtil.isEmpty(mItemModels)) {
            return;
        }
        int size = CollectionUtil.size(list);
        int itemSize = CollectionUtil.size(mItemModels);
        // Every answer is compared with every option after trimming both, and matching options are
        // checked: ["B", " C"] checks B and C. This method only sets options to checked and never
        // clears them, so earlier checks remain.
        for (int i = 0; i < size; i++) {
            String answer = list.get(i);
            for (int j = 0; j < itemSize; j++) {
                ChoiceItemModel itemModel = mItemModels.get(j);
                String choice = itemModel.getChoice();
                if (itemModel == null || TextUtils.isEmpty(choice)) {
                    continue;
                }
                if (TextUtils.equals(choice.trim(), answer.trim())) {
                    itemModel.setChecked(true);
                }
            }
        }
    }

    public int getItemCount() {
        return mItemCount;
    }

    public void setItemCount(int itemCount) {
        mItemCount = itemCount;
    }

    public List<ChoiceItemModel> getItemModels() {
        return mItemModels;
    }

    public void setItemModels(List<ChoiceItemModel> itemModels) {
        mItemModels = itemModels;
    }

    /**
     * 获取选择项答案
     */
    public List<String> getAnswers() {
        // Letters come back in option order, not in the order they were checked: checking C and
        // then A gives ["A", "C"].
        List<String> list = new ArrayList<>();
        if (CollectionUtil.notEmpty(mItemModels)) {
            for (ChoiceItemModel model : mItemModels) {
                if (model.isChecked()) {
                    list.add(model.getChoice());
                }
            }
        }
        return list;
    }

}
