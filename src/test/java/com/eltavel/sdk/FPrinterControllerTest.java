/*
 * Drives the receipt-printing endpoints and checks the form posted to the printer receiver: its
 * signature, receipt text and printer sn, and the print count afterwards. Before each test,
 * patient PAT1 gets RX1 in WAREHOUSE with two drugs and RX2 in another warehouse, both created and
 * paid a day ago and not dispensed.
 */
package com.eltavel.sdk;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FPrinterControllerTest extends ControllerTestBase {

    private static final String WAREHOUSE = "202401290919222322";

    @BeforeEach
    void prescriptions() {
        prescription("RX1", "PAT1", WAREHOUSE, 1, 1, 0);
        prescription("RX2", "PAT1", "OTHER", 1, 1, 0);
        drug("RX1", "阿莫西林胶囊", "3.125", "12.5");
        drug("RX1", "布洛芬缓释胶囊", "1.111", "3.333");
    }

    /**
     * daysAgo sets both pay and create time; paid and dispensed fill pay_status and
     * dispensing_status, so each eligibility rule can be broken on its own.
     */
    private void prescription(String id, String patientId, String warehouse, int daysAgo, int paid, int dispensed) {
        jdbc.update("INSERT INTO out_prescription (id, prescription_no, patient_id, patient_source, patient_name, sex, age,"
                + " outbound_warehouse, pay_status, pay_time, dispensing_status, create_time)"
                + " VALUES (?, ?, ?, '门诊', '李四', '男', 30, ?, ?, NOW() - INTERVAL ? DAY, ?, NOW() - INTERVAL ? DAY)",
                id, "NO-" + id, patientId, warehouse, paid, daysAgo, dispensed, daysAgo);
    }

    private void drug(String prescriptionId, String name, String price, String total) {
        jdbc.update("INSERT INTO out_prescription_drug (prescription_id, drug_name, manufacturer, frequency, single_dose,"
                + " dose_unit, drug_usage, specification, quantity, quantity_unit, drug_price_amount, total_drug_amount)"
                + " VALUES (?, ?, '示例药业', '一日三次', '1', '粒', '口服', '0.25g*24粒', '2', '盒', ?, ?)",
                prescriptionId, name, price, total);
    }

    private int printCount(String id) {
        return jdbc.queryForObject("SELECT print_count FROM out_prescription WHERE id = ?", Integer.class, id);
    }

    /** The one receipt the receiver got, as its form fields. */
    private Map<String, String> receipt() {
        // Requires exactly one request to the printer path, then splits the urlencoded body on &
        // and on the first = of each pair, decoding each value.
        assertThat(received).hasSize(1);
        assertThat(received.get(0)[0]).isEqualTo("/Api/Open/");
        Map<String, String> form = new HashMap<>();
        for (String pair : received.get(0)[1].split("&")) {
            // Limit 2 keeps any = inside a value.
            String[] kv = pair.split("=", 2);
            form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return form;
    }

    @Test
    void signInPrintsEachEligiblePrescriptionOfTheWarehouse() throws Exception {
        // Only RX1 qualifies: same patient, in WAREHOUSE, recent, paid and undispensed; RX2
        // differs only by warehouse.
        JSONObject answer = post("/fe/print", "{\"id\":\"PAT1\"}");

        assertThat(answer.getString("msg")).isEqualTo("签到成功");
        Map<String, String> form = receipt();
        assertThat(form.get("sn")).isEqualTo("PRINTER_SN_1");
        // The expected sig is the SHA-1 hex of account, key and the stime the request itself sent.
        String sig = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1")
                .digest(("PRINTER_USER" + "PRINTER_UKEY" + form.get("stime")).getBytes(StandardCharsets.UTF_8)));
        assertThat(form.get("sig")).isEqualTo(sig);
        assertThat(form.get("content")).contains("李四(男)(30岁)", "处方号:RX1", "阿莫西林胶囊", "布洛芬缓释胶囊", "<QR>PAT1</QR>");
        // The successful print raises RX1's count to 1 and leaves RX2 at 0.
        assertThat(printCount("RX1")).isEqualTo(1);
        assertThat(printCount("RX2")).isZero();
    }

    @Test
    void signInWithNothingEligibleAnswersTheErrorAndPrintsNothing() {
        // OLD is four days old, UNPAID has pay_status 0, DISPENSED is already dispensed; each
        // breaks one rule, so nothing reaches the printer.
        prescription("OLD", "PAT2", WAREHOUSE, 4, 1, 0);
        prescription("UNPAID", "PAT2", WAREHOUSE, 1, 0, 0);
        prescription("DISPENSED", "PAT2", WAREHOUSE, 1, 1, 1);

        JSONObject answer = post("/fe/print", "{\"id\":\"PAT2\"}");

        assertThat(answer.getIntValue("status")).isEqualTo(500);
        assertThat(answer.getString("message")).startsWith("仅限3日内处方");
        assertThat(received).isEmpty();
    }

    @Test
    void signInWhenThePrinterRefusesAnswersItsErrorAndKeepsTheCount() {
        // A failing printer reply; its msg must come back as the answer's message.
        replies.put("/Api/Open/", "{\"ret\":-2,\"msg\":\"签名错误\",\"data\":null}");

        JSONObject answer = post("/fe/print", "{\"id\":\"PAT1\"}");

        assertThat(answer.getIntValue("status")).isEqualTo(500);
        assertThat(answer.getString("message")).isEqualTo("签名错误");
        // The count is raised only after the printer accepts, so it stays 0.
        assertThat(printCount("RX1")).isZero();
    }

    @Test
    void pharmacyReceiptRoundsPricesAndSumsLineTotals() {
        // RX2 has no drugs, so only RX1's two lines print; sourceName heads the receipt and
        // bakValue appears in it.
        post("/fe/print/by/hy", "{\"ids\":[\"RX1\",\"RX2\"],\"sourceName\":\"示例药房\",\"bakValue\":\"幸福路1号\"}");

        Map<String, String> form = receipt();
        assertThat(form.get("sn")).isEqualTo("PRINTER_SN_2");
        // Unit prices round to two places, 3.125 to 3.13 and 1.111 to 1.11; line totals show four
        // places, and 12.5 plus 3.333 gives 15.8330.
        assertThat(form.get("content")).startsWith("<CB># 示例药房</CB>")
                .contains("单价：3.13  总价：12.5000", "单价：1.11  总价：3.3330", "药品总价：15.8330", "幸福路1号");
        assertThat(printCount("RX1")).isEqualTo(1);
    }

    @Test
    void deliveryReceiptTakesTheAddressFromTheJsonAndKeepsTheCount() {
        // bakJsonStr is itself a JSON string with name, phone and address parts, escaped once more
        // inside the request body.
        post("/fe/print/delivery", "{\"ids\":[\"RX1\"],\"bakJsonStr\":\"{\\\"name\\\":\\\"张三\\\",\\\"phone\\\":\\\"13800000000\\\","
                + "\\\"province\\\":\\\"浙江省\\\",\\\"city\\\":\\\"杭州市\\\",\\\"district\\\":\\\"西湖区\\\",\\\"address\\\":\\\"文三路\\\","
                + "\\\"detailsAddress\\\":\\\"1号\\\"}\"}");

        Map<String, String> form = receipt();
        assertThat(form.get("sn")).isEqualTo("PRINTER_SN_3");
        assertThat(form.get("content")).contains("<B>张三</B>", "联系电话:13800000000", "地区：浙江省-杭州市-西湖区",
                "地址：文三路", "详细地址：1号", "阿莫西林胶囊");
        // Delivery receipts print without raising the print count.
        assertThat(printCount("RX1")).isZero();
    }
}
