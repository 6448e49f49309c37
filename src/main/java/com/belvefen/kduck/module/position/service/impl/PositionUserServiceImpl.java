/*
 * Keeps the k_position_user rows that attach a user, an office name and an office type to a
 * position, and answers queries over them. Adding goes through a check step first. Single adds can
 * return 5 when the office name is already used in the position's organization. Batch adds throw
 * when the user already holds the position, or when the user would get a second type "1" office.
 * Order inside a position lives in orderNum, which the two updateOrder methods shift so that an
 * inserted or moved row takes its slot.
 */
package com.belvefen.kduck.module.position.service.impl;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.dao.sqlbuilder.UpdateBuilder;
import com.belvefen.kduck.dao.sqlbuilder.template.update.UpdateFragmentTemplate;
import com.belvefen.kduck.dao.sqlbuilder.template.update.impl.FieldIncrease;
import com.belvefen.kduck.module.organization.service.OrgNamePathService;
import com.belvefen.kduck.module.organization.service.OrgUserService;
import com.belvefen.kduck.module.organization.service.Organization;
import com.belvefen.kduck.module.organization.service.OrganizationQuery;
import com.belvefen.kduck.module.organization.service.OrganizationService;
import com.belvefen.kduck.module.orguseraccount.service.OrgUserAccount;
import com.belvefen.kduck.module.orguseraccount.service.OrgUserAccountQuery;
import com.belvefen.kduck.module.orguseraccount.service.OrgUserAccountService;
import com.belvefen.kduck.module.position.service.Position;
import com.belvefen.kduck.module.position.service.PositionService;
import com.belvefen.kduck.module.position.service.PositionUser;
import com.belvefen.kduck.module.position.service.PositionUserParam;
import com.belvefen.kduck.module.position.service.PositionUserQuery;
import com.belvefen.kduck.module.position.service.PositionUserService;
import com.belvefen.kduck.module.utils.UpdateOrderUtils;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.kduck.utils.BeanDefUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * The int results use 1 for success and 5 when the office name is already taken in the
 * organization of the position.
 */
@Service
public class PositionUserServiceImpl extends DefaultService implements PositionUserService {

    /**
     * Used to load a position, mostly to find the organization it belongs to.
     */
    @Autowired
    private PositionService positionService;

    /**
     * Asked by existOrgUser whether the user belongs to the position's organization.
     */
    @Autowired
    private OrgUserService orgUserService;

    /**
     * Supplies the organization path-name cache that listPositionUser copies onto each result.
     */
    @Autowired
    private OrgNamePathService orgNamePathService;

    /**
     * Runs the user-account search that listOrgUserAccount prepares.
     */
    @Autowired
    private OrgUserAccountService orgUserAccountService;

    /**
     * Lists an organization's subtree for listPositionUser.
     */
    @Autowired
    private OrganizationService organizationService;

    /**
     * Inserts one row at order 0 and then calls updateOrder, which shifts every row of the
     * position with orderNum >= 0, the new row included, and then writes 0 back to the new row.
     * With existing rows at 0 and 1 and a step of one, they end at 1 and 2 and the new row at 0.
     * When the check status isn't 1 it is returned as is and nothing is written.
     */
    @Override
    @Transactional
    public int addPositionUser(String positionId, String userId, String userName, String officeName, String officeType, String createUserId) {
        // A null userId makes the check return 1 at once, so the office name is only tested when a
        // user is given.
        Integer status = verfiyPositionUser(positionId,userId,officeType,officeName);
        if(status != 1){
            return status;
        }

        PositionUser positionUser = new PositionUser();

        positionUser.setPositionId(positionId);
        positionUser.setUserId(userId);
        positionUser.setUserName(userName);
        positionUser.setOrderNum(0);
        positionUser.setOfficeName(officeName);
        positionUser.setOfficeType(officeType);
        positionUser.setCreateUserId(createUserId);
        // updateOrder reads positionUserId from this bean right after the insert, so the id set
        // during add is the row that gets reset to 0.
        super.add("k_position_user", positionUser);
        updateOrder(positionId,positionUser.getPositionUserId(),0);
        return 1;
    }

