/*
 * Manages the membership rows that link users to organizations in the K_ORGANIZATION_USER table,
 * built on DefaultService's query, insert, update and delete helpers. Adding members skips users
 * already matched for the organization and numbers new rows after the table's highest order_num.
 * The post-user methods first create the user through UserService, may assign an account, and then
 * attach the user to the organization and, optionally, to a position, all within one transaction.
 * Deletion handles rows by user type: type 2 rows are removed directly, while type 1 users are
 * deleted through UserService after an existence check for type 2 rows. Reordering shifts sibling
 * rows within the same organization and then writes the moved row's new order.
 */
package com.belvefen.kduck.module.organization.service.impl;

import com.belvefen.kduck.dao.NameFieldFilter;
import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.DeleteBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.dao.sqlbuilder.UpdateBuilder;
import com.belvefen.kduck.dao.sqlbuilder.template.update.impl.FieldIncrease;
import com.belvefen.kduck.module.assignaccount.service.AccountAssignService;
import com.belvefen.kduck.module.organization.dao.query.OrgUserQuery;
import com.belvefen.kduck.module.organization.service.OrgUser;
import com.belvefen.kduck.module.organization.service.OrgUserService;
import com.belvefen.kduck.module.organization.service.Organization;
import com.belvefen.kduck.module.orguseraccount.service.OrgUserAccount;
import com.belvefen.kduck.module.orguseraccount.service.OrgUserAccountQuery;
import com.belvefen.kduck.module.orguseraccount.service.OrgUserAccountService;
import com.belvefen.kduck.module.position.service.PositionUserService;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.module.user.service.UserService;
import com.belvefen.kduck.module.utils.UpdateOrderUtils;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.kduck.utils.BeanDefUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 *
 * <p>This class for impl OrgUser service.</p>
 */
@Service
public class OrgUserServiceImpl extends DefaultService implements OrgUserService {

    public static final int USER_TYPE_USER = 1;//普通人员
    public static final int USER_TYPE_ADMIN = 2;//管理员
    @Autowired
    private UserService userService;
    @Autowired
    private PositionUserService positionUserService;
    @Autowired
    private OrgUserAccountService orgUserAccountService;
    @Autowired
    private AccountAssignService accountAssignService;

    /**
     * Inserts one row for each user id not already matched for this organization, all with the
     * given userType. The reorder call runs only when batchAdd returns at least one id.
     */
    public void addOrgUser(String orgId, String userType, String[] userIds) {
        Map<String, Object> paramMap = ParamMap.create("orgId", orgId).set("userIds", userIds).toMap();
        QuerySupport query = super.getQuery(OrgUserQuery.class, paramMap);

        // Only the userId column is read, so userIdArray holds those requested ids that
        // OrgUserQuery finds already present.
        ValueMapList existUsers = super.list(query, new NameFieldFilter(new String[]{"userId"}));
        List<Object> userIdArray = existUsers.getValueList("userId");

        List<OrgUser> addList = new ArrayList<>();
        // New rows are numbered after the current highest order in input order, skipping existing
        // users, e.g. userIds {a,b,c} with b already present and highest order n gives a=n+1, c=n+2.
        int orderNum = getMaxOrderNum() + 1;
        for (String userId : userIds){
            if(!userIdArray.contains(userId)){//不存在重复数据
                Map<String, Object> valueMap = ParamMap.create("orgId", orgId).set("userType", userType).set("userId", userId).toMap();
                OrgUser orgUser = new OrgUser(valueMap);
                orgUser.setOrderNum(orderNum++);
                addList.add(orgUser);
            }
        }

        // The last generated id is passed, with an empty target id, to the sourceId/targetId
        // overload of updateOrder below.
        Serializable[] ids = super.batchAdd("K_ORGANIZATION_USER", addList);
        if(ids.length>0)updateOrder(ids[ids.length-1].toString(), "");
    }

    /**
     * Writes userType 2 into the caller's map, creates the user, and adds it to the organization
     * as an org-user of type "1". When positionId has text it returns the position service's
     * result; otherwise it returns 1. An unchecked exception from any step rolls back the whole
     * transaction.
     */
    @Transactional
    public int addOrgPostUser(String orgId, String positionId, ValueMap user) {
        user.setValue("userType",USER_TYPE_ADMIN);
        User userInfo = new User(user);
        userService.addUser(userInfo);
        addOrgUser(orgId,"1",new String[]{userInfo.getUserId()});
        if(StringUtils.hasText(positionId)){
            return positionUserService.addPositionUser(positionId,userInfo.getUserId(),userInfo.getUserName(),null,"1",null);
        }
        return 1;
    }

