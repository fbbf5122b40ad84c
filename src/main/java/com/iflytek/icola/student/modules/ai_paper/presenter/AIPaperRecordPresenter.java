/*
 * Extracts the recognised text and the result type from the JSON content of a speech transfer
 * result. It walks the nested path cn.st.rt[].ws[].cw[].w and concatenates every w string in
 * order, and it reads the type from cn.st.type.
 */
package com.iflytek.icola.student.modules.ai_paper.presenter;

import android.text.TextUtils;
import android.util.Pair;

import com.iflytek.api.transfer.TransferResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 智慧纸质作文 录音功能辅助类
 *
 */

public class AIPaperRecordPresenter {

    /**
     * 语音识别服务返回的 json 数据 对应 的 识别字词
     */
    public Pair getWordFromTransferResult(TransferResult result) {
        // Null or empty content returns null without any parsing.
        if (result == null || TextUtils.isEmpty(result.getContent()))
            return null;
        Pair resultWrodsPair = null;

        try {
            JSONObject orderResult = new JSONObject(result.getContent());
            JSONObject cn = orderResult.getJSONObject("cn");
            JSONObject st = cn.getJSONObject("st");
            // A missing cn, st, rt or type throws JSONException, which is caught below, so the
            // whole call returns null.
            JSONArray rtArray = st.getJSONArray("rt");
            String type = st.getString("type");
            String resultWrods = "";
            for (int i = 0; i < rtArray.length(); i++) {
                JSONObject index1 = (JSONObject) rtArray.get(i);
                // Entries without ws, or with a null ws, are skipped rather than failing; cw is
                // handled the same way below.
                if (index1.has("ws") && !index1.isNull("ws")) {
                    JSONArray ws = index1.getJSONArray("ws");
                    for (int j = 0; j < ws.length(); j++) {
                        JSONObject index2 = (JSONObject) ws.get(j);
                        if (index2.has("cw") && !index2.isNull("cw")) {
                            JSONArray cw = index2.getJSONArray("cw");
                            for (int m = 0; m < cw.length(); m++) {
                                JSONObject index3 = (JSONObject) cw.get(m);
                                // A cw entry without w throws and discards everything gathered so
                                // far. Example: rt holding ws with cw words "a" then "b" gives
                                // ("a" + "b") = "ab".
                                resultWrods += index3.getString("w");
                            }
                        }
                    }
                }
            }
            // The first element is the type string and the second is the joined words, which are
            // empty when no cw entries exist.
            resultWrodsPair = new Pair(type, resultWrods);
        } catch (JSONException e) {
            e.printStackTrace();
            resultWrodsPair = null;
        }

        return resultWrodsPair;
    }

}
