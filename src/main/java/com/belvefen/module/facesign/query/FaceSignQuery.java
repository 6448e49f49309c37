/*
 * Registers the query code listFaceSign and builds a select of face sign records. It starts from
 * k_face_sign_manage and left joins the student register and the register audit, both on
 * registerId. The selected fields cover the sign type and state, the student's identity and
 * enrolment details, and the audit time. A set of optional filters applies, and results are sorted
 * by re_pass_time ascending.
 */
package com.belvefen.module.facesign.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.utils.BeanDefUtils;
import com.belvefen.module.Constants;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class FaceSignQuery implements QueryCreator {

    @Override
    public String queryCode() {
        return "listFaceSign";
    }

    @Override
    public QuerySupport createQuery(Map<String, Object> params, BeanDefDepository depository) {

        // Writes into the caller's map before the builder is made, so the builder sees it. It
        // overrides any isEnable the caller sent, which limits results to enabled registrations.
        params.put("isEnable", Constants.IS_ENABLE_Y);

        SelectBuilder builder = new SelectBuilder(params);

        // Only the listed properties of each entity are selected; the alias passed to bindFields
        // must match the alias used in from and leftJoinOn.
        builder.bindFields("kfsm", BeanDefUtils.includeField(depository.getEntityDef("k_face_sign_manage").getFieldList(),
                new String[]{"faceSignType","faceSignState","faceSignId","registerId", "signNum"}));
        builder.bindFields("ksr", BeanDefUtils.includeField(depository.getEntityDef("k_student_register").getFieldList(),
                new String[]{"name", "cardType", "idCard", "mobileNumber", "gender", "planOrgName", "majorName", "registerState"}));
        builder.bindFields("ksra", BeanDefUtils.includeField(depository.getEntityDef("k_student_register_audit").getFieldList(),
                new String[]{"reAuditTime"}));

        // Left joins keep a manage row that has no register or audit row. Filters on ksr or ksra
        // columns then exclude that row whenever those filters get a value.
        builder.from("kfsm",depository.getEntityDef("k_face_sign_manage"))
                .leftJoinOn("ksr",depository.getEntityDef("k_student_register"),"registerId")
                .leftJoinOn("ksra",depository.getEntityDef("k_student_register_audit"),"registerId");

        builder.where().and("ksr.plan_id", ConditionBuilder.ConditionType.EQUALS, "planId")
                .and("ksr.major_id", ConditionBuilder.ConditionType.EQUALS, "majorId")
                .and("ksr.name", ConditionBuilder.ConditionType.BEGIN_WITH, "name")
                .and("ksr.id_card", ConditionBuilder.ConditionType.BEGIN_WITH, "idCard")
                .and("ksr.card_type", ConditionBuilder.ConditionType.EQUALS, "cardType")
                .and("ksr.mobile_number", ConditionBuilder.ConditionType.BEGIN_WITH, "mobileNumber")
                .and("ksra.re_pass_time", ConditionBuilder.ConditionType.GREATER_OR_EQUALS, "reAuditTimeStart")
                .and("ksra.re_pass_time", ConditionBuilder.ConditionType.LESS_OR_EQUALS, "reAuditTimeEnd")
                .and("kfsm.face_sign_state", ConditionBuilder.ConditionType.EQUALS, "faceSignState")
                .and("ksr.register_state", ConditionBuilder.ConditionType.IN, "registerStates")
                .and("kfsm.register_id", ConditionBuilder.ConditionType.EQUALS, "registerId")
                .and("ksr.is_enable", ConditionBuilder.ConditionType.EQUALS, "isEnable")
                .orderBy().asc("ksra.re_pass_time");

        return builder.build();
    }
}