    /**
     * Follows the same steps as addOrgPostUser, plus an account assignment by rule right after the
     * user is created.
     */
    @Transactional
    public void addOrgPostUserAndAssignAccount(String orgId, String positionId, ValueMap user) {
        user.setValue("userType",USER_TYPE_ADMIN);
        User userInfo = new User(user);
        userService.addUser(userInfo);
        try {
            accountAssignService.assignAccountByRule(userInfo.getUserId());
        }catch (Exception e){
            // Rethrowing as an unchecked exception makes Spring roll back the user insert. Only
            // the message is carried over, not the original cause or stack trace.
            throw new RuntimeException(e.getMessage());
        }
        addOrgUser(orgId,"1",new String[]{userInfo.getUserId()});
        if(StringUtils.hasText(positionId)){
            int state = positionUserService.addPositionUser(positionId,userInfo.getUserId(),userInfo.getUserName(),null,"1",null);
            // A position-service result of 5 throws, which rolls back everything added so far; any
            // other result is accepted.
            switch (state) {
                case 5:
                    throw new RuntimeException("机构内的职位名称不能重复");
                default:
                    break;
            }
        }
    }

    /**
     * Null or empty input is rejected before any query runs. The rows are loaded first so that
     * their types decide the follow-up work, and at the end every requested row id is deleted.
     */
    @Transactional
    public void deleteOrgUser(String[] orgUserIds) throws Exception {
        if(orgUserIds == null || orgUserIds.length == 0){
            throw new RuntimeException("没有指定数据，无法执行删除操作");
        }
        BeanEntityDef entityDef = super.getEntityDef("k_organization_user");
        //查询待删除的实体列表
        Map<String, Object> paramMap = ParamMap.create("orgUserIds", orgUserIds).toMap();
        SelectBuilder selectBuilder = new SelectBuilder(entityDef, paramMap);
        selectBuilder.where("org_user_id", ConditionBuilder.ConditionType.IN, "orgUserIds");
        List<OrgUser> orgUsers = super.listForBean(selectBuilder.build(), OrgUser::new);
        // Type 2 rows only need their membership row removed. The final delete at the end of the
        // method covers these ids again.
        String[] tempOrgUserIds = orgUsers.stream().filter(p -> p.getUserType() == USER_TYPE_ADMIN).map(OrgUser::getOrgUserId).toArray(String[]::new);
        if(tempOrgUserIds != null && tempOrgUserIds.length > 0){
            super.delete("K_ORGANIZATION_USER","orgUserId",tempOrgUserIds);
        }
        String[] userIds = orgUsers.stream().filter(p -> p.getUserType() == USER_TYPE_USER).map(OrgUser::getUserId).toArray(String[]::new);
        if(userIds != null && userIds.length > 0){
            // If any of these users has a type 2 row, the method throws before any user is
            // deleted. The unchecked exception makes the transaction roll back the type 2 deletion
            // above.
            boolean b = existOrgUser(null, userIds, USER_TYPE_ADMIN);
            if(b){
                throw new RuntimeException("您删除的用户在其他机构下任临时用户，无法删除，请先移除相应临时用户");
            }
            userService.deleteUser(userIds);
        }
        //批量删除机构人员
        super.delete("K_ORGANIZATION_USER","orgUserId",orgUserIds);
    }

    /**
     * Removes every row of one organization with the given userType in a single DELETE. The string
     * userType is bound as given.
     */
    public void deleteOrgUserByType(String orgId, String userType) {

        Map<String, Object> paramMap = ParamMap.create("orgId", orgId).set("userType", userType).toMap();
        DeleteBuilder deleteBuilder = new DeleteBuilder(super.getEntityDef("K_ORGANIZATION_USER"), paramMap);
        deleteBuilder.where().and("ORG_ID", ConditionBuilder.ConditionType.EQUALS, "orgId").and("USER_TYPE", ConditionBuilder.ConditionType.EQUALS, "userType");
        super.executeUpdate(deleteBuilder.build());
    }

