/*
 * Serves the workbench REST endpoints for information categories: create, update, state change,
 * delete, a pre-delete check, paged listing, the category tree, and adding or removing category
 * managers. Each handler binds request parameters into a model object or a String array and passes
 * it to InformationCategoryService; the delete check also queries InformationService. Results go
 * back wrapped in JsonObject or JsonPageObject. Add and update first search for a category with
 * the same name under the same parent and refuse to save if they find a clash. Delete does no
 * checks of its own, so checkDelete is the separate call that reports blocking contents.
 */
package com.belvefen.module.informationcategory.web;

import com.belvefen.kduck.module.role.service.RoleService;
import com.belvefen.kduck.module.role.service.RoleUserService;
import com.belvefen.kduck.module.user.UserHolder;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.utils.TreeNodeUtils;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.kduck.web.json.JsonPageObject;
import com.belvefen.module.information.module.Information;
import com.belvefen.module.information.service.InformationService;
import com.belvefen.module.informationcategory.module.InformationCategory;
import com.belvefen.module.informationcategory.service.InformationCategoryService;

import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiOperationSupport;
import io.swagger.annotations.DynamicParameter;
import io.swagger.annotations.DynamicParameters;
import io.swagger.annotations.DynamicResponseParameters;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/workbench/informationCategory")
@ModelResource(value = "资讯分类管理")
public class InformationCategoryController {

    @Autowired
    private InformationCategoryService informationCategoryService;
    /**
     * Used only by checkDelete, to find information records that still sit under a category.
     */
    @Autowired
    private InformationService informationService;
    @Autowired
    private RoleUserService roleUserService;
    @Autowired
    private RoleService roleService;

    /**
     * 新增资讯分类
     */
    @ApiOperation(value = "增加资讯分类",
        tags = "资讯分类管理",
        notes = "增加资讯分类" )
    @ApiOperationSupport(order = 10, params = @DynamicParameters(properties = {
        @DynamicParameter(name = "categoryId", value = "分类id", required = true, dataTypeClass = String.class),
        @DynamicParameter(name = "informationId", value = "资讯id", dataTypeClass = String.class) }),
        author = "DevUser",
        responses = @DynamicResponseParameters(properties = {
            @DynamicParameter(value = "状态码 0为成功，1为失败", name = "code", dataTypeClass = Integer.class),
            @DynamicParameter(value = "数据集", name = "data"),
            @DynamicParameter(value = "失败信息", name = "message") }))
    @PostMapping("/add")
    @ModelOperate
    public JsonObject saveInformationCategory(HttpServletRequest request,InformationCategory informationCategory) {
        // The current user's id is stamped as createUser before the save below.
        User user = UserHolder.getUser();

        // This probe object is a filter, not a record to save: categoryNameFull takes the
        // submitted name and parentId limits the search to siblings, so the same name can exist
        // under different parents.
        InformationCategory valueMap = new InformationCategory();
        valueMap.setCategoryNameFull(informationCategory.getCategoryName());
        valueMap.setParentId(informationCategory.getParentId());
        List<InformationCategory> list = informationCategoryService.listCategoryBasic(valueMap,new Page());
        // Any returned row counts as a name clash. The request then gets a FAIL code and nothing
        // is saved.
        if(list.size()>0){
            return new JsonObject(null,JsonObject.FAIL.getCode(),"分类名称已存在");
        }
        informationCategory.setCreateUser(user.getUserId());
        informationCategoryService.saveInformationCategory(informationCategory);

        return new JsonObject(informationCategory);
    }

    /**
     * 修改资讯分类
     */
    @ApiOperation(value = "修改资讯分类",
        tags = "资讯分类管理",
        notes = "修改资讯分类" )
    @ApiOperationSupport(order = 10, params = @DynamicParameters(properties = {
        @DynamicParameter(name = "categoryId", value = "分类id", required = true, dataTypeClass = String.class),
        @DynamicParameter(name = "informationId",value = "资讯id",dataTypeClass = String.class) }),
        author = "DevUser",
        responses = @DynamicResponseParameters(properties = {
            @DynamicParameter(value = "状态码 0为成功，1为失败", name = "code", dataTypeClass = Integer.class),
            @DynamicParameter(value = "数据集", name = "data"),
            @DynamicParameter(value = "失败信息", name = "message") }))
    @ModelOperate
    @PutMapping("/update")
    public JsonObject updateInformationCategory(InformationCategory informationCategory) {
        // Same sibling-name probe as in add, but the category being edited may legitimately match
        // itself.
        InformationCategory valueMap = new InformationCategory();
        valueMap.setCategoryNameFull(informationCategory.getCategoryName());
        valueMap.setParentId(informationCategory.getParentId());
        List<InformationCategory> list = informationCategoryService.listCategoryBasic(valueMap,new Page());
        // A match is rejected only when the first row's id differs from the submitted id. For
        // example, saving category A with its unchanged name returns A itself and passes; if
        // sibling B already holds that name, B's id differs and the update is refused.
        if(list.size()>0&&!list.get(0).getCategoryId().equals(informationCategory.getCategoryId())){
            return new JsonObject(null,JsonObject.FAIL.getCode(),"分类名称已存在");
        }
        informationCategoryService.updateInformationCategory(informationCategory);

        return new JsonObject(informationCategory);
    }

