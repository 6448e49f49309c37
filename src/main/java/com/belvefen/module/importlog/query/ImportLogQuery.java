/*
 * Builds the select for import logs over the "k_import_log" entity definition. It matches state
 * exactly, matches fileName by containment and checks org_id against the list under "orgIds".
 * Results are ordered newest create_time first.
 */
package com.belvefen.module.importlog.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

import static com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType.EQUALS;

@Component
public class ImportLogQuery implements QueryCreator {

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository depository) {
        SelectBuilder selectBuilder = new SelectBuilder(depository.getEntityDef("k_import_log"), paramMap);
        // The orderBy().desc call on create_time comes after the three conditions in the same
        // chain, so the sort applies to the filtered rows.
        selectBuilder.where().and("STATE", EQUALS, "state")
                .and("FILE_NAME", ConditionType.CONTAINS,"fileName")
                .and("org_id",ConditionType.IN,"orgIds").orderBy().desc("create_time");

        return selectBuilder.build();
    }
}
