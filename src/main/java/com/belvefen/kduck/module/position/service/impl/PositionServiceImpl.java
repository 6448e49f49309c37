/*
 * Manages position records in the "k_position" entity, each owned by an organization, and covers
 * create, rename, delete, reorder, copy between organizations and creation from benchmark
 * positions. Names must be unique within an organization: add and update check with exist first
 * and return 2 on a clash, 1 otherwise. Ordering is kept in ORDER_NUM per organization; inserts
 * shift siblings with FieldIncrease and moves go through UpdateOrderUtils callbacks.
 * Benchmark-derived positions have type 1 and custom ones type 2, and copy and benchmark paths
 * drop candidates whose organization plus name already exists.
 */
package com.belvefen.kduck.module.position.service.impl;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.dao.sqlbuilder.UpdateBuilder;
import com.belvefen.kduck.dao.sqlbuilder.template.update.UpdateFragmentTemplate;
import com.belvefen.kduck.dao.sqlbuilder.template.update.impl.FieldIncrease;
import com.belvefen.kduck.module.authority.service.AuthorityService;
import com.belvefen.kduck.module.organization.service.Organization;
import com.belvefen.kduck.module.organization.service.OrganizationQuery;
import com.belvefen.kduck.module.organization.service.OrganizationService;
import com.belvefen.kduck.module.position.service.BenchmarkPosition;
import com.belvefen.kduck.module.position.service.BenchmarkPositionQuery;
import com.belvefen.kduck.module.position.service.BenchmarkPositionService;
import com.belvefen.kduck.module.position.service.Position;
import com.belvefen.kduck.module.position.service.PositionService;
import com.belvefen.kduck.module.position.service.PositionUser;
import com.belvefen.kduck.module.position.service.PositionUserService;
import com.belvefen.kduck.module.user.UserHolder;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.module.utils.UpdateOrderUtils;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.kduck.utils.BeanDefUtils;
import com.belvefen.kduck.utils.TreeNodeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Spring bean; all persistence goes through the inherited DefaultService methods, addressed by the
 * entity name "k_position".
 */
@Service
public class PositionServiceImpl extends DefaultService implements PositionService {


    /**
     * Supplies benchmark positions that checkPositionByBenchmark and the addBenchmark methods turn
     * into type 1 positions.
     */
    @Autowired
    private BenchmarkPositionService benchmarkPositionService;

    @Autowired
    private OrganizationService organizationService;

    /**
     * Used to refuse deletion of positions that still have users and to hide the current user's
     * positions in listPosition.
     */
    @Autowired
    private PositionUserService positionUserService;

    /**
     * Removes the "post" authority entries of deleted positions.
     */
    @Autowired
    private AuthorityService authorityService;

    /**
     * Runs in one transaction, so a failure in updateOrder also undoes the insert.
     */
    @Transactional
    public int addPosition(Position position) {
        if(exist(position.getOrgId(),position.getPositionName(),null)){
            return 2;
        }
        // The order starts at 0 and is then settled by updateOrder, which reads the position id
        // after add, so add must come first.
        position.setOrderNum(0);
        // Type 2 is the kind checkPositionByBenchmark reports as a custom position;
        // benchmark-derived ones get 1.
        if(position.getPositionType() == null){
            position.setPositionType(2);
        }
        super.add("k_position", position);
        updateOrder(position.getPositionId(),null);
        return 1;
    }

    @Transactional
    public int updatePosition(String positionId, Position position) {
        // Its own id is excluded, so saving a position under its current name is not a clash.
        if(exist(position.getOrgId(),position.getPositionName(),positionId)){
            return 2;
        }
        // The path id wins over any id carried in the body.
        position.setPositionId(positionId);
        super.update("k_position", position);
        return 1;
    }

    /**
     * A null or empty array changes nothing and still returns 1.
     */
    @Transactional
    public int deletePosition(String[] positionIds) throws Exception {
        if(positionIds!=null && positionIds.length>0){

            List<PositionUser> list = positionUserService.listByPositionIds(positionIds);
            // One user assignment on any listed position aborts the whole batch; the message names
            // the position of the first assignment found, and the exception rolls back the
            // transaction.
            if(list!=null && !list.isEmpty()){
                ValueMap valueMap = super.get("k_position", list.get(0).getPositionId());
                throw new RuntimeException("操作失败，"+valueMap.getValueAsString("positionName")+"已配置了用户，请移除用户后再次尝试");
            }

            // Rows are removed before their authority entries, both inside the same transaction.
            super.delete("k_position",positionIds);
            //删除岗位权限信息
            authorityService.delete("post",null,positionIds);
        }
        return 1;
    }

