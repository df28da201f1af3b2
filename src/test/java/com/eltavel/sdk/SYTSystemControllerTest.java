/*
 * Checks that the traceability endpoints under /syt/system forward their request bodies to the
 * matching remote paths and hand back the remote replies, and tests the scan-code-one flow that
 * joins two remote lookups.
 */
package com.eltavel.sdk;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

class SYTSystemControllerTest extends ControllerTestBase {

    private static final String BILL = "{\"billcode\":\"B1\",\"entcode\":\"E1\",\"billtype\":\"P\"}";

    private static final String CODE = "{\"billcode\":\"B1\",\"codes\":\"81520000000000000001\"}";

    @Test
    void eachEndpointPostsItsDtoToItsRemotePathAndAnswersTheReply() {
        // Each row: local endpoint, the remote path it must hit, request body; BILL suits
        // bill-level calls and CODE the code-level ones.
        String[][] calls = {
                {"/logistic/start", "/billinv2/logisticsbillstart", BILL},
                {"/in/scan/code", "/billinv2/scantracecode", CODE},
                {"/in/scan/code/info", "/billinv2/scancodegetinfo", CODE},
                {"/select/code/relation", "/barcode/querycoderelation2", CODE},
                {"/in/query/by/code", "/billinv2/querybydrugcode", CODE},
                {"/in/check/code/finish", "/billinv2/checkscancodeisfinish", CODE},
                {"/in/save/code", "/billinv2/savetracecode", CODE},
                {"/in/delete/code", "/billinv2/deletebarcodeinbill", CODE},
                {"/in/save/finish", "/billinv2/billfinishscan", CODE},
                {"/get/company/order", "/localbill/querycodesbybillcode", BILL},
                {"/get/company/order/detail", "/LocalBill/QueryCodesByBillcode2", BILL},
                {"/get/upStream/order", "/upperbill/querycodesbybillcode", "{\"codes\":\"81520000000000000001\"}"},
                {"/query/last/info", "/upbill/querybybillcode", CODE}};
        for (String[] call : calls) {
            // Cleared per row so received holds only this call's request.
            received.clear();

            JSONObject answer = post("/syt/system" + call[0], call[2]);

            assertThat(received).as(call[0]).hasSize(1);
            assertThat(received.get(0)[0]).isEqualTo(call[1]);
            // Compared as parsed JSON so key order and spacing don't matter.
            assertThat(JSON.parseObject(received.get(0)[1])).isEqualTo(JSON.parseObject(call[2]));
            // The default reply echoes the remote path, proving that path's answer was returned
            // under data.
            assertThat(answer.getJSONObject("data").getJSONObject("result").getString("path")).isEqualTo(call[1]);
        }
    }

    @Test
    void scanCodeOneAddsTheUpstreamCompany() {
        // scan/code/one first asks scancodegetinfo, then queries the upstream bill; the first
        // bill's toentname is merged into the first result.
        replies.put("/billinv2/scancodegetinfo", "{\"msg_code\":\"0\",\"msg_info\":\"成功\",\"result\":{\"drugname\":\"阿莫西林胶囊\"}}");
        replies.put("/upperbill/querycodesbybillcode", "{\"msg_code\":\"0\",\"msg_info\":\"成功\",\"result\":{\"bills\":[{\"toentname\":\"示例医药有限公司\"}]}}");

        JSONObject result = post("/syt/system/scan/code/one", CODE).getJSONObject("data").getJSONObject("result");

        assertThat(result).containsEntry("drugname", "阿莫西林胶囊").containsEntry("toentname", "示例医药有限公司");
        // The second request, to the upstream query, carries the scanned codes.
        assertThat(JSON.parseObject(received.get(1)[1])).containsEntry("codes", "81520000000000000001");
    }

    @Test
    void scanCodeOneAnswersAFailedCheckOrAMissingUpstreamBill() {
        // A msg_code other than 0 comes back as status 500 with msg_info as the message.
        replies.put("/billinv2/scancodegetinfo", "{\"msg_code\":\"1004\",\"msg_info\":\"追溯码不存在\"}");
        JSONObject answer = post("/syt/system/scan/code/one", CODE);
        assertThat(answer.getIntValue("status")).isEqualTo(500);
        assertThat(answer.getString("message")).isEqualTo("追溯码不存在");

        replies.put("/billinv2/scancodegetinfo", "{\"msg_code\":\"0\",\"msg_info\":\"成功\",\"result\":{\"drugname\":\"阿莫西林胶囊\"}}");
        // An empty bills list also fails, with its own message.
        replies.put("/upperbill/querycodesbybillcode", "{\"msg_code\":\"0\",\"msg_info\":\"成功\",\"result\":{\"bills\":[]}}");
        assertThat(post("/syt/system/scan/code/one", CODE).getString("message"))
                .isEqualTo("当前追溯码没有查询到往来单位信息，请检查是否有误");
    }
}
