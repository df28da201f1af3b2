/*
 * Forwards traceability-code requests to a remote HTTP service. Each method serialises its DTO to
 * JSON, POSTs it to a path appended to syt.server-url, and parses the reply into a JSONObject with
 * formatJsonStr. Most methods make a single call and wrap any exception in a RuntimeException.
 * scanCodeInfoOne chains two calls: it fetches the scan info, then looks up the upstream order for
 * the same codes and copies the first bill's toentname into the scan result. It passes its failure
 * conditions to ExceptionUtils.createException and rethrows whatever is raised as a
 * BusinessException.
 */
package com.eltavel.sdk.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.eltavel.sdk.entity.syt.CompanyOrderDto;
import com.eltavel.sdk.entity.syt.LogisticsbillstartDto;
import com.eltavel.sdk.entity.syt.SytDto;
import com.eltavel.sdk.entity.syt.UpStreamOrderDto;
import com.eltavel.sdk.service.SYTSystemService;
import com.eltavel.sdk.util.ExceptionUtils;
import com.eltavel.sdk.util.HttpUtils;
import com.eltavel.sdk.util.JsonUtils;
import com.eltavel.sdk.util.exception.BusinessException;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class SYTSystemServiceImpl implements SYTSystemService {


    private static final Logger log = LoggerFactory.getLogger(SYTSystemServiceImpl.class);

    /**
     * Every endpoint path, which begins with "/", is concatenated directly onto this value, so the
     * property should not end with a slash.
     */
    @Value("${syt.server-url}")
    private String server_url;

    @Override
    public JSONObject logisticsBillStart(LogisticsbillstartDto logisticsbillstartDto) {
        try {
            // Any failure from the POST or from parsing is rethrown as a RuntimeException, with
            // the original exception kept as its cause.
            String response_str = HttpUtils.post(server_url+"/billinv2/logisticsbillstart", JSONObject.toJSONString(logisticsbillstartDto));
            return formatJsonStr(response_str);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public JSONObject inScanCode(SytDto sytDto) {
        try {
            String response_str = HttpUtils.post(server_url+"/billinv2/scantracecode", JSONObject.toJSONString(sytDto));
            return formatJsonStr(response_str);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Uses the same endpoint as scanCodeInfoOne but returns the raw parsed reply, with no msg_code
     * check and no upstream lookup.
     */
    @Override
    public JSONObject inScanCodeInfo(SytDto sytDto) {
        try {
            String response_str = HttpUtils.post(server_url+"/billinv2/scancodegetinfo", JSONObject.toJSONString(sytDto));
            return formatJsonStr(response_str);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public JSONObject scanCodeInfoOne(SytDto sytDto) {
        try {
            String response_str = HttpUtils.post(server_url+"/billinv2/scancodegetinfo", JSONObject.toJSONString(sytDto));
            JSONObject jsonObject = formatJsonStr(response_str);
            // The reply must contain msg_code and msg_info. A missing key makes toString throw
            // before the check runs, and that exception also surfaces as a BusinessException.
            ExceptionUtils.createException(log, !"0".equals(jsonObject.get("msg_code").toString()),
                    jsonObject.get("msg_code").toString(), jsonObject.get("msg_info").toString());
            // Queries the upstream order with the codes from the incoming request, so both remote
            // calls concern the same trace codes.
            JSONObject trace = getUpStreamOrder(new UpStreamOrderDto(sytDto.getCodes()));
            ExceptionUtils.createException(log, !"0".equals(trace.get("msg_code").toString()),
                    trace.get("msg_code").toString(), trace.get("msg_info").toString());
            // Reads the bills array found under result in the upstream reply.
            List<JSONObject> bills = JsonUtils.create(trace).getObjectValue("result").getObjectValue("bills").getArrayValue().getList();
            if (!CollectionUtils.isEmpty(bills)) {
                // Only the first bill supplies toentname, and the cast requires that value to be a
                // String or null.
                String toentname = (String) bills.get(0).get("toentname");
                // Takes the result object of the scan reply, adds toentname to it, and writes it
                // back under result, so the caller sees the scan info with the counterparty name
                // added.
                JSONObject json = JsonUtils.create(jsonObject).getObjectValue("result").toJsonObject().getJson();
                json.put("toentname", toentname);
                jsonObject.put("result", json);
            } else {
                // In this branch the condition passed is always true, so an empty bill list is
                // reported with code "500" and a fixed message.
                ExceptionUtils.createException(log, CollectionUtils.isEmpty(bills), "500", "当前追溯码没有查询到往来单位信息，请检查是否有误");
            }
            return jsonObject;
        } catch (Exception e) {
            // Only the message text is carried over, and the original exception is not attached as
            // a cause.
            throw new BusinessException(e.getMessage());
        }
    }

    @Override
    public JSONObject getCompanyOrderDetail(CompanyOrderDto companyOrderDto) {
        try {
            // Posts to a different endpoint from getCompanyOrder, even though both methods take
            // the same DTO type.
            String response_str = HttpUtils.post(server_url+"/LocalBill/QueryCodesByBillcode2", JSONObject.toJSONString(companyOrderDto));
            return formatJsonStr(response_str);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public JSONObject inSaveCode(SytDto sytDto) {
        try {
            String response_str = HttpUtils.post(server_url+"/billinv2/savetracecode", JSONObject.toJSONString(sytDto));
            return formatJsonStr(response_str);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public JSONObject inCheckCodeFinish(SytDto sytDto) {
        try {
            String response_str = HttpUtils.post(server_url+"/billinv2/checkscancodeisfinish", JSONObject.toJSONString(sytDto));
            return formatJsonStr(response_str);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public JSONObject inDeleteCode(SytDto sytDto) {
        try {
            String response_str = HttpUtils.post(server_url+"/billinv2/deletebarcodeinbill", JSONObject.toJSONString(sytDto));
            return formatJsonStr(response_str);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public JSONObject inQueryByCode(SytDto sytDto) {
        try {
            String response_str = HttpUtils.post(server_url+"/billinv2/querybydrugcode", JSONObject.toJSONString(sytDto));
            return formatJsonStr(response_str);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public JSONObject queryLastInfo(SytDto sytDto) {
        try {
            String response_str = HttpUtils.post(server_url+"/upbill/querybybillcode", JSONObject.toJSONString(sytDto));
            return formatJsonStr(response_str);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public JSONObject getCompanyOrder(CompanyOrderDto companyOrderDto) {
        try {
            String response_str = HttpUtils.post(server_url+"/localbill/querycodesbybillcode", JSONObject.toJSONString(companyOrderDto));
            return formatJsonStr(response_str);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * scanCodeInfoOne also calls this method. There, a RuntimeException thrown here ends up as a
     * BusinessException that carries its message.
     */
    @Override
    public JSONObject getUpStreamOrder(UpStreamOrderDto upStreamOrderDto) {
        try {
            String response_str = HttpUtils.post(server_url+"/upperbill/querycodesbybillcode", JSONObject.toJSONString(upStreamOrderDto));
            return formatJsonStr(response_str);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public JSONObject selectCodeRelation(SytDto sytDto) {
        try {
            String response_str = HttpUtils.post(server_url+"/barcode/querycoderelation2", JSONObject.toJSONString(sytDto));
            return formatJsonStr(response_str);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends the request that finishes scanning for a bill, and returns the parsed reply without
     * checking msg_code.
     */
    @Override
    public JSONObject inSaveFinish(SytDto sytDto) {
        try {
            String response_str = HttpUtils.post(server_url+"/billinv2/billfinishscan", JSONObject.toJSONString(sytDto));
            return formatJsonStr(response_str);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A reply that comes escaped as a whole ({\"...) is unescaped once as JSON string content;
     * any other reply is parsed as it is, so escapes inside values keep their meaning.
     */
    private JSONObject formatJsonStr(String jsonStr) {
        //去掉转义字符
        String unescaped = jsonStr.startsWith("{\\") ? (String) JSON.parse("\"" + jsonStr + "\"") : jsonStr;
        //转Json对象
        return JSON.parseObject(unescaped);
    }

}