    /**
     * Package-private overload used by the single-id version. orgId, userIds and type are bound
     * and combined with AND in one existence query.
     */
    boolean existOrgUser(String orgId, String[] userIds, int type) {
        Map<String, Object> paramMap = ParamMap.create("orgId", orgId).set("userIds", userIds).set("type", type).toMap();
        BeanEntityDef entityDef = super.getEntityDef("K_ORGANIZATION_USER");
        SelectBuilder selectBuilder = new SelectBuilder(entityDef, paramMap);
        selectBuilder.where("ORG_ID", ConditionBuilder.ConditionType.EQUALS, "orgId").and("USER_ID", ConditionBuilder.ConditionType.IN, "userIds")
                .and("USER_TYPE", ConditionBuilder.ConditionType.EQUALS, "type");
        return super.exist(selectBuilder.build());
    }

    @Override
    public boolean existOrgUser(String orgId, String userId, int type) {
        // A null userId becomes a null array, not an array holding null.
        String[] userIds = null;
        if(userId != null){
            userIds = new String[]{userId};
        }
        return existOrgUser(orgId, userIds, type);
    }

    @Override
    public boolean existOrgUser(Serializable[] orgIds) {
        Map<String, Object> paramMap = ParamMap.create("orgIds", orgIds).toMap();
        BeanEntityDef entityDef = super.getEntityDef("K_ORGANIZATION_USER");
        SelectBuilder selectBuilder = new SelectBuilder(entityDef, paramMap);
        selectBuilder.where("ORG_ID", ConditionBuilder.ConditionType.IN, "orgIds");
        return super.exist(selectBuilder.build());
    }

    /**
     * Puts userInfoType 2 into the caller's own map before building the OrgUserQuery, so the
     * caller sees that change. Each paged result row is wrapped as an OrgUser.
     */
    public List<OrgUser> listOrgUser(Map paramMap,Page page){
        paramMap.put("userInfoType",2);
        QuerySupport query = super.getQuery(OrgUserQuery.class, paramMap);
        ValueMapList list = super.list(query,page);
        return (List<OrgUser>) list.stream().map(item -> new OrgUser(item)).collect(Collectors.toList());
    }

    @Override
    public List<Organization> listByUserIds(String[] userIds) {
        BeanEntityDef userDef = super.getEntityDef("k_user");
        BeanEntityDef orgUserDef = super.getEntityDef("k_organization_user");
        BeanEntityDef orgDef = super.getEntityDef("k_organization");

        Map<String, Object> map = ParamMap.create("userIds", userIds).toMap();
        SelectBuilder builder = new SelectBuilder(map);
        // From the user table only userId is selected, while every organization field is selected,
        // so each result row describes an organization.
        builder.bindFields("kUser", BeanDefUtils.includeField(userDef.getFieldList(), new String[]{"userId"}))
                .bindFields("org", orgDef.getFieldList());
        // The inner joins drop users with no membership. A user in two organizations yields two
        // rows, and an organization shared by several of the given users appears once per user.
        builder.from("kUser", userDef).innerJoinOn("orgUser", orgUserDef, "userId")
                .innerJoinOn("org",orgDef, "orgId");
        builder.where("kUser.USER_ID", ConditionBuilder.ConditionType.IN,"userIds");
        ValueMapList list = super.list(builder.build());
        List<Organization> result = (List<Organization>) list.stream().map(item -> new Organization(item)).collect(Collectors.toList());
        return result;
    }

    //获取最大order
    private int getMaxOrderNum(){
        // Reads one row, sorted by order_num descending, over the whole table with no organization
        // filter. It returns 0 when the table is empty, so the first row added gets order 1.
        Page page = new Page();
        page.setPageSize(1);
        BeanEntityDef entityDef = super.getEntityDef("K_ORGANIZATION_USER");
        SelectBuilder selectBuilder = new SelectBuilder(entityDef);
        selectBuilder.where().orderBy().desc("order_num");
        ValueMapList list = super.list(selectBuilder.build(), page);
        if(list.isEmpty())return 0;
        return list.get(0).getValueAsInt("orderNum");
    }

