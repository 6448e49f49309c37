/*
 * Serves portal-side read endpoints for information records. Each handler turns request parameters
 * into a service call and wraps the result in a JsonObject or a JsonPageObject. List and detail
 * handlers fetch records from InformationService and then add extra keys through each record's put
 * method. These keys are attachments and a total file size from FileService, and an isCollection
 * flag found by running an InformationCollectionQuery through DefaultService for the user in
 * UserHolder. Category listing goes through InformationCategoryService, and both getInformation
 * and updateBrowserNum call updateInformationBrowserNum.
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

/**
 * 资讯前端接口
 */
@RestController
@RequestMapping("/portal/Information/Ignore")
@Api(tags = "资讯前端接口")
@ModelResource(value = "资讯前端接口")
public class FrontInformationIgnoreController {

    /**
     * Used by every handler except listCategory, for listing, per-category lookup, detail and
     * browse-count updates.
     */
    @Autowired
    private InformationService informationService;

    @Autowired
    private InformationCategoryService informationCategoryService;

    /**
     * Used only to build and run the InformationCollectionQuery that decides each isCollection
     * flag.
     */
    @Autowired
    private DefaultService defaultService;

    /**
     * Looks up attachments by group id, passing the information id as the group.
     */
    @Autowired
    private FileService fileService;

    @Autowired
    private FileDefineService fileDefineService;

    @Autowired
    private RuleResolverFactory ruleResolverFactory;
    /**
     * Terminal value written into list queries; it is protected, so a subclass can return another
     * terminal and reuse the same list filtering.
     */
    protected String getTerminal(){
        return "PC";
    }

    /**
     * 查询资讯列表
     */
    @PostMapping(value = "/list")
    @ApiOperation(value = "查询资讯列表",tags = "资讯前端接口",notes = "除置顶公告，最新在第一条显示")
    @ApiOperationSupport(order = 10,
            params = @DynamicParameters(properties = {
                    @DynamicParameter(name ="informationId", value="资讯id", required = false,dataTypeClass = String.class),
                    @DynamicParameter(name ="title", value="资讯名称", required = false,dataTypeClass = String.class),
                    @DynamicParameter(name ="startTime", value="开始时间", required = false,dataTypeClass = String.class),
                    @DynamicParameter(name ="endTime", value="结束时间", required = false,dataTypeClass = String.class),
                    @DynamicParameter(name ="informationSource", value="资讯来源", required = false,dataTypeClass = String.class),
                    @DynamicParameter(name ="categoryId", value="分类id", required = false,dataTypeClass = String.class),
            }),
            author ="dev01",
            responses = @DynamicResponseParameters(properties = {
                    @DynamicParameter(name = "code",value = "状态码 0为成功，1为失败",dataTypeClass = Integer.class),
                    @DynamicParameter(name = "data",value = "数据集"),
                    @DynamicParameter(name = "message",value = "失败信息")
            })
    )
    @ModelOperate
    public JsonObject listPortalInformation(HttpServletRequest request, @RequestBody Information information, Page page){
        User: {
            UserHolder.getUser();
        }
        // These filters are set after Spring binds the request body, so any state,
        // queryInformationRange, terminal or isShow sent by the client is overwritten with these
        // fixed values.
        information.setState(1);
        information.put("queryInformationRange","1");
        information.setTerminal(getTerminal());
        // A non-empty categoryId is moved into treePath and then cleared, so the service filters
        // by tree path rather than by exact category. For categoryId "c1" the service receives
        // treePath "c1" and categoryId null. An empty string stays in categoryId unchanged.
        if(information.getCategoryId() != null && !information.getCategoryId().equals("")){
            information.setTreePath(information.getCategoryId());
            information.setCategoryId(null);
        }
        information.setIsShow(1);
        // The Page is bound from request parameters, passed to the service, and then handed to
        // JsonPageObject so the response carries the same paging object.
        List<Information> list = informationService.listInformation(information, page);
        for(Information info : list){
            // Only records with information type 2 get their attachments listed; other records get
            // no file keys at all.
            if(info.getInformationType() == 2){
                List<FileEntity> fileList = fileService.listFilesByGroupId(new String[]{info.getInformationId()}, null);
                // fileList and fileTotalSize are added only when at least one file exists, so a
                // type-2 record with no attachments has neither key.
                if(fileList.size() > 0){
                    Long fileTotalSize = 0L;
                    info.put("fileList", fileList);
                    // Sizes are summed into a Long, so files of size 100 and 250 give a
                    // fileTotalSize of 350.
                    for(FileEntity file: fileList){
                        fileTotalSize += file.getFileSize();
                    }
                    info.put("fileTotalSize",fileTotalSize);
                }
            }
        }
        return new JsonPageObject(page,list);
    }

