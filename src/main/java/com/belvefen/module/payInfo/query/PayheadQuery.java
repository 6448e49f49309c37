/*
 * Builds a query over student registers (a), left-joined to pay info (c) on registerId and to the
 * pay call log (b) on payId. It returns every pay info field plus the call log's batchId. Rows are
 * filtered by batchId equality, by registerStates through IN, and by is_enable, which is set to
 * Constants.IS_ENABLE_Y.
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
public class PayheadQuery implements QueryCreator {

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {

        // isEnable is placed in paramMap before the builder is created, replacing any value the
        // caller sent.
        paramMap.put("isEnable", Constants.IS_ENABLE_Y);
        SelectBuilder selectBuilder = new SelectBuilder(paramMap);
        // Alias "c" binds all k_pay_info fields, while "b" contributes only batchId from the call
        // log.
        selectBuilder.bindFields("c", beanDefDepository.getFieldDefList("k_pay_info"))
                .bindFields("b", BeanDefUtils.includeField(beanDefDepository.getFieldDefList("k_pay_call_log"),
                        "batchId"));

        // Because b is joined on payId, a pay record with several call-log rows yields one result
        // row per log entry.
        selectBuilder.from("a", beanDefDepository.getEntityDef("k_student_register"))
                .leftJoinOn("c",beanDefDepository.getEntityDef("k_pay_info"),"registerId")
                .leftJoinOn("b",beanDefDepository.getEntityDef("k_pay_call_log"),"payId");

        selectBuilder.where()
                .and("a.batch_id", ConditionBuilder.ConditionType.EQUALS,"batchId")
                .and("a.register_state", ConditionBuilder.ConditionType.IN, "registerStates")
                .and("a.is_enable",ConditionBuilder.ConditionType.EQUALS, "isEnable");
        return selectBuilder.build();
    }
}
