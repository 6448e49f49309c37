/*
 * Builds the listClass query, a single-table select over k_class. Its WHERE clause ties camelCase
 * keys in the caller's parameter map to k_class columns. queryCode names the query, and
 * createQuery turns the map into SQL.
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
 * 班级查询条件
 * k_class
 *
 */
@Component
public class ClassQuery implements QueryCreator{
    @Override
    public String queryCode() {
        return "listClass";
    }

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {
        // The builder is given the whole parameter map, and the map supplies the value for each
        // key named below.
        SelectBuilder sqlBuilder = new SelectBuilder(beanDefDepository.getEntityDef("k_class"), paramMap);
        // All conditions are joined with AND. CLASS_ID is bound twice, to classId for one exact
        // match and to classIds for a set, so giving both narrows the result to their overlap.
        // Text columns such as CLASS_NAME and HEADMASTER match exactly here, unlike the CONTAINS
        // matching in the joined class queries. LAST_MODIFY_TIME is the only range test: it keeps
        // rows changed at or after lastModifyTime, while CREATE_TIME needs an exact value.
        sqlBuilder.where()
            .and("CLASS_ID", ConditionBuilder.ConditionType.EQUALS, "classId")
            .and("CLASS_ID", ConditionBuilder.ConditionType.IN, "classIds")
            .and("CLASS_NO", ConditionBuilder.ConditionType.EQUALS, "classNo")
            .and("CLASS_NAME", ConditionBuilder.ConditionType.EQUALS, "className")
            .and("MAJOR_ID", ConditionBuilder.ConditionType.EQUALS, "majorId")
            .and("BATCH_ID", ConditionBuilder.ConditionType.EQUALS, "batchId")
            .and("MAJOR_NAME", ConditionBuilder.ConditionType.EQUALS, "majorName")
            .and("MAJOR_DIRECTION", ConditionBuilder.ConditionType.EQUALS, "majorDirection")
            .and("CAMPUS", ConditionBuilder.ConditionType.EQUALS, "campus")
            .and("GRADE", ConditionBuilder.ConditionType.EQUALS, "grade")
            .and("CLASS_QUARTER", ConditionBuilder.ConditionType.EQUALS, "classQuarter")
            .and("COLLEGE", ConditionBuilder.ConditionType.EQUALS, "college")
            .and("MAJOR_NO", ConditionBuilder.ConditionType.EQUALS, "majorNo")
            .and("GRADATION", ConditionBuilder.ConditionType.EQUALS, "gradation")
            .and("SCHOOL_SYSTEM", ConditionBuilder.ConditionType.EQUALS, "schoolSystem")
            .and("ORG_CODE", ConditionBuilder.ConditionType.EQUALS, "orgCode")
            .and("ORG_NAME", ConditionBuilder.ConditionType.EQUALS, "orgName")
            .and("ORG_ID", ConditionBuilder.ConditionType.EQUALS, "orgId")
            .and("IS_THIS_MAJOR", ConditionBuilder.ConditionType.EQUALS, "isThisMajor")
            .and("HEADMASTER_ID", ConditionBuilder.ConditionType.EQUALS, "headmasterId")
            .and("HEADMASTER", ConditionBuilder.ConditionType.EQUALS, "headmaster")
            .and("STATE", ConditionBuilder.ConditionType.EQUALS, "state")
            .and("IS_ENABLE", ConditionBuilder.ConditionType.EQUALS, "isEnable")
            .and("CREATE_TIME", ConditionBuilder.ConditionType.EQUALS, "createTime")
            .and("CREATE_USER_ID", ConditionBuilder.ConditionType.EQUALS, "createUserId") 
            .and("LAST_MODIFY_TIME", ConditionBuilder.ConditionType.GREATER_OR_EQUALS, "lastModifyTime") 
            .and("LAST_MODIFY_USER_ID", ConditionBuilder.ConditionType.EQUALS, "lastModifyUserId");

        return sqlBuilder.build();
    }
}
