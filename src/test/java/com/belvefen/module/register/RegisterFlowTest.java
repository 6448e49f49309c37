/*
 * Runs registrations through the registration state machine over HTTP, as the applicant and as
 * staff, and checks the states, audit rows, examinee numbers, mails and refusals. currentBatch
 * seeds a major, a batch open for signup, a plan and a plan-major before each test, and closeBatch
 * sets the batch to state 4 after it. Applicants are new users logged in by phone, while one staff
 * user is created the first time it is needed and its token is kept in a static field. state()
 * returns REGISTER_STATE only when the machine's state instance holds the same code; otherwise
 * queryForObject finds no row and throws.
 */
package com.belvefen.module.register;

import static org.assertj.core.api.Assertions.assertThat;

import com.belvefen.ApiTestBase;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.module.user.service.UserService;
import com.icegreen.greenmail.util.GreenMail;

import java.time.Year;
import java.util.List;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Registration on the registration state machine: the applicant's jobs, the staff audits and the
 * rules they rest on, each test in a batch of its own that is the current one while it runs.
 */
@SuppressWarnings("unchecked")
class RegisterFlowTest extends ApiTestBase {

    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private UserService userService;

    /**
     * Static, so every test of the class in the same JVM reuses one staff user and its org link;
     * it is never reset.
     */
    private static String staffToken;
    private String batchId;
    private String planId;
    private String majorId;

    @BeforeEach
    void currentBatch() {
        String n = String.valueOf(System.nanoTime());
        batchId = "b" + n;
        planId = "p" + n;
        majorId = "m" + n;
        jdbc.update("INSERT INTO k_major (MAJOR_ID, MAJOR_CODE, MAJOR_NAME, GRADATION, COLLEGE_DEPARTMENT_NAME, STATE) VALUES (?, ?, '会计学', '1', '经济学院', 1)", majorId, "C" + n);
        // ORDER_NUM grows with wall-clock seconds, so a batch created later, including the one a
        // test makes in its own body, gets a larger value than earlier ones.
        jdbc.update("INSERT INTO k_admissions_batch (BATCH_ID, BATCH_NAME, STATE, ORDER_NUM, SIGNUP_START_TIME, SIGNUP_END_TIME) VALUES (?, '春季', 2, ?, NOW(), NOW() + INTERVAL 30 DAY)",
                batchId, (int) (System.currentTimeMillis() / 1000 - 1_700_000_000L));
        // SIGN_NUM 3, and DEPT_MODIFY_NUM 2 on the plan-major, match the quotas exercised later:
        // three submitted registrations and two first-audit passes.
        jdbc.update("INSERT INTO k_admissions_plan (PLAN_ID, BATCH_ID, ORG_ID, STATE, SIGN_NUM, FIRST_TRIAL_END_TIME) VALUES (?, ?, '-1', 1, 3, NOW() + INTERVAL 30 DAY)", planId, batchId);
        jdbc.update("INSERT INTO k_admissions_plan_major (PLAN_MAJOR_ID, PLAN_ID, MAJOR_ID, STATE, DEPT_MODIFY_NUM) VALUES (?, ?, ?, 1, 2)", "pm" + n, planId, majorId);
    }

    @AfterEach
    void closeBatch() {
        jdbc.update("UPDATE k_admissions_batch SET STATE = 4 WHERE BATCH_ID = ?", batchId);
    }

    private TestRestTemplate as(String token) {
        // Each call builds a client on the shared root URI with a bearer header, so one token
        // stands for one user.
        return new TestRestTemplate(new RestTemplateBuilder().rootUri(rest.getRootUri()).defaultHeader("Authorization", "Bearer " + token));
    }

