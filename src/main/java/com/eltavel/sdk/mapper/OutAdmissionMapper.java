package com.eltavel.sdk.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.springframework.stereotype.Repository;

/**
 * @描述 门诊就诊
 */
@Repository
public interface OutAdmissionMapper extends BaseMapper {
}