    @Override
    public Position getPosition(String positionId) {
        // Returns null when no row has the id.
        ValueMap valueMap = super.get("k_position", positionId);
        if(valueMap != null){
            return new Position(valueMap);
        }
        return null;
    }

    /**
     * True when another position in the organization already carries the name; the given
     * positionId is left out of the match.
     */
    public boolean exist(String orgId,String positionName,String positionId) {
        BeanEntityDef entityDef = super.getEntityDef("k_position");
        Map<String, Object> paramMap = ParamMap.create("orgId", orgId).set("positionName", positionName)
                .set("positionId", positionId).toMap();
        SelectBuilder builder = new SelectBuilder(entityDef,paramMap);
        builder.where("ORG_ID", ConditionBuilder.ConditionType.EQUALS, "orgId").and("POSITION_NAME", ConditionBuilder.ConditionType.EQUALS, "positionName")
                .and("POSITION_ID", ConditionBuilder.ConditionType.NOT_EQUALS, "positionId");
        return super.exist(builder.build());
    }

    @Override
    public boolean existOrgPost(Serializable[] orgIds) {
        BeanEntityDef entityDef = super.getEntityDef("k_position");
        Map<String, Object> paramMap = ParamMap.create("orgIds", orgIds).toMap();
        SelectBuilder builder = new SelectBuilder(entityDef,paramMap);
        builder.where("ORG_ID", ConditionBuilder.ConditionType.IN, "orgIds");
        return super.exist(builder.build());

    }

    /**
     * Puts a position at the given order within its organization: every position there with
     * ORDER_NUM at or above it is increased first, then the target is set. Example: orders 0, 1, 2
     * and order 1 gives 0, 2, 3, and the target gets 1.
     */
    @Transactional
    public void updateOrder(String orgId,String id, Integer order) {

        Map valueMap = ParamMap.create("orgId", orgId).set("order", order).toMap();
        //更新其他
        BeanEntityDef entityDef = super.getEntityDef("k_position");
        UpdateBuilder updateBuiler = new UpdateBuilder(entityDef,valueMap,new UpdateFragmentTemplate[] { new FieldIncrease("orderNum") });
        updateBuiler.where("ORG_ID", ConditionBuilder.ConditionType.EQUALS, "orgId").and("ORDER_NUM", ConditionBuilder.ConditionType.GREATER_OR_EQUALS, "order");

        // Shifting must come before setting the target, or the target would be bumped past the
        // slot it was given.
        super.executeUpdate(updateBuiler.build());//更新其他

        //更新当前
        Map updateMap = ParamMap.create("positionId", id).set("orderNum", order).toMap();

        super.update("k_position", "positionId", updateMap);

    }

    /**
     * Moves a position relative to another; UpdateOrderUtils decides the new order and calls back
     * into the anonymous executor below.
     */
    @Transactional
    public void updateOrder(String sourceId, String targetId) {
        UpdateOrderUtils.updateOrder(sourceId,targetId,new UpdateOrderUtils.OrderExecutor<Position>() {
            @Override
            public Position getObject(Serializable id) {
                return getPosition(id.toString());
            }

            @Override
            public Integer getOrder(Position obj) {
                return obj.getOrderNum();
            }

            // The organization acts as parent, so moves only renumber positions of the source's
            // organization.
            @Override
            public String getParentId(Position obj) {
                return obj.getOrgId();
            }

            // Shifts positions in the parent organization whose ORDER_NUM meets conditionType
            // against order, using the same FieldIncrease update as the three-argument
            // updateOrder.
            public void updateTarget(String parentId, Integer order, ConditionBuilder.ConditionType conditionType) {
                Map valueMap = ParamMap.create("orgId", parentId).set("order", order).toMap();
                //更新其他
                BeanEntityDef entityDef = getEntityDef("k_position");
                UpdateBuilder updateBuiler = new UpdateBuilder(entityDef,valueMap,new UpdateFragmentTemplate[] { new FieldIncrease("orderNum") });
                updateBuiler.where("ORG_ID", ConditionBuilder.ConditionType.EQUALS, "orgId").and("ORDER_NUM", conditionType, "order");
                executeUpdate(updateBuiler.build());

            }

            // Writes the computed order onto the moved position only.
            public void updateSource(String sourceId, Integer orderNum) {
                Map updateMap = ParamMap.create("positionId", sourceId).set("orderNum", orderNum).toMap();
                update("k_position", "positionId", updateMap);
            }
        });
    }

