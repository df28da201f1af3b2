/*
 * Age group label with the number of new patients in it.
 */
package com.eltavel.sdk.entity.portals;

import lombok.Data;

/**
 * 按年龄组新增患者：年龄组、人数
 */
@Data
public class NewPatientCountByAgeGroupVo {

    private String name;

    private Long value;
}
