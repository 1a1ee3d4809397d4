package com.finance.common.network;

/**
 * A failed request: a response whose code is not success (the server's message is kept), or any
 * other error on the way (network, parsing), carried with its cause.
 */
public class HttpException extends RuntimeException {
    private final int code;
    private final String errorMsg;

    /**
     * code is the code from the server's response envelope.
     */
    public HttpException(int code, String errorMsg) {
        super(errorMsg);
        this.code = code;
        this.errorMsg = errorMsg;
    }

    public HttpException(Throwable cause, String errorMsg) {
        super(errorMsg, cause);
        // -1 marks an error that came with no response code, which keeps it apart from server
        // codes.
        this.code = -1;
        this.errorMsg = errorMsg;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
