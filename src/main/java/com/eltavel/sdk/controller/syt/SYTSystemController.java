/*
 * Relays a stock-in workflow to SYTSystemService. Each endpoint binds the JSON body to a DTO,
 * calls the service method of the same purpose and wraps the returned JSONObject in a success
 * ResponseData without inspecting it. The controller keeps no state of its own. Any ordering
 * between calls, such as starting logistics before scanning codes or finishing a check before
 * saving, is not enforced here.
 */
package com.eltavel.sdk.controller.syt;

import com.alibaba.fastjson.JSONObject;
import com.eltavel.sdk.entity.syt.CompanyOrderDto;
import com.eltavel.sdk.entity.syt.LogisticsbillstartDto;
import com.eltavel.sdk.entity.syt.SytDto;
import com.eltavel.sdk.entity.syt.UpStreamOrderDto;
import com.eltavel.sdk.service.SYTSystemService;
import com.eltavel.sdk.util.ResponseData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/syt/system")
public class SYTSystemController {

    /**
     * Every endpoint calls this injected service. None of the mappings below names an HTTP method,
     * so Spring routes GET, POST and any other method on each path to its handler.
     */
    @Autowired
    private SYTSystemService sytSystemService;

    //物流开始接口(配货)
    @RequestMapping("/logistic/start")
    public ResponseData logisticsStart(@RequestBody LogisticsbillstartDto dto) {
        // The body is required by default with @RequestBody, so a request without one is rejected
        // before the service is reached; the same holds for every endpoint in this class.
        JSONObject jsonObject  = sytSystemService.logisticsBillStart(dto);
        return ResponseData.success(jsonObject);
    }

    //入库扫描商品码
    @RequestMapping("/in/scan/code")
    public ResponseData inScanCode(@RequestBody SytDto sytDto) {
        // The scan, code-relation and transfer-order endpoints all accept the same SytDto, so
        // which of its fields matter depends on the service method behind each path.
        JSONObject jsonObject  = sytSystemService.inScanCode(sytDto);
        return ResponseData.success(jsonObject);
    }

    //入库查询条件之中的商品码列表信息
    @RequestMapping("/in/scan/code/info")
    public ResponseData inScanCodeInfo(@RequestBody SytDto sytDto) {
        JSONObject jsonObject  = sytSystemService.inScanCodeInfo(sytDto);
        return ResponseData.success(jsonObject);
    }

    //扫码商品(商品码是外码)
    @RequestMapping("/scan/code/one")
    public ResponseData scanCodeInfoOne(@RequestBody SytDto sytDto) {
        JSONObject jsonObject  = sytSystemService.scanCodeInfoOne(sytDto);
        return ResponseData.success(jsonObject);
    }

    //办理内外商品码关心联接口(绑定内对应外商品码)
    @RequestMapping("/select/code/relation")
    public ResponseData selectCodeRelation(@RequestBody SytDto sytDto) {
        JSONObject jsonObject  = sytSystemService.selectCodeRelation(sytDto);
        return ResponseData.success(jsonObject);
    }

    //入库通过多订单入库(查询入库中间表)
    @RequestMapping("/in/query/by/code")
    public ResponseData inQueryByCode(@RequestBody SytDto sytDto) {
        JSONObject jsonObject  = sytSystemService.inQueryByCode(sytDto);
        return ResponseData.success(jsonObject);
    }

    //入库完成出具调拨单
    @RequestMapping("/in/check/code/finish")
    public ResponseData inCheckCodeFinish(@RequestBody SytDto sytDto) {
        // Whatever the service returns, including null, is passed straight to
        // ResponseData.success, so failures surface only as exceptions thrown from the service.
        JSONObject jsonObject  = sytSystemService.inCheckCodeFinish(sytDto);
        return ResponseData.success(jsonObject);
    }

    //调拨单整单保存
    @RequestMapping("/in/save/code")
    public ResponseData inSaveCode(@RequestBody SytDto sytDto) {
        JSONObject jsonObject  = sytSystemService.inSaveCode(sytDto);
        return ResponseData.success(jsonObject);
    }

    //调拨单多条记录中整单删除
    @RequestMapping("/in/delete/code")
    public ResponseData inDeleteCode(@RequestBody SytDto sytDto) {
        JSONObject jsonObject  = sytSystemService.inDeleteCode(sytDto);
        return ResponseData.success(jsonObject);
    }

    //调拨单入库完成推送入库明细
    @RequestMapping("/in/save/finish")
    public ResponseData inSaveFinish(@RequestBody SytDto sytDto) {
        JSONObject jsonObject  = sytSystemService.inSaveFinish(sytDto);
        return ResponseData.success(jsonObject);
    }

    //查询同意供货企业信息(供货单)
    @RequestMapping("/get/company/order")
    public ResponseData getCompanyOrder(@RequestBody CompanyOrderDto dto) {
        // Both the list and the detail lookup take CompanyOrderDto as their body.
        JSONObject jsonObject  = sytSystemService.getCompanyOrder(dto);
        return ResponseData.success(jsonObject);
    }

    //查询供货单详情接口
    @RequestMapping("/get/company/order/detail")
    public ResponseData getCompanyOrderDetail(@RequestBody CompanyOrderDto dto) {
        JSONObject jsonObject  = sytSystemService.getCompanyOrderDetail(dto);
        return ResponseData.success(jsonObject);
    }

    //查询上游发货单据接口
    @RequestMapping("/get/upStream/order")
    public ResponseData getUpStreamOrder(@RequestBody UpStreamOrderDto dto) {
        JSONObject jsonObject  = sytSystemService.getUpStreamOrder(dto);
        return ResponseData.success(jsonObject);
    }


    //模拟最近三条信息接口
    @RequestMapping("/query/last/info")
    public ResponseData queryLastInfo(@RequestBody SytDto sytDto) {
        // This endpoint shares the SytDto body with the inbound endpoints but delegates to its own
        // service method.
        JSONObject jsonObject  = sytSystemService.queryLastInfo(sytDto);
        return ResponseData.success(jsonObject);
    }
}
