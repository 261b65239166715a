/*
 * Plain mutable holder for one network request's outcome: status code, body, size, error text,
 * exception and cookie.
 */
package com.drarania.auth.network;

import androidx.annotation.NonNull;

public class RealResponse {
    /**
     * 请求响应码
     */
    public int code;

    /**
     * 请求数据大小
     */
    public long contentLength;

    /**
     * 请求返回数据
     */
    public String result;

    /**
     * 请求错误时的信息
     */
    public String errorMsg;


    /**
     * 请求返回异常
     */
    public Exception exception;

    public String cookie;


    @NonNull
    @Override
    public String toString() {
        // Leaves out contentLength and cookie, and prints null fields as "null".
        return "code: " + code
                + " result: " + result
                + " errorMsg : " + errorMsg
                + " exception: " + exception;
    }
}
