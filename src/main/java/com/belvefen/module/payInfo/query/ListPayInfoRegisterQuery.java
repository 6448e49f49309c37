/*
 * Registers "listPayInfoRegister", which selects k_pay_info rows whose register_id is among the
 * values passed as the "registerId" parameter. The selected columns come from the k_pay_info
 * entity definition.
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
public class ListPayInfoRegisterQuery implements QueryCreator {
    @Override
    public String queryCode() {
        return "listPayInfoRegister";
    }

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {
        SelectBuilder sqlBuilder = new SelectBuilder(beanDefDepository.getEntityDef("k_pay_info"), paramMap);
        // The IN condition treats "registerId" as a set of ids, so one call fetches pay info for
        // several registrations.
        sqlBuilder.where().and("register_id", ConditionBuilder.ConditionType.IN, "registerId");
        return sqlBuilder.build();
    }
}
