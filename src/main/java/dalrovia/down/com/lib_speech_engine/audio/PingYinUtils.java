/*
 * Turns the speech engine's phonetic syllables into readable pinyin. A syllable ends in a tone
 * digit, and replaceSpecialYinBiao rewrites its engine-specific spellings.
 * transformEngineSymbolToPinyin then puts the tone mark on one vowel letter.
 * getPinyinDataWithEngineSymbol drops the tone digit and splits the syllable into an initial and a
 * final, returned as a PinyinData pair. All members are static and keep no state.
 */
package dalrovia.down.com.lib_speech_engine.audio;

/**
 * 将引擎的符号转换为汉语拼音
 */
public abstract class PingYinUtils {

    // a 的声调数组
    private static final char[] A_SHENG_DIAO_ARRAY = {'ā', 'á', 'ǎ', 'à', 'a'};
    // e 的声调数组
    private static final char[] E_SHENG_DIAO_ARRAY = {'ē', 'é', 'ě', 'è', 'e'};
    // i 的声调数组
    private static final char[] I_SHENG_DIAO_ARRAY = {'ī', 'í', 'ǐ', 'ì', 'i'};
    // o 的声调数组
    private static final char[] O_SHENG_DIAO_ARRAY = {'ō', 'ó', 'ǒ', 'ò', 'o'};
    // u 的声调数组
    private static final char[] U_SHENG_DIAO_ARRAY = {'ū', 'ú', 'ǔ', 'ù', 'u'};
    // ü 的声调数组
    private static final char[] V_SHENG_DIAO_ARRAY = {'ǖ', 'ǘ', 'ǚ', 'ǜ', 'ü'};

    /**
     * Single-letter initials; y and w are included, so a syllable such as "yan" splits as "y" +
     * "an".
     */
    private static final String[] SHENG_MU_ONE_ARRAY = {"b", "p", "m", "f", "d", "t", "n", "l", "g", "k", "h", "j", "q", "x", "r", "z", "c", "s", "y", "w"};
    /**
     * Two-letter initials, tested before the single-letter ones.
     */
    private static final String[] SHENG_MU_TWO_ARRAY = {"zh", "ch", "sh"};

    /**
     * 将引擎的音标转换为正常的音标
     *
     * @param s 引擎的音标
     * @return 正常的音标；没有可标声调的韵母时返回原输入
     */
    public static String transformEngineSymbolToPinyin(String s) {
        if (s == null || s.equals("")) {
            return s;
        }
        // The last character is taken as the tone digit and held as its char code, so '3' is 51
        // here.
        int index = s.length() - 1;
        // 引擎编码声调数字
        int tone = s.charAt(index);
        // 替换引擎编码的音标为正常音标
        String ss = replaceSpecialYinBiao(s.substring(0, s.length() - 1));
        // 如果读作nue或lue，将u改成ü,如nue1改成nüe；其他含u的拼音不改,如liu1不能改为liü
        if ("lue".equals(ss) || "nue".equals(ss)){
            ss = ss.replace('u', 'ü');
        }
        // 如果声调是轻声
        if (tone >= '5') {
            return ss;
        } else {
            // Subtracting 48 ('0') maps '1'..'4' to 1..4. '0' or anything below it falls to 5,
            // which picks the unmarked last entry of each array.
            tone = tone - 48;
            // 转换音调
            if (tone <= 0) {
                tone = 5;
            }
            // Kept only when none of the vowels match, so the original text with its digit comes
            // back.
            String result = s;
            // A syllable ending in "iong" takes the mark on o and one ending in "iu" takes it on
            // u; otherwise the order a > e > i > o > u > ü decides. String.replace marks every
            // copy of the chosen letter. For example "hao3" gives "hǎo", "liu2" gives "liú" and
            // "xiong1" gives "xiōng".
            if (ss.endsWith("iong")) {
                result = ss.replace('o', O_SHENG_DIAO_ARRAY[tone - 1]);
            } else if (ss.endsWith("iu")) {
                // 将'u'的声调标在后边
                result = ss.replace('u', U_SHENG_DIAO_ARRAY[tone - 1]);
            } else if (ss.contains("a")) {
                result = ss.replace('a', A_SHENG_DIAO_ARRAY[tone - 1]);
            } else if (ss.contains("e")) {
                result = ss.replace('e', E_SHENG_DIAO_ARRAY[tone - 1]);
            } else if (ss.contains("i")) {
                result = ss.replace('i', I_SHENG_DIAO_ARRAY[tone - 1]);
            } else if (ss.contains("o")) {
                result = ss.replace('o', O_SHENG_DIAO_ARRAY[tone - 1]);
            } else if (ss.contains("u")) {
                result = ss.replace('u', U_SHENG_DIAO_ARRAY[tone - 1]);
            } else if (ss.contains("ü")) {
                result = ss.replace('ü', V_SHENG_DIAO_ARRAY[tone - 1]);
            }
            return result;
        }
    }

