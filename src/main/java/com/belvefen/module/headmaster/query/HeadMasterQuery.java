/*
 * Builds the select for the head-master listing. queryCode gives the code "listHeadMaster", and
 * createQuery turns a parameter map into a QuerySupport over the "k_headmaster" entity definition,
 * filtered by column conditions keyed to parameter names. The service layer finds it by class
 * through getQuery.
 */
package com.belvefen.module.headmaster.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

import static com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType.EQUALS;
import static com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType.IN;

@Component
public class HeadMasterQuery implements QueryCreator {

    @Override
    public String queryCode() {
        return "listHeadMaster";
    }

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository depository) {
        SelectBuilder sqlBuilder = new SelectBuilder(depository.getEntityDef("k_headmaster"), paramMap);
        // Each and() pairs a column with a condition type and the paramMap key that supplies its
        // value. HEADMASTER_ID is matched both by one id under "headmasterId" and by a list under
        // "headmasterIds".
        sqlBuilder.where()
            .and("HEADMASTER_ID", EQUALS, "headmasterId")
            .and("HEADMASTER_ID", IN, "headmasterIds")
            .and("HEADMASTER_NO", EQUALS, "headmasterNo")
            .and("ORG_CODE", EQUALS, "orgCode")
            .and("NAME", EQUALS, "name")
            .and("MOBILE_PHONE", EQUALS, "mobilePhone")
            .and("CREATE_TIME", EQUALS, "createTime")
            .and("LAST_MODIFY_TIME", EQUALS, "lastModifyTime");

        return sqlBuilder.build();
    }
}
