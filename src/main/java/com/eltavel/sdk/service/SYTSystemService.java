package com.eltavel.sdk.service;

import com.alibaba.fastjson.JSONObject;
import com.eltavel.sdk.entity.syt.CompanyOrderDto;
import com.eltavel.sdk.entity.syt.LogisticsbillstartDto;
import com.eltavel.sdk.entity.syt.SytDto;
import com.eltavel.sdk.entity.syt.UpStreamOrderDto;

/**
 * Each method is one step of the inbound (入库) or sales (销售) traceability-code workflow. The step
 * numbers in the comments are the workflow's own. Several methods serve both flows, so changing
 * one of them affects both. Every result comes back as a raw JSONObject rather than a typed
 * object.
 */
public interface SYTSystemService {

    /**
     * 入库流程-外联信息 供货单
     * 销售流程-外联信息 供货单
     * @param dto
     * @return
     */
    JSONObject logisticsBillStart(LogisticsbillstartDto dto);

    /**
     * 入库流程（4.1）1扫描追溯码
     * 销售流程（6.1）1扫描追溯码
     * @param syt
     * @return
     */
    JSONObject inScanCode(SytDto syt);

    /**
     * 入库流程（4.2）2查询追溯码关键信息
     * 销售流程（6.2）2查询追溯码关键信息
     * @param syt
     * @return
     */
    JSONObject inScanCodeInfo(SytDto syt);

    /**
     * 入库流程（4.3）3保存追溯码
     * @param dto
     * @return
     */
    JSONObject inSaveCode(SytDto dto);

    /**
     * 入库流程（4.4）4入库结束
     * 销售流程（6.3）4出库完成
     * @param dto
     * @return
     */
    JSONObject inSaveFinish(SytDto dto);

    /**
     * 入库验收（4.5）1验证追溯码完成
     * @param dto
     * @return
     */
    JSONObject inCheckCodeFinish(SytDto dto);

    /**
     * 入库流程 5.删除追溯码
     * 销售流程 4.删除追溯码
     * @param dto
     * @return
     */
    JSONObject inDeleteCode(SytDto dto);

    /**
     * 入库流程 6.追溯码反查信息
     * @param dto
     * @return
     */
    JSONObject inQueryByCode(SytDto dto);

    /**
     * 入库流程/销售流程（3.3）
     * 查询供货单最后一条扫描管箱标记码的信息
     * @param dto
     * @return
     */
    JSONObject queryLastInfo(SytDto dto);

    /**
     * 入库验收（4.5）
     * 其它流程-查询合营企业供货单
     * @param dto 供货单号、企业代码、业务类型（销售：SA/入库：P）
     * @return
     */
    JSONObject getCompanyOrder(CompanyOrderDto dto);

    /**
     * 入库验收（4.5）2查询上游供货单
     * @param dto
     * @return
     */
    JSONObject getUpStreamOrder(UpStreamOrderDto dto);

    /**
     * 根据运单单号获取赋码关系
     * @param dto
     * @return
     */
    JSONObject selectCodeRelation(SytDto dto);

    /**
     * 扫描追溯码获取一对一信息接口
     * @param dto
     * @return
     */
    JSONObject scanCodeInfoOne(SytDto dto);

    /**
     * 查询合营企业供货单详情
     * @param dto
     * @return
     */
    JSONObject getCompanyOrderDetail(CompanyOrderDto dto);

}