    /**
     * Lists positions filtered by orgId, positionName (contains), positionType and benchmarkId
     * from paramMap, paged and sorted by ORDER_NUM; note that the caller's map is changed.
     */
    public List<Position> listPosition(Map paramMap, Page page) {
        //过滤掉当前登录用户已经在的岗位
        User user = UserHolder.getUser();
        // With a logged-in user, the positions that user already holds are put into notPositionId
        // and excluded through NOT_IN.
        if(user!=null){
            List<PositionUser> listByUserId = positionUserService.listByUserId(user.getUserId());
            String[] positionId = listByUserId.stream().map(PositionUser::getPositionId).toArray(String[]::new);
            paramMap.put("notPositionId",positionId);
        }


        BeanEntityDef entityDef = super.getEntityDef("k_position");
        SelectBuilder builder = new SelectBuilder(entityDef,paramMap);
        builder.where("ORG_ID",ConditionBuilder.ConditionType.EQUALS,"orgId").
                and("POSITION_NAME",ConditionBuilder.ConditionType.CONTAINS,"positionName").
                and("POSITION_TYPE",ConditionBuilder.ConditionType.EQUALS,"positionType").
                and("POSITION_ID", ConditionBuilder.ConditionType.NOT_IN,"notPositionId").
                and("BENCHMARK_ID", ConditionBuilder.ConditionType.EQUALS,"benchmarkId").
                orderBy().asc("ORDER_NUM");

        ValueMapList list = super.list(builder.build(), page);
        List<Position> positions = list.stream().map(p -> new Position(p)).collect(Collectors.toList());
        return positions;
    }


    /**
     * True when any of the names is already used in the organization.
     */
    public boolean exist(String orgId, String[] positionNames) {
        BeanEntityDef entityDef = super.getEntityDef("k_position");
        Map<String, Object> paramMap = ParamMap.create("orgId", orgId).set("positionNames", positionNames).toMap();
        SelectBuilder builder = new SelectBuilder(entityDef,paramMap);
        builder.where("ORG_ID", ConditionBuilder.ConditionType.EQUALS, "orgId").
                and("POSITION_NAME", ConditionBuilder.ConditionType.IN, "positionNames");
        return super.exist(builder.build());
    }


    /**
     * Copies the given positions into each destination organization, skipping any organization
     * that already has a position of that name; always returns 1.
     */
    @Transactional
    public int batchCopyPosition(String[] destOrgIds, String[] positionIds) {
        // getPositionByIds returns null for a null or empty array, in which case nothing is
        // copied.
        List<Position> positions = getPositionByIds(positionIds);
        // Null comes from a null or empty id array.
        if(positions==null){
            return 1;
        }
        // Keyed by organization id plus name, so each pair yields one copy; source positions
        // sharing a name leave only the last one.
        Map< String, Position> map = new HashMap<>();
        for (Position position : positions) {
            for (String orgId : destOrgIds) {
                Position p = new Position(position);
                // The id is cleared so that batchAdd inserts new rows and does not reuse the
                // source row's id.
                p.setPositionId(null);
                p.setOrgId(orgId);
                map.put(orgId+p.getPositionName(),p);
            }
        }

        //判断目标机构中是否有同名岗位
        String[] names = positions.stream().map(p -> p.getPositionName()).toArray(String[]::new);
        // The query matches across all destinations, but removal is by exact organization and
        // name, so a name used in one organization still gets copied to the others. Example: A and
        // B into o1 and o2, with o2 already holding B, inserts three rows.
        List<Position> existList = listPositionByOrgIdsAndPositionNames(destOrgIds,names);

        if(existList!=null && !existList.isEmpty()){
            for (Position position : existList) {
                map.remove(position.getOrgId()+position.getPositionName());
            }
        }
        List<Position> result = map.values().stream().collect(Collectors.toList());
        super.batchAdd("k_position",result);
        return 1;
    }


