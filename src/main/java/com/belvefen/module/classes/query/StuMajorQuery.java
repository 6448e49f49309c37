/*
 * Builds a join of majors to the student rows that reference them through majorId, so the majors
 * in a given id list can be read together with those students.
 */
package com.belvefen.module.classes.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.utils.BeanDefUtils;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class StuMajorQuery implements QueryCreator {

    @Override
    public QuerySupport createQuery(Map<String, Object> param, BeanDefDepository beanDefDepository) {

        SelectBuilder selectBuilder = new SelectBuilder(param);
        selectBuilder.bindFields("a", beanDefDepository.getFieldDefList("k_major"));
        // Only majorId is taken from the student entity, and it is the key the inner join on b
        // uses. The filter on a.major_id reads its list from the majorIds parameter.
        selectBuilder.bindFields("b", BeanDefUtils.includeField(beanDefDepository.getFieldDefList("k_student"), "majorId"));
        selectBuilder.from("a", beanDefDepository.getEntityDef("k_major"))
                .innerJoinOn("b", beanDefDepository.getEntityDef("k_student"), "majorId");

        selectBuilder.where().and("a.major_id", ConditionBuilder.ConditionType.IN, "majorIds");
        return selectBuilder.build();
    }
}