    /**
     * 修改资讯分类状态
     */
    @ApiOperation(value = "修改资讯分类",
        tags = "资讯分类管理",
        notes = "修改资讯分类" )
    @ApiOperationSupport(order = 10, params = @DynamicParameters(properties = {
        @DynamicParameter(name = "categoryId", value = "分类id", required = true, dataTypeClass = String.class),
        @DynamicParameter(name = "informationId",value = "资讯id",dataTypeClass = String.class) }),
        author = "DevUser",
        responses = @DynamicResponseParameters(properties = {
            @DynamicParameter(value = "状态码 0为成功，1为失败", name = "code", dataTypeClass = Integer.class),
            @DynamicParameter(value = "数据集", name = "data"),
            @DynamicParameter(value = "失败信息", name = "message") }))
    @PutMapping("/updateState")
    @ModelOperate
    public JsonObject updateState(InformationCategory informationCategory){

        // Reuses the general update call and skips the sibling-name check, so only the fields
        // bound from this request are passed on.
        informationCategoryService.updateInformationCategory(informationCategory);

        return JsonObject.SUCCESS;
    }

    @ApiOperation("删除资讯分类")
    @DeleteMapping("/delete")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "ids", value = "要删除的数据主键数组", paramType = "query"), })
    @ModelOperate
    public JsonObject deleteInformation(String[] ids){

        // The ids go straight to the service with no check for child categories or attached
        // information; checkDelete is the call that reports those cases.
        informationCategoryService.deleteInformation(ids);
        return JsonObject.SUCCESS;
    }

    /**
     * 删除检查：分类下仍有资讯时返回"100"，仍有子分类时返回"200"
     */
    @ApiOperation("删除检查")
    @GetMapping("/checkDelete")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "ids", value = "要删除的数据主键数组", paramType = "query"), })
    @ModelOperate
    public JsonObject checkDelete(String[] ids){

        // First pass: for each non-null, non-empty id, look for information whose treePath filter
        // is that id. The first hit returns at once with message "100". The code is 0, which the
        // API marks as success, so callers must read the message to see the block.
        for (String id : ids) {
            if(id!=null&&!id.equals("")){
                Information information = new Information();
                information.setTreePath(id);
                List<Information> list = informationService.listInformation(information,new Page());
                if(list.size()>0){
                    return new JsonObject(null,0,"100");
                }
            }
        }
        // The child-category pass runs only after every id has cleared the information pass, so
        // "100" wins over "200". For example, with ids [A, B], where A has children and B has
        // information, the result is "100", not "200".
        for (String id : ids) {
            if(id!=null&&!id.equals("")){
                InformationCategory informationCategory = new InformationCategory();
                // Any category whose parentId equals this id is a direct child, and finding one
                // returns message "200".
                informationCategory.setParentId(id);
                List<InformationCategory> list = informationCategoryService.listCategoryBasic(informationCategory,new Page());
                if(list.size()>0){
                    return new JsonObject(null,0,"200");
                }
            }
        }
        // Plain success means no id had information or children, which includes an empty ids
        // array.
        return JsonObject.SUCCESS;
    }


    /**
     * 查询资讯分类列表
     */
    @ApiOperation(value = "资讯分类列表",
        tags = "资讯分类管理",
        notes = "资讯分类列表" )
    @ApiOperationSupport(order = 10, params = @DynamicParameters(properties = {
        @DynamicParameter(name = "parentId", value = "父分类id", required = true, dataTypeClass = String.class) }),
        author = "DevUser",
        responses = @DynamicResponseParameters(properties = {
            @DynamicParameter(value = "状态码 0为成功，1为失败", name = "code", dataTypeClass = Integer.class),
            @DynamicParameter(value = "数据集", name = "data"),
            @DynamicParameter(value = "失败信息", name = "message") }))
    @ModelOperate
    @GetMapping("/list")
    public JsonObject listInformationCategory(InformationCategory informationCategory, Page page){
        // Listing uses listCategory, while the duplicate and child checks use listCategoryBasic.
        // The request-bound page goes into JsonPageObject along with the rows.
        List<InformationCategory> list = informationCategoryService.listCategory(informationCategory,page);

        return new JsonPageObject(page,list);
    }

    /**
     * 查询资讯分类树
     */
    @ApiOperation(value = "分类树查询")
    @GetMapping("/tree")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "categoryCode", value = "分类编码",  paramType = "query"),
        @ApiImplicitParam(name = "categoryId", value = "分类ID",  paramType = "query"),})
    @ModelOperate
    public JsonObject categoryTree(HttpServletRequest request, @RequestParam(required = false,name = "categoryCode") String categoryCode, @RequestParam(required = false,name = "categoryId") String categoryId){

        UserHolder.getUser();
        // The tree comes from listCategoryTree, which takes no arguments, so the categoryCode and
        // categoryId request parameters do not change the nodes returned.
        List<TreeNodeUtils.Node<InformationCategory>> list = informationCategoryService.listCategoryTree();

        return new JsonObject(list);
    }

    /**
     * 资讯分类管理员列表
     */
    @ApiOperation(value = "资讯分类管理员列表",
        tags = "资讯分类管理",
        notes = "资讯分类管理员列表" )
    @ApiOperationSupport(order = 10, params = @DynamicParameters(properties = {
        @DynamicParameter(name = "categoryId", value = "分类id", required = true, dataTypeClass = String.class) }),
        responses = @DynamicResponseParameters(properties = {
            @DynamicParameter(value = "状态码 0为成功，1为失败", name = "code", dataTypeClass = Integer.class),
            @DynamicParameter(value = "数据集", name = "data"),
            @DynamicParameter(value = "失败信息", name = "message") }))
    @ModelOperate
    @GetMapping("/listmanager")
    public JsonObject listCategoryManager(User user,Page page){

        // The request parameters are bound into a User object, which the service uses as the
        // manager filter together with the request's page.
        List<User> list = informationCategoryService.listCategoryManager(user,page);

        return new JsonPageObject(page,list);
    }

    @PostMapping("/addInformationManager")
    @ApiOperation(value = "新增分类管理员",
        tags = "资讯分类管理",
        notes = "新增分类管理员" )
    @ApiOperationSupport(order = 10, params = @DynamicParameters(properties = {
        @DynamicParameter(name = "categoryId", value = "分类id", required = true, dataTypeClass = String.class),
        @DynamicParameter(name = "userIds", value = "用户ids", required = true, dataTypeClass = List.class) }),
        responses = @DynamicResponseParameters(properties = {
            @DynamicParameter(value = "状态码 0为成功，1为失败", name = "code", dataTypeClass = Integer.class),
            @DynamicParameter(value = "数据集", name = "data"),
            @DynamicParameter(value = "失败信息", name = "message") }))
    @ModelOperate
    public JsonObject addCategoryManager(String categoryId,String[] userIds){

        // Assigns every user id in the array as a manager of the one category. The service gets
        // the raw array, and this method does no check for duplicates or empty input.
        informationCategoryService.addCategoryManager(categoryId,userIds);

        return JsonObject.SUCCESS;
    }

    @DeleteMapping("/delInformationManager")
    @ApiOperation(value = "删除分类管理员",
        tags = "资讯分类管理",
        notes = "删除分类管理员" )
    @ApiOperationSupport(order = 10, params = @DynamicParameters(properties = {
        @DynamicParameter(name = "categoryId", value = "分类id", required = true, dataTypeClass = String.class),
        @DynamicParameter(name = "userIds", value = "用户ids", required = true, dataTypeClass = List.class) }),
        responses = @DynamicResponseParameters(properties = {
            @DynamicParameter(value = "状态码 0为成功，1为失败", name = "code", dataTypeClass = Integer.class),
            @DynamicParameter(value = "数据集", name = "data"),
            @DynamicParameter(value = "失败信息", name = "message") }))
    @ModelOperate
    public JsonObject delCategoryManager(String categoryId,String[] userIds){

        // Mirrors addCategoryManager: removes the given users from the category's managers and
        // always answers SUCCESS if the service does not throw.
        informationCategoryService.delCategoryManager(categoryId,userIds);

        return JsonObject.SUCCESS;
    }

}