    /** A new user with an account, logged in. */
    private String newUser(String name) {
        // Gives "13" plus 9 zero-padded digits of nanoTime, 11 digits in all; for example,
        // nanoTime ending 000012345 gives 13000012345.
        String phone = "13" + String.format("%09d", System.nanoTime() % 1000000000);
        User user = new User();
        user.setUserName(name);
        user.setPhone(phone);
        user.setValue("password", "Pass@12345");
        userService.addUserAndAssignAccount(user);
        // Only the staff name gets an organization link with USER_TYPE 1; the same name is later
        // expected in FIRST_AUDIT_USER_NAME.
        if (name.equals("审核员")) {
            jdbc.update("INSERT INTO k_organization_user (ORG_USER_ID, ORG_ID, USER_ID, USER_TYPE, ORDER_NUM) VALUES (?, '-1', ?, 1, 1)", "ou" + phone, user.getUserId());
        }
        return login(phone, "Pass@12345");
    }

    private TestRestTemplate staff() {
        if (staffToken == null) {
            staffToken = newUser("审核员");
        }
        return as(staffToken);
    }

    private static Map<String, Object> data(Map<String, Object> reply) {
        return (Map<String, Object>) reply.get("data");
    }

    /** An applicant who has filled in the form with this ID card; answers the client and the register id. */
    private Object[] applicant(String idCard) {
        TestRestTemplate a = as(newUser("考生"));
        // The overview call already returns the registerId before any form data is saved.
        String registerId = (String) data(a.getForObject("/module/register/getStudentRegister?batchId=" + batchId, Map.class)).get("registerId");
        // The {b}, {i}, {p}, {m} placeholders are filled from the trailing arguments in order.
        Map<String, Object> saved = a.postForObject("/module/register/saveBaseInfo?batchId={b}&name=张三&cardType=1&idCard={i}&gender=1&planId={p}&majorId={m}"
                + "&email=zs@localhost&mobileNumber=13800000000&birthday=2000-01-02&preGraduateMajor=会计&nationality=01&political=01&preGraduateGradation=1", null, Map.class, batchId, idCard, planId, majorId);
        assertThat(saved.get("code")).isEqualTo(0);
        return new Object[]{a, registerId};
    }

    private String state(String registerId) {
        // The join checks that the stored state and the state-machine instance agree.
        return jdbc.queryForObject("SELECT r.REGISTER_STATE FROM k_student_register r JOIN fsm_state_instance i ON i.BUSINESS_KEY = r.REGISTER_ID"
                + " WHERE r.REGISTER_ID = ? AND i.STATE_CODE = r.REGISTER_STATE", String.class, registerId);
    }

    private Map<String, Object> firstAudit(String registerId, String auditState) {
        // RestTemplate fills placeholders by position, so auditState is passed twice for the two
        // {s} slots; the opinion becomes the fixed prefix followed by the state code.
        return staff().postForObject("/module/registerAudit/firstAudit?registerId={r}&auditState={s}&auditOpinion=初审{s}&isHaveRegister=1&isInBeijing=0",
                null, Map.class, registerId, auditState, auditState);
    }

