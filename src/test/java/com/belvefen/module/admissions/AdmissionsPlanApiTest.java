/*
 * Drives the admissions plan endpoints over HTTP as the administrator and checks both their
 * replies and the rows they leave in the database. Each test builds its own batch, organization
 * and majors through the support helpers. It makes the organization the administrator's with
 * adminIn, then reads plans back from their list endpoint to learn the server-made planId.
 * Registrations, audits and students are written straight with JdbcTemplate, so counts and guards
 * can be driven without their own endpoints. The import test builds spreadsheets in memory with
 * check and follows the check, error-download and import steps, which are linked by the token the
 * check returns.
 */
package com.belvefen.module.admissions;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpMethod;
import org.springframework.util.LinkedMultiValueMap;

class AdmissionsPlanApiTest extends AdmissionsTestSupport {

    @Test
    void plansAreKeptListedAndCleared() {
        String batchId = newBatch(1);
        String org = uniq("Org");
        String orgId = newOrg(org);
        adminIn(orgId);
        call(POST, "/module/admissionsplan/add?batchId=" + batchId + "&orgId=" + orgId + "&state=1&modifyState=1&signNum=100");
        // The plan id is made by the server, so it is read back from the batch's list; newBatch
        // gave a fresh batch, so its first row is this plan.
        String planId = (String) rows("/module/admissionsplan/list?batchId=" + batchId).get(0).get("planId");
        call(PUT, "/module/admissionsplan/update?planId=" + planId + "&signNum=50");
        call(PUT, "/module/admissionsplan/updateModifyState?state=2&ids=" + planId);
        call(PUT, "/module/admissionsplan/updateState?state=3&ids=" + planId);
        // The update lowered signNum from 100 to 50, and each state call took an ids list holding
        // just this plan.
        assertThat(row("/module/admissionsplan/get?planId=" + planId)).containsEntry("signNum", 50)
                .containsEntry("modifyState", 2).containsEntry("state", 3);
        String majorId = newMajor("Maths", "5");
        call(POST, "/module/admissionsplanmajor/add?planId=" + planId + "&majorId=" + majorId
                + "&totalNum=10&approvedNum=8&floatNum=0&deptModifyNum=8&maxNum=20&state=1");

        // The current-plan view sums the plan majors: one major with totalNum 10 gives majorCount
        // 1 and planNum 10.
        Map<String, Object> current = rows("/module/admissionsplan/listCurrentPlan").get(0);
        assertThat(current).containsEntry("planId", planId).containsEntry("majorCount", 1).containsEntry("planNum", 10);
        assertThat(rows("/module/admissionsplan/listSelfPlan")).extracting(r -> r.get("planId")).contains(planId);
        // History stays empty while the batch is open; moving it to state 4, the value newBatch
        // uses to close other batches, makes the plan appear with its planNum 10.
        assertThat(rows("/module/admissionsplan/listHistoryPlan?orgName=" + org)).isEmpty();
        jdbc.update("UPDATE k_admissions_batch SET STATE=4 WHERE BATCH_ID=?", batchId);
        assertThat(rows("/module/admissionsplan/listHistoryPlan?orgName=" + org)).singleElement().satisfies(p -> assertThat(p).containsEntry("planNum", 10));

        // clearing is refused while an enabled registration exists in the batch
        String registerId = uniq("r");
        // An enabled registration in the batch makes clearPlan answer code -1; setting its
        // IS_ENABLE to 0 is enough for the next clear to succeed.
        jdbc.update("INSERT INTO k_student_register (REGISTER_ID, BATCH_ID, PLAN_ID, IS_ENABLE) VALUES (?,?,?,1)", registerId, batchId, planId);
        assertThat(call(DELETE, "/module/admissionsplan/clearPlan?batchId=" + batchId).get("code")).isEqualTo(-1);
        jdbc.update("UPDATE k_student_register SET IS_ENABLE=0 WHERE REGISTER_ID=?", registerId);
        assertThat(call(DELETE, "/module/admissionsplan/clearPlan?batchId=" + batchId).get("code")).isEqualTo(0);
        assertThat(rows("/module/admissionsplan/list?batchId=" + batchId)).isEmpty();
        // Clearing also removes the plan majors, so their table is checked directly now that the
        // plan is gone.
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
        // Every update sends approvedNum 8 and floatNum 2, so the bound for both checks is 8 + 2 =
        // 10.
        String update = "/module/admissionsplanmajor/update?planMajorId=" + pmId + "&planId=" + planId + "&approvedNum=8&floatNum=2&auditNum=0";
        // maxNum 9 is below 10, so the max check rejects the update with its message.
        assertThat(call(PUT, update + "&checkMaxNum=true&maxNum=9&deptModifyNum=8").get("message")).isEqualTo("上限人数不能小于批复人数+增减人数总和");
        // deptModifyNum 11 is above 10, so the dept-modify check rejects it, while maxNum 20
        // passes.
        assertThat(call(PUT, update + "&checkDeptModifyNum=true&maxNum=20&deptModifyNum=11").get("message")).isEqualTo("自调整招生人数总和不能大于批复人数+增减人数总和");
        // With all three checks on, maxNum 20 ≥ 10 and deptModifyNum 10 ≤ 10 pass, and the get
        // below confirms deptModifyNum 10 was saved.
        assertThat(call(PUT, update + "&checkDeptModifyNum=true&checkFloatNum=true&checkMaxNum=true&maxNum=20&deptModifyNum=10").get("code")).isEqualTo(0);
        call(PUT, "/module/admissionsplanmajor/updateState?state=4&planMajorId=" + pmId);
        assertThat(row("/module/admissionsplanmajor/get?planMajorId=" + pmId)).containsEntry("deptModifyNum", 10).containsEntry("state", 4);

        // With no registrations yet, both counts are 0.
        assertThat(rows("/module/admissionsplanmajor/listAll?planId=" + planId).get(0)).containsEntry("auditNum", 0).containsEntry("waitNum", 0);
        // one registration waits for first audit (no re-audit state yet), one has passed it and waits for re-audit
        for (String[] states : new String[][]{{"1", null}, {"3", "1"}}) {
            String registerId = uniq("r");
            jdbc.update("INSERT INTO k_student_register (REGISTER_ID, PLAN_ID, MAJOR_ID) VALUES (?,?,?)", registerId, planId, majorId);
            jdbc.update("INSERT INTO k_student_register_audit (AUDIT_ID, REGISTER_ID, FIRST_AUDIT_STATE, RE_AUDIT_STATE) VALUES (?,?,?,?)",
                    registerId, registerId, states[0], states[1]);
        }
        // Each inserted registration adds one to a different count, so both become 1.
        assertThat(rows("/module/admissionsplanmajor/listAll?planId=" + planId).get(0)).containsEntry("auditNum", 1).containsEntry("waitNum", 1);
        // countPlanMajor reports the plan's own signNum 70 beside the number of its majors.
        assertThat(row("/module/admissionsplanmajor/countPlanMajor?planIds=" + planId)).containsEntry("majorCount", 1).containsEntry("signNum", 70);
        // This student row on the plan and major is what thisUnitMajorList counts as studentNum;
        // the endpoint takes no plan id, so the row is picked out by planId.
        jdbc.update("INSERT INTO k_student (STUDENT_ID, PLAN_ID, MAJOR_ID) VALUES (?,?,?)", uniq("s"), planId, majorId);
        List<Map<String, Object>> unit = rows("/module/admissionsplanmajor/thisUnitMajorList");
        assertThat(unit).filteredOn(r -> planId.equals(r.get("planId"))).singleElement().satisfies(r -> assertThat(r.get("studentNum")).isEqualTo(1));
        call(DELETE, "/module/admissionsplanmajor/delete?ids=" + pmId);
        assertThat(rows("/module/admissionsplanmajor/list?planId=" + planId)).isEmpty();
        call(DELETE, "/module/admissionsplan/delete?ids=" + planId);
        // After the delete, get answers with null data rather than a plan.
        assertThat(row("/module/admissionsplan/get?planId=" + planId)).isNull();
    }

