/*
 * Checks the pay-management endpoints for the current batch from the administrator's view. Before
 * each test, a fresh batch is seeded with two registrations, one owing (state pay) and one paid,
 * each with pay-info and step rows; only the owing one gets an audit row. The SMS sending way is
 * pointed at the stub server's port. Afterwards the batch row is deleted and the registrations are
 * disabled, so the next test's lists show only its own pair.
 */
package com.belvefen.module.payInfo;

import static org.assertj.core.api.Assertions.assertThat;

import com.belvefen.ApiTestBase;
import com.belvefen.kduck.module.organization.service.OrgUserService;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

/** Pay management of the current batch, seen by an administrator of the head office. */
class PayInfoTest extends ApiTestBase {

    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private OrgUserService orgUserService;

    /**
     * Field initializers run for each test instance, and JUnit 5 creates a new instance per test
     * by default, so every test gets new ids.
     */
    private final String batchId = "ib" + System.nanoTime();
    private final String owing = "io" + System.nanoTime();
    private final String paid = "ip" + System.nanoTime();

    @BeforeEach
    void currentBatchWithOnePaidAndOneOwingStudent() {
        // the plan belongs to the administrator's first organization, whose data the lists show
        jdbc.update("INSERT IGNORE INTO k_organization_user (ORG_USER_ID, ORG_ID, USER_ID) VALUES ('pay-admin', '-1', 'admin')");
        // The plan goes to whichever organization is listed first for admin, which the lists use
        // as its scope.
        String orgId = orgUserService.listByUserIds(new String[]{"admin"}).get(0).getOrgId();
        jdbc.update("INSERT INTO k_admissions_batch (BATCH_ID, BATCH_NAME, STATE, ORDER_NUM) VALUES (?, '缴费管理批次', 2, 999999)", batchId);
        jdbc.update("INSERT INTO k_admissions_plan (PLAN_ID, BATCH_ID, ORG_ID) VALUES (?, ?, ?)", batchId, batchId, orgId);
        // The sender's domain is replaced by the local address and the stub server's port, so the
        // reminder request goes to the stub.
        jdbc.update("UPDATE k_global_send_way SET SEND_CONFIG = ? WHERE SEND_WAY_CODE = 'outer:sms'",
                "provider=outer:sms:aliyun&regionId=cn-hangzhou&accessKeyId=a&accessKeySercret=b&endpointName=cn-hangzhou&product=Dysmsapi&domain="
                        + "127.0.0.1:" + stubServer.getAddress().getPort() + "/dysmsapi&version=2017-05-25&signName=招生办");
        // The two ids share one insert path, and only the state differs: pay for owing, paid for
        // paid. The registration id is reused as the step id.
        for (String id : new String[]{owing, paid}) {
            jdbc.update("INSERT INTO k_student_register (REGISTER_ID, BATCH_ID, PLAN_ID, NAME, MOBILE_NUMBER, REGISTER_STATE, IS_ENABLE, SYNC_STATE, REGISTER_TIME)"
                    + " VALUES (?, ?, ?, ?, '13800000001', ?, 1, 1, NOW())", id, batchId, batchId, "学生" + id, id.equals(owing) ? "pay" : "paid");
            jdbc.update("INSERT INTO k_pay_info (PAY_ID, REGISTER_ID, PAY_STATE, CALL_NUM) VALUES (?, ?, ?, 0)", "pay" + id, id, id.equals(owing) ? "pay" : "paid");
            jdbc.update("INSERT INTO k_student_register_step (STEP_ID, REGISTER_ID, CURRENT_STEP, ONLINE_FACE_END_TIME) VALUES (?, ?, 3, NOW())", id, id);
        }
        // Only the owing registration gets an audit row.
        jdbc.update("INSERT INTO k_student_register_audit (AUDIT_ID, REGISTER_ID, RE_AUDIT_TIME) VALUES (?, ?, NOW())", owing, owing);
    }

    @AfterEach
    void removeBatch() {
        jdbc.update("DELETE FROM k_admissions_batch WHERE BATCH_ID = ?", batchId);
        jdbc.update("UPDATE k_student_register SET IS_ENABLE = 0 WHERE BATCH_ID = ?", batchId);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> get(String url) {
        return admin().getForObject(url, Map.class);
    }

    @Test
    @SuppressWarnings("unchecked")
    void currentAndHistoryListsHeadCountsExportAndSyncFail() {
        List<Map<String, Object>> current = (List<Map<String, Object>>) get("/module/payInfo/listCurrentPayInfo").get("data");
        // Each row is reduced to "registerId:payState", so ids and states are checked together in
        // any order.
        assertThat(current).extracting(r -> r.get("registerId") + ":" + r.get("payState")).containsExactlyInAnyOrder(owing + ":pay", paid + ":paid");
        assertThat((List<?>) get("/module/payInfo/listCurrentPayInfo?payState=paid").get("data")).hasSize(1);

        List<Map<String, Object>> history = (List<Map<String, Object>>) get("/module/payInfo/listHistoryPayInfo?batchId=" + batchId).get("data");
        assertThat(history).extracting(r -> r.get("registerId")).containsExactlyInAnyOrder(owing, paid);
        // Without a batchId the history list is expected to be empty.
        assertThat((List<?>) get("/module/payInfo/listHistoryPayInfo").get("data")).isEmpty();

        assertThat((Map<String, Object>) get("/module/payInfo/payhead").get("data"))
                .containsEntry("unpaid", 1).containsEntry("paid", 1).containsEntry("batchId", batchId);

        ResponseEntity<byte[]> export = admin().getForEntity("/module/payInfo/exportPayInfo", byte[].class);
        // An xlsx file is a zip container, so the body must start with the zip signature bytes
        // 'P','K'.
        assertThat(export.getBody()).startsWith('P', 'K');

        admin().exchange("/module/payInfo/updateSyncFail?registerId=" + owing, HttpMethod.PUT, null, Map.class);
        // Marking the sync as failed changes SYNC_STATE from the seeded 1 to 2.
        assertThat(jdbc.queryForObject("SELECT SYNC_STATE FROM k_student_register WHERE REGISTER_ID = ?", Integer.class, owing)).isEqualTo(2);
    }

    @Test
    void aPayReminderIsTextedAndCounted() throws InterruptedException {
        Map<?, ?> answer = admin().postForObject("/module/payInfo/sendPayCall?registerIds=" + owing, null, Map.class);
        assertThat(answer.get("code")).isEqualTo(0);
        // The reminder is sent in the background, so the test polls CALL_NUM for up to 50 × 100 ms
        // and stops as soon as it is no longer 0.
        for (int i = 0; i < 50 && jdbc.queryForObject("SELECT CALL_NUM FROM k_pay_info WHERE REGISTER_ID = ?", Integer.class, owing) == 0; i++) {
            Thread.sleep(100);
        }
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM k_pay_call_log WHERE REGISTER_ID = ?", Integer.class, owing)).isEqualTo(1);
        assertThat(jdbc.queryForObject("SELECT CALL_NUM FROM k_pay_info WHERE REGISTER_ID = ?", Integer.class, owing)).isEqualTo(1);
    }
}
