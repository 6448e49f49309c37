/*
 * Builds one routing data source from spring.datasource and every kduck.datasource entry, each as
 * a Hikari pool, and registers it as the primary DataSource.
 */
package com.belvefen.kduck.dao.datasource;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

import com.zaxxer.hikari.HikariDataSource;

/**
 * The program's data source: spring.datasource as "default", plus each kduck.datasource.&lt;name&gt;
 * (url, username, password), routed by DataSourceSwitch.
 */
@Configuration
public class DataSourceConfig {

    /**
     * Binds kduck.datasource.<name>.* into NamedDataSources, giving one DataSourceProperties per
     * name.
     */
    @Bean
    @ConfigurationProperties("kduck")
    public NamedDataSources namedDataSources() {
        return new NamedDataSources();
    }

    @Bean
    @Primary
    public DataSource dataSource(DataSourceProperties properties, NamedDataSources named) {
        Map<String, DataSource> targets = new LinkedHashMap<>();
        // The default pool goes in first, so it leads the insertion-ordered map that
        // BeanDefDepository searches.
        targets.put(DataSourceSwitch.DEFAULT, properties.initializeDataSourceBuilder().type(HikariDataSource.class).build());
        // A named entry called default would replace the spring.datasource pool under the same
        // key.
        named.getDatasource().forEach((name, p) -> targets.put(name, p.initializeDataSourceBuilder().type(HikariDataSource.class).build()));
        DataSourceSwitch routing = new DataSourceSwitch(targets);
        // Resolves the target map now, before the router hands out connections.
        routing.afterPropertiesSet();
        return routing;
    }

    public static class NamedDataSources {

        private Map<String, DataSourceProperties> datasource = new LinkedHashMap<>();

        public Map<String, DataSourceProperties> getDatasource() {
            return datasource;
        }

        public void setDatasource(Map<String, DataSourceProperties> datasource) {
            this.datasource = datasource;
        }
    }
}