    @Test
    void applicantJobs() throws Exception {
        // The mail server is stopped in finally, so a failed assertion does not leave it running.
        GreenMail mail = startMail(jdbc);
        try {
            Object[] ap = applicant("110101200001021234");
            TestRestTemplate a = (TestRestTemplate) ap[0];
            String registerId = (String) ap[1];
            Map<String, Object> batch = data(a.getForObject("/module/register/getCurrentBatch", Map.class));
            assertThat(batch).containsEntry("batchId", batchId).containsEntry("isHasHistory", 0);
            assertThat(data(a.getForObject("/module/register/getCurrentAdmissionsBatch", Map.class))).containsEntry("batchName", "春季");
            assertThat((String) a.getForObject("/module/register/getUserPhone", Map.class).get("data")).startsWith("13");
            Map<String, Object> overview = data(a.getForObject("/module/register/getStudentRegister?batchId=" + batchId, Map.class));
            assertThat(overview).containsEntry("registerId", registerId).containsEntry("isHasPlan", 1).containsEntry("currentStep", 1);
            assertThat(state(registerId)).isEqualTo("draft");
            // the machine's definition, stored once at start: 11 states, 22 transitions
            assertThat(jdbc.queryForMap("SELECT COUNT(DISTINCT d.DEFINITION_ID) d, COUNT(DISTINCT s.STATE_ID) s, COUNT(DISTINCT t.TRANSITION_ID) t FROM fsm_definition d"
                    + " JOIN fsm_state s ON s.DEFINITION_ID = d.DEFINITION_ID JOIN fsm_transition t ON t.DEFINITION_ID = d.DEFINITION_ID WHERE d.DEFINITION_CODE = 'registrationStatus'"))
                    .containsEntry("d", 1L).containsEntry("s", 11L).containsEntry("t", 22L);

            Map<String, Object> base = data(a.getForObject("/module/register/getBaseInfo?batchId=" + batchId, Map.class));
            assertThat(base).containsEntry("name", "张三").containsEntry("idCard", "110101200001021234").containsEntry("canEdit", 1);
            // The stored ID card differs from the plain number, while getBaseInfo returns it in
            // plain form.
            assertThat(jdbc.queryForObject("SELECT ID_CARD FROM k_student_register WHERE REGISTER_ID = ?", String.class, registerId)).isNotEqualTo("110101200001021234");
            List<Map<String, Object>> plans = (List<Map<String, Object>>) a.getForObject("/module/register/listPlanInfo?batchId=" + batchId, Map.class).get("data");
            assertThat(plans).singleElement().satisfies(p -> assertThat((List<Map<String, Object>>) p.get("majors")).extracting(m -> m.get("majorName")).containsExactly("会计学"));
            assertThat((List<Map<String, Object>>) a.getForObject("/module/register/listPlanInfoAll?batchId=" + batchId, Map.class).get("data")).extracting(p -> p.get("planId")).containsExactly(planId);
            // f1 and f2 are stored and returned as given.
            assertThat(a.postForObject("/module/register/saveBaseInfoFile?batchId={b}&idCardFace=f1&proofInBeijing=f2", null, Map.class, batchId).get("code")).isEqualTo(0);
            assertThat(data(a.getForObject("/module/register/getBaseInfoFile?batchId=" + batchId, Map.class))).containsEntry("idCardFace", "f1").containsEntry("proofInBeijing", "f2");
            assertThat(data(a.getForObject("/module/register/checkIdCard?idCard=110101200001021234", Map.class))).containsEntry("result", true);
            assertThat(a.getForObject("/module/register/checkRegisterLimit?registerId={r}&planId={p}&majorId={m}", Map.class, registerId, planId, majorId).get("code")).isEqualTo(0);
            Map<String, Object> all = data(a.getForObject("/module/register/listAllMajorAndCollege", Map.class));
            assertThat((List<String>) all.get("colleges")).contains("经济学院");
            assertThat(a.getForObject("/module/register/listHistoryRegister?pageSize=10&currentPage=1", Map.class).get("code")).isEqualTo(0);

            // Submitting moves draft to firstWait and creates an audit row with FIRST_AUDIT_STATE
            // "1".
            assertThat(a.postForObject("/module/register/submitAudit?batchId=" + batchId, null, Map.class).get("code")).isEqualTo(0);
            assertThat(state(registerId)).isEqualTo("firstWait");
            assertThat(jdbc.queryForList("SELECT FIRST_AUDIT_STATE FROM k_student_register_audit WHERE REGISTER_ID = ?", String.class, registerId)).containsExactly("1");
            assertThat(a.getForObject("/module/register/sendStudentRegister?registerId={r}&email=copy@localhost", Map.class, registerId).get("code")).isEqualTo(0);
            // the submit mails the form to the registered address, the request to the given one
            assertThat(mail.waitForIncomingEmail(15000, 2)).isTrue();
            for (MimeMessage m : mail.getReceivedMessages()) {
                assertThat(m.getSubject()).isEqualTo("示例学院报名登记表已生成");
                // Each message is multipart with more than one part, so the form goes as an
                // attachment next to the text.
                assertThat(((javax.mail.Multipart) m.getContent()).getCount()).isGreaterThan(1);
            }
            assertThat(mail.getReceivedMessagesForDomain("copy@localhost")).hasSize(1);
        } finally {
            mail.stop();
        }
    }