    /**
     * Inserts one row per parameter, numbered 0, 1, 2 and so on in list order. Each user is
     * validated against the rows already stored, and validation runs before batchAdd. A failing
     * validation throws a RuntimeException, which rolls the transaction back, so none of the batch
     * is written. An empty list does nothing. After the insert, the id of the last new row goes as
     * source to the two-argument updateOrder with a null target.
     */
    @Transactional
    public void addBatchPostUser(String positionId, String createUserId, List<PositionUserParam> positionUserParams) {
        if(!positionUserParams.isEmpty()){
            int i = 0;
            List<PositionUser> positionUsers = new ArrayList<>();
            for(PositionUserParam param : positionUserParams){
                validPositionUser(positionId,param.getUserId(),param.getOfficeType(),param.getOfficeName());
                PositionUser positionUser = new PositionUser();
                positionUser.setPositionId(positionId);
                positionUser.setUserId(param.getUserId());
                positionUser.setUserName(param.getUserName());
                // i counts from 0 over this list only, so the new orders don't take the position's
                // existing rows into account.
                positionUser.setOrderNum(i++);
                positionUser.setOfficeName(param.getOfficeName());
                positionUser.setOfficeType(param.getOfficeType());
                positionUser.setCreateUserId(createUserId);
                positionUsers.add(positionUser);
            }
            Serializable[] ids = super.batchAdd("k_position_user",positionUsers);
            updateOrder(ids[ids.length-1].toString(),null);
        }
    }

    /**
     * Every position row the user already holds is loaded, joined to its position and
     * organization. For each row, the method throws if that row is in the same position. It also
     * throws when the requested office type and the held one are both "1", naming the
     * organization and position already held. The result is always true when it returns normally. A blank userId skips all checks.
     */
    private boolean validPositionUser(String positionId,String userId,String officeType,String officeName){
        if(StringUtils.hasText(userId)){
            BeanEntityDef positionDef = super.getEntityDef("k_position");
            BeanEntityDef positionUserDef = super.getEntityDef("k_position_user");
            BeanEntityDef organizationDef = super.getEntityDef("k_organization");
            // Only userId is bound, so the query loads all of the user's positions across every
            // organization. The same-position test and the office-type test then run in Java on
            // the loaded rows.
            Map<String,Object> paramMap = ParamMap.create("userId",userId).toMap();
            SelectBuilder selectBuilder = new SelectBuilder(paramMap);
            selectBuilder.bindFields("pu",BeanDefUtils.includeField(positionUserDef.getFieldList(),new String[]{"officeName","officeType","userName"}))
                    .bindFields("p",BeanDefUtils.includeField(positionDef.getFieldList(),new String[]{"positionId","positionName","positionType"}))
                    .bindFields("o",BeanDefUtils.includeField(organizationDef.getFieldList(),new String[]{"orgId","orgName","dataPath"}));
            // The left joins keep a row of the user even when its position or organization row is
            // missing. In that case vOrgName or vPositionName is null in the message.
            selectBuilder.from("pu",positionUserDef)
                        .leftJoinOn("p",positionDef,"positionId")
                        .leftJoinOn("o",organizationDef,"orgId")
                        .where()
                        .and("pu.user_id", ConditionBuilder.ConditionType.EQUALS,"userId");
            ValueMapList valueMapList = super.list(selectBuilder.build());

            valueMapList.stream().forEach(valueMap -> {
                String vPositionId = valueMap.getValueAsString("positionId");
                String vUserName = valueMap.getValueAsString("userName");
                String vOfficeType = valueMap.getValueAsString("officeType");
                String vOrgName = valueMap.getValueAsString("orgName");
                String vPositionName = valueMap.getValueAsString("positionName");

                if(positionId.equals(vPositionId)){
                    throw new RuntimeException("用户 "+ vUserName+" 已经在该岗位下任职，请勿重复添加");
                }
                // This tests the requested officeType and the stored one. Only an existing main
                // post therefore blocks adding the user with type "1".
                if("1".equals(officeType) && "1".equals(vOfficeType)){
                    throw new RuntimeException("用户 "+ vUserName + " 已经在机构 " + vOrgName + " 的岗位 " + vPositionName +" 下任主职，请移除后再添加");
                }
            });
        }
        return true;
    }

