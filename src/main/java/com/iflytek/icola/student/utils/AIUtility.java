/*
 * Holds the AI engine's app credentials and service endpoint, choosing the host by whether the
 * application uses the test API. It initialises the engine with a configuration built from these
 * values.
 */
package com.iflytek.icola.student.utils;

import com.iflytek.api.Ai;
import com.iflytek.api.base.bean.Configuration;
import com.iflytek.api.callback.AIInitCallback;
import com.iflytek.base.utils.ApplicationUtils;
import com.iflytek.icola.lib_base.util.BaseUtil;
import com.iflytek.icola.lib_utils.CyxxNetworkLogUtils;
import com.iflytek.icola.student.app.StudentModuleManager;

public class AIUtility {

    public static final String AI_APP_ID = "YOUR_AI_APP_ID";
    public static final String AI_APP_KEY = "YOUR_AI_APP_KEY";

    public static String AI_SERVICE_URL =
            BaseUtil.isTestApi(ApplicationUtils.getApplication()) ? "test-aiplat.example" : "aiplat.example";

    /**
     * Built from AI_SERVICE_URL once, when the class initialises, so later assignments to that
     * field don't reach this one.
     */
    public static String AI_AUTH_URL =
            "http://" + AI_SERVICE_URL + ":90/auth";

    public static int AI_SERVICE_PORT =
            BaseUtil.isTestApi(ApplicationUtils.getApplication()) ? 8099 : 8099;
    public static final String VAD_TIMEOUT = "1000000";
    public static final String AI_TIME_TOO_INTERVAL = "000006";

    public static void initAiConfiguration(AIInitCallback aiInitCallback) {
        Configuration configuration = new Configuration.Builder()
                .setAppId(AI_APP_ID)
                .setAppKey(AI_APP_KEY)
                .setAuthPath(AI_AUTH_URL)
                .setAiServicePath(AI_SERVICE_URL)
                .setAiServicePort(AI_SERVICE_PORT)
                .build();
        CyxxNetworkLogUtils.printNetworkInfo();
        // The callback is handed to the engine, which reports the outcome of initialisation
        // through it.
        Ai.getInstance().createUtility(StudentModuleManager.getInstance().getApplication(), configuration, aiInitCallback);
    }
}
