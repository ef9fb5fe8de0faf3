// Stand-in for the iFlytek MSC SDK's RecognizerResult: the recognised text in iFlytek's iat JSON.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
