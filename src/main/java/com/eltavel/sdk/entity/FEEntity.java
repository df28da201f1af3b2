package com.eltavel.sdk.entity;

import lombok.Data;

/**
 * 云打印机开放接口的表单参数
 */
@Data
public class FEEntity {

    /**
     * 开放平台账号（占位值，部署时替换）
     */
    private String user = "PRINTER_USER";

    /**
     * 请求时间
     */
    private String stime;

    /**
     * 签名：初始为账号+UKEY，拼接 stime 后做 SHA-1
     */
    private String sig = "PRINTER_USER" + "PRINTER_UKEY";

    /**
     * 打印小票接口
     */
    private String apiname = "Open_printMsg";

    /**
     * 打印机编号
     */
    private String sn;

    /**
     * 打印内容
     */
    private String content;
}