    @Test
    void staffAuditPathToFaceSign() {
        Object[] ap = applicant("110101200001021235");
        TestRestTemplate a = (TestRestTemplate) ap[0];
        String registerId = (String) ap[1];
        a.postForObject("/module/register/submitAudit?batchId=" + batchId, null, Map.class);

        TestRestTemplate s = staff();
        List<Map<String, Object>> waiting = (List<Map<String, Object>>) s.getForObject("/module/registerAudit/listFirstAudit?pageSize=10&currentPage=1", Map.class).get("data");
        assertThat(waiting).singleElement().satisfies(r -> assertThat(r).containsEntry("registerId", registerId).containsEntry("auditState", "1").containsEntry("gender", "男"));
        // total 2 is the plan-major's two first-audit passes, none of them used yet.
        assertThat(data(s.getForObject("/module/registerAudit/getFirstAuditNum", Map.class))).containsEntry("total", 2).containsEntry("passNum", 0).containsEntry("residueNum", 2);
        assertThat(data(s.getForObject("/module/registerAudit/getRegistInfo?registerId=" + registerId, Map.class))).containsEntry("name", "张三").containsEntry("collegeDepartmentName", "经济学院");
        Map<String, Object> info = data(s.getForObject("/module/registerAudit/getAuditInfo?registerId=" + registerId, Map.class));
        assertThat((Map<String, Object>) info.get("majorInfo")).containsEntry("planNum", 2).containsEntry("residueNum", 2);
        assertThat(s.postForObject("/module/registerAudit/checkFirstAudit?registerId=" + registerId, null, Map.class).get("code")).isEqualTo(0);

        // auditState 3 passes the first audit: the registration moves to reWait, and the re-audit
        // state is set to "1" in the same row.
        assertThat(firstAudit(registerId, "3").get("code")).isEqualTo(0);
        assertThat(state(registerId)).isEqualTo("reWait");
        assertThat(jdbc.queryForMap("SELECT FIRST_AUDIT_STATE, RE_AUDIT_STATE, IS_HAVE_REGISTER, IS_IN_BEIJING, FIRST_AUDIT_USER_NAME FROM k_student_register_audit WHERE REGISTER_ID = ?", registerId))
                .containsEntry("FIRST_AUDIT_STATE", "3").containsEntry("RE_AUDIT_STATE", "1").containsEntry("IS_HAVE_REGISTER", 1).containsEntry("IS_IN_BEIJING", 0).containsEntry("FIRST_AUDIT_USER_NAME", "审核员");
        assertThat((List<Map<String, Object>>) s.getForObject("/module/registerAudit/listReAudit?pageSize=10&currentPage=1", Map.class).get("data")).extracting(r -> r.get("registerId")).containsExactly(registerId);
        assertThat(data(s.getForObject("/module/registerAudit/getReAuditNum", Map.class))).containsEntry("reAuditNum", 1).containsEntry("noPassNum", 0);

        assertThat(s.postForObject("/module/registerAudit/reAudit?registerId={r}&auditState=3&auditOpinion=复审通过", null, Map.class, registerId).get("code")).isEqualTo(0);
        assertThat(state(registerId)).isEqualTo("faceSign");
        // The examinee number is the two-digit year plus a fixed middle part and a serial; in 2025
        // the first is "25KF5116000000001".
        assertThat(jdbc.queryForMap("SELECT r.EXAMINEE_NUM, r.PRE_GRADUATE_MAJOR_SAME, s.CURRENT_STEP, f.FACE_SIGN_TYPE FROM k_student_register r JOIN k_student_register_step s ON s.REGISTER_ID = r.REGISTER_ID"
                + " JOIN k_face_sign_manage f ON f.REGISTER_ID = r.REGISTER_ID WHERE r.REGISTER_ID = ?", registerId))
                .containsEntry("EXAMINEE_NUM", Year.now().getValue() % 100 + "KF5116000000001").containsEntry("PRE_GRADUATE_MAJOR_SAME", 0).containsEntry("CURRENT_STEP", 2);
        // The transition log is read in LOG_ID order, so the three codes also prove the order of
        // the steps.
        assertThat(jdbc.queryForList("SELECT TRANSITION_CODE FROM fsm_transition_log l JOIN fsm_state_instance i ON i.INSTANCE_ID = l.INSTANCE_ID WHERE i.BUSINESS_KEY = ? ORDER BY l.LOG_ID", String.class, registerId))
                .containsExactly("submit", "passPreliminaryExamination", "passInterview");
        Map<String, Object> overview = data(a.getForObject("/module/register/getStudentRegister?batchId=" + batchId, Map.class));
        assertThat(overview).containsEntry("currentStep", 2).containsEntry("faceResult", "faceSign").containsEntry("auditOpinion", "复审通过");

        // in the next batch the registration is history, with the opinion of its last transition
        closeBatch();
        currentBatch();
        assertThat(data(a.getForObject("/module/register/getCurrentBatch", Map.class))).containsEntry("isHasHistory", 1);
        assertThat((List<Map<String, Object>>) a.getForObject("/module/register/listHistoryRegister?pageSize=10&currentPage=1", Map.class).get("data"))
                .singleElement().satisfies(h -> assertThat(h).containsEntry("registerId", registerId).containsEntry("auditOpinion", "复审通过"));
    }

