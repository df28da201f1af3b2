/*
 * One named slice with its count, used for diagnosis and drug shares.
 */
package com.eltavel.sdk.entity.portals;

import lombok.Data;

/**
 * 占比：名称、数量
 */
@Data
public class DiagnosisProportionVo {

    private String name;

    private Long value;
}