    /**
     * Example: rows A=1, B=2 and this row C=3 in one organization, with target 2. The shift turns
     * B into 3 and C into 4, then C is set to 2, giving A=1, C=2, B=3. The row itself may be
     * incremented by the shift, but the second update overwrites it. The row must exist, since its
     * orgId is read first.
     */
    @Transactional
    public void updateOrder(String orgUserId, Integer order) {
        OrgUser orgUser = super.getForBean("k_organization_user",orgUserId, OrgUser::new);

        //将当前机构下order_num大于等于目标值的机构用户的order_num增1
        Map<String, Object> valueMap = ParamMap.create("order", order).set("orgId",orgUser.getOrgId()).toMap();
        BeanEntityDef entityDef = super.getEntityDef("k_organization_user");
        UpdateBuilder updateBuiler = new UpdateBuilder(entityDef, valueMap, new FieldIncrease("orderNum"));
        updateBuiler.where("org_id",ConditionBuilder.ConditionType.EQUALS,"orgId")
                .and("ORDER_NUM",ConditionBuilder.ConditionType.GREATER_OR_EQUALS,"order");
        super.executeUpdate(updateBuiler.build());
        //更新当前机构用户的order_num
        Map updateMap = ParamMap.create("orgUserId",orgUserId).set("orderNum", order).toMap();
        super.update("k_organization_user", "orgUserId",updateMap);

    }

    @Transactional
    public void updateOrder(String sourceId, String targetId) {
        // UpdateOrderUtils drives the move. This adapter tells it how to load a row, read its
        // order and organization, shift siblings, and write the source row's new order.
        UpdateOrderUtils.updateOrder(sourceId,targetId,new UpdateOrderUtils.OrderExecutor<OrgUser>() {
            @Override
            public OrgUser getObject(Serializable id) {
                return getForBean("k_organization_user",id.toString(), OrgUser::new);
            }

            @Override
            public Integer getOrder(OrgUser obj) {
                return obj.getOrderNum();
            }

            @Override
            public String getParentId(OrgUser obj) {
                return obj.getOrgId();
            }

            // Adds 1 to order_num for rows in parentId whose order_num compares to order by the
            // conditionType chosen by UpdateOrderUtils.
            public void updateTarget(String parentId,Integer order, ConditionBuilder.ConditionType conditionType) {
                //将同一机构下满足条件的机构用户的order_num增1
                Map<String, Object> valueMap = ParamMap.create("order", order).set("orgId",parentId).toMap();
                BeanEntityDef entityDef = getEntityDef("k_organization_user");
                UpdateBuilder updateBuiler = new UpdateBuilder(entityDef, valueMap, new FieldIncrease("orderNum"));
                updateBuiler.where("org_id",ConditionBuilder.ConditionType.EQUALS,"orgId")
                        .and("ORDER_NUM",conditionType,"order");
                executeUpdate(updateBuiler.build());
            }

            // Sets only the source row's order_num, keyed by orgUserId.
            public void updateSource(String sourceId,Integer orderNum) {
                //更新源机构用户的order_num
                Map updateMap = ParamMap.create("orgUserId",sourceId).set("orderNum", orderNum).toMap();
                update("k_organization_user", "orgUserId",updateMap);
            }
        });
    }

    /**
     * Lists accounts while excluding every user who already has a membership row in
     * organizationId. Before delegating, it sets orgUserType 1 and the exclusions on the caller's
     * query object. An organization with no members passes an empty exclusion array.
     */
    public List<OrgUserAccount> listOrgUserAccount(OrgUserAccountQuery paramMap, String organizationId, Page page) {
        SelectBuilder selectBuilder = new SelectBuilder(super.getEntityDef("K_ORGANIZATION_USER"), ParamMap.create("orgId",organizationId).toMap());
        selectBuilder.where().and("ORG_ID", ConditionBuilder.ConditionType.EQUALS, "orgId");
        List<OrgUser> orgUsers = super.listForBean(selectBuilder.build(), OrgUser::new);
        String[] excludesUserIds = orgUsers.stream().map(OrgUser::getUserId).toArray(String[]::new);
        paramMap.setOrgUserType(1);
        paramMap.setExcludeUserIds(excludesUserIds);
        List<OrgUserAccount> list = orgUserAccountService.listOrgUserAccount(paramMap, page);
        return list;
    }
}