    /**
     * Returns null for null or empty input, else the positions sorted by ORDER_NUM.
     */
    private List<Position> getPositionByIds(String[] positionIds){
        if(positionIds==null || positionIds.length==0){
            return null;
        }

        BeanEntityDef entityDef = super.getEntityDef("k_position");
        Map<String, Object> map = ParamMap.create("positionIds", positionIds).toMap();
        SelectBuilder builder = new SelectBuilder(entityDef,map);
        builder.where("POSITION_ID",ConditionBuilder.ConditionType.IN,"positionIds")
                .orderBy().asc("ORDER_NUM");
        ValueMapList list = super.list(builder.build());
        List<Position> positions = list.stream().map(p -> new Position(p)).collect(Collectors.toList());
        return positions;
    }


    public List<Position> listByPositionIds(String[] positionIds) {
        return getPositionByIds(positionIds);
    }

    /**
     * Joins each position to its organization to add orgName; the builder has no single entity, so
     * fields are bound per alias, all from positions and only orgName from organizations.
     */
    public List<Position> listByOrgIds(String[] orgIds) {

        BeanEntityDef entityDef = super.getEntityDef("k_position");
        BeanEntityDef orgEntityDef = super.getEntityDef("k_organization");
        Map<String, Object> map = ParamMap.create("orgIds", orgIds).toMap();
        SelectBuilder builder = new SelectBuilder(map);

        builder.bindFields("kp", entityDef.getFieldList());

        builder.bindFields("ko", BeanDefUtils.includeField(orgEntityDef.getFieldList(), new String[]{"orgName"}));

        builder.from("ko",orgEntityDef)
                .innerJoinOn("kp",entityDef,"orgId");

        builder.where("ko.ORG_ID",ConditionBuilder.ConditionType.IN,"orgIds")
                .orderBy().asc("ORDER_NUM");


        ValueMapList list = super.list(builder.build());
        List<Position> positions = list.stream().map(p -> new Position(p)).collect(Collectors.toList());
        return positions;
    }

    /**
     * Inserts the candidates from checkPositionByBenchmark and throws when every one already
     * exists, which also rolls back.
     */
    @Transactional
    public void addPositionByBenchmark(String[] benchmarkIds, String[] orgIds) throws Exception {
        List<Position> result = checkPositionByBenchmark(benchmarkIds,orgIds);
        if(result.isEmpty() && result.size() == 0){
            throw new RuntimeException("所有选择的基准岗位均已存在，无需再次添加");
        }
        super.batchAdd("k_position",result);
        // Passes the last inserted position to updateOrder with no target, the same call
        // addPosition makes.
        updateOrder(result.get(result.size()-1).getPositionId(), null);
    }


    /**
     * Builds one type 1 position per benchmark and organization pair and drops pairs whose name
     * already exists there. Throws if the name belongs to a custom position.
     */
    public List<Position> checkPositionByBenchmark(String[] benchmarkIds, String[] orgIds) throws Exception {
        List<BenchmarkPosition> list = benchmarkPositionService.listBenchmarkPositionByIds(benchmarkIds);

        Map<String, Position> map = new HashMap<>();
        // The counter runs across all pairs, so orderNum goes 0 to n-1 in build order. Example: 2
        // benchmarks and 3 organizations give orders 0 to 5.
        int i = 0;
        for (BenchmarkPosition bp : list) {
            for (String orgId : orgIds) {
                Position p = new Position();
                p.setOrgId(orgId);
                p.setPositionType(1);
                p.setBenchmarkId(bp.getBenchmarkId());
                p.setPositionName(bp.getPositionName());
                p.setOrderNum(i++);
                map.put(p.getOrgId()+p.getPositionName(),p);
            }
        }

        //判断目标机构中是否有同名岗位
        String[] positionNames = list.stream().map(p -> p.getPositionName()).toArray(String[]::new);
        List<Position> positionList = listPositionByOrgIdsAndPositionNames(orgIds,positionNames);

        if(positionList!=null && !positionList.isEmpty()){
            for (Position position : positionList) {

                // An existing custom position with the benchmark's name aborts everything and
                // names its organization; existing type 1 positions are only skipped.
                if(position.getPositionType() == 2){
                    Organization org = organizationService.getOrganization(position.getOrgId());
                    throw new RuntimeException(""+org.getOrgName()+"有自定义岗位"+position.getPositionName()+"，与添加的基准岗位重名，请调整自定义岗位名称后重新添加");
                }

                map.remove(position.getOrgId()+position.getPositionName());
            }
        }
        List<Position> result = map.values().stream().collect(Collectors.toList());
        return result;
    }

