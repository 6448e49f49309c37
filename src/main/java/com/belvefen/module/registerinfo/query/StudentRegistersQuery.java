/*
 * Builds the select for the k_student_register entity definition by turning a parameter map into
 * AND-joined filters. It is a Spring component implementing QueryCreator, so callers get the
 * resulting QuerySupport through createQuery. Each condition pairs a column and a comparison type
 * with the parameter key that supplies its value from the map handed to SelectBuilder.
 */
package com.belvefen.module.registerinfo.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class StudentRegistersQuery implements QueryCreator {
    @Override
    public QuerySupport createQuery(Map<String, Object> map, BeanDefDepository beanDefDepository) {
        SelectBuilder selectBuilder = new SelectBuilder(beanDefDepository.getEntityDef("k_student_register"),map);
        // USER_ID is filtered twice, with userId requiring equality and noUserId requiring
        // inequality, so both can apply in the same query. EXAMINEE_NUM is the only column that
        // uses CONTAINS; every other column uses EQUALS or NOT_EQUALS.
        selectBuilder.where().and("REGISTER_ID", ConditionBuilder.ConditionType.EQUALS,"registerId")
                .and("USER_ID", ConditionBuilder.ConditionType.EQUALS,"userId")
                .and("USER_ID", ConditionBuilder.ConditionType.NOT_EQUALS,"noUserId")
                .and("BATCH_ID", ConditionBuilder.ConditionType.EQUALS,"batchId")
                .and("ID_CARD", ConditionBuilder.ConditionType.EQUALS,"idCard")
                .and("REGISTER_STATE", ConditionBuilder.ConditionType.EQUALS,"registerState")
                .and("EXAMINEE_NUM", ConditionBuilder.ConditionType.CONTAINS,"examineeNum");
        return selectBuilder.build();
    }
}
