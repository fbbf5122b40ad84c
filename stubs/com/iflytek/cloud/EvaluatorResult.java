// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), which is not served: only what the app calls.
package com.iflytek.cloud;

public class EvaluatorResult {
    private final String resultString;

    public EvaluatorResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
