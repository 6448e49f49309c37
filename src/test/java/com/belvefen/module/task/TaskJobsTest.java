package com.belvefen.module.task;

import static org.assertj.core.api.Assertions.assertThat;

import com.belvefen.ApiTestBase;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import stubs.DataServiceStub;

/** The task beans, each run by hand through the manual endpoint as an administrator would. */
class TaskJobsTest extends ApiTestBase {

    @Autowired
    protected JdbcTemplate jdbc;

    @AfterEach
    void clearStub() {
        DataServiceStub.DIRECTIONS.clear();
        DataServiceStub.MAJORS.clear();
    }

    protected Object runTask(String id) {
        return admin().getForObject("/module/useridentityconfig/manual?id=" + id, Map.class).get("code");
    }

    @Test
    void admissionsBatchTaskStartsAndEndsABatchBySignupDates() {
        String id = "bt" + System.nanoTime();
        jdbc.update("INSERT INTO k_admissions_batch (BATCH_ID, BATCH_NAME, STATE, SIGNUP_START_TIME, SIGNUP_END_TIME, ORDER_NUM)"
                + " VALUES (?, 'task test', 1, NOW() - INTERVAL 2 DAY, NOW() - INTERVAL 1 DAY, -1)", id);
        try {
            assertThat(runTask("admissionsBatchTask")).isEqualTo(0);
            assertThat(jdbc.queryForObject("SELECT STATE FROM k_admissions_batch WHERE BATCH_ID = ?", Integer.class, id)).isEqualTo(2);
            // no plan of it is still open for signup, so the next run ends it
            assertThat(runTask("admissionsBatchTask")).isEqualTo(0);
            assertThat(jdbc.queryForObject("SELECT STATE FROM k_admissions_batch WHERE BATCH_ID = ?", Integer.class, id)).isEqualTo(3);
        } finally {
            jdbc.update("DELETE FROM k_admissions_batch WHERE BATCH_ID = ?", id);
        }
    }

    @Test
    void directionsAndMajorsArePulledFromTheDataServiceAndStored() {
        String code = String.valueOf(System.nanoTime() % 100000000);
        DataServiceStub.DIRECTIONS.add(Map.of("majorDirectionCode", "D" + code, "majorDirectionName", "方向" + code, "majorCode", "M" + code, "state", "1"));
        DataServiceStub.MAJORS.add(Map.of("majorCode", "M" + code, "majorName", "专业" + code, "schoolSystem", "2.5", "studyYears", "3",
                "gradationCode", "1", "quarter", "C", "state", 1));
        assertThat(runTask("majorDirectionTask")).isEqualTo(0);
        assertThat(runTask("majorInfoTask")).isEqualTo(0);
        assertThat(jdbc.queryForObject("SELECT DIRECTION_NAME FROM k_major_direction WHERE DIRECTION_CODE = ?", String.class, "D" + code)).isEqualTo("方向" + code);
        assertThat(jdbc.queryForMap("SELECT MAJOR_NAME, SCHOOL_SYSTEM FROM k_major WHERE MAJOR_CODE = ?", "M" + code))
                .containsEntry("MAJOR_NAME", "专业" + code).hasEntrySatisfying("SCHOOL_SYSTEM", v -> assertThat(v.toString()).isEqualTo("2.5"));
        assertThat(jdbc.queryForObject("SELECT STATE FROM k_sync_log WHERE SYNC_TYPE = 'majorInfoTask' ORDER BY SYNC_START_TIME DESC LIMIT 1", Integer.class)).isEqualTo(1);
    }

    @Test
    void changedClassesArePushedToTheDataServiceEncryptedAndSigned() {
        String classNo = "C" + System.nanoTime();
        // the last successful push was a second ago: only what changed since then goes out
        jdbc.update("INSERT INTO k_sync_log (ID, SYNC_TYPE, SYNC_START_TIME, SYNC_END_TIME, STATE) VALUES (?, 'classStudent', NOW() - INTERVAL 1 SECOND, NOW(), 1)", classNo);
        jdbc.update("INSERT INTO k_class (CLASS_ID, CLASS_NO, CLASS_NAME, IS_THIS_MAJOR, LAST_MODIFY_TIME) VALUES (?, ?, '推送班', 1, NOW())", classNo, classNo);
        // its two students come from batches with different school dates
        for (int i = 1; i <= 2; i++) {
            jdbc.update("INSERT INTO k_admissions_batch (BATCH_ID, BATCH_NAME, SCHOOL_DATE) VALUES (?, 'task test', ?)", classNo + i, "2030-0" + i + "-01");
            jdbc.update("INSERT INTO k_student (STUDENT_ID, BATCH_ID, NAME, LAST_MODIFY_TIME) VALUES (?, ?, '学生', NOW())", classNo + i, classNo + i);
            jdbc.update("INSERT INTO k_class_user (CLASS_USER_ID, CLASS_ID, STUDENT_ID) VALUES (?, ?, ?)", classNo + i, classNo, classNo + i);
        }
        try {
            assertThat(runTask("classStudentSyncTask")).isEqualTo(0);
            assertThat(DataServiceStub.RECEIVED.get("syncClass")).anySatisfy(c -> assertThat(c).containsEntry("classNo", classNo).containsEntry("className", "推送班"));
            assertThat(DataServiceStub.RECEIVED.get("syncStudent")).filteredOn(st -> String.valueOf(st.get("studentId")).startsWith(classNo))
                    .extracting(st -> st.get("entranceDate")).containsExactlyInAnyOrder("20300101", "20300201");
            assertThat(jdbc.queryForObject("SELECT STATE FROM k_sync_log WHERE SYNC_TYPE = 'classStudent' ORDER BY SYNC_START_TIME DESC LIMIT 1", Integer.class)).isEqualTo(1);
        } finally {
            jdbc.update("DELETE FROM k_class WHERE CLASS_ID = ?", classNo);
            for (String table : new String[]{"k_admissions_batch WHERE BATCH_ID", "k_student WHERE STUDENT_ID", "k_class_user WHERE CLASS_USER_ID"}) {
                jdbc.update("DELETE FROM " + table + " LIKE ?", classNo + "%");
            }
        }
    }
}
