/*
 * Serves read-only GET endpoints that each delegate to PortalsService. The @DS annotation switches
 * the dynamic data source per call: mysql4 for the two portal statistics and oracle2 for hlyy.
 */
package com.eltavel.sdk.controller.portals;

import com.baomidou.dynamic.datasource.annotation.DS;
import com.eltavel.sdk.entity.HlyyEntity;
import com.eltavel.sdk.entity.portals.PortalsVo;
import com.eltavel.sdk.service.PortalsService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/portals")
public class PortalsController {

    @Autowired
    private PortalsService portalsService;

    @GetMapping("/querrPortals")
    @DS("mysql4")
    public PortalsVo querrPortals(){
        return portalsService.queryPortals();
    }

    //按照医保分组统计(本月累计)
    @GetMapping("/queryTreatmentData")
    @DS("mysql4")
    public Map<String, Object> queryTreatmentData(){
        return portalsService.queryTreatmentData();
    }

    @GetMapping("/hlyy")
    @DS("oracle2")
    public Map<String, Object> hlyy(){
        List<HlyyEntity> list = portalsService.hlyy();
        Map<String, Object> map = new HashMap<>();
        // The list is wrapped under the key data so the reply is a JSON object rather than a bare
        // array; an empty list still yields that key.
        map.put("data", list);
        return map;
    }
}
