package com.belvefen.kduck.module.organization.service;

import java.io.Serializable;
import java.util.List;

public interface OrgUserService {

    /**
     * The organizations the given users belong to, one entry per user-organization link.
     */
    List<Organization> listByUserIds(String[] userIds);

    boolean existOrgUser(String orgId, String userId, int type);

    boolean existOrgUser(Serializable[] orgIds);
}
