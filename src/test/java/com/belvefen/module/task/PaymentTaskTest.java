package com.belvefen.module.task;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.belvefen.ApiTestBase;
import com.belvefen.fsm.instance.StateInstanceService;
import com.belvefen.kduck.service.DefaultService;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import stubs.BillingStub;

/** Students sent to the payment platform and their bills read back from its database (ds2). */
class PaymentTaskTest extends ApiTestBase {

    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private StateInstanceService stateInstanceService;

    @Autowired
    private PaymentResultTask paymentResultTask;

    @Autowired
    private DefaultService defaultService;

    private final String batchId = "pb" + System.nanoTime();
    private final String owing = "po" + System.nanoTime();
    private final String paid = "pp" + System.nanoTime();

    @BeforeEach
    void currentBatchWithTwoStudentsToPay() {
        // the highest order number makes it the current batch
        jdbc.update("INSERT INTO k_admissions_batch (BATCH_ID, BATCH_NAME, BATCH_CODE, QUARTER, STATE, ORDER_NUM) VALUES (?, '缴费批次', 'PB', 'C', 2, 999999)", batchId);
        for (String id : new String[]{owing, paid}) {
            jdbc.update("INSERT INTO k_student_register (REGISTER_ID, BATCH_ID, NAME, GENDER, CARD_TYPE, MOBILE_NUMBER, PLAN_ORG_NAME, STUDENT_NUM, REGISTER_STATE,"
                    + " IS_ENABLE, SYNC_STATE, REGISTER_TIME) VALUES (?, ?, ?, '1', '1', '13800000000', '学院', ?, 'pay', 1, 0, NOW())", id, batchId, "学生" + id, id);
            jdbc.update("INSERT INTO k_pay_info (PAY_ID, REGISTER_ID, PAY_STATE, CALL_NUM) VALUES (?, ?, 'pay', 0)", "pay" + id, id);
        }
    }

    @AfterEach
    void removeBatch() {
        jdbc.update("DELETE FROM k_admissions_batch WHERE BATCH_ID = ?", batchId);
        jdbc.update("UPDATE k_student_register SET IS_ENABLE = 0 WHERE BATCH_ID = ?", batchId);
    }

    private Object runTask(String id) {
        return admin().getForObject("/module/useridentityconfig/manual?id=" + id, Map.class).get("code");
    }

    @Test
    void registeredStudentsAreSentToTheBillingPlatformAndBilledUnpaid() throws Exception {
        assertThat(runTask("paymentUserTask")).isEqualTo(0);
        assertThat(jdbc.queryForList("SELECT SYNC_STATE FROM k_student_register WHERE BATCH_ID = ?", Integer.class, batchId)).containsExactly(1, 1);
        assertThat(bills("欠缴")).isEqualTo(2);
    }

    @Test
    void paymentResultLeavesTheOwingStudentInPayAndMovesThePaidOne() throws Exception {
        runTask("paymentUserTask");
        for (String id : new String[]{owing, paid}) {
            stateInstanceService.createStateInstanceByCode("registrationStatus", id);
            jdbc.update("UPDATE fsm_state_instance SET STATE_CODE = 'pay' WHERE BUSINESS_KEY = ?", id);
        }
        // the test settles one bill: only a test marks a student paid
        try (Connection billing = BillingStub.connect()) {
            billing.createStatement().executeUpdate("UPDATE bill_status_view SET ARREARS = '已缴' WHERE PERSONNEL_NO = '" + paid + "'");
        }
        assertThat(runTask("paymentResultTask")).isEqualTo(0);
        assertThat(jdbc.queryForObject("SELECT REGISTER_STATE FROM k_student_register WHERE REGISTER_ID = ?", String.class, owing)).isEqualTo("pay");
        assertThat(jdbc.queryForObject("SELECT REGISTER_STATE FROM k_student_register WHERE REGISTER_ID = ?", String.class, paid)).isEqualTo("paid");
        assertThat(stateInstanceService.getStateInstanceByBusinessKey(paid).getStateCode()).isEqualTo("paid");
        assertThat(jdbc.queryForObject("SELECT PAY_STATE FROM k_pay_info WHERE REGISTER_ID = ?", String.class, paid)).isEqualTo("paid");
    }

    @Test
    void aFailedBillingQueryLeavesTheThreadOnTheProgramsDatabase() throws Exception {
        try (Connection billing = BillingStub.connect()) {
            billing.createStatement().execute("RENAME TABLE bill_status_view TO bill_status_view_off");
            assertThatThrownBy(() -> paymentResultTask.queryPaymentState(List.of(owing))).hasMessageContaining("bill_status_view");
        } finally {
            try (Connection billing = BillingStub.connect()) {
                billing.createStatement().execute("RENAME TABLE bill_status_view_off TO bill_status_view");
            }
        }
        assertThat(defaultService.get("k_pay_info", "registerId", owing, null)).isNotNull();
    }

    private int bills(String arrears) throws Exception {
        try (Connection billing = BillingStub.connect()) {
            ResultSet rs = billing.createStatement().executeQuery("SELECT COUNT(*) FROM bill_status_view WHERE ARREARS = '" + arrears
                    + "' AND PERSONNEL_NO IN ('" + owing + "','" + paid + "')");
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void theSsoRequestCarriesTheStudentNumberSignedWithTheChannelKey() throws Exception {
        // the administrator stands in for a student with a register in the current batch
        jdbc.update("UPDATE k_student_register SET USER_ID = 'admin' WHERE REGISTER_ID = ?", owing);
        Path key = Path.of("cert", "201808090001.key");
        if (!Files.exists(key)) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            Files.createDirectories(key.getParent());
            Files.writeString(key, "-----BEGIN PRIVATE KEY-----\n"
                    + Base64.getMimeEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded()) + "\n-----END PRIVATE KEY-----\n");
        }
        Map<String, Object> sso = (Map<String, Object>) admin().getForObject("/workbench/thirdparty/getSsoInfo?url={u}", Map.class, "http://pay.test/back?a=1").get("data");
        String head = URLDecoder.decode((String) sso.get("head"), StandardCharsets.UTF_8);
        String data = URLDecoder.decode((String) sso.get("data"), StandardCharsets.UTF_8);
        assertThat(head).contains("\"channelId\":\"201808090001\"", "SHA256WithRSA");
        assertThat(data).contains("\"userCode\":\"" + owing + "\"", "paySuccessReturnURL");

        RSAPrivateCrtKey privateKey = (RSAPrivateCrtKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
                Base64.getMimeDecoder().decode(Files.readString(key).replaceAll("-----[A-Z ]+-----", ""))));
        Signature verifier = Signature.getInstance("SHA256WithRSA");
        verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(privateKey.getModulus(), privateKey.getPublicExponent())));
        verifier.update((head + data).getBytes(StandardCharsets.UTF_8));
        assertThat(verifier.verify(Base64.getDecoder().decode(URLDecoder.decode((String) sso.get("sign"), StandardCharsets.UTF_8)))).isTrue();
    }
}
