/*
 * One month and the number of patients newly created in it.
 */
package com.eltavel.sdk.entity.portals;

import lombok.Data;

/**
 * 每月新增患者数
 */
@Data
public class QueryNewPatientCountByMonthVo {

    /**
     * 月份 yyyy-MM
     */
    private String time;

    private Long count;
}
