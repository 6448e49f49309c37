/*
 * Builds the query registered as "waitMajorList", which lists k_major rows whose id is not in the
 * caller's majorIds. Rows can also be narrowed by substrings of major code and name. Results are
 * ordered by major code.
 */
package com.belvefen.module.orgprofessional.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class WaitMajorListQuery implements QueryCreator {


    @Override
    public String queryCode() {
        return "waitMajorList";
    }

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {
        SelectBuilder sqlBuilder = new SelectBuilder(beanDefDepository.getEntityDef("k_major"),paramMap);
        // majorIds is used with NOT_IN, so it is expected to be a collection of major ids.
        sqlBuilder.where().and("MAJOR_ID",ConditionBuilder.ConditionType.NOT_IN,"majorIds")
                .and("major_code",ConditionBuilder.ConditionType.CONTAINS,"majorCode")
                .and("major_name",ConditionBuilder.ConditionType.CONTAINS,"majorName")
                .orderBy().asc("major_code");

        return sqlBuilder.build();
    }
}
