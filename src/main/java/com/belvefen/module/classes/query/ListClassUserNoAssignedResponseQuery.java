/*
 * Builds a student search over k_student (a) joined to k_class (b) by major, so students can be
 * matched to one class through their major. Students named in studentIds are left out, classId
 * fixes the class, and results are sorted by student number.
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
 * 查询未分班学生数据
 * k_student
 */
@Component
public class ListClassUserNoAssignedResponseQuery implements QueryCreator {
    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {
        SelectBuilder selectBuilder =new SelectBuilder(paramMap);
        selectBuilder.bindFields("a",beanDefDepository.getFieldDefList("k_student"));
        // From the class, only majorId and preGraduateMajor are listed for alias b.
        selectBuilder.bindFields("b", BeanDefUtils.includeField(beanDefDepository.getFieldDefList("k_class"), new String[]{"majorId", "preGraduateMajor"}));
        // The inner join is on majorId, so a student row repeats once for each class of the same
        // major unless classId narrows b to one class.
        selectBuilder.from("a", beanDefDepository.getEntityDef("k_student"))
                .innerJoinOn("b",beanDefDepository.getEntityDef("k_class"),"majorId");
        // studentIds is a NOT_IN filter, so it removes the listed students. isThisMajor is bound
        // to both b.IS_THIS_MAJOR and a.PRE_GRADUATE_MAJOR_SAME, so one value must match both
        // columns. planId uses IN despite its singular name. The sort column STUDENT_NUM has no
        // alias.
        selectBuilder.where()
                .and("a.STUDENT_NUM", ConditionBuilder.ConditionType.CONTAINS, "studentNum")
                .and("a.EXAMINEE_NUM", ConditionBuilder.ConditionType.CONTAINS, "examineeNum")
                .and("a.NAME", ConditionBuilder.ConditionType.EQUALS, "name")
                .and("a.GRADATION", ConditionBuilder.ConditionType.EQUALS, "gradation")
                .and("a.MAJOR_ID", ConditionBuilder.ConditionType.IN, "majorIds")
                .and("a.CARD_TYPE", ConditionBuilder.ConditionType.CONTAINS, "cardType")
                .and("a.ID_CARD", ConditionBuilder.ConditionType.EQUALS, "idCard")
                .and("a.MOBILE_NUMBER", ConditionBuilder.ConditionType.CONTAINS, "mobileNumber")
                .and("a.PLAN_ID",ConditionBuilder.ConditionType.IN,"planId")
                .and("a.STUDENT_ID", ConditionBuilder.ConditionType.NOT_IN, "studentIds")
                .and("b.CLASS_ID", ConditionBuilder.ConditionType.EQUALS, "classId")
                .and("b.IS_THIS_MAJOR", ConditionBuilder.ConditionType.EQUALS, "isThisMajor")
                .and("a.PRE_GRADUATE_MAJOR_SAME", ConditionBuilder.ConditionType.EQUALS, "isThisMajor")
                .and("b.IS_ENABLE", ConditionBuilder.ConditionType.EQUALS, "isEnable")
                .orderBy().asc("STUDENT_NUM");
        return selectBuilder.build();
    }
}
