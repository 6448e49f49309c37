/*
 * Builds the query registered as "alreadyMajorList", which lists the majors attached to
 * organisations. It selects k_org_professional rows left-joined to k_major on majorId, so a link
 * row is still returned when its major row is missing. Rows can be filtered by state, orgId,
 * enabled flag, substrings of major code and name, and a list of quarters. Results are ordered by
 * link state, then by major code.
 */
package com.belvefen.module.orgprofessional.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.utils.BeanDefUtils;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class AlreadyMajorListQuery implements QueryCreator {


    @Override
    public String queryCode() {
        return "alreadyMajorList";
    }

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {
        SelectBuilder sqlBuilder = new SelectBuilder(beanDefDepository.getEntityDef("k_org_professional"),paramMap);
        // Five k_major fields are excluded: state, createTime, createUserId, lastModifyUserId and
        // lastModifyTime. This leaves those names to the k_org_professional columns bound under
        // "kop".
        sqlBuilder.bindFields("kop",beanDefDepository.getEntityDef("k_org_professional").getFieldList())
                .bindFields("km", BeanDefUtils.excludeField(beanDefDepository.getEntityDef("k_major").getFieldList(),"state","createTime","createUserId","lastModifyUserId","lastModifyTime"));
        sqlBuilder.from("kop", beanDefDepository.getEntityDef("k_org_professional"))
                .leftJoinOn("km",beanDefDepository.getEntityDef("k_major"),"majorId");
        // Each condition names the paramMap key that supplies its value, for example "orgId"
        // filters kop.org_id.
        sqlBuilder.where().and("kop.state",ConditionBuilder.ConditionType.EQUALS,"state")
                .and("kop.org_id",ConditionBuilder.ConditionType.EQUALS,"orgId")
                .and("km.major_code",ConditionBuilder.ConditionType.CONTAINS,"majorCode")
                .and("km.major_name",ConditionBuilder.ConditionType.CONTAINS,"majorName")
                .and("kop.is_enable",ConditionBuilder.ConditionType.EQUALS,"isEnable")
                .and("km.quarter",ConditionBuilder.ConditionType.IN,"quarterList")
                .orderBy().asc("kop.state").asc("km.major_code");

        return sqlBuilder.build();
    }
}