    /**
     * Returns 5 when userId is non-null, officeName has text and the name is already used in the
     * position's organization, and 1 otherwise. It reports by status instead of throwing the way
     * validPositionUser does. existOfficeNameInOrg is called with no positionUserId to exclude.
     */
    private Integer verfiyPositionUser(String positionId,String userId,String officeType,String officeName){
        if(userId != null){
            if("1".equals(officeType)){
            }

            if(StringUtils.hasText(officeName)){
                boolean existOfficeNameInOrg = existOfficeNameInOrg(positionId,officeName,null); //岗位名称是否在机构中已经存在
                if(existOfficeNameInOrg){
                    return 5;
                }
            }
        }
        return 1;
    }


    /**
     * Creates a vacant row with null userId and userName. The office-name test in
     * verfiyPositionUser is therefore skipped, and the result is 1 whenever no exception occurs.
     */
    @Override
    public int addPositionUser(String positionId, String officeName, String officeType, String createUserId) {
        return addPositionUser(positionId,null,null,officeName,officeType,createUserId);
    }

    /**
     * Puts a user into an existing row. The check gets a null office name, so the name test is
     * skipped and the status is 1 whenever the row loads. The bean handed to update carries only
     * positionUserId, userId and userName.
     */
    @Override
    public int addUserToPosition(String positionUserId, String userId, String userName) {
        ValueMap valueMap = super.get("k_position_user", positionUserId);
        PositionUser result = new PositionUser(valueMap);
        Integer status = verfiyPositionUser(result.getPositionId(),userId,result.getOfficeType(),null);
        if(status != 1){
            return status;
        }
        PositionUser positionUser = new PositionUser();
        positionUser.setPositionUserId(positionUserId);
        positionUser.setUserId(userId);
        positionUser.setUserName(userName);
        super.update("k_position_user", positionUser);
        return 1;
    }

    @Override
    public int updateUserToPosition(String positionUserId,String userId,String userName,String officeName,String officeType) {

        // The full row is loaded first, so that the name test can use its position and so that
        // update writes back the loaded fields with the four new values.
        PositionUser positionUser = super.getForBean("k_position_user", positionUserId,PositionUser::new);
        // Passing positionUserId leaves this row out of the search, so saving a row under its
        // current name doesn't count as a clash.
        boolean existOfficeNameInOrg = existOfficeNameInOrg(positionUser.getPositionId(), officeName,positionUserId);
        if (existOfficeNameInOrg) {
            return 5;
        }
        positionUser.setUserId(userId);
        positionUser.setUserName(userName);
        positionUser.setOfficeName(officeName);
        positionUser.setOfficeType(officeType);

        super.update("k_position_user", positionUser);
        return 1;
    }

    /**
     * Deletes by primary keys and returns 1 without checking how many rows were removed. Remaining
     * rows keep their orderNum.
     */
    @Override
    public int deletePositionUser(String[] positionUserIds) {
        super.delete("k_position_user", positionUserIds);
        return 1;
    }

    /**
     * True when any row ties this user to this position.
     */
    @Override
    public boolean existInPosition(String positionId, String userId) {
        BeanEntityDef entityDef = super.getEntityDef("k_position_user");
        Map<String,Object> paramMap = ParamMap.create()
                .set("positionId",positionId)
                .set("userId",userId)
                .toMap();
        SelectBuilder selectBuilder = new SelectBuilder(entityDef,paramMap);
        selectBuilder.where()
                .and("POSITION_ID", ConditionBuilder.ConditionType.EQUALS,"positionId")
                .and("USER_ID",ConditionBuilder.ConditionType.EQUALS,"userId");

        return super.exist(selectBuilder.build());
    }