    @Test
    void auditOutcomesRefusalsAndExamineeNumbers() {
        Object[] first = applicant("110101200001021236");
        Object[] second = applicant("110101200001021237");
        String r1 = (String) first[1];
        String r2 = (String) second[1];
        TestRestTemplate a2 = (TestRestTemplate) second[0];
        // a draft does not hold its ID card; a submitted registration does
        assertThat(data(a2.getForObject("/module/register/checkIdCard?idCard=110101200001021236", Map.class))).containsEntry("result", true);
        ((TestRestTemplate) first[0]).postForObject("/module/register/submitAudit?batchId=" + batchId, null, Map.class);
        assertThat(data(a2.getForObject("/module/register/checkIdCard?idCard=110101200001021236", Map.class))).containsEntry("result", false);
        a2.postForObject("/module/register/submitAudit?batchId=" + batchId, null, Map.class);

        // returned, submitted again, failed, then passed from the failed state
        firstAudit(r2, "5");
        assertThat(state(r2)).isEqualTo("firstReturn");
        a2.postForObject("/module/register/submitAudit?batchId=" + batchId, null, Map.class);
        assertThat(state(r2)).isEqualTo("firstWait");
        firstAudit(r2, "4");
        assertThat(state(r2)).isEqualTo("firstNoPass");
        firstAudit(r2, "3");
        firstAudit(r1, "3");
        assertThat(state(r1)).isEqualTo("reWait");

        // the plan-major allows two first-audit passes; the plan, three submitted registrations
        Object[] third = applicant("110101200001021238");
        String r3 = (String) third[1];
        ((TestRestTemplate) third[0]).postForObject("/module/register/submitAudit?batchId=" + batchId, null, Map.class);
        // The quota check refuses the pass before any transition, so r3 stays in firstWait.
        assertThat(firstAudit(r3, "3")).containsEntry("code", -1).containsEntry("message", "初审名额不足，无法审核，请联系招生主管部门。");
        assertThat(state(r3)).isEqualTo("firstWait");
        // checkRegisterLimit shows the same full quota to the applicant as code -1.
        assertThat(((TestRestTemplate) third[0]).getForObject("/module/register/checkRegisterLimit?registerId={r}&planId={p}&majorId={m}", Map.class, r3, planId, majorId).get("code")).isEqualTo(-1);
        // a full quota still lets a registration be failed
        assertThat(firstAudit(r3, "4")).containsEntry("code", 0);
        assertThat(state(r3)).isEqualTo("firstNoPass");
        // With the first-trial end time a day in the past, checkFirstAudit answers with the
        // deadline message.
        jdbc.update("UPDATE k_admissions_plan SET FIRST_TRIAL_END_TIME = NOW() - INTERVAL 1 DAY WHERE PLAN_ID = ?", planId);
        assertThat(staff().postForObject("/module/registerAudit/checkFirstAudit?registerId=" + r3, null, Map.class)).containsEntry("message", "初审结束时间已到达，无法审核，请联系招生管理部门");
        // A register_line_date dictionary item with a past date makes checkIdCard answer with
        // status 500; both rows are deleted in finally so later tests are not affected.
        jdbc.update("INSERT INTO k_dictionary (DICT_ID, DICT_NAME, DICT_CODE) VALUES ('d-i7-line', '报名截止', 'register_line_date')");
        jdbc.update("INSERT INTO k_dictionary_item (ITEM_ID, DICT_ID, ITEM_NAME, ITEM_CODE, ITEM_VALUE, ORDER_NUM, STATE) VALUES ('i-i7-line', 'd-i7-line', '2020-01-01 00:00:00', 'register_line_date', '', 0, 1)");
        try {
            assertThat(a2.getForEntity("/module/register/checkIdCard?idCard=110101200001021236", Map.class).getStatusCodeValue()).isEqualTo(500);
        } finally {
            jdbc.update("DELETE FROM k_dictionary_item WHERE ITEM_ID = 'i-i7-line'");
            jdbc.update("DELETE FROM k_dictionary WHERE DICT_ID = 'd-i7-line'");
        }

        // re-audit through both endpoints: numbers follow each other within the batch
        TestRestTemplate s = staff();
        // r1 passes first and so gets serial 1. r2 fails, then passes from reNoPass through the
        // passInterview transition and gets serial 2.
        s.postForObject("/module/registerAudit/reAudit?registerId={r}&auditState=3&auditOpinion=通过", null, Map.class, r1);
        s.postForObject("/module/registerAudit/batchReAudit?registerIds={r}&auditState=4&auditOpinion=不通过&transitionCode=failReexamine", null, Map.class, r2);
        assertThat(state(r2)).isEqualTo("reNoPass");
        // After one pass and one failure no registration is waiting, and the failure count is 1.
        assertThat(data(s.getForObject("/module/registerAudit/getReAuditNum", Map.class))).containsEntry("reAuditNum", 0).containsEntry("noPassNum", 1);
        s.postForObject("/module/registerAudit/batchReAudit?registerIds={r}&auditState=3&auditOpinion=通过&transitionCode=passInterview", null, Map.class, r2);
        assertThat(jdbc.queryForList("SELECT EXAMINEE_NUM FROM k_student_register WHERE BATCH_ID = ? AND EXAMINEE_NUM IS NOT NULL ORDER BY EXAMINEE_NUM", String.class, batchId))
                .containsExactly(Year.now().getValue() % 100 + "KF5116000000001", Year.now().getValue() % 100 + "KF5116000000002");

        // an event the current state lacks is refused and moves nothing
        assertThat(s.postForEntity("/module/registerAudit/batchReAudit?registerIds={r}&auditState=3&transitionCode=submit", null, Map.class, r2).getStatusCodeValue()).isEqualTo(500);
        assertThat(state(r2)).isEqualTo("faceSign");
        // returned from face-sign: the face-sign row goes, the registration is back on step 1
        s.postForObject("/module/registerAudit/batchReAudit?registerIds={r}&auditState=5&auditOpinion=补充材料&transitionCode=returnModification", null, Map.class, r2);
        assertThat(state(r2)).isEqualTo("firstReturn");
        // Returning from faceSign removes the face-sign row and sets the step back to 1.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM k_face_sign_manage WHERE REGISTER_ID = ?", Integer.class, r2)).isZero();
        assertThat(jdbc.queryForObject("SELECT CURRENT_STEP FROM k_student_register_step WHERE REGISTER_ID = ?", Integer.class, r2)).isEqualTo(1);
    }
}
