package com.finance.common.network.response;

import java.io.Serializable;

/**
 * The envelope of every answer of the API server: a code (200 is success), a message and the data.
 */
public class ResponseData<T> implements Serializable {
    /**
     * ResponseToObservable compares the envelope code against this value.
     */
    public static final int SUCCESS = 200;

    /**
     * Gson fills these fields by reflection; the class has no setters.
     */
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