    /**
     * Shared by the copy and benchmark paths; returns every position in any of the organizations
     * whose name is in the list.
     */
    private List<Position> listPositionByOrgIdsAndPositionNames(String[] orgIds,String[] positionNames) {
        BeanEntityDef entityDef = super.getEntityDef("k_position");
        Map<String, Object> paramMap = ParamMap.create("orgIds", orgIds).set("positionNames", positionNames).toMap();
        SelectBuilder builder = new SelectBuilder(entityDef,paramMap);
        builder.where("ORG_ID", ConditionBuilder.ConditionType.IN, "orgIds").
                and("POSITION_NAME", ConditionBuilder.ConditionType.IN, "positionNames");
        ValueMapList list = super.list(builder.build());
        List<Position> positions = list.stream().map(p -> new Position(p)).collect(Collectors.toList());
        return positions;
    }


    /**
     * True when any position was created from one of the benchmarks.
     */
    public boolean existInBenchmarkIds(String[] benchmarkIds) {
        BeanEntityDef entityDef = super.getEntityDef("k_position");
        Map<String, Object> map = ParamMap.create("benchmarkIds", benchmarkIds).toMap();
        SelectBuilder builder = new SelectBuilder(entityDef,map);
        builder.where("BENCHMARK_ID", ConditionBuilder.ConditionType.IN, "benchmarkIds");
        return super.exist(builder.build());
    }


    /**
     * Deletes only benchmark-derived positions (type 1) of the organizations, through
     * deletePosition, so a single assigned user stops the whole deletion.
     */
    public void deletePositionByOrgIds(String[] orgIds) throws Exception {
        BeanEntityDef entityDef = super.getEntityDef("k_position");
        Map<String, Object> paramMap = ParamMap.create("orgIds", orgIds).set("positionType",1).toMap();
        SelectBuilder builder = new SelectBuilder(entityDef,paramMap);
        builder.where("ORG_ID", ConditionBuilder.ConditionType.IN, "orgIds").
                and("POSITION_TYPE", ConditionBuilder.ConditionType.EQUALS, "positionType");
        ValueMapList list = super.list(builder.build());
        String[] positionIds = list.stream().map(p -> p.getValueAsString("positionId")).toArray(String[]::new);
        deletePosition(positionIds);
    }

    /**
     * Builds one tree of organizations and their positions: all organizations reached from orgId
     * with drilling on, plus their positions. Both kinds share nodeId, nodeName and parentId keys,
     * so formatTreeNode can link them.
     */
    public List<TreeNodeUtils.Node<ValueMap>> treeOrgPost(String orgId) {
        OrganizationQuery query = new OrganizationQuery();
        query.setIsDrill(true);
        List<Organization> orgList = organizationService.listOrganization(orgId,query,null);
        orgList.forEach(p->{
            p.put("nodeId",p.getOrgId());
            p.put("nodeName","[机构] "+p.getOrgName());
            p.put("parentId",p.getParentId());
            p.put("nodeType","organization");

        });

        String[] orgIds = orgList.stream().map(organization -> organization.getOrgId()).collect(Collectors.toList()).stream().toArray(String[]::new);
        List<Position> positions = listByOrgIds(orgIds);
        positions.forEach(p->{
            p.put("nodeId",p.getPositionId());
            p.put("nodeName","[岗位] "+p.getPositionName());
            // A position's parent is its organization id, which puts it under that organization's
            // node.
            p.put("parentId",p.getOrgId());
            p.put("nodeType","position");
        });

        ValueMapList list = new ValueMapList();
        list.addAll(positions);
        list.addAll(orgList);
        List<TreeNodeUtils.Node<ValueMap>> nodes = TreeNodeUtils.formatTreeNode(list, "nodeId", "nodeName", "parentId");
        return nodes;
    }

