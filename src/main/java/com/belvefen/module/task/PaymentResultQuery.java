/*
 * Builds the bill-status query used by PaymentResultTask: rows of bill_status_view whose
 * personnel_no is in the list passed under the "personnelNos" parameter.
 */
package com.belvefen.module.task;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class PaymentResultQuery implements QueryCreator {

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {

        SelectBuilder selectBuilder =
                new SelectBuilder(beanDefDepository.getEntityDef("bill_status_view"), paramMap);
        // "personnelNos" names the paramMap entry, matching the key set in queryPaymentState,
        // rather than holding a value.
        selectBuilder.where().and("personnel_no", ConditionBuilder.ConditionType.IN, "personnelNos");

        return selectBuilder.build();
    }
}
