package com.iflytek.icola.lib_common.chinese;

import androidx.annotation.StringDef;

import com.iflytek.icola.lib_common.const_p.CommonAppConst;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 语文题型编码（与 CommonAppConst.QuestionType.Chinese 相同）。
 */
@StringDef({CommonAppConst.QuestionType.Chinese.READ_WORD,
        CommonAppConst.QuestionType.Chinese.READ_WORDS,
        CommonAppConst.QuestionType.Chinese.READ_ARTICLE,
        CommonAppConst.QuestionType.Chinese.FREEDOM_READ_ARTICLE,
        CommonAppConst.QuestionType.Chinese.READ_CHINESE_SINOLOGY_ARTICLE,
        CommonAppConst.QuestionType.Chinese.CHINESE_WORD,
        CommonAppConst.QuestionType.Chinese.CHINESE_TERMS,
        CommonAppConst.QuestionType.Chinese.CHINESE_SENTENCE,
        CommonAppConst.QuestionType.Chinese.CHINESE_SELF_DEFINE,
        CommonAppConst.QuestionType.Chinese.RECITE_ARTICLE,
        CommonAppConst.QuestionType.Chinese.FREEDOM_RECITE_ARTICLE,
        CommonAppConst.QuestionType.Chinese.RECITE_CHINESE_SINOLOGY_ARTICLE})
@Retention(RetentionPolicy.SOURCE)
public @interface ChineseQuestionType {
}
