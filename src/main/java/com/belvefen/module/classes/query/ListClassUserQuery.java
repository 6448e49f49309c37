/*
 * Builds a list of students together with the class each belongs to. k_student (a) joins the link
 * table k_class_user (c) on studentId and then k_class (b) on classId. It returns all student
 * fields plus only classId and className from the class.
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

/**
 * 带班级信息的班级学生关联查询条件
 * k_class_user
 *
 */
@Component
public class ListClassUserQuery implements QueryCreator {
    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {
        SelectBuilder selectBuilder =new SelectBuilder(paramMap);
        selectBuilder.bindFields("a",beanDefDepository.getFieldDefList("k_student"));
        selectBuilder.bindFields("b", BeanDefUtils.includeField(beanDefDepository.getFieldDefList("k_class"), new String[]{"classId", "className"}));
        // Both joins are inner, so students with no class link are dropped, and a student in
        // several classes appears once per class.
        selectBuilder.from("a", beanDefDepository.getEntityDef("k_student"))
                .innerJoinOn("c",beanDefDepository.getEntityDef("k_class_user"),"studentId")
                .innerJoinOn("b",beanDefDepository.getEntityDef("k_class"),"classId");
        // classId matches b.CLASS_ID exactly, which gives one class's roster, and studentIds
        // limits the result to a set. Number, card type and phone fields are partial matches,
        // while name and idCard must match exactly. Rows are sorted by a.student_num ascending.
        selectBuilder.where().and("a.STUDENT_ID", ConditionBuilder.ConditionType.IN, "studentIds")
                .and("b.CLASS_ID", ConditionBuilder.ConditionType.EQUALS, "classId")
                .and("a.STUDENT_NUM", ConditionBuilder.ConditionType.CONTAINS, "studentNum")
                .and("a.EXAMINEE_NUM", ConditionBuilder.ConditionType.CONTAINS, "examineeNum")
                .and("a.NAME", ConditionBuilder.ConditionType.EQUALS, "name")
                .and("a.GRADATION", ConditionBuilder.ConditionType.EQUALS, "gradation")
                .and("a.MAJOR_ID", ConditionBuilder.ConditionType.IN, "majorIds")
                .and("a.CARD_TYPE", ConditionBuilder.ConditionType.CONTAINS, "cardType")
                .and("a.ID_CARD", ConditionBuilder.ConditionType.EQUALS, "idCard")
                .and("a.MOBILE_NUMBER", ConditionBuilder.ConditionType.CONTAINS, "mobileNumber")
                .orderBy().asc("a.student_num");
        return selectBuilder.build();
    }
}