    /** Uploads rows under the template's two top rows; answers the check's reply. */
    @SuppressWarnings("unchecked")
    Map<String, Object> check(String batchId, Object[]... rows) throws Exception {
        // Row 0 holds an instruction cell and row 1 the titles, as in the template, so data starts
        // at index 2; a row at index i is reported as line i + 1.
        XSSFWorkbook book = new XSSFWorkbook();
        Sheet sheet = book.createSheet();
        sheet.createRow(0).createCell(0).setCellValue("填写说明");
        String[] titles = {"*招生单位", "*专业名称", "*计划总人数", "*批复人数", "报名总人数"};
        Row head = sheet.createRow(1);
        for (int i = 0; i < titles.length; i++) {
            head.createCell(i).setCellValue(titles[i]);
        }
        for (int r = 0; r < rows.length; r++) {
            Row row = sheet.createRow(r + 2);
            for (int c = 0; c < rows[r].length; c++) {
                // Numbers become numeric cells and everything else string cells; a row with fewer
                // values than the five titles leaves its later cells blank.
                if (rows[r][c] instanceof Number) {
                    row.createCell(c).setCellValue(((Number) rows[r][c]).doubleValue());
                } else {
                    row.createCell(c).setCellValue((String) rows[r][c]);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        book.write(out);
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // The anonymous subclass gives the resource a file name, so the multipart form sends it as
        // a file part called file.
        form.add("file", new ByteArrayResource(out.toByteArray()) {
            @Override
            public String getFilename() {
                return "plan.xlsx";
            }
        });
        form.add("batchId", batchId);
        // The reply comes back whole, so callers can read both its code and the data holding the
        // messages and the token.
        return admin().postForObject("/module/admissionsplan/importCheck", form, Map.class);
    }

    /**
     * Walks the import cycle: template download, a failing check whose token yields an annotated
     * sheet and imports nothing, then a passing check whose token creates the plan and its major.
     */
    @Test
    @SuppressWarnings("unchecked")
    void planImportAnnotatesErrorsAndCreatesPlans() throws Exception {
        String batchId = newBatch(1);
        String org = uniq("Org");
        String orgId = newOrg(org);
        String majorId = newMajor(uniq("Bio"), "6");
        String major = jdbc.queryForObject("SELECT MAJOR_NAME FROM k_major WHERE MAJOR_ID=?", String.class, majorId);
        // Linking the major to the organization is what makes this pair valid for the check and
        // listed in the template.
        call(POST, "/module/orgprofessional/selectMajor?orgId=" + orgId + "&majorIds=" + majorId);

        Sheet template = new XSSFWorkbook(new ByteArrayInputStream(admin().getForObject("/module/admissionsplan/downloadTemplate", byte[].class))).getSheetAt(0);
        assertThat(template.getRow(1).getCell(0).getStringCellValue()).isEqualTo("*招生单位");
        // Template rows below the two header rows pair organization and major names, and one of
        // them must be this pair.
        assertThat(template).anyMatch(r -> r.getRowNum() > 1 && org.equals(r.getCell(0).getStringCellValue()) && major.equals(r.getCell(1).getStringCellValue()));

        Map<String, Object> bad = check(batchId, new Object[] {org, major, 10, 8, 30}, new Object[] {"NoSuchOrg", major, 10, 12},
                new Object[] {org, major, 5, 5});
        assertThat(bad).containsEntry("code", -1).containsEntry("message", "验证失败");
        List<String> errors = (List<String>) ((Map<String, Object>) bad.get("data")).get("message");
        assertThat(errors).containsExactly("第4行 ： *招生单位不存在于系统中", "第4行 ： *专业名称不存在于该招生单位中",
                "第4行 ： *批复人数不能超过*计划总人数", "第5行 ： " + org + "招生单位" + major + "招生专业在本次导入中已存在请勿重新导入。");
        String token = (String) ((Map<String, Object>) bad.get("data")).get("token");
        Sheet annotated = new XSSFWorkbook(new ByteArrayInputStream(admin().getForObject("/module/admissionsplan/downloadError?token=" + token, byte[].class))).getSheetAt(0);
        assertThat(annotated.getRow(3).getCell(0).getCellComment().getString().getString()).isEqualTo("*招生单位不存在于系统中");
        assertThat(annotated.getRow(2).getCell(0).getCellComment()).isNull();
        // a file that failed the check imports none of its rows
        assertThat(data(HttpMethod.GET, "/module/admissionsplan/importData?batchId=" + batchId + "&token=" + token)).isEqualTo(0);
        // importData answered 0, so the batch still has no plan.
        assertThat(rows("/module/admissionsplan/list?batchId=" + batchId)).isEmpty();

        Map<String, Object> good = check(batchId, new Object[] {org, major, 10, 8, 30});
        assertThat(good).containsEntry("code", 0);
        token = (String) ((Map<String, Object>) good.get("data")).get("token");
        // The passing check's token imports its one row, so importData answers 1.
        assertThat(data(HttpMethod.GET, "/module/admissionsplan/importData?batchId=" + batchId + "&token=" + token)).isEqualTo(1);
        Map<String, Object> plan = rows("/module/admissionsplan/list?batchId=" + batchId).get(0);
        // signNum 30 comes from the fifth column, the registration total, and the new plan has
        // state 1.
        assertThat(plan).containsEntry("orgId", orgId).containsEntry("signNum", 30).containsEntry("state", 1);
        // The plan major takes totalNum 10, takes deptModifyNum 8 from the approved column, and
        // gets maxNum 99999, since the sheet has no column for it.
        assertThat(rows("/module/admissionsplanmajor/list?planId=" + plan.get("planId"))).singleElement()
                .satisfies(m -> assertThat(m).containsEntry("majorId", majorId).containsEntry("totalNum", 10).containsEntry("deptModifyNum", 8).containsEntry("maxNum", 99999));
    }
}
