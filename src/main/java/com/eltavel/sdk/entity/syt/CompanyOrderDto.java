/*
 * Supply bill lookup request: bill code, enterprise code and business type, sent as JSON.
 */
package com.eltavel.sdk.entity.syt;

import lombok.Data;

@Data
public class CompanyOrderDto {

    /**
     * 供货单号
     */
    private String billcode;

    /**
     * 企业代码
     */
    private String entcode;

    /**
     * 业务类型（销售：SA/入库：P）
     */
    private String billtype;
}
