/*
 * Normalises answer text by keeping only digits, ASCII letters, common CJK ideographs and any
 * extra characters in a server-provided rule set. ensureExist fetches the rules when they are
 * absent or a refresh is forced, keeps them in a static set and mirrors them in shared
 * preferences. If the fetch fails, or handling its result throws, the saved copy is loaded
 * instead. format reads the set and treats a missing one as empty.
 */
package com.iflytek.icola.student.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.icola.lib_base.net.core.INetOut;
import com.iflytek.icola.lib_base.ui.IBaseView;
import com.iflytek.icola.lib_common.handwrite.util.GsonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.student.modules.answer_card.manager.AnswerCardWorkManager;
import com.iflytek.messagecenter.model.bean.Complex;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.disposables.Disposable;

/**
 * 收敛替换答案规则类.
 */

public class AnswerRulesHelper {

    /**
     * Null means the rules were never loaded, and ensureExist fetches only then unless forced.
     * format replaces null with an empty set, after which a non-forced ensureExist no longer
     * fetches.
     */
    private static Set<String> sRuleSet = null;

    private AnswerRulesHelper() {
    }

    /**
     * 答案格式化
     */
    public static String format(String answer) {
        if (StringUtils.isEmpty(answer)) {
            return answer;
        }
        if (sRuleSet == null) {
            sRuleSet = new HashSet<>();
        }
        StringBuilder result = new StringBuilder();
        char[] answerChars = answer.toCharArray();
        // Works on UTF-16 chars, so a character outside the Basic Multilingual Plane splits into
        // two halves. Each half fails the regex unless it is listed in the rules.
        for (char answerChar : answerChars) {
            String sAnswerChar = String.valueOf(answerChar);
            // Example with rules {"。"}: "a, b。" keeps a, b and 。 and drops the comma and the
            // space, giving "ab。".
            if (isLegalChar(sAnswerChar) || sRuleSet.contains(sAnswerChar)) {
                result.append(answerChar);
            }
        }

        // trim only changes the result when the rule set admits whitespace.
        return result.toString().trim();
    }

    private static final String PRE_FILE_NAME = "PRE_HELPER";
    private static final String PRE_KEY = "AnswerRulesData";

    /**
     * 压入SP
     */
    private static void pushData(Context context, List<String> data) {
        if (data == null) {
            return;
        }
        String jsonData = new Gson().toJson(data);
        SharedPreferencesHelper.putString(context, PRE_FILE_NAME, PRE_KEY, jsonData);
    }

    /**
     * 解析数据结果
     */
    private static List<String> popData(Context context) {
        String data = SharedPreferencesHelper.getString(context, PRE_FILE_NAME, PRE_KEY, null);
        // Nothing saved yet returns null, which setRules ignores, leaving the set unchanged.
        if (data == null) {
            return null;
        } else {
            List<String> result;
            try {
                result = new Gson().fromJson(data,
                        new TypeToken<List<String>>() {
                        }.getType());
            } catch (JsonSyntaxException e) {
                // Corrupt saved JSON is treated the same as no data.
                result = null;
            }
            return result;
        }
    }

    /**
     * 是否是合法的字符
     */
    private static boolean isLegalChar(String text) {
        String regex = "^[0-9A-Za-z\\u4e00-\\u9fa5]+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        return matcher.matches();
    }

    /**
     * Runs format on a sample of symbols with only 。 as an extra rule, then prints the result and
     * the elapsed milliseconds.
     */
    public static void main(String[] args) {
        if (sRuleSet == null) {
            sRuleSet = new HashSet<>();
        } else {
            sRuleSet.clear();
        }

        sRuleSet.add("。");

        String answer = "><+－×÷≥≤%,'.";
        System.out.println("answer:" + answer);
        long now = System.currentTimeMillis();
        System.out.println("formatAnswer:" + format(answer));
        System.out.println("runtime1:" + (System.currentTimeMillis() - now));
    }

    private static void setRules(List<String> data) {
        if (data == null) {
            return;
        }

        // An existing set is refilled in place rather than replaced.
        if (sRuleSet == null) {
            sRuleSet = new HashSet<>(data);
        } else {
            sRuleSet.clear();
            sRuleSet.addAll(data);
        }
    }

    public static void ensureExist(final IBaseView baseView) {
        ensureExist(baseView, false);
    }

    public static void ensureExist(final IBaseView baseView, boolean isForce) {
        if (isForce || sRuleSet == null) {
            Disposable disposable = AnswerCardWorkManager.getAnswerRule(new INetOut<Complex>() {
                @Override
                public void onSuccess(Complex response) {
                    try {
                        setRules(response.getRules());
                        // Saved after the in-memory update. If getRules or the save throws, the
                        // catch reloads from preferences instead.
                        pushData(baseView.getContext(), response.getRules());
                    } catch (Exception e) {
                        setRules(popData(baseView.getContext()));
                        MyLogUtil.i("zsh", GsonUtils.toJson(e));
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // On network failure, the last saved rules, if any, are used.
                    setRules(popData(baseView.getContext()));
                }
            });

            // Registers the subscription with the view so the view can dispose of it.
            baseView.addDisposable(disposable);
        }
    }
}
