/*
 * Declares the read-only queries behind the home page statistics and exposes them to Spring as a
 * MyBatis-Plus mapper. It extends the raw BaseMapper type, so the inherited CRUD methods are
 * untyped. None of the declared queries take parameters, so each one fixes its own time window,
 * such as today, this week or recent weeks, inside the query. The return shapes follow the use:
 * lists of view objects for chart series, a single Long for one count, Map<String,String> for
 * paired figures, and List<Map<String,Object>> for loosely typed rows.
 */
package com.eltavel.sdk.mapper.portals;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.sdk.entity.HlyyEntity;
import com.eltavel.sdk.entity.portals.DiagnosisProportionVo;
import com.eltavel.sdk.entity.portals.FundPayTypeVo;
import com.eltavel.sdk.entity.portals.NewPatientCountByAgeGroupVo;
import com.eltavel.sdk.entity.portals.PaymentForAddressVo;
import com.eltavel.sdk.entity.portals.PortalsVo;
import com.eltavel.sdk.entity.portals.QueryNewPatientCountByMonthVo;
import com.eltavel.sdk.entity.portals.QueryVisitCountByMonthVo;
import com.eltavel.sdk.entity.portals.TotalAmountByMonthVo;
import com.eltavel.sdk.entity.request.SysUserEntity;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * @描述 首页统计
 */
@Repository
public interface PortalsMapper extends BaseMapper {

    /**
     * 资金支付方式
     *
     * @return
     */
    List<FundPayTypeVo> queryFundPayTypeVo();

    /**
     * 患者地区-省市
     *
     * @return
     */
    List<PaymentForAddressVo> queryPaymentForAddressVo();

    /**
     * 患者地区-区县
     *
     * @return
     */
    List<PaymentForAddressVo> queryPaymentForAddressCountyVo();

    /**
     * 查询本月 护理费 挂号费 诊查费 总金额 实收金额
     *
     * @return
     */
    List<TotalAmountByMonthVo> queryTotalAmountByMonthVo();

    /**
     * 查询诊断占比
     *
     * @return
     */
    List<DiagnosisProportionVo> queryDiagnosisProportionVo();

    /**
     * 查询 西成药 中草药 中成药 占比
     *
     * @return
     */
    List<DiagnosisProportionVo> queryDrugProportionVo();

    /**
     * 新增患者数,按月统计
     * @return
     */
    List<QueryNewPatientCountByMonthVo> queryNewPatientCountByMonth();

    /**
     * 新增患者数,按年龄分组统计
     * @return
     */
    List<NewPatientCountByAgeGroupVo> queryNewPatientCountByAgeGroup();

    /**
     * 按月统计就诊人次
     * @return
     */
    List<QueryVisitCountByMonthVo> queryVisitCountByMonth();

    /**
     * 查询今日新增患者数
     * @return
     */
    Long queryPatientCount();

    /**
     * 今日新增就诊人次
     * @return
     */
    Long queryVisitCount();

    /**
     * 今日新增处方数
     * @return
     */
    Long queryPrescriptionCount();

    /**
     * 今日财务
     * @return
     */
    PortalsVo queryVisitAccount();

    /**
     * 本周药品出售额
     * @return
     */
    Long queryDrugTotalActual();

    /**
     * 查询医生头像
     * @return
     */
    List<SysUserEntity> queryDoctorAvatar();

    /**
     * 查询今日门诊健康档案数和待缴费数
     * @return
     */
    Map<String,String> queryOutpatientCount();

    /**
     * 查询最近3日诊断统计
     * @return
     */
    List<Map<String,Object>> queryDiagnosisCount();

    /**
     * 查询最新5条门诊就诊记录
     * @return
     */
    List<Map<String,Object>> queryOutpatientRecord();

    /**
     * 查询本周就诊人数和去年同期
     * @return
     */
    Map<String,String> queryTotalVisitCountByWeek();

    /**
     * 查询过去8周的每周的就诊人数
     * @return
     */
    List<String> queryVisitCountByWeek();



    /**
     * The only query here without a description; it returns HlyyEntity rows with the same
     * signature that PortalsService.hlyy exposes.
     */
    List<HlyyEntity> hlyy();

}
