/*
 * Runs the admissions batch endpoints through helpers from AdmissionsTestSupport, with every date
 * in the far future via DATES. It first sets each batch in state 1, 2 or 3 to state 4, then
 * creates a batch for quarter C of a random year and checks its derived name, code and order, and
 * that a changed signup start reaches the batch's plan. It also checks that a second batch cannot
 * be started beside the first, and that closing the first moves open faceSign and pay
 * registrations to faceNoPass and unpaid, both in k_student_register and in the state-machine
 * table.
 */
package com.belvefen.module.admissions;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;

class AdmissionsBatchApiTest extends AdmissionsTestSupport {

    /**
     * Dates in 2099 keep signup ahead of the present, which the start step below relies on.
     */
    static final String DATES = "&signupStartTime=2099-01-01 00:00:00&signupEndTime=2099-02-01 00:00:00"
            + "&firstTrialStartTime=2099-01-01 00:00:00&firstTrialEndTime=2099-03-01 00:00:00";

    @Test
    void batchIsNamedFromItsQuarterAndOnlyOneBatchIsOpen() {
        // Moves every batch in state 1, 2 or 3 to state 4, so none is in those states when the new
        // batch is started.
        jdbc.update("UPDATE k_admissions_batch SET STATE=4 WHERE STATE IN (1,2,3)");
        // A random year from 2100 to 7099 keeps the year and batch code distinct between runs.
        int year = 2100 + ThreadLocalRandom.current().nextInt(5000);
        assertThat(call(POST, "/module/admissionsbatch/add?year=" + year + "&quarter=C" + DATES).get("code")).isEqualTo(0);
        assertThat(call(POST, "/module/admissionsbatch/add?year=" + year + "&quarter=C" + DATES).get("code")).isEqualTo(-1);
        Map<String, Object> batch = rows("/module/admissionsbatch/list?year=" + year).get(0);
        // For quarter C the name is the year plus 年春季, the code the year plus C, and orderNum is
        // year*100+1, e.g. 2150 gives 215001; a new batch has state 5 and planNum 0.
        assertThat(batch).containsEntry("batchName", year + "年春季").containsEntry("batchCode", year + "C")
                .containsEntry("orderNum", year * 100 + 1).containsEntry("state", 5).containsEntry("planNum", 0);
        String batchId = (String) batch.get("batchId");

        // a changed signup start is copied to the batch's plans
        call(POST, "/module/admissionsplan/add?batchId=" + batchId + "&orgId=-1&state=1");
        call(PUT, "/module/admissionsbatch/update?batchId=" + batchId + "&year=" + year + "&quarter=C"
                + DATES.replace("2099-01-01 00:00:00&signupEnd", "2099-01-05 00:00:00&signupEnd"));
        assertThat(jdbc.queryForObject("SELECT DATE_FORMAT(SIGNUP_START_TIME,'%Y-%m-%d') FROM k_admissions_plan WHERE BATCH_ID=?",
                String.class, batchId)).isEqualTo("2099-01-05");
        assertThat(row("/module/admissionsbatch/get?batchId=" + batchId).get("batchName")).isEqualTo(year + "年春季");

        // starting: signup still ahead, so the batch is ready (1); a second batch may not start then
        assertThat(call(PUT, "/module/admissionsbatch/updateState?state=1&batchId=" + batchId).get("code")).isEqualTo(0);
        assertThat(row("/module/admissionsbatch/getCurrentBatch")).containsEntry("batchId", batchId).containsEntry("state", 1);
        call(POST, "/module/admissionsbatch/add?year=" + year + "&quarter=Q" + DATES);
        String other = (String) rows("/module/admissionsbatch/list?year=" + year + "&quarter=Q").get(0).get("batchId");
        // While batchId is in state 1, starting the quarter-Q batch is refused with -1.
        assertThat(call(PUT, "/module/admissionsbatch/updateState?state=1&batchId=" + other).get("code")).isEqualTo(-1);

        // closing ends the interviews and payments still open in the batch
        String definitionId = jdbc.queryForObject("SELECT DEFINITION_ID FROM fsm_definition WHERE DEFINITION_CODE='registrationStatus'", String.class);
        String face = uniq("r"), pay = uniq("r");
        // Each registration gets a registrationStatus state instance keyed by BUSINESS_KEY, with a
        // STATE_CODE equal to its REGISTER_STATE.
        for (String[] r : new String[][] {{face, "faceSign"}, {pay, "pay"}}) {
            jdbc.update("INSERT INTO k_student_register (REGISTER_ID, BATCH_ID, REGISTER_STATE) VALUES (?,?,?)", r[0], batchId, r[1]);
            jdbc.update("INSERT INTO fsm_state_instance (INSTANCE_ID, DEFINITION_ID, BUSINESS_KEY, STATE_CODE) VALUES (?,?,?,?)", uniq("i"), definitionId, r[0], r[1]);
        }
        call(PUT, "/module/admissionsbatch/updateState?state=4&batchId=" + batchId);
        assertThat(row("/module/admissionsbatch/getCurrentBatch")).isNull();
        // ORDER BY r.REGISTER_ID=? sorts the pay row (true, 1) after the face row (false, 0),
        // fixing the order.
        assertThat(jdbc.queryForList("SELECT CONCAT(r.REGISTER_STATE, '/', i.STATE_CODE) FROM k_student_register r JOIN fsm_state_instance i"
                + " ON i.BUSINESS_KEY=r.REGISTER_ID WHERE r.BATCH_ID=? ORDER BY r.REGISTER_ID=?", String.class, batchId, pay))
                .containsExactly("faceNoPass/faceNoPass", "unpaid/unpaid");
        // Both batches are deleted, with ids passed as repeated parameters.
        call(DELETE, "/module/admissionsbatch/delete?ids=" + batchId + "&ids=" + other);
        assertThat(rows("/module/admissionsbatch/list?year=" + year)).isEmpty();
    }
}
