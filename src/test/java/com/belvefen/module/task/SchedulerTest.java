package com.belvefen.module.task;

import static org.assertj.core.api.Assertions.assertThat;

import com.belvefen.ApiTestBase;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import stubs.DataServiceStub;

class SchedulerTest extends ApiTestBase {

    @Autowired
    private JdbcTemplate jdbc;

    @AfterEach
    void clean() {
        DataServiceStub.DIRECTIONS.clear();
        DataServiceStub.MAJORS.clear();
        jdbc.update("UPDATE TIMING_TASK SET STATE = 'DRAFT'");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> call(HttpMethod method, String url) {
        return admin().exchange(url, method, null, Map.class).getBody();
    }

    @SuppressWarnings("unchecked")
    private String addTask(String code, String bean, String cron) {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("taskName", "test " + code);
        form.add("taskCode", code);
        form.add("taskType", "BEAN");
        form.add("interfaceClass", bean);
        form.add("taskCron", cron);
        assertThat(admin().postForObject("/module/timingtask/add", form, Map.class).get("code")).isEqualTo(0);
        List<Map<String, Object>> rows = (List<Map<String, Object>>) call(HttpMethod.GET, "/module/timingtask/list?taskCode=" + code).get("data");
        assertThat(rows).hasSize(1);
        assertThat(rows.get(0)).containsEntry("state", "DRAFT").containsEntry("activeState", 1);
        return (String) rows.get(0).get("timingTaskId");
    }

    @Test
    @SuppressWarnings("unchecked")
    void timingTaskAndDispatchLogAdministration() {
        String code = "t" + System.nanoTime();
        String id = addTask(code, "majorDirectionTask", "0 0 1 * * *");
        assertThat(call(HttpMethod.PUT, "/module/timingtask/update?timingTaskId=" + id + "&taskName=renamed").get("code")).isEqualTo(0);
        Map<String, Object> task = (Map<String, Object>) call(HttpMethod.GET, "/module/timingtask/get?timingTaskId=" + id).get("data");
        assertThat(task).containsEntry("taskName", "renamed").containsEntry("taskCron", "0 0 1 * * *");

        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("timingTaskId", id);
        form.add("data", "by hand");
        form.add("resultState", "1");
        assertThat(admin().postForObject("/module/dispatchlog/add", form, Map.class).get("code")).isEqualTo(0);
        List<Map<String, Object>> logs = (List<Map<String, Object>>) call(HttpMethod.GET, "/module/dispatchlog/list?timingTaskId=" + id).get("data");
        String logId = (String) logs.get(0).get("logId");
        assertThat(call(HttpMethod.PUT, "/module/dispatchlog/update?logId=" + logId + "&failReason=none").get("code")).isEqualTo(0);
        assertThat((Map<String, Object>) call(HttpMethod.GET, "/module/dispatchlog/get?logId=" + logId).get("data"))
                .containsEntry("data", "by hand").containsEntry("failReason", "none");
        assertThat(call(HttpMethod.DELETE, "/module/dispatchlog/delete?ids=" + logId).get("code")).isEqualTo(0);
        assertThat((List<?>) call(HttpMethod.GET, "/module/dispatchlog/list?timingTaskId=" + id).get("data")).isEmpty();

        assertThat(call(HttpMethod.DELETE, "/module/timingtask/delete?ids=" + id).get("code")).isEqualTo(0);
        assertThat(call(HttpMethod.GET, "/module/timingtask/get?timingTaskId=" + id).get("data")).isNull();
    }

    @Test
    void anEnabledTaskRunsOnItsCronAndLogsEachRun() throws InterruptedException {
        String id = addTask("c" + System.nanoTime(), "majorDirectionTask", "* * * * * *");
        assertThat(call(HttpMethod.PUT, "/module/timingtask/updateState?timingTaskId=" + id + "&state=ENABLE").get("code")).isEqualTo(0);
        List<Map<String, Object>> logs = List.of();
        for (int i = 0; i < 50 && logs.isEmpty(); i++) {
            Thread.sleep(200);
            logs = jdbc.queryForList("SELECT * FROM dispatch_log WHERE TIMING_TASK_ID = ?", id);
        }
        call(HttpMethod.PUT, "/module/timingtask/updateState?timingTaskId=" + id + "&state=DISABLE");
        assertThat(logs).isNotEmpty();
        assertThat(logs.get(0)).containsEntry("RESULT_STATE", 1).containsEntry("SYN_STATE", 1).containsEntry("DATA", "同步专业方向0条");
        assertThat(jdbc.queryForObject("SELECT LAST_EXECUTE_STATE FROM TIMING_TASK WHERE TIMING_TASK_ID = ?", Integer.class, id)).isEqualTo(1);
        call(HttpMethod.DELETE, "/module/timingtask/delete?ids=" + id);
    }

    @Test
    void aFailingRunIsLoggedAsFailedAndTheManualRunReportsIt() {
        // the data service hands over a major whose state is no number: the task cannot read it
        DataServiceStub.MAJORS.add(Map.of("majorCode", "X1", "majorName", "broken", "state", "x"));
        jdbc.update("DELETE FROM dispatch_log WHERE TIMING_TASK_ID = 'majorInfoTask'");
        assertThat(call(HttpMethod.GET, "/module/useridentityconfig/manual?id=majorInfoTask"))
                .containsEntry("code", -1).containsEntry("message", "任务执行失败，请联系管理员");
        Map<String, Object> log = jdbc.queryForMap("SELECT * FROM dispatch_log WHERE TIMING_TASK_ID = 'majorInfoTask'");
        assertThat(log).containsEntry("RESULT_STATE", 2).containsEntry("SYN_STATE", 2);
        assertThat((String) log.get("FAIL_REASON")).startsWith("同步专业失败");
        assertThat(jdbc.queryForObject("SELECT STATE FROM k_sync_log WHERE SYNC_TYPE = 'majorInfoTask' ORDER BY SYNC_START_TIME DESC LIMIT 1", Integer.class)).isEqualTo(2);
    }
}
