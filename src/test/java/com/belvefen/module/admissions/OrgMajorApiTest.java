/*
 * Checks which majors an organization may choose under the offered-quarter setting, and the
 * endpoints that serve organization data to registrations and outside callers. The first test
 * offers only the spring quarter and gives one major another QUARTER value, so selecting both
 * shows the filter at work. The second links a registration to a plan, reads the organization list
 * through the open endpoints, and drives the same-major flag from the pre_major dictionary.
 */
package com.belvefen.module.admissions;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;

import com.belvefen.encrypt.AESUtil;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class OrgMajorApiTest extends AdmissionsTestSupport {

    @Test
    void organizationsChooseTheirMajorsOfTheOfferedQuarters() {
        // Spring is offered and autumn is not; newMajor gives every major QUARTER C, and the next
        // lines move the autumn major to Q.
        admin().postForObject("/account/config/updateMajorConfig", Map.of("spring", true, "autumn", false), Map.class);
        String orgId = newOrg(uniq("Org"));
        String spring = newMajor("Spring", "6"), autumn = newMajor("Autumn", "6"), other = newMajor(uniq("Other"), "6");
        jdbc.update("UPDATE k_major SET QUARTER='Q' WHERE MAJOR_ID=?", autumn);
        String code = jdbc.queryForObject("SELECT MAJOR_CODE FROM k_major WHERE MAJOR_ID=?", String.class, spring);
        call(POST, "/module/kmajordirection/add?majorCode=" + code + "&directionCode=" + code + "X&directionName=Pop");
        // Both majors are submitted, but only the spring one is kept, as the single row below
        // shows.
        call(POST, "/module/orgprofessional/selectMajor?orgId=" + orgId + "&majorIds=" + spring + "&majorIds=" + autumn);

        Map<String, Object> chosen = rows("/module/orgprofessional/alreadyMajorList?orgId=" + orgId).get(0);
        // The chosen row carries, by name, the direction added above.
        assertThat(chosen).containsEntry("majorId", spring).containsEntry("isUse", 2).containsEntry("direction", "Pop");
        assertThat(rows("/module/orgprofessional/alreadyMajorList?orgId=" + orgId)).hasSize(1);
        // pageSize -1 returns the whole waiting list; it holds the unchosen major, but neither the
        // chosen one nor the one from the unoffered quarter.
        assertThat(rows("/module/orgprofessional/waitMajorList?pageSize=-1&orgId=" + orgId)).extracting(m -> m.get("majorId")).contains(other).doesNotContain(spring, autumn);

        String id = (String) chosen.get("id");
        call(PUT, "/module/orgprofessional/updateState?state=2&id=" + id);
        assertThat(row("/module/orgprofessional/get?id=" + id)).containsEntry("state", 2);
        call(DELETE, "/module/orgprofessional/delete?ids=" + id);
        assertThat(rows("/module/orgprofessional/alreadyMajorList?orgId=" + orgId)).isEmpty();

        call(POST, "/module/orgprofessional/add?orgId=" + orgId + "&majorId=" + other + "&state=1&isEnable=1");
        String added = (String) rows("/module/orgprofessional/list?majorId=" + other).get(0).get("id");
        call(PUT, "/module/orgprofessional/update?id=" + added + "&state=2");
        assertThat(row("/module/orgprofessional/get?id=" + added)).containsEntry("state", 2).containsEntry("orgId", orgId);
    }

    @Test
    @SuppressWarnings("unchecked")
    void registrationsFindTheirOrganizationAndOrganizationsAreOpen() throws Exception {
        String org = uniq("Org");
        String orgId = newOrg(org);
        // State 5 is not below 4, so newBatch leaves other batches as they are.
        String batchId = newBatch(5);
        call(POST, "/module/admissionsplan/add?batchId=" + batchId + "&orgId=" + orgId + "&state=1");
        String planId = (String) rows("/module/admissionsplan/list?batchId=" + batchId).get(0).get("planId");
        String registerId = uniq("r");
        jdbc.update("INSERT INTO k_student_register (REGISTER_ID, BATCH_ID, PLAN_ID, EMAIL) VALUES (?,?,?,'a@b.c')", registerId, batchId, planId);
        // The contact fields are the values newOrg writes, and the email comes from the
        // registration.
        assertThat(row("/module/admissionsDept/admissionsOrg?registerId=" + registerId)).containsEntry("orgName", org)
                .containsEntry("contactTeacher", "Zhao").containsEntry("contactPhone", "010-1").containsEntry("contactAddress", "Road 1").containsEntry("email", "a@b.c");

        // The org list arrives as one string, which the test endpoint turns back into rows keyed
        // by column names.
        String strDes = (String) data(GET, "/open/orgOpen/getOrgList");
        // Passing a URI instead of a string keeps RestTemplate from encoding the already encoded
        // value a second time.
        URI uri = URI.create(rest.getRootUri() + "/open/orgOpen/test?strDes=" + URLEncoder.encode(strDes, StandardCharsets.UTF_8));
        List<Map<String, Object>> orgs = (List<Map<String, Object>>) admin().getForObject(uri, Map.class).get("data");
        assertThat(orgs).anyMatch(o -> org.equals(o.get("ORG_NAME")) && ("S" + org).equals(o.get("SHORT_NAME")));

        // the same-major flag follows the pre_major dictionary: major code -> earlier majors joined by "/"
        String majorId = newMajor("Law", "5");
        String code = jdbc.queryForObject("SELECT MAJOR_CODE FROM k_major WHERE MAJOR_ID=?", String.class, majorId);
        // INSERT IGNORE lets the dictionary row survive reruns; the item is keyed by the major
        // code and lists the earlier majors in its name.
        jdbc.update("INSERT IGNORE INTO k_dictionary (DICT_ID, DICT_NAME, DICT_CODE) VALUES ('d-pre_major', '前置专业', 'pre_major')");
        jdbc.update("INSERT INTO k_dictionary_item (ITEM_ID, DICT_ID, ITEM_NAME, ITEM_CODE, ORDER_NUM, STATE) VALUES (?, 'd-pre_major', 'Law/Legal Studies', ?, 0, 1)", uniq("i"), code);
        String same = uniq("s"), other = uniq("s");
        for (String[] s : new String[][] {{same, "Legal Studies"}, {other, "Art"}}) {
            // Both students start with flag 9, so the sync's 1 and 0 show that it ran.
            jdbc.update("INSERT INTO k_student (STUDENT_ID, NAME, BATCH_ID, MAJOR_ID, PRE_GRADUATE_MAJOR, PRE_GRADUATE_MAJOR_SAME, ID_CARD)"
                    + " VALUES (?,'N',?,?,?,9,?)", s[0], batchId, majorId, s[1], AESUtil.encrypt(s[0]));
        }
        call(GET, "/open/orgOpen/syncStudentPreStudent?batchId=" + batchId);
        // ORDER BY STUDENT_ID=? sorts the other student last, since false orders before true,
        // giving [same, other].
        assertThat(jdbc.queryForList("SELECT PRE_GRADUATE_MAJOR_SAME FROM k_student WHERE STUDENT_ID IN (?,?) ORDER BY STUDENT_ID=?", Integer.class, same, other, other))
                .containsExactly(1, 0);
    }
}
