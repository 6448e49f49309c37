/*
 * Manages offices within positions. It adds, fills, updates, deletes, clears and reorders them,
 * checks which offices a user holds, and lists offices, a user's positions, and the user accounts
 * that can fill a given position.
 */
package com.belvefen.kduck.module.position.service;

import com.belvefen.kduck.module.orguseraccount.service.OrgUserAccount;
import com.belvefen.kduck.module.orguseraccount.service.OrgUserAccountQuery;
import com.belvefen.kduck.service.Page;

import java.util.List;

public interface PositionUserService {

    /**
     * Adds an office that already has a user. The overload below takes no user, and
     * addUserToPosition later puts a user into an existing office by its positionUserId.
     */
    int addPositionUser(String positionId, String userId, String userName, String officeName, String officeType, String createUserId);

    int addPositionUser(String positionId, String officeName, String officeType, String createUserId);

    int addUserToPosition(String positionUserId, String userId, String userName);

    int updateUserToPosition(String positionUserId, String userId, String userName, String officeName, String officeType);

    int deletePositionUser(String[] positionUserIds);

    boolean existInPosition(String positionId, String userId);

    boolean existMainPosition(String userId);

    boolean existPositionUserInOrg(String userId);

    void clearPositonUser(String positionUserId);

    void updateOrder(String parentId, String id, Integer order);

    void updateOrder(String sourceId, String targetId);

    List<PositionUser> listPositionUser(PositionUserQuery query, Page page);

    List<PositionUser> listByUserId(String userId);

    List<PositionUser> listByPositionIds(String[] positionIds);

    List<Position> getPositions(String userId, String orgId);

    List<Position> listByUserIds(String[] userIds);

    /**
     * Takes the same query type as OrgUserAccountService plus a positionId, narrowing the account
     * list to that position.
     */
    List<OrgUserAccount> listOrgUserAccount(OrgUserAccountQuery paramMap, String positionId, Page page);
}
