/*
 * Maps homework question-type codes to enum constants, and each constant carries a display name
 * and a mSingleQues flag. A static HashMap is filled once at class load and backs findByCode,
 * which turns a code string into its constant. Any unregistered code falls back to UNKNOWN. With
 * toGroup set, findByCode also folds every subject-specific type into one of the "G" group
 * constants, and H5HwWork uses that group's code as its grouping key.
 */
package com.iflytek.icola.h5hw.data.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum compareTo is fixed by declaration order, so the order of the constants below decides how
 * H5HwQuesGroup instances sort, and reordering them changes that order.
 */
public enum H5HwQuesType implements Comparable<H5HwQuesType> {

    // 所有选择题
    GROUP_CHOICE("G01", "选择题"),
    // 数学选择题
    MATH_CHOICE("020300", "选择题"),
    // 单选题
    GROUP_CHOICE_SINGLE("G02", "单选题"),
    // 语文单选题
    CN_CHOICE("010301", "单选题"),
    // 英语单选题
    EN_CHOICE("030303", "单选题"),
    // 英语单选题-完形填空
    EN_CHOICE_CLOZE("030314", "单选题-完形填空"),
    // 多选题
    GROUP_CHOICE_MULTI("G03", "多选题"),
    // 语文多选题
    CN_MULTI_CHOICE("010311", "多选题"),
    // 判断题
    GROUP_JUDGE("G04", "判断题"),
    // 语文判断题
    CN_JUDGE("010312", "判断题"),
    // 数学判断题
    MATH_JUDGE("020307", "判断题"),
    // 英语判断题
    EN_JUDGE("030306", "判断题"),
    // 填空题
    GROUP_FILL("G05", "填空题"),
    // 语文填空题
    CN_FILL("010303", "填空题"),
    // 数学填空题
    MATH_FILL("020301", "填空题"),
    // 英语填空题
    EN_FILL("030302", "填空题"),
    // 英语填空-翻译
    EN_FILL_TRANSLATE("030305", "填空题-翻译"),
    // 英语填空-连词成句
    EN_FILL_CONNECT("030307", "填空题-连词组句"),
    // 英语填空-句型转换
    EN_FILL_SENTENCE("030308", "填空题-句型转换"),
    // 英语填空-补全内容
    EN_FILL_COMPLEMENT_CONTENT("030310", "填空题-补全内容"),
    // 英语填空-补全对话
    EN_FILL_COMPLEMENT_DIALOGUE("030315", "填空题-补全对话"),
    // 英语填空-短文填空
    EN_FILL_TEXT("030316", "填空题-短文填空"),
    // 选择填空题
    GROUP_CHOICE_FILL("G06", "选择填空题", true),
    // 语文选项填空
    CN_CHOICE_FILL_OPT("010313", "选择填空", true),
    // 语文内容填空
    CN_CHOICE_FILL_CONTENT("010314", "选择填空", true),
    // 数学选项填空
    MATH_CHOICE_FILL_OPT("020309", "选择填空", true),
    // 数学内容填空
    MATH_CHOICE_FILL_CONTENT("020310", "选择填空", true),
    // 英语选项填空
    EN_CHOICE_FILL_OPT("030319", "选择填空", true),
    // 英语内容填空
    EN_CHOICE_FILL_CONTENT("030320", "选择填空-内容", true),
    // 连线题
    GROUP_MATCH("G07", "连线题", true),
    // 语文连线题
    CN_MATCH("010315", "连线题", true),
    // 数学连线题
    MATH_MATCH("020312", "连线题", true),
    // 英语连线题
    EN_MATCH("030325", "连线题", true),
    // 排序题
    GROUP_RANKING("G08", "排序题", true),
    // 语文排序题
    CN_RANKING("010316", "排序题", true),
    // 数学排序题
    MATH_RANKING("020313", "排序题", true),
    // 英语排序题
    EN_RANKING("030328", "排序题", true),
    // 听力题
    GROUP_LISTENING("G09", "听力题", true),
    // 英语听力单选
    EN_CHOICE_LISTENING("030321", "听力-单选题"),
    // 英语听力填空
    EN_FILL_LISTENING("030322", "听力-填空题"),
    // 英语听力填空-选择
    EN_CHOICE_FILL_LISTENING("030323", "选择填空-听力", true),
    // 英语听力连线
    EN_MATCH_LISTENING("030326", "连线题-听力", true),
    // 英语听力排序
    EN_RANKING_LISTENING("030327", "排序题-听力", true),
    // 阅读理解
    GROUP_READING("G10", "阅读理解题"),
    // 语文阅读理解
    CN_READING("010307", "阅读理解题"),
    // 语文主观题
    CN_SUBJECT("010308", "主观题"),
    // 英语阅读理解
    EN_CHOICE_READING("030311", "选择题-阅读理解"),
    // 未知题型
    UNKNOWN("G00", "未知题型");

