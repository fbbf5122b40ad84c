/*
 * Result preset for syllable reading in Chinese; toString prints content, duration and total
 * score, then hands the sentence list to ResultFormatUtil.formatDetails_CN for details.
 */
package dalrovia.down.com.lib_speech_engine.result;

import dalrovia.down.com.lib_speech_engine.result.util.ResultFormatUtil;

public class ReadSyllableResult extends Result {
    public ReadSyllableResult() {
        language = "cn";
        category = "read_syllable";
    }

    @Override
    public String toString() {
        return "[总体结果]\n" + "评测内容：" + content + "\n朗读时长：" + time_len + "\n总分：" + total_score + "\n\n[朗读详情]"
                + ResultFormatUtil.formatDetails_CN(sentences);
    }
}
