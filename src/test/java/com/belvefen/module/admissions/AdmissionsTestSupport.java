package com.belvefen.module.admissions;

import com.belvefen.ApiTestBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;

/** Calls as the logged-in administrator and reads the {code, message, data} reply. */
abstract class AdmissionsTestSupport extends ApiTestBase {

    @Autowired
    protected JdbcTemplate jdbc;

    /** A fresh code, so reruns on the same database don't collide. */
    protected static String uniq(String prefix) {
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }

    private final List<String> orgs = new ArrayList<>();

    /** Removes the organizations a test added (the open org list carries them all in one GET). */
    @AfterEach
    void dropOrgs() {
        orgs.forEach(id -> jdbc.update("DELETE FROM k_organization WHERE ORG_ID=?", id));
        orgs.forEach(id -> jdbc.update("DELETE FROM k_organization_user WHERE ORG_ID=?", id));
    }

    /** An enabled, recruiting top-level organization; answers its id. */
    protected String newOrg(String name) {
        String id = uniq("o");
        jdbc.update("INSERT INTO k_organization (ORG_ID, PARENT_ID, ORG_NAME, ORG_CODE, SHORT_NAME, DATA_PATH, ORDER_NUM, ADMISSIONS_STATE, IS_ENABLE,"
                + " CONTACT_TEACHER, CONTACT_PHONE, CONTACT_ADDRESS, CREATE_TIME) VALUES (?,'-1',?,?,?,?,1,1,1,'Zhao','010-1','Road 1',NOW())",
                id, name, id.substring(1, 5), "S" + name, "/-1/" + id + "/");
        orgs.add(id);
        return id;
    }

    /** Makes the organization the administrator's only one. */
    protected void adminIn(String orgId) {
        jdbc.update("DELETE FROM k_organization_user WHERE USER_ID='admin'");
        jdbc.update("INSERT INTO k_organization_user (ORG_USER_ID, ORG_ID, USER_ID) VALUES (?,?,'admin')", uniq("ou"), orgId);
    }

    protected String newMajor(String name, String gradation) {
        String id = uniq("m");
        jdbc.update("INSERT INTO k_major (MAJOR_ID, MAJOR_CODE, MAJOR_NAME, GRADATION, QUARTER, STATE, SCHOOL_SYSTEM, COLLEGE_DEPARTMENT_NAME)"
                + " VALUES (?,?,?,?,'C',1,2.5,'College')", id, id.substring(1, 6), name, gradation);
        return id;
    }

    /** A batch in the given state, closing any other open one; answers its id. */
    protected String newBatch(int state) {
        if (state < 4) {
            jdbc.update("UPDATE k_admissions_batch SET STATE=4 WHERE STATE IN (1,2,3)");
        }
        String id = uniq("b");
        jdbc.update("INSERT INTO k_admissions_batch (BATCH_ID, `YEAR`, QUARTER, BATCH_NAME, STATE, SIGNUP_START_TIME, SIGNUP_END_TIME,"
                + " FIRST_TRIAL_START_TIME, FIRST_TRIAL_END_TIME, ORDER_NUM) VALUES (?,2030,'C',?,?,NOW(),NOW(),NOW(),NOW(),203001)", id, "B" + id, state);
        return id;
    }

    @SuppressWarnings("unchecked")
    protected Map<String, Object> call(HttpMethod method, String url) {
        return admin().exchange(url, method, null, Map.class).getBody();
    }

    protected Object data(HttpMethod method, String url) {
        Map<String, Object> reply = call(method, url);
        return reply.get("data");
    }

    @SuppressWarnings("unchecked")
    protected List<Map<String, Object>> rows(String url) {
        return (List<Map<String, Object>>) data(HttpMethod.GET, url);
    }

    @SuppressWarnings("unchecked")
    protected Map<String, Object> row(String url) {
        return (Map<String, Object>) data(HttpMethod.GET, url);
    }
}