    /**
     * Keyed by each constant's code; a code used twice would leave only the later constant
     * reachable through findByCode.
     */
    private static final Map<String, H5HwQuesType> map = new HashMap<>();

    static {
        // Filled here rather than in the constructor because an enum constructor runs before
        // static fields are initialised, so the map would still be null there.
        H5HwQuesType[] types = values();
        for (H5HwQuesType type : types) {
            map.put(type.mCode, type);
        }
    }

    private String mCode;
    private String mName;

    /**
     * Only the three-argument constructor can set this to true.
     */
    private boolean mSingleQues;

    /**
     * Leaves mSingleQues false.
     */
    H5HwQuesType(String code, String name) {
        this(code, name, false);
    }

    H5HwQuesType(String code, String name, boolean singleQues) {
        mCode = code;
        mName = name;
        this.mSingleQues = singleQues;
    }

    public static H5HwQuesType findByCode(String code) {
        return findByCode(code, false);
    }

    /**
     * A null or unregistered code yields UNKNOWN before any grouping, and with toGroup false the
     * exact constant is returned. Example: "030305" looks up EN_FILL_TRANSLATE, and with toGroup
     * true the switch turns it into GROUP_FILL.
     */
    public static H5HwQuesType findByCode(String code, boolean toGroup) {
        H5HwQuesType type = map.get(code);
        if (type == null) {
            return UNKNOWN;
        }
        if (!toGroup) {
            return type;
        }
        switch (type) {
            // MATH_CHOICE folds to GROUP_CHOICE, while the Chinese and English single choices
            // below fold to GROUP_CHOICE_SINGLE.
            case MATH_CHOICE:
                type = GROUP_CHOICE;
                break;
            case CN_CHOICE:
            case EN_CHOICE:
            case EN_CHOICE_CLOZE:
                type = GROUP_CHOICE_SINGLE;
                break;
            case CN_MULTI_CHOICE:
                type = GROUP_CHOICE_MULTI;
                break;
            case CN_JUDGE:
            case MATH_JUDGE:
            case EN_JUDGE:
                type = GROUP_JUDGE;
                break;
            case CN_FILL:
            case MATH_FILL:
            case EN_FILL:
            case EN_FILL_TRANSLATE:
            case EN_FILL_CONNECT:
            case EN_FILL_SENTENCE:
            case EN_FILL_TEXT:
            case EN_FILL_COMPLEMENT_CONTENT:
            case EN_FILL_COMPLEMENT_DIALOGUE:
                type = GROUP_FILL;
                break;
            case CN_CHOICE_FILL_OPT:
            case CN_CHOICE_FILL_CONTENT:
            case MATH_CHOICE_FILL_OPT:
            case MATH_CHOICE_FILL_CONTENT:
            case EN_CHOICE_FILL_OPT:
            case EN_CHOICE_FILL_CONTENT:
                type = GROUP_CHOICE_FILL;
                break;
            case CN_MATCH:
            case MATH_MATCH:
            case EN_MATCH:
                type = GROUP_MATCH;
                break;
            case CN_RANKING:
            case MATH_RANKING:
            case EN_RANKING:
                type = GROUP_RANKING;
                break;
            case EN_CHOICE_LISTENING:
            case EN_FILL_LISTENING:
            case EN_CHOICE_FILL_LISTENING:
            case EN_MATCH_LISTENING:
            case EN_RANKING_LISTENING:
                type = GROUP_LISTENING;
                break;
            // The Chinese subjective type is folded in with reading, so it shares the
            // GROUP_READING group.
            case CN_READING:
            case CN_SUBJECT:
            case EN_CHOICE_READING:
                type = GROUP_READING;
                break;
            // Every non-group constant has a case above, so only the G-code constants and UNKNOWN
            // reach here and come back unchanged; for example, "G05" stays GROUP_FILL.
            default:
                break;
        }
        return type;
    }

    public String getCode() {
        return mCode;
    }

    public String getName() {
        return mName;
    }

    public boolean isSingleQues() {
        return mSingleQues;
    }
}
