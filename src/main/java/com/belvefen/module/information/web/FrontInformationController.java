/*
 * Serves the public portal's read endpoints for information items and their categories under
 * /portal/Information. Request parameters become filter beans for InformationService and
 * InformationCategoryService, and the results come back wrapped in JsonObject or JsonPageObject.
 * Listing and detail responses are enriched with attached files from FileService, looked up with
 * the item id as the file group id. The single-item endpoints also add an isCollection flag, found
 * by querying InformationCollection through DefaultService for the current user from UserHolder.
 * Fetching a detail also bumps the item's browse count, which updateBrowserNum can do on its own.
 */
package com.belvefen.module.information.web;

import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.module.file.service.FileDefineService;
import com.belvefen.kduck.module.file.service.FileEntity;
import com.belvefen.kduck.module.file.service.FileService;
import com.belvefen.kduck.module.file.service.RuleResolverFactory;
import com.belvefen.kduck.module.user.UserHolder;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.kduck.web.json.JsonPageObject;
import com.belvefen.module.information.dao.query.InformationCollectionQuery;
import com.belvefen.module.information.module.Information;
import com.belvefen.module.information.module.InformationCollection;
import com.belvefen.module.information.service.InformationService;
import com.belvefen.module.informationcategory.module.InformationCategory;
import com.belvefen.module.informationcategory.service.InformationCategoryService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiOperationSupport;
import io.swagger.annotations.DynamicParameter;
import io.swagger.annotations.DynamicParameters;
import io.swagger.annotations.DynamicResponseParameters;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController()
@RequestMapping("/portal/Information")
@Api(tags = "资讯前端接口")
@ModelResource(value = "资讯前端接口")
public class FrontInformationController {
    @Autowired
    private InformationService informationService;
    @Autowired
    private InformationCategoryService informationCategoryService;
    @Autowired
    private DefaultService defaultService;
    @Autowired
    private FileService fileService;
    @Autowired
    private FileDefineService fileDefineService;
    @Autowired
    private RuleResolverFactory ruleResolverFactory;

    /**
     * Supplies the terminal value that listPortalInformation writes into its filter. It is
     * protected, so a subclass can return another terminal and reuse the same listing logic
     * unchanged.
     */
    protected String getTerminal(){
        return "PC";
    }

    @PostMapping(value = "/list")
    @ApiOperation(value = "查询资讯列表", tags = "资讯前端接口",notes = "除置顶公告，最新在第一条显示")
    @ApiOperationSupport(order = 10,
            params = @DynamicParameters(
                    properties = {
                            @DynamicParameter(name = "informationId", value = "资讯id",required = false, dataTypeClass = String.class),
                            @DynamicParameter(name = "title", value = "资讯名称",required = false, dataTypeClass = String.class),
                            @DynamicParameter(name = "startTime", value = "开始时间",required = false, dataTypeClass = String.class),
                            @DynamicParameter(name = "endTime", value = "结束时间",required = false, dataTypeClass = String.class),
                            @DynamicParameter(name = "informationSource", value = "资讯来源",required = false, dataTypeClass = String.class),
                            @DynamicParameter(name = "categoryId", value = "分类id",required = false, dataTypeClass = String.class)
                    }
            ),
            author = "devuser",
            responses = @DynamicResponseParameters(
                    properties = {
                            @DynamicParameter(value = "状态码 0为成功，1为失败",name = "code",dataTypeClass = Integer.class),
                            @DynamicParameter(value = "数据集",name = "data"),
                            @DynamicParameter(value = "失败信息",name = "message")
                    }
            )
    )
    @ModelOperate()
    public JsonObject listPortalInformation(HttpServletRequest request, @RequestBody Information information, Page page){
        UserHolder.getUser();
        // State and isShow are overwritten here and below, so whatever the request body sends, the
        // portal listing filters on state 1 and isShow 1. queryInformationRange is passed to the
        // service as an extra map entry with the value "1".
        information.setState(1);
        information.put("queryInformationRange", "1");
        information.setTerminal(this.getTerminal());
        // A non-empty categoryId is moved into treePath and then cleared, so the service gets it
        // as a tree-path filter instead of an exact category match. For example, categoryId "abc"
        // becomes treePath "abc" with categoryId null. A null or empty categoryId leaves both
        // fields as they are.
        if(information.getCategoryId()!=null && !information.getCategoryId().equals("")){
            information.setTreePath(information.getCategoryId());
            information.setCategoryId(null);
        }
        information.setIsShow(1);
        // The same Page object is passed to the service and then into JsonPageObject, so the
        // response carries the paging state together with the list.
        List<Information> list =informationService.listInformation(information,page);
        for(Information info: list){
            // Only items whose informationType is 2 are enriched with files, and each one costs a
            // separate file lookup inside this loop.
            if(info.getInformationType()==2){
                List<FileEntity> fileList = fileService.listFilesByGroupId(new String[]{info.getInformationId()},null);
                // When an item has no files, neither fileList nor fileTotalSize is put on it, so
                // clients must treat the missing keys as no attachments. Sizes are summed in a
                // long, so files of 100 and 250 give a fileTotalSize of 350.
                if(fileList.size() >0) {
                    long fileTotalSize=0;
                    info.put("fileList",fileList);
                    for(FileEntity file : fileList){
                        fileTotalSize = fileTotalSize + file.getFileSize();
                    }
                    info.put("fileTotalSize",fileTotalSize);
                }
            }
        }
        return new JsonPageObject(page, list);
    }

