/*
 * Builds entity definitions from JDBC metadata and caches them by lower-case code. load searches
 * the named data sources in map order and takes the first table or view whose name equals the code
 * ignoring case. It reads that table's primary-key columns and then its columns, and lets each
 * FieldDefCorrector adjust every field, for example by setting a converter. The entity remembers
 * the data source it was found in.
 */
package com.belvefen.kduck.dao.definition;

import com.belvefen.kduck.dao.datasource.DataSourceSwitch;
import com.belvefen.kduck.dao.definition.impl.FieldDefCorrector;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

/**
 * Entity definitions read from the databases' metadata. An entity code is a table or view name,
 * matched ignoring case, in the default data source first and then in the other named ones.
 */
@Component
public class BeanDefDepository {

    private final Map<String, BeanEntityDef> cache = new ConcurrentHashMap<>();

    @Autowired(required = false)
    private List<FieldDefCorrector> correctors = new ArrayList<>();

    public BeanEntityDef getEntityDef(String code) {
        // Both the cache key and the code passed to load are lower-cased, so User and USER share
        // one entry.
        BeanEntityDef def = cache.computeIfAbsent(code.toLowerCase(Locale.ROOT), this::load);
        if (def.getFieldList().isEmpty()) {
            // A not-found result is dropped from the cache before throwing, so a table created
            // later is found on a later call.
            cache.remove(code.toLowerCase(Locale.ROOT));
            throw new IllegalArgumentException("no table or view named " + code);
        }
        return def;
    }

    public List<BeanFieldDef> getFieldDefList(String code) {
        return getEntityDef(code).getFieldList();
    }

    private BeanEntityDef load(String code) {
        for (Map.Entry<String, DataSource> ds : DataSourceSwitch.dataSources().entrySet()) {
            try (Connection con = ds.getValue().getConnection()) {
                DatabaseMetaData meta = con.getMetaData();
                String table = null;
                try (ResultSet rs = meta.getTables(con.getCatalog(), null, "%", new String[]{"TABLE", "VIEW"})) {
                    // The metadata name is compared ignoring case with the lower-cased code, and
                    // the real name is kept for the later metadata calls; the first match ends the
                    // scan.
                    while (rs.next() && table == null) {
                        if (rs.getString("TABLE_NAME").equalsIgnoreCase(code)) {
                            table = rs.getString("TABLE_NAME");
                        }
                    }
                }
                if (table == null) {
                    // A source without the table is skipped, and the next one in order is
                    // searched.
                    continue;
                }
                Set<String> keys = new HashSet<>();
                try (ResultSet rs = meta.getPrimaryKeys(con.getCatalog(), null, table)) {
                    while (rs.next()) {
                        keys.add(rs.getString("COLUMN_NAME"));
                    }
                }
                List<BeanFieldDef> fields = new ArrayList<>();
                try (ResultSet rs = meta.getColumns(con.getCatalog(), null, table, "%")) {
                    while (rs.next()) {
                        String column = rs.getString("COLUMN_NAME");
                        BeanFieldDef field = new BeanFieldDef(column, toAttrName(column), keys.contains(column));
                        for (FieldDefCorrector corrector : correctors) {
                            corrector.correct(table, field);
                        }
                        fields.add(field);
                    }
                }
                return new BeanEntityDef(table, ds.getKey(), fields);
            } catch (SQLException e) {
                throw new IllegalStateException("cannot read the definition of " + code, e);
            }
        }
        // When no source has the table, the definition gets an empty field list, which
        // getEntityDef turns into an exception.
        return new BeanEntityDef(code, null, new ArrayList<>());
    }

    /** A column name or result label, lower-cased, in camel case: PROVINCE_CODE gives provinceCode, registerId gives registerid. */
    public static String toAttrName(String column) {
        StringBuilder attr = new StringBuilder();
        boolean upper = false;
        for (char c : column.toLowerCase(Locale.ROOT).toCharArray()) {
            if (c == '_') {
                // An underscore capitalizes the next letter only when text precedes it, so _ID
                // gives id and A__B gives aB.
                upper = attr.length() > 0;
            } else {
                attr.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return attr.toString();
    }
}
