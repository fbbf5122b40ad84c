/*
 * Stand-in for the photo-maths recognition (stubs/ server), shared by the areas that judge a
 * photographed page of arithmetic. No served package reads handwriting, so a picture's
 * expressions are the text it carries: its JPEG comment (COM segment) or its EXIF
 * ImageDescription, one expression a line (or separated by ';'). Each expression is then judged
 * for real: the left side is computed (+ - × ÷ * / and brackets, decimals) and compared with
 * the written answer by the relation between them (=, >, <, ≥, ≤; \times, \div, \gt, \lt, \ge,
 * \le as the recogniser writes them), a division with a remainder written "q...r" or "q……r".
 */
package stubserver;

import java.math.BigDecimal;
import java.math.MathContext;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Arithmetic {

    private Arithmetic() {
    }

    /** The expressions the picture carries, in order; empty when it carries none. */
    public static List<String> read(byte[] jpeg) {
        List<String> lines = new ArrayList<>();
        for (String text : texts(jpeg)) {
            for (String line : text.split("[\\r\\n;]+")) {
                if (!line.trim().isEmpty()) {
                    lines.add(line.trim());
                }
            }
        }
        return lines;
    }

    /** The comment and EXIF description texts of a JPEG, in file order. */
    private static List<String> texts(byte[] b) {
        List<String> texts = new ArrayList<>();
        if (b == null || b.length < 4 || (b[0] & 0xff) != 0xff || (b[1] & 0xff) != 0xd8) {
            return texts;
        }
        int i = 2;
        while (i + 4 <= b.length && (b[i] & 0xff) == 0xff) {
            int marker = b[i + 1] & 0xff;
            if (marker == 0xda || marker == 0xd9) {
                break;
            }
            int len = ((b[i + 2] & 0xff) << 8) | (b[i + 3] & 0xff);
            int start = i + 4;
            int end = Math.min(b.length, i + 2 + len);
            if (marker == 0xfe) {
                texts.add(new String(b, start, end - start, StandardCharsets.UTF_8));
            } else if (marker == 0xe1 && end - start > 14 && new String(b, start, 4, StandardCharsets.US_ASCII).equals("Exif")) {
                String description = exifDescription(b, start + 6, end);
                if (description != null) {
                    texts.add(description);
                }
            }
            i = i + 2 + len;
        }
        return texts;
    }

    /** IFD0's ImageDescription (tag 0x010E) of the TIFF block at tiff, or null. */
    private static String exifDescription(byte[] b, int tiff, int end) {
        boolean little = b[tiff] == 'I';
        int ifd = tiff + (int) number(b, tiff + 4, 4, little);
        if (ifd + 2 > end) {
            return null;
        }
        int count = (int) number(b, ifd, 2, little);
        for (int k = 0; k < count && ifd + 2 + k * 12 + 12 <= end; k++) {
            int entry = ifd + 2 + k * 12;
            if (number(b, entry, 2, little) == 0x010e) {
                int n = (int) number(b, entry + 4, 4, little);
                int at = n <= 4 ? entry + 8 : tiff + (int) number(b, entry + 8, 4, little);
                if (at < 0 || at + n > end) {
                    return null;
                }
                return new String(b, at, n, StandardCharsets.UTF_8).replace("\u0000", "");
            }
        }
        return null;
    }

    private static long number(byte[] b, int at, int size, boolean little) {
        long v = 0;
        for (int k = 0; k < size; k++) {
            int shift = little ? 8 * k : 8 * (size - 1 - k);
            v |= (long) (b[at + k] & 0xff) << shift;
        }
        return v;
    }

    /** The expression in the display form the app shows (\times as ×, \div as ÷). */
    public static String display(String expression) {
        return expression.replace("\\times", "×").replace("\\div", "÷").replace("\\gt", ">").replace("\\lt", "<")
                .replace("\\ge", "≥").replace("\\le", "≤");
    }

    /** Whether the written answer of the expression is right; false when there is none or it can't be read. */
    public static boolean judge(String expression) {
        String e = display(expression).replace(" ", "").replace("≈", "=");
        int at = -1;
        String relation = null;
        for (String r : new String[]{"≥", "≤", ">=", "<=", "=", ">", "<"}) {
            int k = e.indexOf(r);
            if (k > 0 && (at < 0 || k < at)) {
                at = k;
                relation = r;
            }
        }
        if (relation == null) {
            return false;
        }
        String left = e.substring(0, at);
        String right = e.substring(at + relation.length());
        try {
            if (relation.equals("=") && (right.contains("...") || right.contains("……")) && left.contains("÷")) {
                String[] qr = right.split("\\.\\.\\.|……");
                String[] ab = left.split("÷");
                BigDecimal[] d = new BigDecimal(ab[0]).divideAndRemainder(new BigDecimal(ab[1]));
                return d[0].compareTo(new BigDecimal(qr[0])) == 0 && d[1].compareTo(new BigDecimal(qr[1])) == 0;
            }
            int c = value(left).compareTo(value(right));
            switch (relation) {
                case "=": return c == 0;
                case ">": return c > 0;
                case "<": return c < 0;
                case "≥": case ">=": return c >= 0;
                default: return c <= 0;
            }
        } catch (RuntimeException notANumber) {
            return false;
        }
    }

    /** The value of an arithmetic term; throws when it is not one. */
    public static BigDecimal value(String term) {
        Parser p = new Parser(display(term).replace(" ", ""));
        BigDecimal v = p.sum();
        if (p.at != p.s.length()) {
            throw new NumberFormatException(term);
        }
        return v;
    }

    private static final class Parser {
        final String s;
        int at;

        Parser(String s) {
            this.s = s;
        }

        BigDecimal sum() {
            BigDecimal v = product();
            while (at < s.length() && (s.charAt(at) == '+' || s.charAt(at) == '-')) {
                char op = s.charAt(at++);
                BigDecimal w = product();
                v = op == '+' ? v.add(w) : v.subtract(w);
            }
            return v;
        }

        BigDecimal product() {
            BigDecimal v = factor();
            while (at < s.length() && "×*÷/".indexOf(s.charAt(at)) >= 0) {
                char op = s.charAt(at++);
                BigDecimal w = factor();
                v = op == '×' || op == '*' ? v.multiply(w) : v.divide(w, MathContext.DECIMAL64);
            }
            return v;
        }

        BigDecimal factor() {
            if (at < s.length() && (s.charAt(at) == '(' || s.charAt(at) == '（')) {
                at++;
                BigDecimal v = sum();
                if (at >= s.length() || (s.charAt(at) != ')' && s.charAt(at) != '）')) {
                    throw new NumberFormatException(s);
                }
                at++;
                return v;
            }
            int from = at;
            while (at < s.length() && (Character.isDigit(s.charAt(at)) || s.charAt(at) == '.')) {
                at++;
            }
            return new BigDecimal(s.substring(from, at));
        }
    }
}
