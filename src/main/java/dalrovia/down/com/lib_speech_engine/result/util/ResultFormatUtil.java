/*
 * Flattens parsed sentences into a readable Chinese text report, with one line per word and an
 * indented line per phoneme.
 */
package dalrovia.down.com.lib_speech_engine.result.util;

import dalrovia.down.com.lib_speech_engine.result.entity.Phone;
import dalrovia.down.com.lib_speech_engine.result.entity.Sentence;
import dalrovia.down.com.lib_speech_engine.result.entity.Syll;
import dalrovia.down.com.lib_speech_engine.result.entity.Word;

import java.util.List;

public class ResultFormatUtil {

    /** Chinese details: each character with its pinyin and the errors of its initial and final. */
    public static String formatDetails_CN(List<Sentence> sentences) {
        StringBuilder b = new StringBuilder();
        if (sentences == null) {
            return b.toString();
        }
        // Null lists at any level are skipped, and a word without syllables still gets its own
        // line.
        for (Sentence s : sentences) {
            if (s.words == null) continue;
            for (Word w : s.words) {
                // Example: content 好, symbol hao3 and dp_message 0, with one phone h whose is_yun
                // is 0 and perr_msg is 0, gives "\n字：好 拼音：hao3 漏增读：0\n  声母：h 错误：0". A null content
                // prints as "null".
                b.append("\n字：").append(w.content).append(" 拼音：").append(w.symbol == null ? "" : w.symbol)
                        .append(" 漏增读：").append(w.dp_message);
                if (w.sylls == null) continue;
                for (Syll syll : w.sylls) {
                    if (syll.phones == null) continue;
                    for (Phone p : syll.phones) {
                        // Only "1" is shown as a final; anything else, null included, is shown as
                        // an initial.
                        b.append("\n  ").append("1".equals(p.is_yun) ? "韵母：" : "声母：").append(p.content)
                                .append(" 错误：").append(p.perr_msg);
                    }
                }
            }
        }
        return b.toString();
    }
}
