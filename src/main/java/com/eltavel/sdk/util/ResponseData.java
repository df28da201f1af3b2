/*
 * Success envelope with code 200 and a default message; data stays null unless given.
 */
package com.eltavel.sdk.util;

import lombok.Data;

/**
 * 统一返回结果
 */
@Data
public class ResponseData {

    private int code = 200;

    private String msg = "操作成功";

    private Object data;

    public static ResponseData success() {
        return new ResponseData();
    }

    public static ResponseData success(Object data) {
        ResponseData responseData = new ResponseData();
        responseData.setData(data);
        return responseData;
    }

    /**
     * Returns this so a different message can be chained onto success(...).
     */
    public ResponseData msg(String msg) {
        this.msg = msg;
        return this;
    }
}
