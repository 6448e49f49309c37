/*
 * Registers a query under the code "listMajorDirection" that selects from the k_major_direction
 * entity, with WHERE conditions tied to parameter-map keys. Services fetch it by class through
 * getQuery, either for paged listing or to find a single direction by its code.
 */
package com.belvefen.module.majordirection.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class MajorDirectionQuery implements QueryCreator{

    @Override
    public String queryCode() {
        return "listMajorDirection";
    }

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {
        SelectBuilder sqlBuilder = new SelectBuilder(beanDefDepository.getEntityDef("k_major_direction"), paramMap);

        sqlBuilder.where()
                .and("DIRECTION_ID",ConditionBuilder.ConditionType.EQUALS,"directionId")
                .and("MAJOR_CODE",ConditionBuilder.ConditionType.EQUALS,"majorCode")
                .and("MAJOR_CODE",ConditionBuilder.ConditionType.IN,"majorCodes")
                .and("DIRECTION_CODE",ConditionBuilder.ConditionType.EQUALS,"directionCode")
                .and("DIRECTION_NAME",ConditionBuilder.ConditionType.EQUALS,"directionName");

        return sqlBuilder.build();
    }

}
