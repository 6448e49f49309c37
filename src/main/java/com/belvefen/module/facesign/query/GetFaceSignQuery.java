/*
 * Registers the query code getFaceSign, a single-table select on k_face_sign_manage filtered by
 * register_id. The builder is made straight from the entity definition, with no bound fields or
 * joins.
 */
package com.belvefen.module.facesign.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class GetFaceSignQuery implements QueryCreator {

    @Override
    public String queryCode() {
        return "getFaceSign";
    }

    @Override
    public QuerySupport createQuery(Map<String, Object> params, BeanDefDepository depository) {

        SelectBuilder builder = new SelectBuilder(depository.getEntityDef("k_face_sign_manage"), params);

        // There is no join here, so the column name needs no alias prefix. The value comes from
        // the registerId key in params.
        builder.where().and("register_id", ConditionBuilder.ConditionType.EQUALS, "registerId");

        return builder.build();
    }
}
