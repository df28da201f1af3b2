package com.eltavel.sdk.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.sdk.entity.ve.OutPrescriptionDrug;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * @描述 门诊处方药品
 */
@Repository
public interface OutPrescriptionDrugMapper extends BaseMapper {

    /**
     * 查询患者3日内创建、3日内付费、未发药的处方id，逗号分隔
     * @param id 患者id
     * @return
     */
    String selectTakeDrug(String id);

    /**
     * 根据处方id查询处方药品
     * @param prescriptionId
     * @return
     */
    List<OutPrescriptionDrug> selectPrescriptionDrug(String prescriptionId);
}
