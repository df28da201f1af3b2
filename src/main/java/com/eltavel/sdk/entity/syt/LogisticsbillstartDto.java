/*
 * Bill code, enterprise code and bill type that start a logistics bill.
 */
package com.eltavel.sdk.entity.syt;

import lombok.Data;

@Data
public class LogisticsbillstartDto {

    private String billcode;

    /**
     * 企业代码
     */
    private String entcode;

    private String billtype;
}
