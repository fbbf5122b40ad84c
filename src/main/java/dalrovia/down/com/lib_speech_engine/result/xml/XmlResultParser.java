/*
 * Builds the result tree in a single pass over start tags, keeping the latest sentence, word and
 * syll in locals so each child attaches to the most recent parent of its kind. No stack is kept,
 * and end tags other than rec_paper are ignored. A read_ element outside rec_paper only supplies
 * the language, and the first read_ element inside it creates the Result with its sentence list. A
 * FinalResult element instead creates a FinalResult that takes only ret and total_score.
 */
package dalrovia.down.com.lib_speech_engine.result.xml;

import android.util.Xml;

import dalrovia.down.com.lib_speech_engine.result.FinalResult;
import dalrovia.down.com.lib_speech_engine.result.ReadSyllableResult;
import dalrovia.down.com.lib_speech_engine.result.Result;
import dalrovia.down.com.lib_speech_engine.result.entity.Phone;
import dalrovia.down.com.lib_speech_engine.result.entity.Sentence;
import dalrovia.down.com.lib_speech_engine.result.entity.Syll;
import dalrovia.down.com.lib_speech_engine.result.entity.Word;
import dalrovia.down.com.lib_speech_engine.result.util.NumberParseUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;

/**
 * Parses the evaluator's XML result (xml_result / rec_paper / read_xxx / sentence / word / syll /
 * phone) into a Result. Empty or unreadable text gives null.
 */
public class XmlResultParser {

    public Result parse(String xml) {
        if (xml == null || xml.trim().isEmpty()) {
            return null;
        }
        // Child tags whose parent kind hasn't appeared yet are dropped, for instance a word before
        // any sentence, or a sentence before the read_ element.
        Result result = null;
        Sentence sentence = null;
        Word word = null;
        Syll syll = null;
        boolean inPaper = false;
        // Stays "" when no read_ element comes before rec_paper; an outer read_ without a lan
        // attribute sets it to null.
        String lan = "";
        try {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(new StringReader(xml));
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                // Handled before the start-tag filter, so read_ tags after the paper closes go
                // back to only setting lan.
                if (e == XmlPullParser.END_TAG && "rec_paper".equals(p.getName())) {
                    inPaper = false;
                }
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = p.getName();
                // Replaces any result built so far. Because result is then non-null, a later read_
                // inside rec_paper creates nothing.
                if ("FinalResult".equals(name)) {
                    result = new FinalResult();
                } else if ("ret".equals(name) && result instanceof FinalResult) {
                    ((FinalResult) result).ret = (int) NumberParseUtil.parseFloat(p.getAttributeValue(null, "value"));
                } else if ("total_score".equals(name) && result instanceof FinalResult) {
                    ((FinalResult) result).total_score = NumberParseUtil.parseFloat(p.getAttributeValue(null, "value"));
                } else if (name.startsWith("read_") && !inPaper) {
                    lan = attr(p, "lan");
                } else if ("rec_paper".equals(name)) {
                    inPaper = true;
                } else if (name.startsWith("read_") && inPaper && result == null) {
                    result = "read_syllable".equals(name) ? new ReadSyllableResult() : new Result();
                    result.category = name;
                    result.language = lan;
                    result.content = attr(p, "content");
                    // Boolean.parseBoolean gives false for a missing attribute or any text other
                    // than "true" in any case.
                    result.is_rejected = Boolean.parseBoolean(attr(p, "is_rejected"));
                    result.except_info = attr(p, "except_info");
                    // Only total_score is parsed; the other scores keep the raw attribute text,
                    // null when absent.
                    result.total_score = NumberParseUtil.parseFloat(attr(p, "total_score"));
                    result.accuracy_score = attr(p, "accuracy_score");
                    result.fluency_score = attr(p, "fluency_score");
                    result.integrity_score = attr(p, "integrity_score");
                    result.emotion_score = attr(p, "emotion_score");
                    result.standard_score = attr(p, "standard_score");
                    result.phone_score = attr(p, "phone_score");
                    result.tone_score = attr(p, "tone_score");
                    // num truncates, so beg_pos="12.7" gives 12 and a missing attribute gives 0.
                    result.beg_pos = num(p, "beg_pos");
                    result.end_pos = num(p, "end_pos");
                    result.time_len = num(p, "time_len");
                    result.sentences = new ArrayList<>();
                } else if ("sentence".equals(name) && result != null && result.sentences != null) {
                    sentence = new Sentence();
                    sentence.index = num(p, "index");
                    sentence.content = attr(p, "content");
                    sentence.beg_pos = num(p, "beg_pos");
                    sentence.end_pos = num(p, "end_pos");
                    sentence.time_len = num(p, "time_len");
                    sentence.word_count = num(p, "word_count");
                    sentence.total_score = NumberParseUtil.parseFloat(attr(p, "total_score"));
                    sentence.words = new ArrayList<>();
                    // Added at once, so the words that follow fill it in place.
                    result.sentences.add(sentence);
                } else if ("word".equals(name) && sentence != null) {
                    word = new Word();
                    word.content = attr(p, "content");
                    word.symbol = attr(p, "symbol");
                    word.beg_pos = num(p, "beg_pos");
                    word.end_pos = num(p, "end_pos");
                    word.time_len = num(p, "time_len");
                    word.index = num(p, "index");
                    word.global_index = num(p, "global_index");
                    word.dp_message = num(p, "dp_message");
                    word.total_score = NumberParseUtil.parseFloat(attr(p, "total_score"));
                    word.sylls = new ArrayList<>();
                    sentence.words.add(word);
                } else if ("syll".equals(name) && word != null) {
                    syll = new Syll();
                    syll.content = attr(p, "content");
                    syll.symbol = attr(p, "symbol");
                    syll.beg_pos = num(p, "beg_pos");
                    syll.end_pos = num(p, "end_pos");
                    syll.time_len = num(p, "time_len");
                    syll.dp_message = num(p, "dp_message");
                    syll.serr_msg = num(p, "serr_msg");
                    syll.syll_score = NumberParseUtil.parseFloat(attr(p, "syll_score"));
                    syll.rec_node_type = attr(p, "rec_node_type");
                    syll.phones = new ArrayList<>();
                    // Appended to the latest word; the phones that follow attach to this syll.
                    word.sylls.add(syll);
                } else if ("phone".equals(name) && syll != null) {
                    Phone phone = new Phone();
                    phone.content = attr(p, "content");
                    phone.beg_pos = num(p, "beg_pos");
                    phone.end_pos = num(p, "end_pos");
                    phone.time_len = num(p, "time_len");
                    phone.dp_message = num(p, "dp_message");
                    phone.perr_msg = num(p, "perr_msg");
                    phone.perr_level_msg = num(p, "perr_level_msg");
                    phone.is_yun = attr(p, "is_yun");
                    phone.rec_node_type = attr(p, "rec_node_type");
                    syll.phones.add(phone);
                }
            }
        } catch (Exception e) {
            // On any parse error, whatever was built so far is returned, null or partly filled,
            // with no sign that it stopped early.
            return result;
        }
        return result;
    }

    /**
     * The null namespace matches plain attributes; an absent attribute gives null.
     */
    private static String attr(XmlPullParser p, String name) {
        return p.getAttributeValue(null, name);
    }

    /**
     * Goes through float first, so "3.0" gives 3 rather than 0; empty or non-numeric text gives 0.
     */
    private static int num(XmlPullParser p, String name) {
        return (int) NumberParseUtil.parseFloat(attr(p, name));
    }
}
