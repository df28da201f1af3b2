/*
 * Holds one drug-use check result: prescription number, drug name, level and message.
 */
package com.eltavel.sdk.entity;

import lombok.Data;

/**
 * 合理用药审查结果
 */
@Data
public class HlyyEntity {

    private String prescriptionNo;

    private String drugName;

    /**
     * 警示级别
     */
    private String checkLevel;

    private String checkMessage;
}
