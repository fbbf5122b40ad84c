/*
 * Base evaluation result shared by the language-specific results: parsers fill the public fields,
 * then adjust rescales them for display. adjust converts the total score from a hundred-point to a
 * five-point scale and rewrites each sub-score string through NumberParseUtil. It then walks
 * sentences, words, syllables and phones to give each word a five, three or two from its phone
 * error flags.
 */
package dalrovia.down.com.lib_speech_engine.result;

import android.text.TextUtils;

import dalrovia.down.com.lib_speech_engine.result.entity.Phone;
import dalrovia.down.com.lib_speech_engine.result.entity.Sentence;
import dalrovia.down.com.lib_speech_engine.result.entity.Syll;
import dalrovia.down.com.lib_speech_engine.result.entity.Word;
import dalrovia.down.com.lib_speech_engine.result.util.NumberParseUtil;

import java.util.ArrayList;

//评测结果数据基类，中英文评测结果继承于该类
public class Result {

    public String content;          //表示文档内容
    public String category;         //表示题型
    public String language;         //表示语种
    public boolean is_rejected;     //表示 是否拒识
    public String except_info;      //表示 异常信息
    public float total_score;       //表示 评测总分

    /**
     * Sub-scores kept as strings; adjust replaces each with the string form of
     * NumberParseUtil.convertString's result.
     */
    public String accuracy_score;
    public String fluency_score;
    public String integrity_score;
    public String emotion_score;
    public String standard_score;
    public String phone_score;
    public String tone_score;

    public int beg_pos;             //表示在全部数据中的开始位置
    public int end_pos;             //表示在全部数据中的截止位置
    public int time_len;            //表示时间长度

    public ArrayList<Sentence> sentences;       //评测内容的句子列表

    /**
     * Not idempotent: a second call divides total_score by twenty again, e.g. 80 becomes 4, then
     * 0.2.
     */
    public void adjust() {

        // 百分制换算为五分制
        total_score = (total_score) / 100 * 5;

        tone_score = "" + NumberParseUtil.convertString(tone_score);
        phone_score = "" + NumberParseUtil.convertString(phone_score);
        emotion_score = "" + NumberParseUtil.convertString(emotion_score);
        integrity_score = "" + NumberParseUtil.convertString(integrity_score);
        fluency_score = "" + NumberParseUtil.convertString(fluency_score);
        accuracy_score = "" + NumberParseUtil.convertString(accuracy_score);

        // Null lists at any level are skipped, leaving those words with whatever score they
        // already had.
        if (sentences != null) {
            for (Sentence s : sentences) {
                if (s.words != null) {
                    for (Word w : s.words) {
                        if (w.sylls != null) {
                            for (Syll syll : w.sylls) {
                                // 只按第一个 paper 节点的音节给字打分
                                if ("paper".equals(syll.rec_node_type)) {
                                    w.dp_message = syll.dp_message;
                                    if (syll.phones != null) {
                                        // Defaults of error 0 and level 1 stand for no error, so a
                                        // syllable with no paper phone of one kind counts as clean
                                        // for that kind; if several paper phones share a kind, the
                                        // last one wins.
                                        int perr_msg_0 = 0, perr_msg_1 = 0;
                                        int perr_level_msg_0 = 1, perr_level_msg_1 = 1;
                                        for (Phone p : syll.phones) {
                                            if ("paper".equals(p.rec_node_type)) {
                                                if (TextUtils.equals(p.is_yun, "0")) {
                                                    perr_msg_0 = p.perr_msg;
                                                    perr_level_msg_0 = p.perr_level_msg;
                                                } else if (TextUtils.equals(p.is_yun, "1")) {
                                                    perr_msg_1 = p.perr_msg;
                                                    perr_level_msg_1 = p.perr_level_msg;
                                                }
                                            }
                                        }
                                        // Example: both kinds at error 0, level 1 gives 5. is_yun
                                        // "0" with perr_msg 1 at level 3, or is_yun "1" with
                                        // perr_msg 1 or 2 at level 3, gives 2. Any other mix, such
                                        // as perr_msg 1 at level 2, gives 3.
                                        if (perr_msg_0 == 0 && perr_msg_1 == 0 && perr_level_msg_0 == 1 && perr_level_msg_1 == 1) {
                                            w.total_score = 5;
                                        } else if ((perr_msg_0 == 1 && perr_level_msg_0 == 3) || (perr_msg_1 == 1 && perr_level_msg_1 == 3)|| (perr_msg_1 == 2 && perr_level_msg_1 == 3)) {
                                            w.total_score = 2;
                                        } else {
                                            w.total_score = 3;
                                        }
                                    }
                                    // Stops at the first paper syllable, so later syllables of the
                                    // same word overwrite neither dp_message nor the score.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
