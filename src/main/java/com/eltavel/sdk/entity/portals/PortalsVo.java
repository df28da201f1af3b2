/*
 * Carries the whole dashboard response: name/value lists for pay types, city and county regions,
 * diagnoses, drugs and age groups, monthly amounts and new-patient counts, today's new patients,
 * twelve-slot visit lists and today's first and repeat takings; JSON keys follow the field names.
 */
package com.eltavel.sdk.entity.portals;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 首页统计
 */
@Data
public class PortalsVo {

    private List<FundPayTypeVo> fundPayTypes;

    private List<PaymentForAddressVo> paymentForAddressVos;

    private List<PaymentForAddressVo> paymentForAddressCountyVos;

    private List<TotalAmountByMonthVo> totalAmountByMonthVos;

    private List<DiagnosisProportionVo> diagnosisProportionVos;

    private List<DiagnosisProportionVo> drugProportionVos;

    /**
     * 今日新增患者数
     */
    private Long patientTotalCount;

    private List<QueryNewPatientCountByMonthVo> newPatientCountByMonth;

    private List<NewPatientCountByAgeGroupVo> newPatientCountByAgeGroup;

    /**
     * firstList 初诊、manyList 复诊，各12个月
     */
    private Map<String, List<String>> visitCountMap;

    /**
     * 今日初诊实收
     */
    private BigDecimal firstAccount;

    /**
     * 今日复诊实收
     */
    private BigDecimal manyAccount;
}
