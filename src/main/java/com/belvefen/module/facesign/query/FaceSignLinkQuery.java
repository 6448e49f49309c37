/*
 * Registers the query code listFaceSignLink and builds a select rooted at k_face_sign_link, left
 * joined to k_face_sign_manage on faceSignId and to k_student_register on registerId. It returns
 * the student's name together with each link's state, time and failure message. Results are
 * filtered by the faceSignId and orderNo parameters.
 */
package com.belvefen.module.facesign.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.utils.BeanDefUtils;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class FaceSignLinkQuery implements QueryCreator {

    @Override
    public String queryCode() {
        return "listFaceSignLink";
    }

    @Override
    public QuerySupport createQuery(Map<String, Object> params, BeanDefDepository depository) {

        SelectBuilder builder = new SelectBuilder(params);

        // includeField keeps only the named properties, so this alias contributes just the student
        // name.
        builder.bindFields("ksr", BeanDefUtils.includeField(depository.getEntityDef("k_student_register").getFieldList(),
                new String[]{"name"}));

        builder.bindFields("kfsl", BeanDefUtils.includeField(depository.getEntityDef("k_face_sign_link").getFieldList(),
                new String[]{"faceSignState","faceSignTime","faceFailMsg"}));

        // Left joins keep a link row even when no manage or register row matches; the unmatched
        // columns then come back empty.
        builder.from("kfsl",depository.getEntityDef("k_face_sign_link"))
                .leftJoinOn("kfsm",depository.getEntityDef("k_face_sign_manage"),"faceSignId")
                .leftJoinOn("ksr",depository.getEntityDef("k_student_register"),"registerId");

        // Columns use the kfsl alias, while the third argument names the key in params that
        // supplies the value.
        builder.where().and("kfsl.face_sign_id", ConditionBuilder.ConditionType.EQUALS, "faceSignId")
                .and("kfsl.order_no", ConditionBuilder.ConditionType.EQUALS, "orderNo");

        return builder.build();
    }
}
