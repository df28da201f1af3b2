/*
 * Service contract for the home page: one combined statistics object, a treatment data map, and
 * the hlyy entries.
 */
package com.eltavel.sdk.service;

import com.eltavel.sdk.entity.HlyyEntity;
import com.eltavel.sdk.entity.portals.PortalsVo;

import java.util.List;
import java.util.Map;

/**
 * @描述 查询首页统计信息
 */
public interface PortalsService {

    PortalsVo queryPortals();

    Map<String, Object> queryTreatmentData();

    List<HlyyEntity> hlyy();
}
