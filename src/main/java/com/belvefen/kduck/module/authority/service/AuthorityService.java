package com.belvefen.kduck.module.authority.service;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.DeleteBuilder;
import com.belvefen.kduck.service.DefaultService;

import org.springframework.stereotype.Service;

/**
 * Grants (k_authority) of resources to roles, posts or users.
 */
@Service
public class AuthorityService extends DefaultService {

    /**
     * Removes the grants held by the given objects of one type ("post", ...), for one resource or,
     * when resourceId is null, for all.
     */
    public void delete(String authorizeType, String resourceId, String[] authorizeObjectIds) {
        DeleteBuilder deleteBuilder = new DeleteBuilder(super.getEntityDef("k_authority"), ParamMap.create("authorizeType", authorizeType)
                .set("resourceId", resourceId).set("authorizeObjectIds", authorizeObjectIds).toMap());
        deleteBuilder.where("AUTHORIZE_TYPE", ConditionBuilder.ConditionType.EQUALS, "authorizeType")
                .and("RESOURCE_ID", ConditionBuilder.ConditionType.EQUALS, "resourceId")
                .and("AUTHORIZE_OBJECT_ID", ConditionBuilder.ConditionType.IN, "authorizeObjectIds");
        super.executeUpdate(deleteBuilder.build());
    }
}
