/*
 * Exposes REST endpoints under /workbench/informationSource for adding, updating, deleting and
 * listing information sources, each delegating to InformationSourceService. Add and update first
 * run an exact-name search through the same paged list query, using the sourceNameFull key, to
 * reject a name already held by another source. Add also fills creator, creation time and enabled
 * flag before saving, while update passes the bound bean through unchanged. Responses are
 * JsonObject values whose code reports success or failure with a message.
 */
package com.belvefen.module.informationsource.web;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.kduck.web.json.JsonPageObject;
import com.belvefen.module.informationsource.module.InformationSource;
import com.belvefen.module.informationsource.service.InformationSourceService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiOperationSupport;
import io.swagger.annotations.DynamicParameter;
import io.swagger.annotations.DynamicParameters;
import io.swagger.annotations.DynamicResponseParameters;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 资讯来源
 */
@RestController
@RequestMapping("/workbench/informationSource")
@Api(tags = "资讯来源管理")
@ModelResource("资讯来源管理")
public class InformationSourceController {

    @Autowired
    private InformationSourceService informationSourceService;

    @ApiOperation(value = "增加资讯来源", tags = "资讯来源管理", notes = "新增资讯来源")
    @ApiOperationSupport(order = 10, params = @DynamicParameters(properties = {
            @DynamicParameter(name = "sourceId", value = "来源id", required = true, dataTypeClass = String.class),
            @DynamicParameter(name = "sourceName", value = "来源名称", dataTypeClass = String.class),
    }),
            author = "DevUser",
            responses = @DynamicResponseParameters(properties = {
                    @DynamicParameter(value = "状态码 0为成功，1为失败", name = "code", dataTypeClass = Integer.class),
                    @DynamicParameter(value = "数据集", name = "data"),
                    @DynamicParameter(value = "失败信息", name = "message")
            })
    )
    @PostMapping("/add")
    @ModelOperate
    public JsonObject saveInformationSource(InformationSource informationSource) {

        // A fresh bean is used as the condition so that only the exact-name key is set; passing
        // the request bean would also carry its sourceId and sourceName keys into the query's
        // conditions.
        InformationSource valueMap = new InformationSource();
        valueMap.put("sourceNameFull",informationSource.getSourceName());
        List<InformationSource> list = informationSourceService.listInformationSource(valueMap, new Page());
        // Any existing row with the same name, for example adding "News" when "News" exists,
        // returns code FAIL with the name-exists message, and nothing is saved.
        if (list.size() > 0) {
            return new JsonObject(null, JsonObject.FAIL.getCode(), "来源名称已存在");
        }
        // Server-side defaults overwrite whatever the request sent for these three fields: creator
        // "-1", the current time, and enabled flag 1.
        informationSource.setCreateUser("-1");
        informationSource.setCreateDate(new Date());
        informationSource.setIsEnable(1);

        informationSourceService.saveInformation(informationSource);

        return JsonObject.SUCCESS;
    }

    @ApiOperation(value = "修改资讯来源", tags = "资讯来源管理", notes = "根据来源id修改修改资讯来源")
    @ApiOperationSupport(order = 10, params = @DynamicParameters(properties = {
            @DynamicParameter(name = "sourceId", value = "来源id", required = true, dataTypeClass = String.class),
            @DynamicParameter(name = "sourceName", value = "来源名称", dataTypeClass = String.class),
            @DynamicParameter(name = "isEnable", value = "有效状态", dataTypeClass = String.class),
    }),
            author = "DevUser",
            responses = @DynamicResponseParameters(properties = {
                    @DynamicParameter(value = "状态码 0为成功，1为失败", name = "code", dataTypeClass = Integer.class),
                    @DynamicParameter(value = "数据集", name = "data"),
                    @DynamicParameter(value = "失败信息", name = "message")
            })
    )
    @PutMapping("/update")
    @ModelOperate
    public JsonObject updateInformationSource(InformationSource informationSource) {


        // Same exact-name lookup as add, built on a fresh bean for the same reason.
        InformationSource valueMap = new InformationSource();
        valueMap.put("sourceNameFull",informationSource.getSourceName());
        List<InformationSource> list = informationSourceService.listInformationSource(valueMap,new Page());
        // Only the first match is compared: renaming source A to its own current name finds A
        // itself and passes, while a name held by source B returns FAIL.
        if(list.size()>0 && !list.get(0).getSourceId().equals(informationSource.getSourceId())){
            return new JsonObject(null,JsonObject.FAIL.getCode(),"来源名称已存在");
        }

        // Unlike add, no defaults are set, so the bean holds only the bound request fields when
        // passed to update.
        informationSourceService.updateInformation(informationSource);

        return JsonObject.SUCCESS;
    }

    @DeleteMapping("/delete")
    @ApiOperation(value = "删除资讯来源")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "informationSourceIds", paramType = "query", value = "要删除的数据主键数组", allowMultiple = true)
    })
    @ModelOperate
    public JsonObject deleteInformation(String[] ids){

        // The ids array is handed straight to the service, which deletes the K_INFORMATION_SOURCE
        // rows with those primary keys.
        informationSourceService.deleteInformation(ids);

        return JsonObject.SUCCESS;
    }

    @ApiOperation(value = "资讯来源列表", tags = "资讯来源管理", notes = "资讯来源列表")
    @ApiOperationSupport(order = 10, params = @DynamicParameters(properties = {
            @DynamicParameter(name = "sourceId", value = "来源id", required = true, dataTypeClass = String.class),
            @DynamicParameter(name = "sourceName", value = "来源名称", required = true, dataTypeClass = String.class),
    }),
            author = "DevUser",
            responses = @DynamicResponseParameters(properties = {
                    @DynamicParameter(value = "状态码 0为成功，1为失败", name = "code", dataTypeClass = Integer.class),
                    @DynamicParameter(value = "数据集", name = "data"),
                    @DynamicParameter(value = "失败信息", name = "message")
            })
    )
    @GetMapping("/list")
    @ModelOperate
    public JsonObject listInformationSource(InformationSource informationSource,Page page){

        // The request bean is the filter: sourceId matches exactly and sourceName as a substring,
        // with results newest first. The same Page is then wrapped with the list in the response.
        List<InformationSource> list = informationSourceService.listInformationSource(informationSource, page);

        return new JsonPageObject(page,list);
    }





}