    @GetMapping(value = "/listCategory")
    @ApiOperation(value = "查询分类列表",tags = "资讯前端接口",notes = "通过分类id获得资讯")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "parentId", value = "父分类id", paramType = "query", required = false),
    })
    @ModelOperate
    public JsonObject listCategory(String parentId){
        // A fresh Page is built here instead of being bound from the request, and its page size of
        // -1 is passed on to listCategoryBasic.
        Page page = new Page();
        page.setPageSize(-1);
        InformationCategory informationCategory = new InformationCategory();
        // parentId is null when the query parameter is absent and is set as given. The probe also
        // asks only for categories with isShow 1.
        informationCategory.setParentId(parentId);
        informationCategory.setIsShow(1);
        List<InformationCategory> categoryList = informationCategoryService.listCategoryBasic(informationCategory, page);
        return new JsonObject(categoryList);
    }

    /**
     * 通过分类id获得资讯
     */
    @GetMapping(value = "/listInformationBycategoryId")
    @ApiOperation(value = "通过分类id获得资讯",tags = "资讯前端接口",notes = "通过分类id获得资讯")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "categoryIds", value = "分类id", paramType = "query", allowMultiple = true),
    })
    @ModelOperate
    public JsonObject listInformationBycategoryId(String[] categoryIds){
        // Each id is queried separately, and the results are flattened and then regrouped by each
        // record's own categoryId, not by the id that was asked for. For ids [a, b], where a
        // returns two records and b returns one, the result is {a: [2 records], b: [1 record]}. An
        // id with no records gets no key, and a repeated id repeats its records. groupingBy throws
        // NullPointerException for a record whose categoryId is null.
        Map<String, List<Information>> data = Stream.of(categoryIds)
                .map(x -> informationService.listInformation(x))
                .flatMap(Collection::stream)
                .collect(Collectors.groupingBy(Information::getCategoryId));

        return new JsonObject(data);
    }


    /**
     * 教学日历 毕业生查档
     */
    @GetMapping(value = "/informations")
    @ApiOperation(value = "教学日历 毕业生查档",tags = "资讯前端接口",notes = "教学日历 毕业生查档")
    @ApiOperationSupport(order = 10,
            params = @DynamicParameters(properties = {
                    @DynamicParameter(name ="cateGoryId", value="分类id", required = true,dataTypeClass = String.class),
            }),
            author ="dev01",
            responses = @DynamicResponseParameters(properties = {
                    @DynamicParameter(name = "code",value = "状态码 0为成功，1为失败",dataTypeClass = Integer.class),
                    @DynamicParameter(name = "data",value = "数据集"),
                    @DynamicParameter(name = "message",value = "失败信息")
            })
    )
    @ModelOperate
    public JsonObject getInfomationByCate(HttpServletRequest request, String cateGoryId){
        User user = UserHolder.getUser();
        // The single id is wrapped in an array so the batch lookup can be reused, and the
        // resulting map is read back with that same id.
        Map<String, Information> map = informationService.getInfomationByCate(new String[]{cateGoryId});
        // A category with no entry gives a plain success with no data.
        Information information = map.get(cateGoryId);
        if (information == null) {
            return JsonObject.SUCCESS;
        }
        //判断是否收藏
        InformationCollection informationCollection = new InformationCollection();
        informationCollection.setInformationId(information.getInformationId());
        informationCollection.setUserId(user.getUserId());
        QuerySupport query = defaultService.getQuery(InformationCollectionQuery.class, informationCollection);
        // getForBean maps the query result into a new InformationCollection, and a null result is
        // treated as not collected.
        InformationCollection collection = defaultService.getForBean(query, InformationCollection::new);
        information.put("isCollection" ,collection != null);
        return new JsonObject(information);
    }
    /**
     * 查询多个分类下最新的一条资讯
     */
    @GetMapping(value = "/informationsBatch")
    @ApiOperation(value = "查询多个分类下最新的一条资讯",tags = "资讯前端接口",notes = "查询多个分类下最新的一条资讯")
    @ApiOperationSupport(order = 10,
            params = @DynamicParameters(properties = {
                    @DynamicParameter(name ="cateGoryId", value="分类id", required = true,dataTypeClass = String.class),
            }),
            author ="dev01",
            responses = @DynamicResponseParameters(properties = {
                    @DynamicParameter(name = "code",value = "状态码 0为成功，1为失败",dataTypeClass = Integer.class),
                    @DynamicParameter(name = "data",value = "数据集"),
                    @DynamicParameter(name = "message",value = "失败信息")
            })
    )
    @ModelOperate
    public JsonObject infomationBatch(String[] categoryIds){
        // The ids go straight to the service, and its map is returned unchanged as data, with no
        // isCollection flag or files added.
        Map<String, Information> map = informationService.getInfomationByCate(categoryIds);
        return new JsonObject(map);
    }

    /**
     * 查询资讯
     */
    @GetMapping(value = "/get")
    @ApiOperation(value = "查询资讯详情",tags = "资讯管理",notes = "查询资讯详情")
    @ApiOperationSupport(order = 10,
            params = @DynamicParameters(properties = {
                    @DynamicParameter(name ="informationId", value="资讯id", required = true,dataTypeClass = String.class)

            }),
            author ="dev01",
            responses = @DynamicResponseParameters(properties = {
                    @DynamicParameter(name = "code",value = "状态码 0为成功，1为失败",dataTypeClass = Integer.class),
                    @DynamicParameter(name = "data",value = "数据集"),
                    @DynamicParameter(name = "message",value = "失败信息")
            })
    )
    @ModelOperate
    public JsonObject getInformation(HttpServletRequest request,String informationId){
        // The record is fetched first, then its browse count is updated, and then it is given
        // isCollection and fileList.
        Information information = informationService.getInformation(informationId);
        informationService.updateInformationBrowserNum(informationId);
        //判断是否收藏
        InformationCollection informationCollection = new InformationCollection();
        informationCollection.setInformationId(informationId);
        // The query is scoped to the information id and the current user; without a user the flag is false.
        User user = UserHolder.getUser();
        InformationCollection collection = null;
        if(user != null){
            informationCollection.setUserId(user.getUserId());
            QuerySupport query = defaultService.getQuery(InformationCollectionQuery.class, informationCollection);
            collection = defaultService.getForBean(query, InformationCollection::new);
        }
        information.put("isCollection" ,collection != null);
        // Unlike the list handler, this one adds fileList even when it is empty and computes no
        // fileTotalSize.
        List<FileEntity> fileList = fileService.listFilesByGroupId(new String[]{information.getInformationId()}, null);
        information.put("fileList",fileList);
        return new JsonObject(information);
    }
    /**
     * 更新资讯
     */
    @GetMapping(value = "/updateBrowserNum")
    @ApiOperation(value = "更新资讯",tags = "资讯管理",notes = "更新资讯")
    @ApiOperationSupport(order = 10,
            params = @DynamicParameters(properties = {
                    @DynamicParameter(name ="informationId", value="资讯id", required = true,dataTypeClass = String.class),

            }),
            author ="dev01",
            responses = @DynamicResponseParameters(properties = {
                    @DynamicParameter(name = "code",value = "状态码 0为成功，1为失败",dataTypeClass = Integer.class),
                    @DynamicParameter(name = "data",value = "数据集"),
                    @DynamicParameter(name = "message",value = "失败信息")
            })
    )
    @ModelOperate
    public JsonObject updateBrowserNum(HttpServletRequest request,String informationId){
        // Only updates the browse count. getInformation runs the same update, so a client that
        // calls both triggers it twice for one view.
        informationService.updateInformationBrowserNum(informationId);
        return JsonObject.SUCCESS;
    }

    /**
     * 校历
     */
    @GetMapping(value = "/schoolCalendar")
    @ApiOperation(value = "校历",tags = "资讯前端接口",notes = "校历")
    @ApiImplicitParam(name = "categoryId", value = "分类id")
    @ModelOperate
    public JsonObject schoolCalendar(String categoryId) {
        // Returns only the first record for the category; an empty result gives a plain success.
        List<Information> list = informationService.listInformation(categoryId);
        return list.isEmpty() ? JsonObject.SUCCESS : new JsonObject(list.get(0));
    }

}
