/*
 * Manages information categories in K_INFORMATION_CATEGORY and the user-to-category manager links
 * in K_INFORMATION_MANAGER, using the query, insert, update and delete helpers inherited from
 * DefaultService. Categories form a tree through parentId and a slash-terminated TREE_PATH that is
 * built when a category is saved. Deleting disables every row whose path contains a given id, and
 * the tree listings rebuild parent-child nodes in memory from flat query results. The manager
 * methods replace links and look up categories by user. They also list candidate users, each
 * annotated with organisation names and whether it already manages the category.
 */
package com.belvefen.module.informationcategory.service.impl;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.DeleteBuilder;
import com.belvefen.kduck.dao.sqlbuilder.UpdateBuilder;
import com.belvefen.kduck.module.organization.dao.query.OrganizationQuery;
import com.belvefen.kduck.module.organization.service.OrgUserService;
import com.belvefen.kduck.module.organization.service.Organization;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.module.user.service.UserService;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.kduck.utils.TreeNodeUtils;
import com.belvefen.module.information.module.Information;
import com.belvefen.module.information.service.InformationService;
import com.belvefen.module.informationcategory.dao.query.InfomationCategoryPageQuery;
import com.belvefen.module.informationcategory.dao.query.InformationManagerPageQuery;
import com.belvefen.module.informationcategory.dao.query.InformationManagerUserQuery;
import com.belvefen.module.informationcategory.module.InformationCategory;
import com.belvefen.module.informationcategory.module.InformationManager;
import com.belvefen.module.informationcategory.service.InformationCategoryService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InformationCategoryServiceImpl extends DefaultService implements InformationCategoryService {


    @Autowired
    private InformationService informationService;
    @Autowired
    private OrgUserService orgUserService;
    @Autowired
    private UserService userService;

    @Override
    public void saveInformationCategory(InformationCategory informationCategory) {

        // These fixed code and flag values override whatever the caller set, so every new category
        // starts with the same defaults.
        informationCategory.setCategoryCode("informationCategory");
        informationCategory.setCreateDate(new Date());
        informationCategory.setIsShow(1);
        informationCategory.setIsEnable(1);
        informationCategory.setIsDefault(2);

        // The row is inserted before the path is worked out and then updated. The path ends with
        // this category's own id, which is read from the bean only after add.
        add("K_INFORMATION_CATEGORY", informationCategory);
        //更新树路径
        String treePath = null;
        String categoryId = informationCategory.getParentId();
        if (categoryId != null) {
            // Child paths extend the parent's stored path. For example, parent path "a/" and new
            // id "b" give "a/b/".
            InformationCategory category = getForBean("K_INFORMATION_CATEGORY", categoryId, InformationCategory::new);
            treePath = category.getTreePath() + informationCategory.getCategoryId() + "/";
        }
        // A category saved without a parent gets its own id as the path, so its descendants'
        // paths start with it and later split("/") and contains-matching on TREE_PATH find it.
        informationCategory.setTreePath(treePath == null ? informationCategory.getCategoryId() + "/" : treePath);
        // This second write stores the computed TREE_PATH on the row inserted above.
        update("K_INFORMATION_CATEGORY", informationCategory);

    }

    @Override
    public void updateInformationCategory(InformationCategory informationCategory) {
        InformationCategory category = getForBean("K_INFORMATION_CATEGORY", informationCategory.getCategoryId(), InformationCategory::new);
        update("K_INFORMATION_CATEGORY", informationCategory);

    }

    @Override
    public void deleteInformation(String[] categoryId) {
        // Deletion is a soft disable: isEnable is set to 2 instead of removing rows. The same map
        // is reused for every id, with only categoryId replaced.
        Map<String, Object> paramMap = ParamMap.create("isEnable", 2).toMap();
        BeanEntityDef entityDef = getEntityDef("K_INFORMATION_CATEGORY");

        for (String id : categoryId) {
            // Null and empty ids are skipped, so no update is built for them.
            if (id != null && !id.equals("")) {
                paramMap.put("categoryId", id);
                // A fresh builder is made per id because paramMap now carries that iteration's
                // categoryId.
                UpdateBuilder builder = new UpdateBuilder(entityDef, paramMap);
                // Matching on TREE_PATH rather than CATEGORY_ID also disables descendants.
                // Deleting "b" hits both "a/b/" and "a/b/c/".
                builder.where("TREE_PATH", ConditionBuilder.ConditionType.CONTAINS, "categoryId");
                executeUpdate(builder.build());
            }
        }
    }

    @Override
    public List<Information> listInformationByCategoryId(String categoryId) {

        // This passes straight through to InformationService with the category id unchanged.
        List<Information> informations = informationService.listInformation(categoryId);
        return informations;
    }

    @Override
    public List<InformationCategory> listCategory(InformationCategory informationCategory, Page page) {
        // A manager-name filter is first resolved to the category ids that user manages. If
        // nothing matches, an empty list is returned without querying categories.
        if (informationCategory.getCategoryManager() != null && !informationCategory.getCategoryManager().equals("")) {
            //通过用户名查询栏目Id
            InformationManager informationManager = new InformationManager();
            informationManager.setUserName(informationCategory.getCategoryManager());
            List<InformationManager> list = listForBean(getQuery(InformationManagerPageQuery.class, informationManager), InformationManager::new);
            if (list.isEmpty())
                return Collections.emptyList();

            String[] categoryIds = list.stream().map(item -> item.getCategoryId()).toArray(String[]::new);
            // The resolved ids travel to InfomationCategoryPageQuery as the categoryIds value on
            // the filter bean.
            informationCategory.setValue("categoryIds", categoryIds);
        }


        QuerySupport query = getQuery(InfomationCategoryPageQuery.class, informationCategory);
        List<InformationCategory> categoryList = listForBean(query, page, InformationCategory::new);
        // Each category on the page costs two further queries: one for its managers and one for
        // its children.
        for (InformationCategory category : categoryList) {
            InformationManager informationManager = new InformationManager();
            informationManager.setCategoryId(category.getCategoryId());
            List<InformationManager> list = listForBean(getQuery(InformationManagerPageQuery.class, informationManager), InformationManager::new);
            if (list.size() > 0) {
                // Manager names are joined with commas, and the trailing comma is cut off below.
                // Users "ann" and "bob" give "ann,bob".
                String categoryManager = "";
                for (InformationManager user : list) {
                    categoryManager += user.getUserName() + ",";
                }
                category.setValue("categoryManager", categoryManager.substring(0, categoryManager.length() - 1));
            }
            InformationCategory valueMap = new InformationCategory();
            valueMap.setParentId(category.getCategoryId());
            ValueMapList valueMapList = list(getQuery(InfomationCategoryPageQuery.class, valueMap));
            // A child query with parentId set to this category decides the flag: "2" when it has
            // children, "1" when it has none.
            category.setValue("isCanSetManager", valueMapList.size() > 0 ? "2" : "1");
        }

        return categoryList;
    }

    @Override
    public List<InformationCategory> listCategoryBasic(InformationCategory informationCategory, Page page) {
        // This runs the same paged query as listCategory, but without the manager filter or
        // per-row annotations.
        QuerySupport query = getQuery(InfomationCategoryPageQuery.class, informationCategory);
        List<InformationCategory> categoryList = listForBean(query, page, InformationCategory::new);
        return categoryList;
    }

    @Override
    public List<TreeNodeUtils.Node<InformationCategory>> listCategoryTree() {

        // An empty parameter map loads every category the query returns, unpaged.
        Map<String, Object> paramMap = ParamMap.create().toMap();
        QuerySupport query = getQuery(InfomationCategoryPageQuery.class, paramMap);
        List<InformationCategory> categoryList = listForBean(query, InformationCategory::new);
        // An empty result gives null here, whereas listCategoryTreeByManager returns an empty
        // list.
        if (categoryList.isEmpty())
            return null;
        List<TreeNodeUtils.Node<InformationCategory>> formatTreeNode = formatTreeNode(categoryList);
        return formatTreeNode;
    }


    /**
     * 使用TreeNode工具类生成目录树节点
     */
    private List<TreeNodeUtils.Node<InformationCategory>> formatTreeNode(List<InformationCategory> dataList) {
        // LinkedHashMap keeps the input order, so roots come out in query order.
        LinkedHashMap<String, TreeNodeUtils.Node<InformationCategory>> nodeMap = new LinkedHashMap<>();

        for (int i = 0; i < dataList.size(); i++) {
            InformationCategory data = dataList.get(i);
            TreeNodeUtils.Node<InformationCategory> node = new TreeNodeUtils.Node<InformationCategory>(data);
            node.setId(data.getCategoryId());
            node.setTitle(data.getCategoryName());
            nodeMap.put(data.getCategoryId(), node);
        }

        List<String> hasParentList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            InformationCategory data = dataList.get(i);
            // A row whose parentId equals its own id is kept as a root. So is a row whose parent
            // is not in the list, because the lookup returns null.
            if (!data.getCategoryId().equals(data.getParentId())) {
                TreeNodeUtils.Node<InformationCategory> parentNode = nodeMap.get(data.getParentId());
                if (parentNode != null) {
                    TreeNodeUtils.Node<InformationCategory> node = nodeMap.get(data.getCategoryId());
                    parentNode.getChildren().add(node);
                    hasParentList.add(data.getCategoryId());
                }
            }
        }

        // Linked children leave the map only after all links are made, so children stay attached
        // to their parents while only roots remain. Rows A, B(parent A), C(parent B) yield [A]
        // with A→B→C.
        for (String nodeID : hasParentList) {
            nodeMap.remove(nodeID);
        }

        return new ArrayList<TreeNodeUtils.Node<InformationCategory>>(nodeMap.values());
    }


    @Override
    public List<User> listCategoryManager(User user, Page page) {
        InformationManager informationManager = new InformationManager();
        informationManager.setCategoryId(user.getValueAsString("categoryId"));
        // These are the current managers of the requested category, used later to flag isManager.
        List<InformationManager> list = listForBean(getQuery(InformationManagerPageQuery.class, informationManager), InformationManager::new);

        List<String> exceptionUserIds = list.stream().map(item -> item.getUserId()).collect(Collectors.toList());
        // orgIds defaults to the fixed value "teacher". It is replaced by matching organisation
        // ids when an orgName filter is given.
        user.setValue("orgIds", "teacher");

        if (user.containsKey("orgName") && !user.getValueAsString("orgName").equals("")) {

            ValueMap paramMap = new ValueMap();
            paramMap.setValue("orgName", user.getValueAsString("orgName"));
            List<ValueMap> valueList = listForBean(this.getQuery(OrganizationQuery.class, paramMap), ValueMap::new);

            List<String> orgIds = valueList.stream().map(item -> item.getValueAsString("orgId")).collect(Collectors.toList());

            // If no organisation matches the name, no users can match either, so the user query is
            // skipped.
            if (orgIds.isEmpty())
                return Collections.emptyList();

            user.setValue("orgIds", orgIds);

        }

        // This paged query over candidate users uses the filter bean, including the orgIds set
        // above.
        ValueMapList valueMapList = super.list(super.getQuery(InformationManagerUserQuery.class, user), page);
        List<User> userList = valueMapList.stream().map(item -> new User(item)).collect(Collectors.toList());
        if (userList.isEmpty())
            return Collections.emptyList();

        List<String> userIds = userList.stream().map(User::getUserId).collect(Collectors.toList());
        // Organisations for all users on the page are fetched in one call and then matched to each
        // user by userId.
        List<Organization> orgList = orgUserService.listByUserIds(userIds.toArray(new String[]{}));

        userList.forEach(item -> {
            List<Organization> orgs = orgList.stream().filter(org -> org.get("userId").toString().equals(item.get("userId").toString())).collect(Collectors.toList());
            if (!orgs.isEmpty())
                item.setValue("orgName", String.join(",", orgs.stream().map(Organization::getOrgName).collect(Collectors.toList())));
            // "1" marks a user who already manages this category, and "2" marks one who does not.
            item.setValue("isManager", (exceptionUserIds.contains(item.getUserId()) ? "1" : "2"));
        });

        return userList;
    }

    @Override
    public void addCategoryManager(String categoryId, String[] userIds) {
        if (userIds != null && userIds.length > 0) {
            // Existing links for the same users are deleted first, so re-adding a user does not
            // leave a duplicate row.
            delCategoryManager(categoryId, userIds);
            for (String userId : userIds) {
                // Null and empty user ids are skipped, while the others in the array are still
                // linked.
                if (userId != null && !userId.equals("")) {
                    InformationManager informationManager = new InformationManager();
                    informationManager.setCategoryId(categoryId);
                    informationManager.setUserId(userId);
                    add("K_INFORMATION_MANAGER", informationManager, false);
                }
            }
        }

    }

    @Override
    public void delCategoryManager(String categoryId, String[] userIds) {
        if (userIds != null && userIds.length > 0) {
            BeanEntityDef entityDef = getEntityDef("K_INFORMATION_MANAGER");
            Map<String, Object> paramMap = ParamMap.create("categoryId", categoryId).set("userIds", userIds).toMap();
            DeleteBuilder deleteBuilder = new DeleteBuilder(entityDef, paramMap);
            // Only links matching both this category and one of the listed users are removed. A
            // null or empty array deletes nothing.
            deleteBuilder.where()
                    .and("CATEGORY_ID", ConditionBuilder.ConditionType.EQUALS, "categoryId")
                    .and("USER_ID", ConditionBuilder.ConditionType.IN,
                            "userIds");
            executeUpdate(deleteBuilder.build());
        }
    }

    @Override
    public List<TreeNodeUtils.Node<InformationCategory>> listCategoryTreeByManager(String userId) {
        InformationManager informationManager = new InformationManager();
        informationManager.setUserId(userId);
        List<InformationManager> list = listForBean(getQuery(InformationManagerPageQuery.class, informationManager), InformationManager::new);
        if (!list.isEmpty()) {
            // These are the categories the user manages directly.
            List<String> idList = list.stream().map(InformationManager::getCategoryId).collect(Collectors.toList());
            InformationCategory informationCategory = new InformationCategory();
            informationCategory.put("categoryIds", idList);
            QuerySupport query = getQuery(InfomationCategoryPageQuery.class, informationCategory);

            List<InformationCategory> categoryList = listForBean(query, InformationCategory::new);

            if (!categoryList.isEmpty()) {

                Set<String> ids = new HashSet<>();
                // Every id in each managed category's TREE_PATH is collected, so ancestors are
                // included. The path "a/b/c/" adds a, b and c.
                categoryList.stream().forEach(item -> {
                    ids.addAll(Arrays.asList(item.getTreePath().split("/")));
                });
                // The same filter bean is reused, with categoryIds replaced by the wider id set.
                // The second query therefore loads the ancestors too, and the tree reaches from
                // the roots down to the managed categories.
                informationCategory.put("categoryIds", ids);

                query = getQuery(InfomationCategoryPageQuery.class, informationCategory);
                categoryList = listForBean(query, InformationCategory::new);

                List<TreeNodeUtils.Node<InformationCategory>> formatTreeNode = formatTreeNode(categoryList);
                return formatTreeNode;
            }
        }
        // An empty list is returned when the user manages nothing or when no matching category
        // rows come back.
        return new ArrayList<>();
    }

    @Override
    public List<String> listCategoryByManager(String userId) {
        InformationManager informationManager = new InformationManager();
        informationManager.setUserId(userId);
        List<InformationManager> list = listForBean(getQuery(InformationManagerPageQuery.class, informationManager), InformationManager::new);
        // One id is returned per manager row, in query order, with no de-duplication.
        List<String> idList = list.stream().map(InformationManager::getCategoryId).collect(Collectors.toList());
        return idList;
    }
}
