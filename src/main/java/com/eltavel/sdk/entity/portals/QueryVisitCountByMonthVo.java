package com.eltavel.sdk.entity.portals;

import lombok.Data;

/**
 * 每月就诊人次
 */
@Data
public class QueryVisitCountByMonthVo {

    /**
     * 月份 yyyy-MM
     */
    private String time;

    /**
     * 初诊
     */
    private String first;

    /**
     * 复诊
     */
    private String many;
}
