/*
 * Builds a query over the k_major_direction entity. It filters major directions by id list, major
 * code, direction code and direction name, all taken from the request parameters.
 */
package com.belvefen.module.classes.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class MajorDirectionsQuery implements QueryCreator {

    @Override
    public QuerySupport createQuery(Map<String, Object> param, BeanDefDepository beanDefDepository) {

        SelectBuilder sqlBuilder = new SelectBuilder(beanDefDepository.getEntityDef("k_major_direction"), param);

        // DIRECTION_CODE is constrained twice: once with EQUALS on directionCode and once with IN
        // on directionCodes. The two are joined by AND, so a row must match the single code and
        // also appear in the code list.
        sqlBuilder.where().and("DIRECTION_ID", ConditionBuilder.ConditionType.IN, "directionIds")
                          .and("MAJOR_CODE", ConditionBuilder.ConditionType.EQUALS, "majorCode")
                          .and("DIRECTION_CODE", ConditionBuilder.ConditionType.EQUALS, "directionCode")
                          .and("DIRECTION_CODE", ConditionBuilder.ConditionType.IN, "directionCodes")
                          .and("DIRECTION_NAME", ConditionBuilder.ConditionType.EQUALS, "directionName");
        return sqlBuilder.build();
    }
}