    /**
     * True when the user holds any row with office type "1", in any position or organization.
     */
    @Override
    public boolean existMainPosition(String userId) {
        BeanEntityDef entityDef = super.getEntityDef("k_position_user");

        Map<String,Object> paramMap = ParamMap.create()
                .set("userId",userId)
                .set("officeType","1")
                .toMap();
        SelectBuilder selectBuilder = new SelectBuilder(entityDef,paramMap);
        selectBuilder.where()
                .and("OFFICE_TYPE", ConditionBuilder.ConditionType.EQUALS,"officeType")
                .and("USER_ID",ConditionBuilder.ConditionType.EQUALS,"userId");


        return super.exist(selectBuilder.build());
    }

    /**
     * Throws when the position can't be loaded. Otherwise it asks orgUserService about the
     * position's organization, with a fixed 1 as the last argument.
     */
    private boolean existOrgUser(String positionId,String userId){
        Position position = positionService.getPosition(positionId);
        if(position == null){
            throw new RuntimeException("岗位信息不存在。岗位主键："+positionId);
        }
        boolean exist = orgUserService.existOrgUser(position.getOrgId(), userId,1);
        return exist;
    }

    /**
     * Tests the user's rows against OFFICE_TYPE with the expression ${1} written into the
     * condition itself, so paramMap carries only userId.
     */
    @Override
    public boolean existPositionUserInOrg(String userId) {
        BeanEntityDef entityDef = super.getEntityDef("k_position_user");

        Map<String,Object> paramMap = ParamMap.create()
                .set("userId",userId)
                .toMap();
        SelectBuilder builder = new SelectBuilder(entityDef,paramMap);
        builder.where()
        .and("USER_ID", ConditionBuilder.ConditionType.EQUALS,"userId")
        .and("OFFICE_TYPE",ConditionBuilder.ConditionType.EQUALS,"${1}");
        boolean exist = super.exist(builder.build());
        return exist;
    }

    /**
     * Tells whether another row in the same organization as positionId already uses officeName.
     * Rows are joined to k_position because the organization is stored on the position, not on the
     * row. Example: rows A and B sit in positions of organization X, and A is named Clerk.
     * Checking Clerk with B's id gives true, while checking it with A's id gives false because A
     * is excluded.
     */
    public boolean existOfficeNameInOrg(String positionId, String officeName, String positionUserId) {
        // The position is loaded only for its orgId, which scopes the search to that organization.
        Position position = positionService.getPosition(positionId);
        BeanEntityDef postUserEntity = super.getEntityDef("k_position_user");
        BeanEntityDef postEntity = super.getEntityDef("k_position");

        Map postUsrePaam = ParamMap.create("orgId",position.getOrgId())
                                    .set("officeName",officeName)
                                    .set("positionUserId",positionUserId)
                                    .toMap();
        SelectBuilder builder = new SelectBuilder(postUsrePaam);

        builder.bindFields("pu",postUserEntity.getFieldList());

        builder.from("pu",postUserEntity).innerJoinOn("p",postEntity,"positionId")
                .where()
                .and("ORG_ID", ConditionBuilder.ConditionType.EQUALS,"orgId")
                .and("OFFICE_NAME",ConditionBuilder.ConditionType.EQUALS,"officeName")
                .and("POSITION_USER_ID", ConditionBuilder.ConditionType.NOT_EQUALS,"positionUserId");

        return super.exist(builder.build());
    }

    /**
     * Unassigns the user but keeps the row with its office name, type and order. The map sets
     * userId and userName to null, so addUserToPosition can fill the slot again later.
     */
    @Override
    public void clearPositonUser(String positionUserId) {
        Map<String,Object> paramMap = ParamMap.create()
                .set("positionUserId",positionUserId)
                .set("userId",null)
                .set("userName",null)
                .toMap();
        super.update("k_position_user",paramMap);
    }

    /**
     * Opens a gap at order and puts id into it. First every row of parentId with orderNum >= order
     * is shifted up through FieldIncrease, then row id receives order. With orders 0, 1, 2, order
     * 1 and a step of one, the rows become 0, 2, 3 and id takes 1. parentId is matched against
     * POSITION_ID, so it must be a positionId.
     */
    @Transactional
    @Override
    public void updateOrder(String parentId, String id, Integer order) {
        Map valueMap = ParamMap.create("parentId", parentId).set("order", order).toMap();
        BeanEntityDef entityDef = super.getEntityDef("k_position_user");
        UpdateBuilder builder = new UpdateBuilder(entityDef,valueMap, new UpdateFragmentTemplate[]{new FieldIncrease("orderNum")});
        builder.where("POSITION_ID",ConditionBuilder.ConditionType.EQUALS,"parentId")
                .and("ORDER_NUM", ConditionBuilder.ConditionType.GREATER_OR_EQUALS,"order");
        super.executeUpdate(builder.build());
        Map updateMap = ParamMap.create("positionUserId", id).set("orderNum", order).toMap();
        super.update("k_position_user", "positionUserId", updateMap);
    }

