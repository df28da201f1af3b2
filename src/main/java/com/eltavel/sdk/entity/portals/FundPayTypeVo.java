/*
 * Fund pay type name with its visit count, one chart entry.
 */
package com.eltavel.sdk.entity.portals;

import lombok.Data;

/**
 * 资金支付方式：名称、人次
 */
@Data
public class FundPayTypeVo {

    private String name;

    private Long value;
}
