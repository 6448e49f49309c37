/*
 * Registers the query "listCallLog", which selects k_pay_call_log rows whose pay_id equals the
 * "payId" parameter and sorts them newest last_send_time first. The columns come from the
 * k_pay_call_log entity definition, and the parameter values come from paramMap.
 */
package com.belvefen.module.payInfo.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class CallLogQuery implements QueryCreator {
    @Override
    public String queryCode() {
        return "listCallLog";
    }

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {
        SelectBuilder sqlBuilder = new SelectBuilder(beanDefDepository.getEntityDef("k_pay_call_log"), paramMap);
        sqlBuilder.where()
                .and("pay_id", ConditionBuilder.ConditionType.EQUALS, "payId")
                .orderBy()
                .desc("last_send_time");
        return sqlBuilder.build();
    }
}
