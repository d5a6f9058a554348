/*
 * Stand-in for the GDT (Tencent ads) SDK class com.qq.e.comm.util.AdError (not served on Maven
 * Central). The error code and message handed to a listener's onNoAD.
 */
package com.qq.e.comm.util;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
