/*
 * Manages organization rows in the k_organization table: adding, updating, soft-deleting, listing,
 * tree-building and reordering siblings. Adds and updates pass through preVerify, which returns a
 * status code (1 ok, 2 duplicate name, 3 duplicate code, 4 duplicate sibling short name). Deletion
 * passes through deletePreCheck (5 children, 6 members, 7 positions). Each organization carries a
 * data path built by OrgNamePathService from its id and parent, which drill-down listing matches
 * against. Sibling order lives in ORDER_NUM and is shifted with bulk increment updates. Deletion
 * only clears IS_ENABLE, so most queries here filter on enabled rows.
 */
package com.belvefen.kduck.module.organization.service.impl;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.UpdateBuilder;
import com.belvefen.kduck.dao.sqlbuilder.template.update.UpdateFragmentTemplate;
import com.belvefen.kduck.dao.sqlbuilder.template.update.impl.FieldIncrease;
import com.belvefen.kduck.module.organization.dao.query.OrgMaxOrderNumQuery;
import com.belvefen.kduck.module.organization.service.OrgNamePathService;
import com.belvefen.kduck.module.organization.service.OrgUserService;
import com.belvefen.kduck.module.organization.service.Organization;
import com.belvefen.kduck.module.organization.service.OrganizationQuery;
import com.belvefen.kduck.module.organization.service.OrganizationService;
import com.belvefen.kduck.module.position.service.PositionService;
import com.belvefen.kduck.module.user.UserHolder;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.module.utils.UpdateOrderUtils;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.kduck.utils.TreeNodeUtils;
import com.belvefen.module.Constants;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * Spring service bean; the table operations called through super (add, update, get, list, exist,
 * executeUpdate) come from its base class.
 */
@Service
public class OrganizationServiceImpl extends DefaultService implements OrganizationService {

  /**
   * Consulted by deletePreCheck to refuse deleting organizations that still have members.
   */
  @Autowired
  private OrgUserService orgUserService;
  /**
   * Consulted by deletePreCheck to refuse deleting organizations that positions still refer to.
   */
  @Autowired
  private PositionService positionService;
  /**
   * Builds the data path from an org id and parent id, and caches the path name after each update.
   */
  @Autowired
  private OrgNamePathService orgNamePathService;

  /**
   * Inserts in two steps, because the path depends on the id. The row is first added with its
   * create time and an order one past the largest enabled sibling's: 3 when siblings reach 2, or 1
   * when there are none, since an absent maximum counts as 0. Then the data path is built from the
   * org id read back after the insert, and both state flags are enabled.
   */
  private void addOrg(Organization organization) {
    organization.setCreateTime(new Date());

    Integer maxOrderNum = getMaxOrderNum(organization.getParentId());
    organization.setOrderNum(maxOrderNum + 1);
    super.add("k_organization", organization);

    String dataPath = orgNamePathService.buildDataPath(organization.getOrgId(), organization.getParentId());
    organization.setDataPath(dataPath);
    organization.setAdmissionsState(Constants.IS_ENABLE_Y);
    organization.setIsEnable(Constants.IS_ENABLE_Y);
    // Going through updateOrganization reruns preVerify with the new id, so the row's own name and
    // code are not counted as duplicates, and it caches the path name.
    updateOrganization(organization.getOrgId(), organization);
  }

  @Transactional
  @Override
  public int addOrganization(Organization organization) {
    // A null orgId means any enabled organization already holding the same code counts as a
    // duplicate. The status goes back to the caller unchanged; 1 means the row was added.
    int status = preVerify(organization, (Serializable) null);
    if (status == 1) {
      addOrg(organization);
    }
    return status;
  }

  @Transactional
  @Override
  public void updateAdmissionsState(Organization organization) {
    // Writes the given fields as they are, without the duplicate checks that updateOrganization
    // runs.
    super.update("k_organization", organization);
  }

