/*
 * Splits the text pieces of a math question into one flat, ordered list of text pieces and blank
 * slots, then wraps it in a MathQuestion. Each input piece goes to the LaTeX or the plain-text
 * scanner according to its own isLaTex flag. Both scanners walk regex matches left to right,
 * emitting the text before each match, then a blank, and finally any trailing text. The LaTeX
 * scanner also turns fraction blanks into FractionBlank with the known part kept. checkNoBlank
 * then runs once on the joined list.
 */
package com.iflytek.icola.lib_base.math.parse;

import com.iflytek.icola.lib_base.math.MathQuestion;
import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MathContentsParse {

    private MathContentsParse(){

    }

    /**
     * An empty input, as judged by CollectionUtil, is wrapped unchanged; otherwise a new list is
     * built in input order, so one question may mix LaTeX and plain pieces.
     */
    public static <T extends IMathContent> MathQuestion parseMathContents(List<T> contents, @MathConstants.MathType int mathType) {
        if(CollectionUtil.isEmpty(contents)) {
            return new MathQuestion(contents);
        }

        List<IMathContent> parseMathContents = new ArrayList<>();
        for(IMathContent item:contents) {
            List<IMathContent> contentList;
            if (item.isLaTex()) {
                contentList = parseLaTexContent(item, mathType);
            } else {
                contentList = parseStringContent(item, mathType);
            }
            if(!CollectionUtil.isEmpty(contents)) {
                parseMathContents.addAll(contentList);
            }
        }
        // This runs on the joined list rather than per piece, so a blank found in any piece stops
        // the extra equals-sign blank.
        checkNoBlank(parseMathContents, mathType);
        return new MathQuestion(parseMathContents);
    }

    /**
     * 解析文本，最终只会返回一组含有MathBlank和文本的列表，不会出现嵌套的情况
     */
    private static List<IMathContent> parseStringContent(IMathContent content, @MathConstants.MathType int mathType) {

        // A null piece or null text yields an empty list, so that piece adds nothing.
        List<IMathContent> mathList = new ArrayList<>();
        if (content == null) {
            return mathList;
        }
        String contentStr = content.content();
        if (contentStr == null) {
            return mathList;
        }
        int contentLen = contentStr.length();
        int lastBlankPosition = 0; //最后一个空格的位置

        // Underscore runs, empty ASCII or full-width bracket pairs, boxes and circles all count as
        // blanks; because of the plus sign, a run like ___ becomes a single blank.
        String regex = String.format("%s|%s|%s|%s", MathConstants.UNDERLINE_BLANK_REGEX
                , MathConstants.BRACKETS_BLANK_REGEX
                , MathConstants.BOX_BLANK_REGEX
                , MathConstants.CIRCLE_BLANK_REGEX);

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(contentStr);
        while (matcher.find()) {
            int blankStart = matcher.start();
            int blankEnd = matcher.end();
            // The leading text piece is skipped only for a match at index 0 before any blank; two
            // adjacent blanks give an empty-string piece between them, because lastBlankPosition
            // is already nonzero.
            if (lastBlankPosition != 0 || blankStart != 0) {
                // 获取本次空格之前的字符串
                String mathStr = contentStr.subSequence(lastBlankPosition, blankStart).toString();
                MathContent mathContent = new MathContent(mathStr);
                mathList.add(mathContent);
            }
            MathBlank mathBlank = new MathBlank(mathType);
            mathList.add(mathBlank);
            // 更新最后空格的位置
            lastBlankPosition = blankEnd;
        }
        // Every match is at least one character long, so a zero here means nothing matched. For
        // 3+_=5 the result is 3+, a blank, then =5; if a blank ends the string, no trailing piece
        // is added.
        if (lastBlankPosition == 0) {
            //在字符串中一个空格都没有找到，加入全部的字符
            MathContent mathContent = new MathContent(contentStr);
            mathList.add(mathContent);
        } else if (lastBlankPosition < contentLen) {
            //在字符串中找到了空，但是最后一个空格不是字符串的最后一位，所以加入最后一个字符
            String lastStr = contentStr.subSequence(lastBlankPosition, contentLen).toString();
            MathContent mathContent = new MathContent(lastStr);
            mathList.add(mathContent);
        }
        return mathList;
    }

    /**
     * 解析使用laTex语法的表达式，最终只会返回一个含有MathBlank和MathContent的列表，不会出现嵌套的情况
     */
    private static List<IMathContent> parseLaTexContent(IMathContent content, @MathConstants.MathType int mathType) {
        List<IMathContent> mathList = new ArrayList<>();
        if (content == null) {
            return mathList;
        }
        String contentStr = content.content();
        if (contentStr == null) {
            return mathList;
        }
        int contentLen = contentStr.length();
        int lastBlankPosition = 0; //最后一个空格的位置

        // Underscores and boxes are not blanks here. Because find takes the earliest starting
        // match, \frac{()}{3} is matched whole at its backslash before its inner () could match as
        // a bracket blank.
        String regex = String.format("%s|%s|%s"
                , MathConstants.CIRCLE_BLANK_REGEX
                , MathConstants.BRACKETS_BLANK_REGEX
                , String.format("%s|%s|%s", MathConstants.FRACTION_ALL_BLANK_REGEX
                        , MathConstants.FRACTION_NUM_BLANK_REGEX
                        , MathConstants.FRACTION_DEN_BLANK_REGEX)
        );

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(contentStr);

        // Each matched blank is checked in full against these patterns, in the order all-blank,
        // numerator, denominator; anything else becomes a plain MathBlank.
        final Pattern FRACTION_ALL_PATTERN = Pattern.compile(MathConstants.FRACTION_ALL_BLANK_REGEX);
        final Pattern FRACTION_NUM_PATTERN = Pattern.compile(MathConstants.FRACTION_NUM_BLANK_REGEX);
        final Pattern FRACTION_DEN_PATTERN = Pattern.compile(MathConstants.FRACTION_DEN_BLANK_REGEX);
        while (matcher.find()) {
            int blankStart = matcher.start();
            int blankEnd = matcher.end();
            if (lastBlankPosition != 0 || blankStart != 0) {
                // 获取本次空格之前的字符串
                String mathStr = contentStr.subSequence(lastBlankPosition, blankStart).toString();
                MathContent mathContent = new MathContent(mathStr, true);
                mathList.add(mathContent);
            }

            String blankStr = matcher.group();
            if (FRACTION_ALL_PATTERN.matcher(blankStr).matches()) {
                //分子分母都是空白
                FractionBlank mathBlank = new FractionBlank();
                mathList.add(mathBlank);
            } else if (FRACTION_NUM_PATTERN.matcher(blankStr).matches()) {
                //分子空白
                String denominator = blankStr.substring(blankStr.lastIndexOf(MathConstants.MATH_LEFT_BRACE) + 1, blankStr.lastIndexOf(MathConstants.MATH_RIGHT_BRACE)).trim();
                FractionBlank mathBlank = new FractionBlank(true, denominator);
                mathList.add(mathBlank);
            } else if (FRACTION_DEN_PATTERN.matcher(blankStr).matches()) {
                //分母空白
                String numerator = blankStr.substring(blankStr.indexOf(MathConstants.MATH_LEFT_BRACE) + 1, blankStr.indexOf(MathConstants.MATH_RIGHT_BRACE)).trim();
                FractionBlank mathBlank = new FractionBlank(false, numerator);
                mathList.add(mathBlank);
            } else {
                //如:括号和空心圆空白
                MathBlank mathBlank = new MathBlank(mathType);
                mathList.add(mathBlank);
            }

            // 更新最后空格的位置
            lastBlankPosition = blankEnd;
        }

        if (lastBlankPosition == 0) {
            //在字符串中完整都没有找到，加入全部的字符
            MathContent mathContent = new MathContent(contentStr, true);
            mathList.add(mathContent);
        } else if (lastBlankPosition < contentLen) {
            //在字符串中找到了空，但是最后一个空格不是字符串的最后一位，所以加入最后一个字符
            String lastStr = contentStr.subSequence(lastBlankPosition, contentLen).toString();
            MathContent mathContent = new MathContent(lastStr, true);
            mathList.add(mathContent);
        }
        return mathList;
    }

    /**
     * 处理最后一个字符是等号，但是没有空的情况
     */
    private static void checkNoBlank(List<IMathContent> contents, @MathConstants.MathType int mathType) {
        if (contents.isEmpty()) {
            return;
        }
        // emptyBlank stays true only if no piece is a blank.
        boolean emptyBlank = true;
        for (IMathContent item : contents) {
            if (item.isMathBlank()) {
                emptyBlank = false;
                break;
            }
        }
        if (emptyBlank) {
            // Only the last piece is checked: a list holding just 3+4= gains a trailing blank, but
            // 3+4= followed by a space gains nothing.
            IMathContent lastContent = contents.get(contents.size() - 1);
            String lastStr = lastContent.content();
            if (lastStr != null && lastStr.endsWith(MathConstants.MATH_EQUAL)) {
                MathBlank waitBlank = new MathBlank(mathType);
                contents.add(waitBlank);
            }
        }
    }

    /**
     * Text piece between blanks; the plain scanner uses the one-argument constructor, while the
     * LaTeX scanner passes true.
     */
    private static class MathContent extends MathContentBase {

        String mContent;
        boolean mIsLaTex;

        MathContent(String content) {
            this(content, false);
        }

        MathContent(String content, boolean isLatex) {
            mContent = content;
            mIsLaTex = isLatex;
        }

        @Override
        public String content() {
            return mContent;
        }

        @Override
        public boolean isLaTex() {
            return mIsLaTex;
        }
    }
}