    /**
     * Moves sourceId relative to targetId. UpdateOrderUtils drives the steps, and this executor
     * supplies loading, reading and writing of rows. Because the parent is the position, shifting
     * stays inside one position's rows.
     */
    @Override
    public void updateOrder(String sourceId, String targetId) {
        UpdateOrderUtils.updateOrder(sourceId, targetId, new UpdateOrderUtils.OrderExecutor<PositionUser>() {
            @Override
            public PositionUser getObject(Serializable id) {
                return (PositionUser) getForBean("k_position_user",id.toString(),PositionUser::new);
            }

            @Override
            public Integer getOrder(PositionUser obj) {
                return obj.getOrderNum();
            }

            @Override
            public String getParentId(PositionUser obj) {
                return obj.getPositionId();
            }

            // Shifts orderNum of the position's rows whose ORDER_NUM compares to order under the
            // condition type chosen by UpdateOrderUtils.
            @Override
            public void updateTarget(String parentId, Integer order, ConditionBuilder.ConditionType conditionType) {
                Map valueMap = ParamMap.create("parentId", parentId).set("order", order).toMap();
                BeanEntityDef entityDef = getEntityDef("k_position_user");
                UpdateBuilder builder = new UpdateBuilder(entityDef,valueMap, new UpdateFragmentTemplate[]{new FieldIncrease("orderNum")});
                builder.where("POSITION_ID",ConditionBuilder.ConditionType.EQUALS,"parentId")
                        .and("ORDER_NUM", conditionType,"order");
                executeUpdate(builder.build());
            }

            // Writes the final orderNum of the moved row, keyed by positionUserId.
            @Override
            public void updateSource(String sourceId, Integer orderNum) {
                Map updateMap = ParamMap.create("positionUserId", sourceId).set("orderNum", orderNum).toMap();
                update("k_position_user", "positionUserId", updateMap);
            }
        });
    }

