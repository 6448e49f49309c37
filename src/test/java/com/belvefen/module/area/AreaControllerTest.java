/*
 * Rebuilds the area level table from raw gt_area rows and checks the province, city and county
 * lists served from it.
 */
package com.belvefen.module.area;

import static org.assertj.core.api.Assertions.assertThat;

import com.belvefen.ApiTestBase;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

class AreaControllerTest extends ApiTestBase {

    @Autowired
    private JdbcTemplate jdbc;

    @Test
    @SuppressWarnings("unchecked")
    void initializationBuildsTheLevelsThatTheListsServe() {
        // Both tables are emptied, so the lists hold only the seven rows inserted here.
        jdbc.update("DELETE FROM gt_area");
        jdbc.update("DELETE FROM gt_area_level");
        jdbc.update("INSERT INTO gt_area (A, B) VALUES ('110000','Beijing'),('110100','Beijing City'),('110101','Dongcheng'),"
                + "('110102','Xicheng'),('120000','Tianjin'),('120101','Heping'),('810000','Hong Kong')");

        Map<String, Object> init = admin().postForObject("/module/gtarea/initialization", null, Map.class);
        assertThat(init.get("code")).isEqualTo(0);

        List<Map<String, Object>> provinces = (List<Map<String, Object>>) admin().getForObject("/module/gtarea/provinceList", Map.class).get("data");
        // The three codes ending in four zeros come back as provinces.
        assertThat(provinces).extracting(p -> p.get("provinceCode")).containsExactlyInAnyOrder("110000", "120000", "810000");

        List<Map<String, Object>> cities = (List<Map<String, Object>>) admin().getForObject("/module/gtarea/cityList?provinceCode=120000", Map.class).get("data");
        // a county with no city row before it gets the province as its city
        assertThat(cities).extracting(c -> c.get("cityCode")).containsExactly("120000");

        // Only the two counties under 110100 are listed, in code order.
        List<Map<String, Object>> counties = (List<Map<String, Object>>) admin().getForObject("/module/gtarea/countyList?cityCode=110100", Map.class).get("data");
        assertThat(counties).extracting(c -> c.get("code")).containsExactly("110101", "110102");
    }
}
