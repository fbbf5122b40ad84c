package com.iflytek.icola.module_math.app;

/**
 * The keys of the photo auto-assessment service, set once when the app starts and read by the
 * presenter that signs its requests.
 */
public class MathAutoAssessConfig {

    private static AppConfig sAppConfig;

    public static void setAppConfig(String appId, String apiKey, String apiSecret) {
        sAppConfig = new AppConfig(appId, apiKey, apiSecret);
    }

    public static AppConfig getAppConfig() {
        return sAppConfig;
    }

    public static class AppConfig {
        private final String appId;
        private final String apiKey;
        private final String apiSecret;

        AppConfig(String appId, String apiKey, String apiSecret) {
            this.appId = appId;
            this.apiKey = apiKey;
            this.apiSecret = apiSecret;
        }

        public String getAppId() {
            return appId;
        }

        public String getApiKey() {
            return apiKey;
        }

        public String getApiSecret() {
            return apiSecret;
        }
    }
}
