// Stand-in for the Naver login SDK's error codes.
package com.nhn.android.naverlogin.data;

/**
 * Only three codes exist here; any other reads as ERROR_NO_CATAGORIZED.
 */
public enum OAuthErrorCode {
    NONE("none"),
    CLIENT_USER_CANCEL("user_cancel"),
    ERROR_NO_CATAGORIZED("error_no_catagorized");

    private final String code;

    OAuthErrorCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static OAuthErrorCode fromString(String code) {
        for (OAuthErrorCode value : values()) {
            if (value.code.equals(code)) {
                return value;
            }
        }
        return ERROR_NO_CATAGORIZED;
    }
}