    /**
     * Renames every position created from the benchmark so it keeps in step with the benchmark's
     * new name.
     */
    public void updatePostNameByBenchmark(String benchmarkId, String positionName) {
        Map<String, Object> map = ParamMap.create("benchmarkId", benchmarkId).set("positionName", positionName).toMap();
        BeanEntityDef entityDef = super.getEntityDef("k_position");
        UpdateBuilder builder = new UpdateBuilder(entityDef, map);
        builder.where("benchmark_id", ConditionBuilder.ConditionType.EQUALS,"benchmarkId");
        super.executeUpdate(builder.build());
    }

    /**
     * Creates the benchmark positions of one organization type for a new organization, keeping the
     * benchmark order numbers. Unlike checkPositionByBenchmark it makes no duplicate check.
     */
    public void addBenchmarkPositionByOrgId(String orgId, String orgType) {
        BenchmarkPositionQuery query = new BenchmarkPositionQuery();
        query.setOrganizationType(orgType);
        // One timestamp is shared by every row of the batch.
        Date createDate = new Date();
        //按照机构类型，查询机构基准岗位
        List<Position> positionList = benchmarkPositionService.listBenchmarkPosition(query, null).stream().map(benchmarkPosition -> {
            Position position = new Position();
            position.setOrderNum(benchmarkPosition.getOrderNum());
            position.setPositionName(benchmarkPosition.getPositionName());
            position.setOrgId(orgId);
            position.setPositionType(1);
            position.setBenchmarkId(benchmarkPosition.getBenchmarkId());
            position.setCreateTime(createDate);
            return position;
        }).collect(Collectors.toList());
        //批量添加机构岗位
        if(!CollectionUtils.isEmpty(positionList)){
            super.batchAdd("k_position",positionList);
        }
    }

    /**
     * Same as addBenchmarkPositionByOrgId for many organizations, with one benchmark query for all
     * distinct non-empty types. Example: o1 and o2 of type A with two benchmarks and o3 of type B
     * with none yields four positions.
     */
    public void batchAddBenchmarkPosition(List<Organization> organizationList) {
        //按机构类型为机构添加基准岗位
        if(!CollectionUtils.isEmpty(organizationList)){
            Set<String> orgTypes = organizationList.stream().filter(organization -> !StringUtils.isEmpty(organization.getOrgType()))
                    .map(organization -> organization.getOrgType()).collect(Collectors.toSet());
            if(!CollectionUtils.isEmpty(orgTypes)){
                Date createDate = new Date();
                //查询机构类型类型下的基准岗位
                BenchmarkPositionQuery query = new BenchmarkPositionQuery();
                query.setOrganizationTypes(orgTypes.toArray(new String[0]));
                //按照机构类型分组基准岗位
                Map<String, List<BenchmarkPosition>> orgTypeMap = benchmarkPositionService.listBenchmarkPosition(query, null).stream().collect(Collectors.groupingBy(BenchmarkPosition::getOrganizationType));
                List<Position> positionList = new ArrayList<>();
                //遍历机构集合，添加进基准岗位对象
                organizationList.forEach(organization -> {
                    String orgType = organization.getOrgType();
                    // Organizations with no type, or a type that has no benchmarks, get no
                    // positions.
                    if(!StringUtils.isEmpty(orgType) && orgTypeMap.containsKey(orgType)){
                        List<Position> pList = orgTypeMap.get(orgType).stream().map(benchmarkPosition -> {
                            Position position = new Position();
                            position.setOrderNum(benchmarkPosition.getOrderNum());
                            position.setPositionName(benchmarkPosition.getPositionName());
                            position.setOrgId(organization.getOrgId());
                            position.setPositionType(1);
                            position.setBenchmarkId(benchmarkPosition.getBenchmarkId());
                            position.setCreateTime(createDate);
                            return position;
                        }).collect(Collectors.toList());
                        positionList.addAll(pList);
                    }
                });
                //批量添加基准岗位
                if(!CollectionUtils.isEmpty(positionList)){
                    super.batchAdd("k_position",positionList);
                }

            }
        }


    }
}
