/*
 * Builds "listPayInfo", a join of student registers (ksr) to their register step (kfsm) and pay
 * info (kpi) on registerId. It returns chosen fields from each table, filtered by request
 * parameters and sorted by pay state and then online face end time. Filters are declared against
 * parameter keys, and the builder draws their values from paramMap. isEnable is set by the code
 * itself, so only enabled registrations are compared.
 */
package com.belvefen.module.payInfo.query;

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
public class PayInfoQuery implements QueryCreator {

    @Override
    public String queryCode() {
        return "listPayInfo";
    }

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {

        SelectBuilder sqlBuilder = new SelectBuilder(paramMap);
        // This replaces any isEnable the caller sent with Constants.IS_ENABLE_Y, which the
        // is_enable condition below reads.
        paramMap.put("isEnable", Constants.IS_ENABLE_Y);

        // Each bindFields call keeps only the listed fields of one entity and tags them with an
        // alias. That alias must match the one given to from or leftJoinOn below.
        sqlBuilder.bindFields("kpi", BeanDefUtils.includeField(beanDefDepository.getEntityDef("k_pay_info").getFieldList(),
                        "payState",
                        "lastCallTime",
                        "callNum"
                ))
                .bindFields("ksr", BeanDefUtils.includeField(beanDefDepository.getEntityDef("k_student_register").getFieldList(),
                        "name",
                        "cardType",
                        "idCard",
                        "mobileNumber",
                        "gender",
                        "majorName",
                        "gradation",
                        "planOrgName",
                        "registerId",
                        "syncState"
                ))
                .bindFields("kfsm", BeanDefUtils.includeField(beanDefDepository.getEntityDef("k_student_register_step").getFieldList(),
                        "onlineFaceEndTime"
                ));

        // ksr drives the query, and both joins are left joins on registerId. A register with no
        // step or pay info still appears, with those columns null.
        sqlBuilder.from("ksr", beanDefDepository.getEntityDef("k_student_register"))
                .leftJoinOn("kfsm", beanDefDepository.getEntityDef("k_student_register_step"), "registerId")
                .leftJoinOn("kpi", beanDefDepository.getEntityDef("k_pay_info"), "registerId");

        // name, idCard and mobileNumber use CONTAINS, and the other scalar filters require
        // equality. planIds and registerStates restrict rows through IN lists.
        sqlBuilder.where()
                .and("ksr.batch_id", ConditionBuilder.ConditionType.EQUALS, "batchId")
                .and("ksr.major_id", ConditionBuilder.ConditionType.EQUALS, "majorId")
                .and("ksr.name", ConditionBuilder.ConditionType.CONTAINS, "name")
                .and("ksr.card_type", ConditionBuilder.ConditionType.EQUALS, "cardType")
                .and("ksr.id_card", ConditionBuilder.ConditionType.CONTAINS, "idCard")
                .and("ksr.mobile_number", ConditionBuilder.ConditionType.CONTAINS, "mobileNumber")
                .and("kpi.pay_state", ConditionBuilder.ConditionType.EQUALS, "payState")
                //人员层级权限
                .and("ksr.plan_id", ConditionBuilder.ConditionType.IN, "planIds")
                .and("ksr.register_state", ConditionBuilder.ConditionType.IN, "registerStates")
                .and("ksr.is_enable", ConditionBuilder.ConditionType.EQUALS, "isEnable")
                .orderBy()
                .asc("kpi.pay_state")
                .asc("kfsm.online_face_end_time");

        return sqlBuilder.build();
    }
}