  @Transactional
  @Override
  public int updateOrganization(Serializable orgId, Organization organization) {
    // The id argument overrides any id on the object, so preVerify's name and short-name checks
    // exclude this row.
    organization.setOrgId(orgId.toString());
    int status = preVerify(organization, orgId);
    if (status == 1) {
      // The path is rebuilt only when the caller supplies a parent; otherwise the cache below
      // receives whatever data path the object already carries.
      if (organization.getParentId() != null) {
        String dataPath = orgNamePathService.buildDataPath(organization.getOrgId(), organization.getParentId());
        organization.setDataPath(dataPath);
      }
      super.update("k_organization", organization);

      orgNamePathService.addPathNameToCache(orgId.toString(), organization.getDataPath());
    }

    return status;
  }

  @Override
  public int deleteOrganization(Serializable[] orgIds) {
    // Status 1 means none of the given ids has enabled children, members or positions; any other
    // code (5, 6 or 7) leaves every row enabled.
    int state = deletePreCheck(orgIds);
    if (state == 1 && orgIds != null && orgIds.length > 0) {
      for (Serializable orgId : orgIds) {
        Organization organization = new Organization();
        organization.setOrgId(orgId.toString());
        // Soft delete: the row stays but is marked disabled and stamped with the current user,
        // which UserHolder must supply.
        organization.setIsEnable(Constants.IS_ENABLE_N);
        User user = UserHolder.getUser();
        organization.setLastModifyTime(new Date());
        organization.setLastModifyUserId(user.getUserId());
        super.update("k_organization", organization);
      }
    }
    // Renumbers the remaining enabled siblings of the first id's parent from 0, in list order
    // (parent, ORDER_NUM, newest first), which closes gaps: orders 0, 2, 3 become 0, 1, 2. This
    // runs even when the pre-check refused the delete. Exceptions here are only printed, so the
    // returned status is unaffected.
    try {
      Organization organization = getOrganization(orgIds[0]);
      OrganizationQuery query = new OrganizationQuery();
      List<Organization> organizations = listOrganization(organization.getParentId(), query, null);
      for (int i = 0; i < organizations.size(); i++) {
        Organization org = new Organization();
        org.setOrgId(organizations.get(i).getOrgId());
        org.setOrderNum(i);
        super.update("k_organization", org);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return state;
  }

  //删除前校验
  private int deletePreCheck(Serializable[] orgIds) {
    //是否存在上下级机构
    boolean existSubOrg = existSubOrg(orgIds);
    // Checks stop at the first hit, so an organization with both children and members reports 5.
    if (existSubOrg) {
      return 5;
    }

    //是否存在该机构下人员
    boolean existOrgUser = orgUserService.existOrgUser(orgIds);
    if (existOrgUser) {
      return 6;
    }

    //是否存在关联该机构的岗位
    boolean existOrgPost = positionService.existOrgPost(orgIds);
    if (existOrgPost) {
      return 7;
    }

    return 1;
  }

  @Override
  public Organization getOrganization(Serializable orgId) {
    ValueMap valueMap = super.get("k_organization", orgId.toString());
    // Returns null when the lookup yields no row.
    return valueMap != null ? new Organization(valueMap) : null;
  }

  @Override
  public List<Organization> listOrganization(Serializable parentId, OrganizationQuery query, Page page) {
    // An empty parent id is rejected rather than treated as a top-level listing.
    if (StringUtils.isEmpty(parentId)) {
      throw new RuntimeException("上级机构主键不能为空");
    }

    // Writes into the caller's query object, so reusing it across calls keeps these keys.
    query.put("parentId", parentId);
    query.put("isEnable", Constants.IS_ENABLE_Y);

    // Drill mode swaps the direct-parent filter for a DATA_PATH contains match on the parent's
    // path, which lists descendants at every depth. The parent must exist, or reading its data
    // path fails on null.
    if (query.getIsDrill()) {
      Organization organization = getOrganization(parentId);
      String dataPath = organization.getDataPath();
      query.put("dataPath", dataPath);
      query.remove("parentId");
    }
    return listOrganization(query, page);
  }

  @Override
  public List<Organization> listOrganization(OrganizationQuery query, Page page) {
    BeanEntityDef entityDef = super.getEntityDef("k_organization");
    // Enabled-only is forced here, overriding any value the query carried.
    query.setIsEnable(Constants.IS_ENABLE_Y);
    SelectBuilder selectBuilder = new SelectBuilder(entityDef, query);
    // Conditions are bound to query keys by name. The title group matches rows whose full name or
    // short name contains the given text.
    SelectConditionBuilder where = selectBuilder.where();
    where.and("PARENT_ID", ConditionBuilder.ConditionType.EQUALS, "parentId")
      .and("IS_ENABLE", ConditionBuilder.ConditionType.EQUALS, "isEnable")
      .and("ADMISSIONS_STATE", ConditionBuilder.ConditionType.EQUALS, "admissionsState")
      .and("PARENT_ID", ConditionBuilder.ConditionType.IN, "parentIds")
      .and("ORG_ID", ConditionBuilder.ConditionType.IN, "orgIds")
      .and("ORG_NAME", ConditionBuilder.ConditionType.CONTAINS, "orgName")
      .and("ORG_CODE", ConditionBuilder.ConditionType.EQUALS, "orgCode")
      .and("SHORT_NAME", ConditionBuilder.ConditionType.CONTAINS, "shortName")
      .and("DATA_PATH", ConditionBuilder.ConditionType.CONTAINS, "dataPath")
      .and("ORG_TYPE", ConditionBuilder.ConditionType.EQUALS, "orgType")
      .and("ORG_NATURE", ConditionBuilder.ConditionType.EQUALS, "orgNature")
      .groupBegin("ORG_NAME", ConditionBuilder.ConditionType.CONTAINS, "title")
      .or("SHORT_NAME", ConditionBuilder.ConditionType.CONTAINS, "title");


    where.orderBy().asc("PARENT_ID").asc("ORDER_NUM").desc("CREATE_TIME");

    // Page may be null for an unpaged list, as the callers in this class pass.
    ValueMapList list = super.list(selectBuilder.build(), page);
    List<Organization> orgList = list.stream().map(valueMap -> new Organization(valueMap)).collect(Collectors.toList());
    return orgList;
  }

  @Override
  public List<TreeNodeUtils.Node<Organization>> treeOrganization(Serializable parentId, OrganizationQuery query) {
    // Inherits the parent-id check and drill behavior of listOrganization. Rows are linked into
    // nodes by org id and parent id and labeled with the org name.
    List<Organization> organizations = listOrganization(parentId, query, (Page) null);
    List<TreeNodeUtils.Node<Organization>> nodes = TreeNodeUtils.formatTreeNode(organizations, Organization::getOrgId,
      Organization::getOrgName, Organization::getParentId);
    return nodes;
  }

  @Override
  public Organization getOrganizationByCode(String orgCode) {
    BeanEntityDef entityDef = super.getEntityDef("k_organization");
    Map valueMap = ParamMap.create("orgCode", orgCode).toMap();
    valueMap.put("isEnable", 1);

    SelectBuilder selectBuilder = new SelectBuilder(entityDef, valueMap);
    selectBuilder.where("ORG_CODE", ConditionBuilder.ConditionType.EQUALS, "orgCode")
      .and("IS_ENABLE", ConditionBuilder.ConditionType.EQUALS, "isEnable");

    ValueMapList list = super.list(selectBuilder.build());
    // If several enabled rows share the code, the first one returned wins.
    return list != null && !list.isEmpty() ? new Organization(list.get(0)) : null;
  }

  @Override
  public boolean existOrgName(String orgName, Serializable orgId) {
    BeanEntityDef entityDef = super.getEntityDef("k_organization");
    // Name uniqueness is checked across all enabled organizations, not per parent; the NOT_EQUALS
    // on orgId lets an update keep its own name.
    Map valueMap = ParamMap.create("orgName", orgName).set("orgId", orgId).toMap();
    valueMap.put("isEnable", 1);
    SelectBuilder selectBuilder = new SelectBuilder(entityDef, valueMap);
    selectBuilder.where("ORG_NAME", ConditionBuilder.ConditionType.EQUALS, "orgName")
      .and("ORG_ID", ConditionBuilder.ConditionType.NOT_EQUALS, "orgId")
      .and("IS_ENABLE", ConditionBuilder.ConditionType.EQUALS, "isEnable");


    boolean exist = super.exist(selectBuilder.build());

    return exist;
  }

  /**
   * 验证同级机构下机构简称是否已存在
   */
  @Override
  public boolean existShortName(Serializable parentId, String shortName, Serializable orgId) {
    BeanEntityDef entityDef = super.getEntityDef("k_organization");
    Map valueMap = ParamMap.create("parentId", parentId).set("shortName", shortName).set("orgId", orgId).toMap();
    valueMap.put("isEnable", 1);

    SelectBuilder selectBuilder = new SelectBuilder(entityDef, valueMap);
    // The parent condition limits the check to siblings, so the same short name may appear under
    // different parents.
    selectBuilder.where("PARENT_ID", ConditionBuilder.ConditionType.EQUALS, "parentId")
      .and("SHORT_NAME", ConditionBuilder.ConditionType.EQUALS, "shortName")
      .and("ORG_ID", ConditionBuilder.ConditionType.NOT_EQUALS, "orgId")
      .and("IS_ENABLE", ConditionBuilder.ConditionType.EQUALS, "isEnable");

    boolean exist = super.exist(selectBuilder.build());
    return exist;
  }

  @Transactional
  @Override
  public void updateOrder(String parentId, String id, Integer order) {
    // Makes room at position order. Every sibling with ORDER_NUM at or above it is incremented,
    // then the given row is set to order. For siblings 0, 1, 2 and order 1, the rows at 1 and 2
    // become 2 and 3 before the row takes 1.
    Map valueMap = ParamMap.create("parentId", parentId).set("order", order).toMap();
    BeanEntityDef entityDef = super.getEntityDef("k_organization");
    UpdateBuilder updateBuiler = new UpdateBuilder(entityDef, valueMap, new FieldIncrease("orderNum"));
    updateBuiler.where("PARENT_ID", ConditionBuilder.ConditionType.EQUALS, "parentId")
      .and("ORDER_NUM", ConditionBuilder.ConditionType.GREATER_OR_EQUALS, "order");
    super.executeUpdate(updateBuiler.build());

    Map updateMap = ParamMap.create("orgId", id).set("orderNum", order).toMap();
    super.update("k_organization", "orgId", updateMap);
  }

  @Transactional
  @Override
  public void updateOrderNum(String sourceId, String targetId) {
    // The utility drives the move. This executor supplies lookup by id, the order and parent
    // accessors, and the two writes it needs.
    UpdateOrderUtils.updateOrder(sourceId, targetId, new UpdateOrderUtils.OrderExecutor<Organization>() {

      @Override
      public Organization getObject(Serializable id) {
        return getOrganization(id);
      }

      @Override
      public Integer getOrder(Organization obj) {
        return obj.getOrderNum();
      }

      @Override
      public String getParentId(Organization obj) {
        return obj.getParentId();
      }

      // Increments ORDER_NUM for every row under parentId whose order meets the caller-chosen
      // comparison against order.
      public void updateTarget(String parentId, Integer order, ConditionBuilder.ConditionType conditionType) {
        Map valueMap = ParamMap.create("parentId", parentId).set("order", order).toMap();
        BeanEntityDef entityDef = getEntityDef("k_organization");
        UpdateBuilder updateBuiler = new UpdateBuilder(entityDef, valueMap, new FieldIncrease("orderNum"));
        updateBuiler.where("PARENT_ID", ConditionBuilder.ConditionType.EQUALS, "parentId")
          .and("ORDER_NUM", conditionType, "order");
        executeUpdate(updateBuiler.build());
      }

      public void updateSource(String sourceId, Integer orderNum) {
        Map updateMap = ParamMap.create("orgId", sourceId).set("orderNum", orderNum).toMap();
        update("k_organization", "orgId", updateMap);
      }
    });
  }

  /**
   * Returns the first failing check: 2 when another enabled org uses the name, 3 when the code is
   * held by an org whose id differs from orgId, 4 when an enabled sibling has the short name,
   * otherwise 1. A check is skipped when its field is blank, so partial updates only test the
   * fields they carry.
   */
  public int preVerify(Organization organization, Serializable orgId) {
    if (StringUtils.hasText(organization.getOrgName())) {
      //机构名称是否重复
      boolean b = existOrgName(organization.getOrgName(), organization.getOrgId());
      if (b) {
        return 2;
      }
    }

    if (StringUtils.hasText(organization.getOrgCode())) {
      //机构编码是否重复
      Organization org = getOrganizationByCode(organization.getOrgCode());
      // Compares against the separate orgId argument, not organization.getOrgId().
      if (org != null && !org.getOrgId().equals(orgId)) {
        return 3;
      }
    }

    // The short-name check needs the parent, so an update that omits parentId skips it.
    if (StringUtils.hasText(organization.getShortName()) && StringUtils.hasText(organization.getParentId())) {
      //同级下机构简称是否重复
      boolean b = existShortName(organization.getParentId(), organization.getShortName(), organization.getOrgId());
      if (b) {
        return 4;
      }
    }
    return 1;
  }


  @Override
  public boolean existSubOrg(Serializable[] parentIds) {
    BeanEntityDef entityDef = super.getEntityDef("k_organization");
    Map valueMap = ParamMap.create("parentIds", parentIds).toMap();

    SelectBuilder builder = new SelectBuilder(entityDef, valueMap);
    // True when any enabled row has one of the given ids as its parent. The enabled value is
    // written inline in ${...} form instead of being read from the map.
    builder.where("PARENT_ID", ConditionBuilder.ConditionType.IN, "parentIds")
      .and("IS_ENABLE", ConditionBuilder.ConditionType.EQUALS, "${1}");
    boolean exist = super.exist(builder.build());
    return exist;
  }

  @Override
  public List<Organization> listOrganization(String[] orgIds) {
    BeanEntityDef entityDef = super.getEntityDef("k_organization");
    Map valueMap = ParamMap.create("orgIds", orgIds).toMap();

    SelectBuilder builder = new SelectBuilder(entityDef, valueMap);
    // Has no enabled condition, so disabled organizations are included.
    builder.where("ORG_ID", ConditionBuilder.ConditionType.IN, "orgIds");
    ValueMapList list = super.list(builder.build());

    List<Organization> orgList = list.stream().map(valueMap1 -> new Organization(valueMap1)).collect(Collectors.toList());
    return orgList;
  }

  @Override
  public List<Organization> listOrganization() {
    BeanEntityDef entityDef = super.getEntityDef("k_organization");
    // With no parameter map and no conditions, every row is selected, disabled ones included.
    SelectBuilder builder = new SelectBuilder(entityDef, (Map) null);
    ValueMapList list = super.list(builder.build());

    List<Organization> orgList = list.stream().map(valueMap -> new Organization(valueMap)).collect(Collectors.toList());
    return orgList;
  }

  @Override
  public List<Organization> listOrganizationIsEnableY() { //只能获得启用的机构
    BeanEntityDef entityDef = super.getEntityDef("k_organization");
    SelectBuilder builder = new SelectBuilder(entityDef, (Map) null);
    // Orders by ORDER_NUM alone, so siblings of different parents interleave in the result.
    builder.where("IS_ENABLE", ConditionBuilder.ConditionType.EQUALS, "${1}")
      .and("ORG_CODE", ConditionBuilder.ConditionType.NOT_EQUALS, "${'ORG'}").orderBy().asc("ORDER_NUM"); //排除编码为ORG的机构
    ValueMapList list = super.list(builder.build());

    List<Organization> orgList = list.stream().map(valueMap -> new Organization(valueMap)).collect(Collectors.toList());
    return orgList;
  }

  @Transactional
  @Override
  public void addOrganization(List<Map> list) {
    // Bulk import resolves each parent by name, starting with all enabled organizations under the
    // root "-1". Rows must come after their parents, since each added row is registered for the
    // rows that follow it. An unknown parent name causes a NullPointerException, which rolls back
    // the whole import, as does a duplicate name, code or sibling short name.
    Map<String, Organization> parentIdMap = new HashMap<>(list.size());
    OrganizationQuery query = new OrganizationQuery();
    query.setIsDrill(true);
    // Keyed by name, so when existing organizations share a name, only the last one listed can be
    // resolved as a parent.
    listOrganization("-1", query, (Page) null).forEach(organization -> parentIdMap.put(organization.getOrgName(), organization));

    list.forEach(map -> {
      Organization organization = new Organization(map);
      String parentOrgName = organization.getValueAsString("parentOrgName");
      // A blank parent name places the row at the top level under -1.
      organization.setParentId(StringUtils.isEmpty(parentOrgName) ? "-1" : parentIdMap.get(parentOrgName).getOrgId());
      if (preVerify(organization, (Serializable) null) != 1) {
        throw new RuntimeException("机构名称、编码或简称已存在");
      }
      addOrg(organization);
      parentIdMap.put(organization.getOrgName(), organization);
    });
  }

  /**
   * Reads the largest ORDER_NUM among enabled children of parentId through OrgMaxOrderNumQuery. A
   * missing value becomes 0, so an empty level and a level whose maximum is 0 look the same.
   */
  private Integer getMaxOrderNum(String parentId) {
    QuerySupport query = super.getQuery(OrgMaxOrderNumQuery.class, ParamMap.create("parentId", parentId).set("isEnable", Constants.IS_ENABLE_Y).toMap());
    ValueMap valueMap = super.get(query);
    Integer orderNum = valueMap.getValueAsInteger("orderNum");
    if (orderNum == null) {
      orderNum = 0;
    }
    return orderNum;
  }

  /**
   * Moves one organization to position orderNum among its siblings by shifting the rows in between
   * by one, then writing its new order. An equal position changes nothing.
   */
  @Override
  public void updateOrderNum(String id, Integer orderNum) { //数据库从0开始
    Organization organization = getOrganization(id);
    Integer sourceNum = organization.getOrderNum();

    Integer maxOrderNum = getMaxOrderNum(organization.getParentId());

    // Moving down: siblings in (sourceNum, orderNum] drop by one. With siblings 0 to 4, moving 1
    // to 3 turns 2 and 3 into 1 and 2, and the org takes 3.
    if (orderNum > sourceNum) {
      Map valueMap = ParamMap.create("parentId", organization.getParentId()).set("minNum", sourceNum).set("maxNum", orderNum).toMap();

      BeanEntityDef entityDef = super.getEntityDef("k_organization");
      UpdateBuilder updateBuiler = new UpdateBuilder(entityDef, valueMap, new FieldIncrease("orderNum", -1));
      updateBuiler.where("parent_id", ConditionBuilder.ConditionType.EQUALS, "parentId")
        .and("ORDER_NUM", ConditionBuilder.ConditionType.GREATER, "minNum")
        .and("ORDER_NUM", ConditionBuilder.ConditionType.LESS_OR_EQUALS, "maxNum");
      super.executeUpdate(updateBuiler.build());

      Organization org = new Organization();
      org.setOrgId(organization.getOrgId());
      // A target past the end is capped at the maximum read before the shift, which still counts
      // this org. Moving 1 to 10 among 0 to 4 shifts 2 to 4 down to 1 to 3 and places the org at
      // 4.
      if (orderNum > maxOrderNum) {
        orderNum = maxOrderNum;
      }
      org.setOrderNum(orderNum);
      super.update("k_organization", org);
    } else if (orderNum < sourceNum) {
      Map valueMap = ParamMap.create("parentId", organization.getParentId()).set("minNum", orderNum).set("maxNum", sourceNum).toMap();

      BeanEntityDef entityDef = super.getEntityDef("k_organization");
      UpdateBuilder updateBuiler = new UpdateBuilder(entityDef, valueMap, new FieldIncrease("orderNum"));
      updateBuiler.where("parent_id", ConditionBuilder.ConditionType.EQUALS, "parentId")
        .and("ORDER_NUM", ConditionBuilder.ConditionType.GREATER_OR_EQUALS, "minNum")
        .and("ORDER_NUM", ConditionBuilder.ConditionType.LESS, "maxNum");
      super.executeUpdate(updateBuiler.build());

      Organization org = new Organization();
      org.setOrgId(organization.getOrgId());
      // Only the org's own order is floored at 0. The shift above used the raw value, which for a
      // negative target covers every lower sibling.
      if (orderNum < 0) {
        orderNum = 0;
      }
      org.setOrderNum(orderNum);
      super.update("k_organization", org);
    }

  }
}
