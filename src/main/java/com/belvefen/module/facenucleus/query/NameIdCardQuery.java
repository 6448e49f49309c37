/*
 * Builds a select over face-sign records joined to student registrations. It returns every
 * k_face_sign_manage column plus the student's name and idCard, filtered by registration id, name
 * and ID card taken from the request map.
 */
package com.belvefen.module.facenucleus.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.utils.BeanDefUtils;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class NameIdCardQuery implements QueryCreator {

    @Override
    public QuerySupport createQuery(Map<String, Object> requestMap, BeanDefDepository beanDefDepository) {

        SelectBuilder sb = new SelectBuilder(requestMap);
        sb.bindFields("a", beanDefDepository.getFieldDefList("k_face_sign_manage"));
        sb.bindFields("b", BeanDefUtils.includeField(beanDefDepository.getFieldDefList("k_student_register"),
                new String[] { "name", "idCard"}));
        // This is an inner join on registerId, so a face-sign record with no matching student
        // registration yields no row.
        sb.from("a", beanDefDepository.getEntityDef("k_face_sign_manage"))
                .innerJoinOn("b", beanDefDepository.getEntityDef("k_student_register"), "registerId");

        // Condition values are looked up under the request map keys registerId, name and idCard.
        sb.where().and("a.REGISTER_ID", ConditionBuilder.ConditionType.EQUALS, "registerId")
                .and("b.NAME", ConditionBuilder.ConditionType.EQUALS, "name")
                .and("b.ID_CARD", ConditionBuilder.ConditionType.EQUALS, "idCard");
        return sb.build();
    }

}
