package com.belvefen.module.synclog;

import static org.assertj.core.api.Assertions.assertThat;

import com.belvefen.ApiTestBase;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;

class SyncLogControllerTest extends ApiTestBase {

    @Autowired
    private JdbcTemplate jdbc;

    @Test
    @SuppressWarnings("unchecked")
    void addListUpdateGetAndDelete() {
        String type = "t" + System.nanoTime();
        Map<String, Object> added = admin().postForObject("/module/ksynclog/add?syncType=" + type
                + "&syncStartTime=2024-03-01 10:00:00&state=0", null, Map.class);
        assertThat(added.get("code")).isEqualTo(0);

        List<Map<String, Object>> rows = (List<Map<String, Object>>) admin().getForObject(
                "/module/ksynclog/list?syncType=" + type, Map.class).get("data");
        assertThat(rows).hasSize(1);
        String id = (String) rows.get(0).get("id");

        admin().exchange("/module/ksynclog/update?id=" + id + "&state=1&syncEndTime=2024-03-01 10:05:00", HttpMethod.PUT, null, Map.class);
        Map<String, Object> row = (Map<String, Object>) admin().getForObject("/module/ksynclog/get?id=" + id, Map.class).get("data");
        assertThat(row).containsEntry("state", 1).containsEntry("syncType", type);
        // a date comes back as it was sent and is stored so; the database's clock reads in the same zone
        assertThat(row).containsEntry("syncEndTime", "2024-03-01 10:05:00");
        assertThat(jdbc.queryForObject("SELECT CAST(SYNC_END_TIME AS CHAR) FROM k_sync_log WHERE ID = ?", String.class, id)).isEqualTo("2024-03-01 10:05:00");
        assertThat(jdbc.queryForObject("SELECT NOW()", Timestamp.class)).isCloseTo(new Date(), 5000);

        admin().exchange("/module/ksynclog/delete?ids=" + id, HttpMethod.DELETE, null, Map.class);
        assertThat(admin().getForObject("/module/ksynclog/get?id=" + id, Map.class).get("data")).isNull();
    }
}
