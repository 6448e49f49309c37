/*
 * Runs automatic class division and the manual class workbench over HTTP, checking class sizes,
 * names and states in the database. The test first fills the shared batchId, orgId and planId
 * fields, because the student helper writes every student into that batch and plan. Students are
 * inserted with JdbcTemplate and then divided, placed, removed and counted through the class
 * endpoints. Later steps use the classes the earlier ones made, so their order matters.
 */
package com.belvefen.module.admissions;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;

import com.belvefen.encrypt.AESUtil;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ClassApiTest extends AdmissionsTestSupport {

    /**
     * Set at the start of the test and read by student, so student must not run before they are
     * filled.
     */
    String batchId, orgId, planId;

    /**
     * Inserts a student of the shared batch and plan; same goes to PRE_GRADUATE_MAJOR_SAME, and
     * the id serves as name suffix, student number and, AES-encrypted, ID card.
     */
    String student(String majorId, String gradation, int same) {
        String id = uniq("s");
        jdbc.update("INSERT INTO k_student (STUDENT_ID, NAME, BATCH_ID, PLAN_ID, MAJOR_ID, GRADATION, PRE_GRADUATE_MAJOR_SAME, STUDENT_NUM, ID_CARD)"
                + " VALUES (?,?,?,?,?,?,?,?,?)", id, "N" + id, batchId, planId, majorId, gradation, same, id, AESUtil.encrypt(id));
        return id;
    }

    /**
     * Member counts of the major's classes with IS_ENABLE 1, largest first, so a split into 2 and
     * 1 reads as [2, 1].
     */
    List<Integer> sizes(String majorId) {
        return jdbc.queryForList("SELECT (SELECT COUNT(*) FROM k_class_user u WHERE u.CLASS_ID=c.CLASS_ID) n FROM k_class c"
                + " WHERE c.MAJOR_ID=? AND c.IS_ENABLE=1 ORDER BY n DESC", Integer.class, majorId);
    }

    @Test
    void studentsAreDividedIntoClassesAndPlaced() {
        batchId = newBatch(1);
        String orgName = uniq("Org");
        orgId = newOrg(orgName);
        adminIn(orgId);
        call(POST, "/module/admissionsplan/add?batchId=" + batchId + "&orgId=" + orgId + "&state=1");
        planId = (String) rows("/module/admissionsplan/list?batchId=" + batchId).get(0).get("planId");
        String zk = newMajor("Nursing", "6"), bk = newMajor("Law", "5");
        for (int i = 0; i < 3; i++) {
            student(zk, "6", 0);
        }
        student(bk, "5", 1);
        student(bk, "5", 1);
        student(bk, "5", 0);

        // at most two a class, per major, gradation and same-major flag
        assertThat(call(GET, "/workbench/class/autoDivision?maxNumber=2").get("code")).isEqualTo(0);
        // Three Nursing students with the same flag split into 2 and 1; the Law students split by
        // flag, the two with flag 1 sharing a class and the one with flag 0 alone.
        assertThat(sizes(zk)).containsExactly(2, 1);
        assertThat(sizes(bk)).containsExactly(2, 1);
        // Every Law class name carries the same season and gradation text, and the two flag groups
        // end in different letters, one K and one B.
        assertThat(jdbc.queryForList("SELECT CLASS_NAME FROM k_class WHERE MAJOR_ID=?", String.class, bk))
                .allMatch(n -> n.contains("春Law(专科起点本科)")).anyMatch(n -> n.endsWith("K")).anyMatch(n -> n.endsWith("B"));
        // With every student placed, a second division finds nobody and answers with its
        // no-eligible-students message.
        assertThat(call(GET, "/workbench/class/autoDivision?maxNumber=2").get("message")).isEqualTo("当前没有符合自动分班规则的学生（学生所报专业不能含有方向）。");

        List<Map<String, Object>> classes = rows("/workbench/class/listClass?majorId=" + zk);
        assertThat(classes).extracting(c -> c.get("classUserNum")).containsExactlyInAnyOrder(2, 1);
        assertThat(rows("/workbench/class/listAllClass?majorId=" + zk)).hasSize(2);
        // The two Nursing classes are told apart by size: small holds one student and full holds
        // two.
        String small = (String) classes.stream().filter(c -> c.get("classUserNum").equals(1)).findFirst().get().get("classId");
        String full = (String) classes.stream().filter(c -> c.get("classUserNum").equals(2)).findFirst().get().get("classId");

        // placing one more student by hand, then taking it out again
        String late = student(zk, "6", 0);
        // The late student is the only one without a class, so each unassigned list returns just
        // that student, including the candidates for the small class.
        assertThat(rows("/workbench/class/listUnassignedUser")).singleElement().satisfies(s -> assertThat(s).containsEntry("studentId", late).containsEntry("majorName", "Nursing"));
        assertThat(rows("/workbench/class/listAllUnassignedUser?majorId=" + zk)).extracting(s -> s.get("studentId")).containsExactly(late);
        assertThat(rows("/workbench/class/listClassUserNoAssigned?classId=" + small)).extracting(s -> s.get("studentId")).containsExactly(late);
        call(POST, "/workbench/class/batchClassUser?ids=" + late + "&classId=" + small);
        assertThat(rows("/workbench/class/listClassUser?classId=" + small)).hasSize(2);
        // Assigned is 3 + 3 from the division plus the late student, 7, with none left unplaced.
        assertThat(row("/workbench/class/distributionTotal")).containsEntry("assignedNum", 7).containsEntry("noAssignedNum", 0);
        call(DELETE, "/workbench/class/delClassUser?classUserIds=" + late);
        assertThat(rows("/workbench/class/listClassUser?classId=" + small)).hasSize(1);
        // The removal passes the student id as classUserIds, and the batch total shows that
        // student unplaced again.
        assertThat(row("/workbench/class/distributionAllTotal")).containsEntry("batchId", batchId).containsEntry("noAssignedNum", 1);

        // a class with students is not deleted; an empty one is
        assertThat(call(DELETE, "/workbench/class/delClass?ids=" + full).get("message")).isEqualTo("该班级已分配学生,不能删除");
        // The new Nursing class follows the two divided ones, so its CLASS_NO ends in 03, which is
        // how it is found.
        call(POST, "/workbench/class/addClass?majorId=" + zk + "&gradation=6&isThisMajor=0");
        String added = jdbc.queryForObject("SELECT CLASS_ID FROM k_class WHERE MAJOR_ID=? AND CLASS_NO LIKE '%03'", String.class, zk);
        assertThat(call(DELETE, "/workbench/class/delClass?ids=" + added).get("code")).isEqualTo(0);
        // Deleting an empty class keeps its row and sets IS_ENABLE to 2, so sizes no longer counts
        // it.
        assertThat(jdbc.queryForObject("SELECT IS_ENABLE FROM k_class WHERE CLASS_ID=?", Integer.class, added)).isEqualTo(2);

        String orgCode = jdbc.queryForObject("SELECT ORG_CODE FROM k_organization WHERE ORG_ID=?", String.class, orgId);
        // A headmaster added with the organization's code is listed for this administrator under
        // the organization's name.
        call(POST, "/module/kheadmaster/add?headmasterNo=" + uniq("H") + "&name=Qian&orgCode=" + orgCode);
        Map<String, Object> master = rows("/workbench/class/headmasterList").get(0);
        assertThat(master).containsEntry("name", "Qian").containsEntry("orgName", orgName);
        call(PUT, "/workbench/class/setUpHeadmaster?classId=" + full + "&headmasterId=" + master.get("headmasterId"));
        // Submitting copies the headmaster's name into the class and sets STATE 1; returning it
        // for adjustment then sets STATE 2.
        call(POST, "/workbench/class/submitClass?classIds=" + full);
        assertThat(jdbc.queryForMap("SELECT HEADMASTER, STATE FROM k_class WHERE CLASS_ID=?", full)).containsEntry("HEADMASTER", "Qian").containsEntry("STATE", 1);
        call(GET, "/workbench/class/returnAdjustment?classIds=" + full);
        assertThat(jdbc.queryForObject("SELECT STATE FROM k_class WHERE CLASS_ID=?", Integer.class, full)).isEqualTo(2);

        String withDirection = newMajor("Art", "6");
        String code = jdbc.queryForObject("SELECT MAJOR_CODE FROM k_major WHERE MAJOR_ID=?", String.class, withDirection);
        // The direction code is the major code plus P; addClass takes that code as majorDirection,
        // while the listed class shows the direction's name.
        call(POST, "/module/kmajordirection/add?majorCode=" + code + "&directionCode=" + code + "P&directionName=Painting");
        assertThat(rows("/workbench/class/majordirectionList?majorId=" + withDirection)).extracting(d -> d.get("directionName")).containsExactly("Painting");
        call(POST, "/workbench/class/addClass?majorId=" + withDirection + "&gradation=6&isThisMajor=0&majorDirection=" + code + "P");
        assertThat(rows("/workbench/class/listAllClass?majorId=" + withDirection)).singleElement().satisfies(c -> assertThat(c).containsEntry("majorDirection", "Painting"));

        jdbc.update("UPDATE k_admissions_batch SET STATE=4 WHERE BATCH_ID=?", batchId);
        // After the batch is closed its classes appear in history: six were made in it and five
        // are listed, the direction class among them, all with the batch name newBatch set.
        assertThat(rows("/workbench/class/listClassHistory?batchId=" + batchId)).hasSize(5).allMatch(c -> c.get("batchName").equals("B" + batchId))
                .anyMatch(c -> "Painting".equals(c.get("majorDirection")));
        assertThat(rows("/workbench/class/listAllClassHistory?batchId=" + batchId + "&majorId=" + withDirection)).singleElement().satisfies(c -> assertThat(c).containsEntry("majorDirection", "Painting"));
    }
}
