/*
 * Builds the listClassUser select over k_class_user, which filters the links between classes and
 * students.
 */
package com.belvefen.module.classes.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 班级学生关联查询条件
 * k_class_user
 *
 */
@Component
public class ClassUserQuery implements QueryCreator{
    @Override
    public String queryCode() {
        return "listClassUser";
    }

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {
        SelectBuilder sqlBuilder = new SelectBuilder(beanDefDepository.getEntityDef("k_class_user"), paramMap);
        // CLASS_ID is matched with IN even though its key has the singular name classId.
        // STUDENT_ID is matched against the set in studentIds.
        sqlBuilder.where()
            .and("CLASS_USER_ID", ConditionBuilder.ConditionType.EQUALS, "classUserId")
            .and("CLASS_ID", ConditionBuilder.ConditionType.IN, "classId")
            .and("STUDENT_ID", ConditionBuilder.ConditionType.IN, "studentIds");

        return sqlBuilder.build();
    }
}
