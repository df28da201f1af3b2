package com.eltavel.sdk.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.springframework.stereotype.Repository;

/**
 * @描述 患者
 */
@Repository
public interface PatientMapper extends BaseMapper {
}