    /**
     * Lists rows with their position name and the user's organization account data, sorted by
     * orderNum and then newest first. The caller's query object is changed in place: orgUserType
     * and orgIds are set, and orgId is cleared.
     */
    @Override
    public List<PositionUser> listPositionUser(PositionUserQuery query, Page page) {
       BeanEntityDef positionEntity = super.getEntityDef("k_position");

        BeanEntityDef entityDef = super.getEntityDef("k_position_user");
        BeanEntityDef orgUserEntity =  super.getEntityDef("v_user_org_account");

        // This value feeds the andOn of the left join, not the where clause. Rows whose user has
        // no account of this type still appear, with empty ou columns.
        query.setValue("orgUserType", 1);//查询的用户在组织下是在职状态的.

        // A given orgId is expanded, with isDrill set, into the list organizationService returns.
        // Positions are then filtered by p.ORG_ID IN that list. An empty list ends the method
        // early with an empty result, and orgId is cleared once it has been turned into orgIds.
        if(org.apache.commons.lang3.StringUtils.isNotEmpty(query.getOrgId())){
            OrganizationQuery organizationQuery = new OrganizationQuery();
            organizationQuery.setIsDrill(true);
            List<Organization> organizationList = organizationService.listOrganization(query.getOrgId(),organizationQuery,null);
            if(organizationList.isEmpty()){
                return Collections.EMPTY_LIST;
            }
            List<String> orgIds = organizationList.stream().map(Organization::getOrgId).collect(Collectors.toList());
            query.put("orgIds",orgIds);
            query.setOrgId(null);
        }

        //pu user_id 与  ou user_id
        SelectBuilder builder = new SelectBuilder(query);
        builder.bindFields("p", BeanDefUtils.includeField(positionEntity.getFieldList(),new String[]{"positionName"}));
        builder.bindFields("pu", entityDef.getFieldList());
        builder.bindFields("ou",BeanDefUtils.includeField(orgUserEntity.getFieldList(),new String[]{"orgId","phone","accountState","accountName"}));
        builder.from("p",positionEntity).innerJoinOn("pu",entityDef,"positionId")
        .leftJoinOn("ou",orgUserEntity,"userId").andOn("ou.org_user_type", ConditionBuilder.ConditionType.EQUALS,"orgUserType")
        .where()
        .and("pu.POSITION_ID", ConditionBuilder.ConditionType.EQUALS,"positionId")
        .and("pu.OFFICE_NAME", ConditionBuilder.ConditionType.CONTAINS,"officeName")
        .and("pu.OFFICE_TYPE", ConditionBuilder.ConditionType.EQUALS,"officeType")
        .and("pu.USER_NAME", ConditionBuilder.ConditionType.CONTAINS,"userName")
        .and("p.ORG_ID",ConditionBuilder.ConditionType.IN,"orgIds")
        .and("ou.ORG_ID",ConditionBuilder.ConditionType.EQUALS,"orgId")
        .and("ou.PHONE", ConditionBuilder.ConditionType.CONTAINS,"phone")
        .and("ou.ACCOUNT_NAME", ConditionBuilder.ConditionType.CONTAINS,"accountName")
        .and("ou.ACCOUNT_STATE", ConditionBuilder.ConditionType.EQUALS,"accountState")
        .and("ou.ORG_NAME",ConditionBuilder.ConditionType.CONTAINS,"orgName")
        .orderBy()
        .asc("pu.order_num")
        .desc("pu.create_time");

        List<PositionUser> list = super.listForBean(builder.build(),page,PositionUser::new);
        // Path names are looked up by the orgId that came from the ou join. When the cache is
        // null, every orgPathName stays unset.
        Map<String, String > pathNameCache = orgNamePathService.getPathNameCache();
        if(pathNameCache!=null){
            list.forEach(p->{
                p.setOrgPathName(pathNameCache.get(p.getOrgId()));
            });
        }
        return list;
    }

    /**
     * All rows held by the user, across positions. No ordering is requested.
     */
    @Override
    public List<PositionUser> listByUserId(String userId) {
        BeanEntityDef entityDef = super.getEntityDef("k_position_user");
        Map<String,Object> paramMap = ParamMap.create()
                .set("userId",userId)
                .toMap();
        SelectBuilder builder = new SelectBuilder(entityDef,paramMap);
        builder.where("USER_ID", ConditionBuilder.ConditionType.EQUALS,"userId");
        ValueMapList list = super.list(builder.build());
        List<PositionUser> positionUsers = list.convertList(PositionUser.class);
        return positionUsers;
    }

    /**
     * Rows of every given position, fetched in one IN query.
     */
    @Override
    public List<PositionUser> listByPositionIds(String[] positionIds) {
        BeanEntityDef entityDef = super.getEntityDef("k_position_user");
        Map<String,Object> paramMap = ParamMap.create()
                .set("positionIds",positionIds)
                .toMap();
        SelectBuilder builder = new SelectBuilder(entityDef,paramMap);
        builder.where("POSITION_ID", ConditionBuilder.ConditionType.IN,"positionIds");
        ValueMapList list = super.list(builder.build());
        List<PositionUser> positionUsers = list.convertList(PositionUser.class);
        return positionUsers;
    }