    /**
     * 替换引擎特殊音标
     */
    public static String replaceSpecialYinBiao(String s) {
        // The order of the replacements matters. "_u" must become "w" before "uen" becomes "un",
        // so "_uen" gives "wen" rather than "wn". "iii" must run before "ii", otherwise "iii"
        // would end as "ii". The last step turns every remaining 'v' into 'ü'.
        if (s != null && !s.equals("")) {
            // 替换ii，iii
            //将所有_i替换成y即可       _u替换成w即可
            return s.replace("_i", "y")
                    .replace("_v", "y")
                    .replace("_u","w")
                    .replace("iii", "i")
                    .replace("ii", "i")
                    .replace("uei", "ui")
                    .replace("uen", "un")
                    .replace("iou", "iu")
                    .replace('v', 'ü');
        } else {
            // Null and empty input come back unchanged.
            return s;
        }
    }

    /**
     * 从引擎的音标中获取拼音的声母和韵母
     *
     * @param s 引擎的音标
     * @return PinyinData
     */
    public static PinyinData getPinyinDataWithEngineSymbol(String s) {
        if (s == null || s.equals("")) {
            return null;
        }
        char c = s.charAt(s.length() - 1);
        // Only a trailing digit 1–5 is stripped; a syllable without one is split as it stands.
        if (c == '1' || c == '2' || c == '3' || c == '4' || c == '5') {
            s = s.substring(0, s.length() - 1);
        }
        // An engine prefix such as "_i" counts as a two-character initial, so "_ian" gives "_i" +
        // "an". This branch needs at least two characters left.
        if (s.startsWith("_")) {
            String shengMu = s.substring(0, 2);
            String yunMu = s.substring(2);
            return new PinyinData(shengMu, yunMu);
        }
        // Two-letter initials are tried first, so "zhang" splits as "zh" + "ang" and not as "z" +
        // "hang".
        if (isPinyinStartWithShengMu(s, SHENG_MU_TWO_ARRAY)) {
            String shengMu = s.substring(0, 2);
            String yunMu = s.substring(2);
            return new PinyinData(shengMu, yunMu);
        }
        if (isPinyinStartWithShengMu(s, SHENG_MU_ONE_ARRAY)) {
            String shengMu = s.substring(0, 1);
            String yunMu = s.substring(1);
            return new PinyinData(shengMu, yunMu);
        }
        // With no initial, the whole rest is the final: "an4" gives "" + "an", and a lone digit
        // gives two empty strings.
        return new PinyinData("", s);
    }

    /**
     * 判断拼音是否以数组中的某个声母开头
     */
    private static boolean isPinyinStartWithShengMu(String pinyin, String[] shengMuArray) {
        // Null or empty input matches no initial.
        if (shengMuArray == null || shengMuArray.length == 0 || pinyin == null || pinyin.equals("")) {
            return false;
        }
        for (String shengMu : shengMuArray) {
            if (pinyin.startsWith(shengMu)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 拼音数据类，存储拼音的声母和韵母
     */
    public final static class PinyinData {

        private String shengMu;
        private String yunMu;

        /**
         * Holds the two parts exactly as given, with no checks.
         */
        public PinyinData(String shengMu, String yunMu) {
            this.shengMu = shengMu;
            this.yunMu = yunMu;
        }

        public String getShengMu() {
            return shengMu;
        }

        public String getYunMu() {
            return yunMu;
        }

        @Override
        public String toString() {
            return "PinyinData{" +
                    "shengMu='" + shengMu + '\'' +
                    ", yunMu='" + yunMu + '\'' +
                    '}';
        }
    }

}
