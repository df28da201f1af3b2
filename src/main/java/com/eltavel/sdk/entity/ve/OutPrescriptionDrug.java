/*
 * One prescription drug line as printed on receipts: name, maker, dosing, usage, specification,
 * quantity with unit, and BigDecimal unit and line prices.
 */
package com.eltavel.sdk.entity.ve;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 门诊处方药品
 */
@Data
public class OutPrescriptionDrug {

    private String drugName;

    private String manufacturer;

    private String frequency;

    private String singleDose;

    private String doseUnit;

    private String drugUsage;

    private String specification;

    private String quantity;

    private String quantityUnit;

    /**
     * 单价
     */
    private BigDecimal drugPriceAmount;

    /**
     * 总价
     */
    private BigDecimal totalDrugAmount;
}
