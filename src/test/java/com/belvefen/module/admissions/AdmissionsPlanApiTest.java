package com.belvefen.module.admissions;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AdmissionsPlanApiTest extends AdmissionsTestSupport {

    @Test
    void plansAreKeptListedAndCleared() {
        String batchId = newBatch(1);
        String orgId = newOrg(uniq("Org"));
        adminIn(orgId);
        call(POST, "/module/admissionsplan/add?batchId=" + batchId + "&orgId=" + orgId + "&state=1&modifyState=1&signNum=100");
        String planId = (String) rows("/module/admissionsplan/list?batchId=" + batchId).get(0).get("planId");
        call(PUT, "/module/admissionsplan/update?planId=" + planId + "&signNum=50");
        call(PUT, "/module/admissionsplan/updateModifyState?state=2&ids=" + planId);
        call(PUT, "/module/admissionsplan/updateState?state=3&ids=" + planId);
        assertThat(row("/module/admissionsplan/get?planId=" + planId)).containsEntry("signNum", 50)
                .containsEntry("modifyState", 2).containsEntry("state", 3);
        String majorId = newMajor("Maths", "5");
        call(POST, "/module/admissionsplanmajor/add?planId=" + planId + "&majorId=" + majorId
                + "&totalNum=10&approvedNum=8&floatNum=0&deptModifyNum=8&maxNum=20&state=1");

        Map<String, Object> current = rows("/module/admissionsplan/listCurrentPlan").get(0);
        assertThat(current).containsEntry("planId", planId).containsEntry("majorCount", 1).containsEntry("planNum", 10);
        assertThat(rows("/module/admissionsplan/listSelfPlan")).extracting(r -> r.get("planId")).contains(planId);
        assertThat(rows("/module/admissionsplan/listHistoryPlan?batchId=" + batchId)).isEmpty();

        // clearing is refused while an enabled registration exists in the batch
        String registerId = uniq("r");
        jdbc.update("INSERT INTO k_student_register (REGISTER_ID, BATCH_ID, PLAN_ID, IS_ENABLE) VALUES (?,?,?,1)", registerId, batchId, planId);
        assertThat(call(DELETE, "/module/admissionsplan/clearPlan?batchId=" + batchId).get("code")).isEqualTo(-1);
        jdbc.update("UPDATE k_student_register SET IS_ENABLE=0 WHERE REGISTER_ID=?", registerId);
        assertThat(call(DELETE, "/module/admissionsplan/clearPlan?batchId=" + batchId).get("code")).isEqualTo(0);
        assertThat(rows("/module/admissionsplan/list?batchId=" + batchId)).isEmpty();
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM k_admissions_plan_major WHERE PLAN_ID=?", Integer.class, planId)).isZero();
    }

    @Test
    @SuppressWarnings("unchecked")
    void planMajorsCheckTheirNumbers() {
        String batchId = newBatch(1);
        String orgId = newOrg(uniq("Org"));
        adminIn(orgId);
        call(POST, "/module/admissionsplan/add?batchId=" + batchId + "&orgId=" + orgId + "&state=1&signNum=70");
        String planId = (String) rows("/module/admissionsplan/list?batchId=" + batchId).get(0).get("planId");
        String majorId = newMajor("Chemistry", "5");
        call(POST, "/module/admissionsplanmajor/add?planId=" + planId + "&majorId=" + majorId
                + "&totalNum=10&approvedNum=8&floatNum=0&deptModifyNum=8&maxNum=20&state=1");
        String pmId = (String) rows("/module/admissionsplanmajor/list?planId=" + planId).get(0).get("planMajorId");
        String update = "/module/admissionsplanmajor/update?planMajorId=" + pmId + "&planId=" + planId + "&approvedNum=8&floatNum=2&auditNum=0";
        assertThat(call(PUT, update + "&checkMaxNum=true&maxNum=9&deptModifyNum=8").get("message")).isEqualTo("上限人数不能小于批复人数+增减人数总和");
        assertThat(call(PUT, update + "&checkDeptModifyNum=true&maxNum=20&deptModifyNum=11").get("message")).isEqualTo("自调整招生人数总和不能大于批复人数+增减人数总和");
        assertThat(call(PUT, update + "&checkDeptModifyNum=true&checkFloatNum=true&checkMaxNum=true&maxNum=20&deptModifyNum=10").get("code")).isEqualTo(0);
        call(PUT, "/module/admissionsplanmajor/updateState?state=4&planMajorId=" + pmId);
        assertThat(row("/module/admissionsplanmajor/get?planMajorId=" + pmId)).containsEntry("deptModifyNum", 10).containsEntry("state", 4);

        assertThat(rows("/module/admissionsplanmajor/listAll?planId=" + planId).get(0)).containsEntry("auditNum", 0).containsEntry("waitNum", 0);
        assertThat(row("/module/admissionsplanmajor/countPlanMajor?planIds=" + planId)).containsEntry("majorCount", 1).containsEntry("signNum", 70);
        jdbc.update("INSERT INTO k_student (STUDENT_ID, PLAN_ID, MAJOR_ID) VALUES (?,?,?)", uniq("s"), planId, majorId);
        List<Map<String, Object>> unit = rows("/module/admissionsplanmajor/thisUnitMajorList");
        assertThat(unit).filteredOn(r -> planId.equals(r.get("planId"))).singleElement().satisfies(r -> assertThat(r.get("studentNum")).isEqualTo(1));
        call(DELETE, "/module/admissionsplanmajor/delete?ids=" + pmId);
        assertThat(rows("/module/admissionsplanmajor/list?planId=" + planId)).isEmpty();
    }
}
