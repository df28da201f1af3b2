/*
 * Region name with its patient count, reused for city and county groupings.
 */
package com.eltavel.sdk.entity.portals;

import lombok.Data;

/**
 * 患者地区：名称、人数
 */
@Data
public class PaymentForAddressVo {

    private String name;

    private Long value;
}