    @GetMapping(value = "/listCategory")
    @ApiOperation(value = "查询分类列表", tags = "资讯前端接口",notes = "通过分类id获得资讯")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "parentId", value = "父分类id", paramType = "query")
    })
    @ModelOperate()
    public JsonObject listCategory(String parentId){
        Page page = new Page();
        // The category listing is queried with a page size of -1, not the caller's paging.
        page.setPageSize(-1);
        InformationCategory informationCategory = new InformationCategory();
        // The parentId query parameter is passed through as is, so it is null when absent. Only
        // categories with isShow 1 are returned.
        informationCategory.setParentId(parentId);
        informationCategory.setIsShow(1);
        List<InformationCategory> categoryList = informationCategoryService.listCategoryBasic(informationCategory,page);
        return new JsonObject(categoryList);
    }

    @GetMapping(value = "/listInformationBycategoryId")
    @ApiOperation(value = "通过分类id获得资讯", tags = "资讯前端接口",notes = "通过分类id获得资讯")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "categoryIds", value = "分类id", paramType = "query",allowMultiple=true)
    })
    @ModelOperate()
    public JsonObject listInformationBycategoryId(String[] categoryIds){
        // Each category id is queried separately, then the results are flattened and regrouped by
        // each item's own categoryId. So the map keys come from the returned items, and a
        // requested category with no items gets no key. A repeated id in categoryIds is queried
        // twice, and its items appear twice in their group.
        Map<String, List<Information>> data = Stream.of(categoryIds).map(x -> informationService.listInformation(x)).flatMap(Collection::stream).collect(Collectors.groupingBy(Information::getCategoryId));
        return new JsonObject(data);
    }

    @GetMapping(value = "/informations")
    @ApiOperation(value = "教学日历 毕业生查档", tags = "资讯前端接口",notes = "教学日历 毕业生查档")
    @ApiOperationSupport(order = 10,
            params = @DynamicParameters(
                    properties = {
                            @DynamicParameter(name = "cateGoryId", value = "分类id",required = true, dataTypeClass = String.class)
                    }
            ),
            author = "devuser",
            responses = @DynamicResponseParameters(
                    properties = {
                            @DynamicParameter(value = "状态码 0为成功，1为失败",name = "code",dataTypeClass = Integer.class),
                            @DynamicParameter(value = "数据集",name = "data"),
                            @DynamicParameter(value = "失败信息",name = "message")
                    }
            )
    )
    @ModelOperate()
    public JsonObject getInfomationByCate(HttpServletRequest request, String cateGoryId){
        // The user is read before the lookup because its id is needed later for the collection
        // query. user.getUserId() is called without a null check.
        User user = UserHolder.getUser();
        // The service returns a map keyed by category id, and only the entry for the requested id
        // is used. When that entry is missing, the response is a bare success with no data.
        Map<String, Information> map = informationService.getInfomationByCate(new String[]{cateGoryId});
        Information information = map.get(cateGoryId);
        if (information == null) {
            return JsonObject.SUCCESS;
        }
        // The collection filter pairs the found item's id with the current user's id. isCollection
        // is true exactly when getForBean returns a record for that pair.
        InformationCollection informationCollection = new InformationCollection();
        informationCollection.setInformationId(information.getInformationId());
        informationCollection.setUserId(user.getUserId());
        QuerySupport query = defaultService.getQuery(InformationCollectionQuery.class, informationCollection);
        InformationCollection collection = defaultService.getForBean(query, InformationCollection::new);
        information.put("isCollection", collection != null);
        return new JsonObject(information);
    }

    @GetMapping(value = "/informationsBatch")
    @ApiOperation(value = "查询多个分类下最新的一条资讯", tags = "资讯前端接口",notes = "查询多个分类下最新的一条资讯")
    @ApiOperationSupport(order = 10,
            params = @DynamicParameters(
                    properties = {
                            @DynamicParameter(name = "cateGoryId", value = "分类id",required = true, dataTypeClass = String.class)
                    }
            ),
            author = "devuser",
            responses = @DynamicResponseParameters(
                    properties = {
                            @DynamicParameter(value = "状态码 0为成功，1为失败",name = "code",dataTypeClass = Integer.class),
                            @DynamicParameter(value = "数据集",name = "data"),
                            @DynamicParameter(value = "失败信息",name = "message")
                    }
            )
    )
    @ModelOperate()
    public JsonObject infomationBatch(String[] categoryIds){
        // The service's map is returned unchanged, with one entry per category as the service
        // builds it. No collection flag or files are added here.
        Map<String, Information> map = informationService.getInfomationByCate(categoryIds);
        return new JsonObject(map);
    }

    @GetMapping(value = "/get")
    @ApiOperation(value = "查询资讯详情", tags = "资讯管理",notes = "查询资讯详情")
    @ApiOperationSupport(order = 10,
            params = @DynamicParameters(
                    properties = {
                            @DynamicParameter(name = "informationId", value = "资讯id",required = true, dataTypeClass = String.class)
                    }
            ),
            author = "devuser",
            responses = @DynamicResponseParameters(
                    properties = {
                            @DynamicParameter(value = "状态码 0为成功，1为失败",name = "code",dataTypeClass = Integer.class),
                            @DynamicParameter(value = "数据集",name = "data"),
                            @DynamicParameter(value = "失败信息",name = "message")
                    }
            )
    )
    @ModelOperate()
    public JsonObject getInformation(HttpServletRequest request, String informationId){

        // The item is read before the browse count is incremented, so the returned data may not
        // reflect this view's increment. Each detail request counts as one view.
        User user = UserHolder.getUser();
        Information info =informationService.getInformation(informationId);
        this.informationService.updateInformationBrowserNum(informationId);
        // This is the same collection check as in getInfomationByCate, but keyed by the requested
        // informationId rather than an id taken from a lookup result.
        InformationCollection informationCollection = new InformationCollection();
        informationCollection.setInformationId(informationId);
        informationCollection.setUserId(user.getUserId());
        QuerySupport query = defaultService.getQuery(InformationCollectionQuery.class, informationCollection);
        InformationCollection collection = defaultService.getForBean(query, InformationCollection::new);
        info.put("isCollection", collection != null);

        // Unlike the listing, the detail response always gets a fileList entry, even an empty one,
        // whatever the informationType is. No total size is computed here.
        List<FileEntity> fileList = fileService.listFilesByGroupId(new String[]{info.getInformationId()},null);
        info.put("fileList", fileList);
        return new JsonObject(info);
    }

    @GetMapping(value = "/updateBrowserNum")
    @ApiOperation(value = "更新资讯", tags = "资讯管理",notes = "更新资讯")
    @ApiOperationSupport(order = 10,
            params = @DynamicParameters(
                    properties = {
                            @DynamicParameter(name = "informationId", value = "资讯id",required = true, dataTypeClass = String.class)
                    }
            ),
            author = "devuser",
            responses = @DynamicResponseParameters(
                    properties = {
                            @DynamicParameter(value = "状态码 0为成功，1为失败",name = "code",dataTypeClass = Integer.class),
                            @DynamicParameter(value = "数据集",name = "data"),
                            @DynamicParameter(value = "失败信息",name = "message")
                    }
            )
    )
    @ModelOperate()
    public JsonObject updateBrowserNum(HttpServletRequest request, String informationId){
        // Lets a client count a view without fetching the detail, which increments the count as
        // well. Calling both for one view counts it twice.
        this.informationService.updateInformationBrowserNum(informationId);
        return JsonObject.SUCCESS;
    }
    @GetMapping(value = "/schoolCalendar")
    @ApiOperation(value = "校历", tags = "资讯前端接口",notes = "校历")
    @ApiImplicitParam(name="categoryId",value="分类id")
    @ModelOperate()
    public JsonObject schoolCalendar(String categoryId){
        // Only the first information returned for the category is sent back. An empty result
        // yields a bare success response with no data.
        List<Information> list = informationService.listInformation(categoryId);
        if (list.isEmpty()) {
            return JsonObject.SUCCESS;
        }
        return new JsonObject(list.get(0));
    }
}
