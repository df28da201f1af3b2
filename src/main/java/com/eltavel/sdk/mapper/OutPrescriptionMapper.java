package com.eltavel.sdk.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.sdk.entity.ve.OutPrescription;

import org.springframework.stereotype.Repository;

/**
 * @描述 门诊处方
 */
@Repository
public interface OutPrescriptionMapper extends BaseMapper {

    /**
     * 根据处方id查询处方
     * @param prescriptionId
     * @return
     */
    OutPrescription selectOneByPrescriptionId(String prescriptionId);

    /**
     * 处方打印次数+1
     * @param prescriptionNo
     * @return 更新行数
     */
    int updatePrientCount(String prescriptionNo);
}
