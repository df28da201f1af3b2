/*
 * Seeds patients, visits, prescriptions, users and check results, then reads the dashboard,
 * treatment and drug-check endpoints and checks the aggregated figures. All rows are dated
 * relative to NOW(), so the expectations hold on any day.
 */
package com.eltavel.sdk;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

class PortalsControllerTest extends ControllerTestBase {

    private void patient(String id, String city, String county, int daysAgo) {
        jdbc.update("INSERT INTO patient (id, province, city, county, age, create_time) VALUES (?, '浙江省', ?, ?, 30, NOW() - INTERVAL ? DAY)",
                id, city, county, daysAgo);
    }

    /**
     * createTime is spliced into the SQL as an expression such as NOW() - INTERVAL 1 DAY;
     * actualAmount fills both total and actual amount, and every visit belongs to PAT1.
     */
    private void visit(int visitType, String diagnosis, String fundPayType, String actualAmount, int paid, String createTime) {
        jdbc.update("INSERT INTO out_admission (patient_id, doctor_id, visit_type, diagnosis, fund_pay_type, total_amount,"
                + " actual_amount, pay_status, create_time) VALUES ('PAT1', 1, ?, ?, ?, ?, ?, ?, " + createTime + ")",
                visitType, diagnosis, fundPayType, actualAmount, actualAmount, paid);
    }

    @Test
    void portalsCountsVisitsByMonthAndTodaysTakings() {
        // Today: three first visits (type 1), one of them unpaid at 100, and one repeat visit
        // (type 2); one more first visit lies a year back.
        visit(1, "感冒", "医保", "10", 1, "NOW()");
        visit(1, "感冒", "医保", "20", 1, "NOW()");
        visit(1, "感冒", "自费", "100", 0, "NOW()");
        visit(2, "高血压", "医保", "5", 1, "NOW()");
        visit(1, "感冒", "商保", "50", 1, "NOW() - INTERVAL 1 YEAR");
        patient("PAT1", "杭州市", "西湖区", 0);
        patient("PAT2", "杭州市", "上城区", 0);
        patient("PAT3", "宁波市", "海曙区", 0);

        JSONObject vo = get("/portals/querrPortals");

        // getMonthValue is 1-based while the twelve-slot lists are indexed from 0, so March reads
        // slot 2.
        int month = LocalDate.now().getMonthValue() - 1;
        // Only the current month's slot holds 3; the year-old visit lands in no slot.
        assertThat(vo.getJSONObject("visitCountMap").getJSONArray("firstList").toJavaList(String.class))
                .hasSize(12).containsOnly("0", "3").element(month).isEqualTo("3");
        assertThat(vo.getJSONObject("visitCountMap").getJSONArray("manyList").toJavaList(String.class))
                .hasSize(12).containsOnly("0", "1").element(month).isEqualTo("1");
        // The year-old 商保 visit is left out while the unpaid 自费 visit still counts, giving 医保 3
        // and 自费 1.
        assertThat(vo.getJSONArray("fundPayTypes").toJSONString()).isEqualTo("[{\"name\":\"医保\",\"value\":3},{\"name\":\"自费\",\"value\":1}]");
        // Regions group by province plus city; counties split 杭州市 in two, making three county
        // groups.
        assertThat(vo.getJSONArray("paymentForAddressVos").toJSONString())
                .isEqualTo("[{\"name\":\"浙江省杭州市\",\"value\":2},{\"name\":\"浙江省宁波市\",\"value\":1}]");
        assertThat(vo.getJSONArray("paymentForAddressCountyVos")).hasSize(3);
        // Takings sum paid visits only: first visits 10 + 20 = 30 with the unpaid 100 excluded,
        // and the repeat visit gives 5.
        assertThat(vo.getBigDecimal("firstAccount")).isEqualByComparingTo("30");
        assertThat(vo.getBigDecimal("manyAccount")).isEqualByComparingTo("5");
        assertThat(vo.getLong("patientTotalCount")).isEqualTo(3);
    }

    @Test
    void treatmentDataCountsTodayAndAlignsDiagnoses() {
        patient("PAT1", "杭州市", "西湖区", 0);
        patient("PAT2", "杭州市", "西湖区", 1);
        visit(1, "感冒", "医保", "10", 1, "NOW()");
        visit(2, "感冒", "医保", "10", 1, "NOW() - INTERVAL 1 DAY");
        visit(1, "高血压", "医保", "10", 1, "NOW()");
        visit(1, "糖尿病", "医保", "10", 1, "NOW() - INTERVAL 5 DAY");
        jdbc.update("INSERT INTO out_prescription (id, prescription_no, patient_id) VALUES ('RX1', 'NO-RX1', 'PAT1')");
        jdbc.update("INSERT INTO sys_user (user_name, avatar) VALUES ('王医生', ''), ('赵医生', 'https://his.example/zhao.png')");

        JSONObject data = get("/portals/queryTreatmentData");

        // PAT2 was created yesterday, so only PAT1 is new today; of the four visits, two are
        // today.
        assertThat(data.getLong("patientTotalCount")).isEqualTo(1);
        assertThat(data.getLong("visitCount")).isEqualTo(2);
        assertThat(data.getLong("prescriptionCount")).isEqualTo(1);
        JSONObject diagnosis = data.getJSONObject("diagnosisCount");
        // 感冒 counts twice, today and yesterday, while the visit five days back falls outside;
        // names and counts are parallel lists.
        assertThat(diagnosis.getJSONArray("diagnosisNameList")).containsExactly("感冒", "高血压");
        assertThat(diagnosis.getJSONArray("diagnosisCountList")).containsExactly("2", "1");
        JSONObject avatars = data.getJSONObject("avatarMap");
        assertThat(avatars.getJSONArray("docNameList")).containsExactly("王医生", "赵医生");
        // An empty avatar is replaced by a default image URL, while a set one passes through
        // unchanged.
        assertThat(avatars.getJSONArray("avatarList"))
                .containsExactly("https://his.example/static/images/avatar_male_02e8f850..png", "https://his.example/zhao.png");
        assertThat(data.getJSONArray("visitCountByWeek")).hasSize(8);
    }

    @Test
    void hlyyWrapsTheCheckResultsUnderData() {
        // With no rows the data array is present and empty, not null.
        assertThat(get("/portals/hlyy").getJSONArray("data")).isEmpty();

        jdbc.update("INSERT INTO hlyy_result (prescription_no, drug_name, check_level, check_message) VALUES ('NO-RX1', '阿莫西林胶囊', '警告', '青霉素过敏')");

        JSONArray data = get("/portals/hlyy").getJSONArray("data");
        assertThat(data).hasSize(1);
        // Snake_case columns come back as camelCase JSON keys.
        assertThat(data.getJSONObject(0)).containsEntry("prescriptionNo", "NO-RX1").containsEntry("drugName", "阿莫西林胶囊")
                .containsEntry("checkLevel", "警告").containsEntry("checkMessage", "青霉素过敏");
    }
}
