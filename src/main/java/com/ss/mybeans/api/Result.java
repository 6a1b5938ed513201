/*
 * Generic envelope whose fields are public and also have accessors; data takes the type T, and a
 * new Result has code 0, not 200, until one is set.
 */
package com.ss.mybeans.api;

/**
 * The envelope of every answer: {"code": 200, "mess": "...", "data": ...}. Any code other than 200
 * is a refusal whose reason is in mess.
 */
public class Result<T> {

    public int code; // 200 成功
    public String mess; // 提示信息
    public T data; // 数据

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
