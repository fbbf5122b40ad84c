/*
 * Helpers that turn stored answer JSON into display data and keep no state beyond one constant.
 * Choice and filling answers are parsed as org.json arrays of strings, cleaned by
 * replaceConsecutiveSpaces, and joined into plain text or HTML font markup, with the
 * did_not_answer string resource shown where nothing was given. Image answers are parsed with Gson
 * into ImageInfo lists, and only entries whose resType equals REQUEST_TYPE become
 * ChoosePictureWidget.ImageItem objects or have their size copied onto the matching mark entries.
 * In the org.json parsers a JSONException is caught and printed, so callers get empty or partial
 * results instead of an exception.
 */
package com.iflytek.icola.question_answer_detail.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_common.widget.ChoosePictureWidget;
import com.iflytek.icola.lib_utils.CollectionUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 答案解析,公用类
 */

public class AnswerHelp {
    /**
     * The resType value that getImageItem and the two getNew...MarkAnswer methods keep; entries
     * with any other resType are skipped.
     */
    private static final int REQUEST_TYPE = 2;

    // 获取选择题正确答案
    public String getAnswerRightChoice(String answer) {
        // Parses a JSON array of option strings and concatenates them with no separator, so
        // ["A","C"] gives "AC". Elements are cast to String, so the array must hold only strings.
        // If the text is not a JSON array, the exception is printed and "" is returned.
        StringBuilder sb = new StringBuilder();
        List<String> list = new ArrayList<>();
        try {
            JSONArray JArray = new JSONArray(answer);
            for (int i = 0; i < JArray.length(); i++) {
                list.add((String) JArray.get(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (list.size() == 0) {
            return "";
        }
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    // 获取填空题正确答案
    public String getAnswerRightFilling(String answer) {
        // Same parse, but each entry is trimmed and its space runs collapsed before joining with
        // "; ", so ["a  b"," c"] gives "a b; c". No separator follows the last entry, and an empty
        // or unparseable array gives "".
        StringBuilder sb = new StringBuilder();
        List<String> list = new ArrayList<>();
        try {
            JSONArray JArray = new JSONArray(answer);
            for (int i = 0; i < JArray.length(); i++) {
                list.add(replaceConsecutiveSpaces((String) JArray.get(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (list.size() == 0) {
            return "";
        }
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                sb.append(list.get(i));
            } else {
                sb.append(list.get(i));
                sb.append("; ");
            }
        }
        return sb.toString();
    }

    /**
     * Expects an array of arrays, one inner array per blank listing its accepted answers, and
     * returns one HTML fragment per blank. Each answer is HTML-encoded and wrapped in a grey font
     * tag, so [["x"],["a","b"]] gives two items, the second being a's tag, a blue tag holding 或,
     * then b's tag.
     */
    public List<String> getAnswerRightFillingStandard(String answer) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray JArray = new JSONArray(answer);
            for (int i = 0; i < JArray.length(); i++) {
                JSONArray array = JArray.getJSONArray(i);
                // An inner array of length 0 also enters this branch, and get(0) then throws
                // JSONException. The catch below ends the loop, so only the blanks already built
                // are returned.
                if (array.length() <= 1) {
                    list.add("<font color='#595959'>" + replaceConsecutiveSpaces((String) array.get(0), true) + "</font>");
                }
                if (array.length() > 1) {
                    StringBuilder sb = new StringBuilder();
                    for (int j = 0; j < array.length(); j++) {
                        String answerStr = (String) array.get(j);
                        // The 或 separator goes after every answer except the last.
                        if (j == array.length() - 1) {
                            sb.append("<font color='#595959'>");
                            sb.append(replaceConsecutiveSpaces(answerStr, true));
                            sb.append("</font>");
                        } else {
                            sb.append("<font color='#595959'>");
                            sb.append(replaceConsecutiveSpaces(answerStr, true));
                            sb.append("</font>");
                            sb.append("<font color='#2F65A0'>或</font>");
                        }
                    }
                    list.add(sb.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    // 获取choice我的答案
    public String getAnswerWrongChoice(String answer, Context context) {
        // Parses the student's chosen options and concatenates them the same way
        // getAnswerRightChoice does.
        StringBuilder sb = new StringBuilder();
        List<String> list = new ArrayList<>();
        try {
            JSONArray JArray = new JSONArray(answer);
            for (int i = 0; i < JArray.length(); i++) {
                list.add((String) JArray.get(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Non-empty text that yields no options, such as "[]" or text that fails to parse, shows
        // the did_not_answer string. An empty input also fails to parse but returns "" because its
        // length is 0.
        if (answer.length() > 0 && list.size() <= 0) {
            sb.append(context.getString(R.string.did_not_answer));
        }
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i));
            }
        }
        return sb.toString();
    }

    // 获取filling我的答案
    public String getAnswerWrongFilling(String myAnswer, String standardAnswer, Context context) {
        StringBuilder sb = new StringBuilder();
        // The standard answer is parsed here only to count its blanks; the student's entries are
        // shown only when their count matches.
        List<List<String>> s_answer = getStandardAnswerFilling(standardAnswer);
        List<String> stringList = new ArrayList<>();
        try {
            JSONArray JArray = new JSONArray(myAnswer);
            for (int i = 0; i < JArray.length(); i++) {
                stringList.add((String) JArray.get(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Three outcomes: no student entries gives did_not_answer; a count different from the
        // standard's blanks gives ""; equal counts give the entries joined by "; ", with each
        // empty entry replaced by did_not_answer. For example, ["x",""] against two blanks gives
        // "x; " followed by the did_not_answer text.
        if (stringList.size() > 0) {
            if (stringList.size() == s_answer.size()) {
                for (int j = 0; j < stringList.size(); j++) {
                    if (j == stringList.size() - 1) {
                        sb.append(stringList.get(j).length() == 0 ? context.getString(R.string.did_not_answer) : stringList.get(j));
                    } else {
                        sb.append(stringList.get(j).length() == 0 ? context.getString(R.string.did_not_answer) : stringList.get(j));
                        sb.append("; ");
                    }
                }
            }
        } else {
            sb.append(context.getString(R.string.did_not_answer));
        }
        return sb.toString();
    }

    private List<List<String>> getStandardAnswerFilling(String answer) {
        // Normalises the standard answer to one list per blank: an inner array becomes its list of
        // alternatives, a bare string becomes a one-element list, and any other element type is
        // skipped. An empty input returns an empty list without parsing. Any exception, including
        // a failed String cast, is printed and ends parsing with the blanks read so far.
        List<List<String>> s_answer = new ArrayList<>();
        if (answer.length() > 0) {
            try {
                JSONArray j_answer = new JSONArray(answer);
                for (int i = 0; i < j_answer.length(); i++) {
                    if (j_answer.get(i) instanceof JSONArray) {
                        JSONArray jArray = j_answer.getJSONArray(i);
                        List<String> list = new ArrayList<>();
                        for (int k = 0; k < jArray.length(); k++) {
                            list.add((String) jArray.get(k));
                        }
                        s_answer.add(list);
                    } else if (j_answer.get(i) instanceof String) {
                        List<String> list = new ArrayList<>();
                        list.add(j_answer.getString(i));
                        s_answer.add(list);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return s_answer;
    }

    //全角字符全部转换为半角
    public String toHalf(String input) {
        // Maps the ideographic space U+3000 to an ASCII space and shifts the full-width forms
        // U+FF01 to U+FF5E down by 65248 (0xFEE0) to ASCII U+0021 to U+007E, so full-width 'Ａ'
        // U+FF21 becomes 'A' U+0041. Every other character is left unchanged.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uff00' && c[i] < '\uff5f') {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    public List<String> listToHalf(List<String> inputList) {
        List<String> outputList = new ArrayList<>();
        if (inputList.size() > 0) {
            for (int i = 0; i < inputList.size(); i++) {
                outputList.add(toHalf(replaceConsecutiveSpaces(inputList.get(i))));
            }
        }

        return outputList;
    }

    // 获取题目答案
    public List<ImageInfo> getImageAnswer(String answer) {
        // Deserialises the answer JSON into ImageInfo objects with Gson. The TypeToken keeps the
        // List element type, which would otherwise be lost to erasure. Gson parse errors are not
        // caught here.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        Type type = new TypeToken<List<ImageInfo>>() {
        }.getType();
        return gson.fromJson(answer, type);
    }

    // 将题目答案中的图片转换为图片项
    public List<ChoosePictureWidget.ImageItem> getImageItem(List<ImageInfo> it) {
        List<ChoosePictureWidget.ImageItem> imageItemList = new ArrayList<>();
        // When CollectionUtil.notEmpty rejects the input, the empty list is returned.
        if (CollectionUtil.notEmpty(it)) {
            for (int i = 0; i < it.size(); i++) {
                ImageInfo info = it.get(i);
                // Keeps only non-null entries of type REQUEST_TYPE that also carry an Info block.
                // The content string becomes the image url, and Info supplies the width, height
                // and thumbnail.
                if (info != null && REQUEST_TYPE == info.getResType()) {
                    String url = info.getContent();
                    ImageInfo.Info info1 = info.getInfo();
                    if (info1 != null) {
                        int width = info1.getW();
                        int height = info1.getH();
                        String thumbailCorrectUrl = info1.getThumbnail();
                        imageItemList.add(new ChoosePictureWidget.ImageItem(width, height, url, thumbailCorrectUrl, true));
                    }
                }
            }
        }
        return imageItemList;
    }

    // 获取首次批改答案
    public List<ChoosePictureWidget.ImageItem> getFirstMarkImageItem(List<SingleAnswerModel.QuesEntry.MarkRes> it) {
        List<ChoosePictureWidget.ImageItem> firstMarkItemList = new ArrayList<>();
        if (CollectionUtil.notEmpty(it)) {
            for (int i = 0; i < it.size(); i++) {
                SingleAnswerModel.QuesEntry.MarkRes markRes = it.get(i);
                if (markRes != null) {
                    int width = markRes.getImgWidth();
                    int height = markRes.getImgHeight();
                    String url = markRes.getCorrectUrl();
                    // Prefers the corrected image url and falls back to the original url when the
                    // corrected one is null or empty; the thumbnail below follows the same rule.
                    if (url == null || url.length() <= 0) {
                        url = markRes.getUrl();
                    }
                    String thumbailCorrectUrl = markRes.getThumbailCorrectUrl();
                    if (thumbailCorrectUrl == null || thumbailCorrectUrl.length() <= 0) {
                        thumbailCorrectUrl = markRes.getThumbailUrl();
                    }
                    // Every non-null entry yields one item, even when both of its urls are empty.
                    firstMarkItemList.add(new ChoosePictureWidget.ImageItem(width, height, url, thumbailCorrectUrl, true));
                }
            }
        }
        return firstMarkItemList;
    }

    // 获取重批改后的答案
    public List<ChoosePictureWidget.ImageItem> getReviseMarkImageItem(List<SingleAnswerModel.QuesEntry.MarkReviseRes> it) {
        List<ChoosePictureWidget.ImageItem> reviseMarkItemList = new ArrayList<>();
        if (CollectionUtil.notEmpty(it)) {
            for (int i = 0; i < it.size(); i++) {
                SingleAnswerModel.QuesEntry.MarkReviseRes markReviseRes = it.get(i);
                if (markReviseRes != null) {
                    int width = markReviseRes.getImgWidth();
                    int height = markReviseRes.getImgHeight();
                    // Same rule as getFirstMarkImageItem, applied to revision entries: corrected
                    // urls first, with the original urls as the fallback.
                    String url = markReviseRes.getCorrectUrl();
                    if (url == null || url.length() <= 0) {
                        url = markReviseRes.getUrl();
                    }
                    String thumbailCorrectUrl = markReviseRes.getThumbailCorrectUrl();
                    if (thumbailCorrectUrl == null || thumbailCorrectUrl.length() <= 0) {
                        thumbailCorrectUrl = markReviseRes.getThumbailUrl();
                    }
                    reviseMarkItemList.add(new ChoosePictureWidget.ImageItem(width, height, url, thumbailCorrectUrl, true));
                }
            }
        }

        return reviseMarkItemList;
    }


    // 赋值markRes的宽高
    public List<SingleAnswerModel.QuesEntry.MarkRes> getNewFirstMarkAnswer(List<ImageInfo> it, List<SingleAnswerModel.QuesEntry.MarkRes> firstList) {
        List<SingleAnswerModel.QuesEntry.MarkRes> newfirstList = new ArrayList<>();
        if (CollectionUtil.notEmpty(it)) {
            for (int i = 0; i < it.size(); i++) {
                ImageInfo info = it.get(i);
                // Entries of other resTypes are dropped, so types [REQUEST_TYPE, other,
                // REQUEST_TYPE] return [firstList[0], firstList[2]].
                if (info != null && REQUEST_TYPE == info.getResType()) {
                    ImageInfo.Info info1 = info.getInfo();
                    // Index i of it is also used to read firstList, so the two lists must be
                    // aligned by position. Otherwise get throws IndexOutOfBoundsException when
                    // firstList is too short.
                    SingleAnswerModel.QuesEntry.MarkRes markRes = firstList.get(i);
                    if (info1 != null) {
                        // Sizes are written into the existing MarkRes objects, so the entries in
                        // firstList change as well. Without an Info block, the entry is kept with
                        // its old size.
                        markRes.setImgWidth(info1.getW());
                        markRes.setImgHeight(info1.getH());
                    }
                    newfirstList.add(markRes);
                }
            }
        }
        return newfirstList;
    }

    /**
     * Mirror of getNewFirstMarkAnswer for revision entries, with the same positional alignment,
     * in-place size update and resType filtering.
     */
    public List<SingleAnswerModel.QuesEntry.MarkReviseRes> getNewReviseMarkAnswer(List<ImageInfo> it, List<SingleAnswerModel.QuesEntry.MarkReviseRes> reviseList) {
        List<SingleAnswerModel.QuesEntry.MarkReviseRes> newreviseList = new ArrayList<>();
        if (CollectionUtil.notEmpty(it)) {
            for (int i = 0; i < it.size(); i++) {
                ImageInfo info = it.get(i);
                if (info != null && REQUEST_TYPE == info.getResType()) {
                    ImageInfo.Info info1 = info.getInfo();
                    SingleAnswerModel.QuesEntry.MarkReviseRes markRes = reviseList.get(i);
                    if (info1 != null) {
                        markRes.setImgWidth(info1.getW());
                        markRes.setImgHeight(info1.getH());
                    }
                    newreviseList.add(markRes);
                }
            }
        }
        return newreviseList;
    }

    /**
     * Plain-text variant, used where no HTML is built.
     */
    private String replaceConsecutiveSpaces(String originalString) {
        return replaceConsecutiveSpaces(originalString, false);
    }

    private String replaceConsecutiveSpaces(String originalString, boolean isHtmlEncode) {
        String result = "";
        // A null input returns "" instead of throwing.
        if (originalString == null) return result;

        // Trims the ends and collapses runs of two or more ASCII spaces into one, leaving inner
        // tabs and other whitespace as they are, so "  a   b " gives "a b".
        result = originalString.trim().replaceAll(" {2,}", " ");

        if (isHtmlEncode) {
            // TextUtils.htmlEncode escapes characters such as <, > and &, so the text can sit
            // inside the font markup built by getAnswerRightFillingStandard.
            result = TextUtils.htmlEncode(result);
        }
        return result;
    }
}