    /**
     * Positions the user holds in one organization. For a position of type 1, the returned
     * positionId is replaced with its benchmarkId, so callers see the benchmark's id instead of
     * the position's own.
     */
    @Override
    public List<Position> getPositions(String userId,String orgId) {
        BeanEntityDef  positionUserEntity = super.getEntityDef("k_position_user");
        BeanEntityDef positionEntity = super.getEntityDef("k_position");
        Map workUserParam= ParamMap.create("userId",userId)
                .set("orgId",orgId)
                .toMap();
        SelectBuilder builder = new SelectBuilder(workUserParam);
        builder.bindFields("pe",positionEntity.getFieldList());
        builder.from("pue",positionUserEntity).innerJoinOn("pe",positionEntity,"positionId")
                .where()
                .and("pue.user_id", ConditionBuilder.ConditionType.EQUALS,"userId")
                .and("pe.org_id", ConditionBuilder.ConditionType.EQUALS,"orgId");
        List<Position> positions = super.listForBean(builder.build(), Position::new);
        positions.forEach(p->p.setPositionId(p.getPositionType().intValue()==1?p.getBenchmarkId():p.getPositionId()));
        return positions;
    }

    /**
     * Returns one Position per assignment. The query starts from k_user and joins through
     * k_position_user, so a user with two positions gives two entries and a user with none gives
     * nothing. Each entry carries the userId bound from k_user next to the position fields.
     */
    @Override
    public List<Position> listByUserIds(String[] userIds) {
        BeanEntityDef userDef = super.getEntityDef("k_user");
        BeanEntityDef positionUserDef = super.getEntityDef("k_position_user");
        BeanEntityDef positionDef = super.getEntityDef("k_position");

        Map<String, Object> map = ParamMap.create("userIds", userIds).toMap();
        SelectBuilder builder = new SelectBuilder(map);
        builder.bindFields("kUser", BeanDefUtils.includeField(userDef.getFieldList(), new String[]{"userId"}))
                .bindFields("position", positionDef.getFieldList());
        builder.from("kUser", userDef).innerJoinOn("positionUser", positionUserDef, "userId")
                .innerJoinOn("position", positionDef, "positionId");
        builder.where("kUser.USER_ID", ConditionBuilder.ConditionType.IN,"userIds");

        ValueMapList list = super.list(builder.build());
        List<Position> result = list.stream().map(item -> new Position(item)).collect(Collectors.toList());
        return result;
    }

    /**
     * Renames a row after the same organization-wide uniqueness test used by updateUserToPosition,
     * but writes only officeName.
     */
    public int updateOfficeName(String positionUserId,String officeName) {
        PositionUser positionUser = super.getForBean("k_position_user", positionUserId,PositionUser::new);
        boolean existOfficeNameInOrg = existOfficeNameInOrg(positionUser.getPositionId(), officeName,positionUserId);
        if (existOfficeNameInOrg) {
            return 5;
        }
        Map<String,Object> paramMap = ParamMap.create()
                .set("positionUserId",positionUserId)
                .set("officeName",officeName)
                .toMap();
        super.update("k_position_user",paramMap);
        return 1;
    }

    /**
     * Prepares an account search for users who can be added to positionId, by excluding users
     * already assigned to it. The query object passed in is changed in place before it goes to
     * orgUserAccountService.
     */
    @Override
    public List<OrgUserAccount> listOrgUserAccount(OrgUserAccountQuery paramMap,String positionId, Page page) {
        BeanEntityDef entityDef = super.getEntityDef("k_position_user");
        SelectBuilder selectBuilder = new SelectBuilder(entityDef,ParamMap.create().set("positionId",positionId).toMap());
        selectBuilder.where().and("POSITION_ID", ConditionBuilder.ConditionType.EQUALS,"positionId");
        List<PositionUser> positionUsers = super.listForBean(selectBuilder.build(),PositionUser::new);

        if(!positionUsers.isEmpty()){
            // Vacant rows have no userId and are dropped here. If every row is vacant, the array
            // is empty and is still set as the exclusion list.
            String[] excludesUserIds = positionUsers.stream().filter(p->StringUtils.hasText(p.getUserId())).map(PositionUser::getUserId)
                    .toArray(String[]::new);
            paramMap.setExcludeUserIds(excludesUserIds);
        }
        if("1".equals(paramMap.getValueAsString("forPostType"))){ //查询主职用户时，加入就职机构ID
            Position position = positionService.getPosition(positionId);
            paramMap.setOrgId(position.getOrgId());
        }

        paramMap.setOrgUserType(1); //当前在机构中的用户

        List<OrgUserAccount> userList = orgUserAccountService.listOrgUserAccount(paramMap,page);
        return userList;
    }

}
