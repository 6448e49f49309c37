package com.belvefen.module.admissions;

import com.belvefen.ApiTestBase;

import java.util.List;
import java.util.Map;
import java.util.UUID;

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
