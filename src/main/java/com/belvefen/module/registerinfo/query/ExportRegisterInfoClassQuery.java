/*
 * Builds a select starting from k_class_user rows whose STUDENT_ID is in the studentIds parameter,
 * returning the student id, every k_class column and the direction name.
 */
package com.belvefen.module.registerinfo.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.utils.BeanDefUtils;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class ExportRegisterInfoClassQuery implements QueryCreator {
    @Override
    public QuerySupport createQuery(Map<String, Object> params, BeanDefDepository beanDefDepository) {
        SelectBuilder selectBuilder = new SelectBuilder(params);

        BeanEntityDef cu = beanDefDepository.getEntityDef("k_class_user");
        BeanEntityDef kc = beanDefDepository.getEntityDef("k_class");
        BeanEntityDef m = beanDefDepository.getEntityDef("k_major_direction");

        // includeField narrows a table to the single named field, while k_class is bound whole.
        selectBuilder.bindFields("cu", BeanDefUtils.includeField(beanDefDepository.getFieldDefList("k_class_user"), "studentId"));
        selectBuilder.bindFields("kc", beanDefDepository.getFieldDefList("k_class"));
        selectBuilder.bindFields("m", BeanDefUtils.includeField(beanDefDepository.getFieldDefList("k_major_direction"), "directionName"));

        // Left joins keep a class-user row even when its class or direction is absent, leaving
        // those columns null; the direction join pairs majorDirection with directionId instead of
        // one shared name.
        selectBuilder.from("cu", cu).leftJoinOn("kc", kc, "classId")
                .leftJoinOn("m",m,"majorDirection:directionId");

        selectBuilder.where().and("cu.STUDENT_ID", ConditionBuilder.ConditionType.IN, "studentIds");

        return selectBuilder.build();
    }
}
