// Stand-in for Baidu's OCR SDK (a cloud service, not served): an access token, never issued here.
package com.baidu.ocr.sdk.model;

public class AccessToken {

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
