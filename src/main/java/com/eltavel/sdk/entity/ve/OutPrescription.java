/*
 * Prescription header read for receipts: number, patient source, name, sex, age, outbound
 * warehouse and how often it was printed.
 */
package com.eltavel.sdk.entity.ve;

import lombok.Data;

/**
 * 门诊处方
 */
@Data
public class OutPrescription {

    private String prescriptionNo;

    private String patientSource;

    private String patientName;

    private String sex;

    private Integer age;

    /**
     * 出库仓库
     */
    private String outboundWarehouse;

    private Integer printCount;
}
