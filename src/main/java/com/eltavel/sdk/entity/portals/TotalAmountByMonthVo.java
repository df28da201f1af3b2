/*
 * Monthly nursing, registration and consultation fees plus overall and actually received amounts,
 * all as BigDecimal.
 */
package com.eltavel.sdk.entity.portals;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 本月 护理费 挂号费 诊查费 总金额 实收金额
 */
@Data
public class TotalAmountByMonthVo {

    private BigDecimal nursingFee;

    private BigDecimal registrationFee;

    private BigDecimal consultationFee;

    private BigDecimal totalAmount;

    private BigDecimal actualAmount;
}
