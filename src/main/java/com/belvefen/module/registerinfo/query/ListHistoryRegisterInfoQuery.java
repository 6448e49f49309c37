/*
 * Builds a select of every k_student_register column plus faceSignType, only for registers that
 * have both a k_face_sign_manage record and an admissions plan, ordered by REGISTER_TIME from
 * earliest.
 */
package com.belvefen.module.registerinfo.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.utils.BeanDefUtils;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class ListHistoryRegisterInfoQuery implements QueryCreator {
    @Override
    public QuerySupport createQuery(Map<String, Object> params, BeanDefDepository beanDefDepository) {
        SelectBuilder selectBuilder = new SelectBuilder(params);

        selectBuilder.bindFields("a",beanDefDepository.getFieldDefList("k_student_register"));
        // includeField keeps only faceSignType from the face-sign table; the plan table c binds no
        // fields and serves the c.ORG_ID condition.
        selectBuilder.bindFields("b", BeanDefUtils.includeField(beanDefDepository.getFieldDefList("k_face_sign_manage"),"faceSignType"));

        // Starting from b with inner joins drops any register lacking a face-sign record or a plan
        // row, and a register with several face-sign records appears once per record.
        selectBuilder.from("b", beanDefDepository.getEntityDef("k_face_sign_manage"))
                .innerJoinOn("a",beanDefDepository.getEntityDef("k_student_register"),"registerId")
                .innerJoinOn("c",beanDefDepository.getEntityDef("k_admissions_plan"), "planId");

        // Batches come as a list through batchIds with IN and a single plan through planId;
        // REGISTER_STATE can be ruled out by noRegisterState and restricted by registerStates
        // together.
        selectBuilder.where()
                .and("a.REGISTER_ID", ConditionBuilder.ConditionType.EQUALS, "registerId")
                .and("a.MAJOR_ID", ConditionBuilder.ConditionType.EQUALS, "majorId")
                .and("a.REGISTER_WAY", ConditionBuilder.ConditionType.EQUALS, "registerWay")
                .and("a.NAME", ConditionBuilder.ConditionType.CONTAINS, "name")
                .and("a.CARD_TYPE", ConditionBuilder.ConditionType.CONTAINS, "cardType")
                .and("a.CARD_TYPE", ConditionBuilder.ConditionType.EQUALS, "cardType")
                .and("a.ID_CARD", ConditionBuilder.ConditionType.CONTAINS, "idCard")
                .and("a.MOBILE_NUMBER", ConditionBuilder.ConditionType.CONTAINS, "mobileNumber")
                .and("b.FACE_SIGN_TYPE", ConditionBuilder.ConditionType.EQUALS, "faceSignType")
                .and("a.REGISTER_STATE", ConditionBuilder.ConditionType.NOT_EQUALS, "noRegisterState")
                .and("a.IS_ENABLE", ConditionBuilder.ConditionType.EQUALS, "isEnable")
                .and("a.BATCH_ID",ConditionBuilder.ConditionType.IN,"batchIds")
                .and("c.ORG_ID", ConditionBuilder.ConditionType.IN, "orgIds")
                .and("a.PLAN_ID", ConditionBuilder.ConditionType.EQUALS, "planId")
                .and("a.REGISTER_STATE",ConditionBuilder.ConditionType.IN,"registerStates")
                .orderBy().asc("a.REGISTER_TIME");

        return selectBuilder.build();
    }
}
