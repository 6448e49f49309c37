/*
 * Exposes REST endpoints under /module/kmajordirection for creating, updating, deleting, listing
 * and fetching directions. Add, update, delete and get act on table k_major_direction directly
 * through DefaultService, while list goes through MajorDirectionService so that request parameters
 * feed MajorDirectionQuery's conditions. Each write endpoint answers JsonObject.SUCCESS once the
 * service call returns.
 */
package com.belvefen.module.majordirection.web;

import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.kduck.utils.RequestUtils;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.kduck.web.json.JsonPageObject;
import com.belvefen.module.majordirection.service.MajorDirection;
import com.belvefen.module.majordirection.service.MajorDirectionService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@Api(tags = "专业方向管理")
@RestController
@RequestMapping("/module/kmajordirection")
@ModelResource(value = "专业方向管理")
public class MajorDirectionController {

    /**
     * Used for the direct table operations; the module service below is used only by the list
     * endpoint.
     */
    @Autowired
    private DefaultService defaultService;

    @Autowired
    private MajorDirectionService kmajordirectionService;

    @PostMapping("/add")
    @ApiOperation(value = "新建")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "directionId" , value = "" , required = true , paramType = "query"  ,dataType = "String"),
        @ApiImplicitParam(name = "majorCode" , value = "" , required = true , paramType = "query"  ,dataType = "String"),
        @ApiImplicitParam(name = "directionCode" , value = "" , required = true , paramType = "query"  ,dataType = "String"),
        @ApiImplicitParam(name = "directionName" , value = "" , required = true , paramType = "query"  ,dataType = "String")
    })
     public JsonObject addMajorDirection(@ApiIgnore MajorDirection valueMap){
        defaultService.add("k_major_direction",valueMap);
        return JsonObject.SUCCESS;
     }

    @DeleteMapping("/delete")
    @ApiOperation(value = "删除")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "ids" , value = "" , paramType = "query" , required = true , allowMultiple = true)
    })
    public JsonObject deleteMajorDirection(String[] ids){
        defaultService.delete("k_major_direction",ids);
        return  JsonObject.SUCCESS;
    }

    @PutMapping("/update")
    @ApiOperation(value = "修改")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "directionId" , value = "" , required = true , paramType = "query"  ,dataType = "String"),
        @ApiImplicitParam(name = "majorCode" , value = "" , required = true , paramType = "query"  ,dataType = "String"),
        @ApiImplicitParam(name = "directionCode" , value = "" , required = true , paramType = "query"  ,dataType = "String"),
        @ApiImplicitParam(name = "directionName" , value = "" , required = true , paramType = "query"  ,dataType = "String")
    })
    public JsonObject updateMajorDirection(@ApiIgnore MajorDirection valueMap){
        defaultService.update("k_major_direction",valueMap);
        return  JsonObject.SUCCESS;
    }

    @GetMapping("/list")
    @ApiOperation(value = "查询")
    @ModelOperate(name = "专业方向列表")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "directionId" , value = "" , paramType = "query"  ,dataType = "String"),
        @ApiImplicitParam(name = "majorCode" , value = "" , paramType = "query"  ,dataType = "String"),
        @ApiImplicitParam(name = "directionCode" , value = "" , paramType = "query"  ,dataType = "String"),
        @ApiImplicitParam(name = "directionName" , value = "" , paramType = "query"  ,dataType = "String"),
        @ApiImplicitParam(name = "pageSize" ,value = "每页数量" ,paramType = "query" , dataType = "int"),
        @ApiImplicitParam(name = "currentPage" , value = "页码" , paramType = "query" , dataType = "int")
    })
    public JsonObject listMajorDirection(@ApiIgnore Page page,@ApiIgnore HttpServletRequest request){
        ValueMapList result = kmajordirectionService.listMajorDirection(RequestUtils.getParameterMap(request) , page);

        // Returns the rows together with the page object that the list call was given for paging.
        return new JsonPageObject(page,result);
    }

    @GetMapping("/get")
    @ApiOperation(value = "查询")
    @ApiImplicitParams(
        @ApiImplicitParam(name = "directionId" , value = "" , required = true , paramType = "query")
    )
    public JsonObject getMajorDirection(String directionId){
        ValueMap valueMap = defaultService.get("k_major_direction", directionId);
        return new JsonObject(valueMap);
    }

}
