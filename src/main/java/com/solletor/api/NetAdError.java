/*
 * Immutable error value that pairs an integer code with a message. The ad wrappers build one
 * whenever they hand a failure to a caller's listener, either with a constant below or with a code
 * passed up from a control.
 */
package com.solletor.api;

public class NetAdError {

    /**
     * The SDK returns an exception
     */
    public static final int ERR_EXCEPTION = 1001;

    /**
     * There are no ads to display
     */
    public static final int ERR_NO_FILL = 1002;

    /**
     * parameter error
     */
    public static final int ERR_PARAMS_ERROR = 1003;

    /**
     * SDK is not initialized
     */
    public static final int ERR_SDK_NO_INIT = 1004;

    /**
     * server error
     */
    public static final int ERR_SERVER = 1005;

    public static final int ERR_VAST_ERROR = 1006;

    public static final int ERR_VIDEO_PLAY_FAIL = 1007;

    public static final int ERR_VIDEO_TYPE_NO_SUPPORT = 1008;

    public static final int ERR_VIDEO_URL_EMPTY = 1009;

    public static final int ERR_INTERNAL_ERROR = 1010;

    /**
     * The constants here run from 1001 to 1010. The wrappers pass ERR_PARAMS_ERROR,
     * ERR_SDK_NO_INIT and ERR_INTERNAL_ERROR themselves.
     */
    private final int mErrorCode;
    private final String mErrorMsg;

    public NetAdError(int errorCode, String errorMsg) {
        this.mErrorCode = errorCode;
        this.mErrorMsg = errorMsg;
    }

    public int getErrorCode() {
        return this.mErrorCode;
    }

    public String getErrorMsg() {
        return this.mErrorMsg;
    }
}
