/*
 * REST endpoints under /module/kheadmaster to create, delete, update, list and fetch head-master
 * records. Add, delete, update and get go straight to the generic DefaultService with the table
 * code from HeadMasterService. List goes through HeadMasterService, so the filters of
 * HeadMasterQuery apply. Each write returns JsonObject.SUCCESS, and reads wrap their result in a
 * JsonObject or a JsonPageObject. The Swagger annotations only document the parameters; the
 * handlers receive a bound HeadMaster, Page or request, which are hidden from the docs with
 * @ApiIgnore.
 */
package com.belvefen.module.headmaster.web;

import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.kduck.utils.RequestUtils;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.kduck.web.json.JsonPageObject;
import com.belvefen.module.headmaster.service.HeadMaster;
import com.belvefen.module.headmaster.service.HeadMasterService;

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

@Api(tags = "班主任管理")
@RestController
@RequestMapping("/module/kheadmaster")
@ModelResource("班主任管理")
public class HeadMasterController {

 	/**
 	 * The generic service handles single-table writes and lookups by table code.
 	 * kheadmasterService is used only for the filtered list.
 	 */
 	@Autowired
 	private DefaultService defaultService;

    @Autowired
 	private HeadMasterService kheadmasterService;

    /**
     * Request parameters are bound into a HeadMaster and passed to add unchanged. Nothing in this
     * handler sets headmasterId, createTime or lastModifyTime itself.
     */
    @PostMapping("/add")
	@ApiOperation(value = "新建")
	@ApiImplicitParams({
             @ApiImplicitParam(name = "headmasterId", value = "", paramType = "query", required = true, dataType = "String")
            ,@ApiImplicitParam(name = "headmasterNo", value = "", paramType = "query", required = true, dataType = "String")
            ,@ApiImplicitParam(name = "orgCode", value = "", paramType = "query", required = true, dataType = "String")
            ,@ApiImplicitParam(name = "name", value = "", paramType = "query", required = true, dataType = "String")
            ,@ApiImplicitParam(name = "mobilePhone", value = "", paramType = "query", required = true, dataType = "String")
            ,@ApiImplicitParam(name = "createTime", value = "", paramType = "query", required = true, dataType = "Date")
            ,@ApiImplicitParam(name = "lastModifyTime", value = "", paramType = "query", required = true, dataType = "Date")
    })
	public JsonObject addHeadMaster(@ApiIgnore HeadMaster valueMap) {

		// The write goes by table code through DefaultService, not through HeadMasterService.
		defaultService.add(HeadMasterService.TABLE_CODE, valueMap);

		return JsonObject.SUCCESS;
	}

	/**
	 * ids is a repeated query parameter, so ids=a&ids=b arrives as a two-element array that is
	 * passed to delete as it is.
	 */
	@DeleteMapping("/delete")
	@ApiOperation(value = "删除")
	@ApiImplicitParams({
            @ApiImplicitParam(name = "ids", value = "", paramType = "query", required = true, allowMultiple = true)
    })
	public JsonObject deleteHeadMaster(String[] ids) {

		defaultService.delete(HeadMasterService.TABLE_CODE, ids);

		return JsonObject.SUCCESS;
	}

    /**
     * Takes the same parameters as add. The handler passes the whole bound map to update and picks
     * no record by itself.
     */
    @PutMapping("/update")
	@ApiOperation(value = "修改")
	@ApiImplicitParams({
             @ApiImplicitParam(name = "headmasterId", value = "", paramType = "query", required = true, dataType = "String")
            ,@ApiImplicitParam(name = "headmasterNo", value = "", paramType = "query", required = true, dataType = "String")
            ,@ApiImplicitParam(name = "orgCode", value = "", paramType = "query", required = true, dataType = "String")
            ,@ApiImplicitParam(name = "name", value = "", paramType = "query", required = true, dataType = "String")
            ,@ApiImplicitParam(name = "mobilePhone", value = "", paramType = "query", required = true, dataType = "String")
            ,@ApiImplicitParam(name = "createTime", value = "", paramType = "query", required = true, dataType = "Date")
            ,@ApiImplicitParam(name = "lastModifyTime", value = "", paramType = "query", required = true, dataType = "Date")

    })
	public JsonObject updateHeadMaster(@ApiIgnore HeadMaster valueMap) {

		defaultService.update(HeadMasterService.TABLE_CODE, valueMap);

		return JsonObject.SUCCESS;
	}

	/**
	 * Paging is documented as pageSize and currentPage. The handler takes them through the bound
	 * Page, not as separate arguments.
	 */
	@GetMapping("/list")
	@ApiOperation(value = "查询")
	@ModelOperate(name = "班主任查询")
	@ApiImplicitParams({
             @ApiImplicitParam(name = "headmasterId", value = "", paramType = "query", required = false, dataType = "String")
            ,@ApiImplicitParam(name = "headmasterNo", value = "", paramType = "query", required = false, dataType = "String")
            ,@ApiImplicitParam(name = "orgCode", value = "", paramType = "query", required = false, dataType = "String")
            ,@ApiImplicitParam(name = "name", value = "", paramType = "query", required = false, dataType = "String")
            ,@ApiImplicitParam(name = "mobilePhone", value = "", paramType = "query", required = false, dataType = "String")
            ,@ApiImplicitParam(name = "createTime", value = "", paramType = "query", required = false, dataType = "Date")
            ,@ApiImplicitParam(name = "lastModifyTime", value = "", paramType = "query", required = false, dataType = "Date")
            ,@ApiImplicitParam(name = "pageSize", value = "每页数量", paramType = "query", required = false, dataType = "int")
            ,@ApiImplicitParam(name = "currentPage", value = "页码", paramType = "query", required = false, dataType = "int")
    })
	public JsonObject listHeadMaster(@ApiIgnore Page page, @ApiIgnore HttpServletRequest request) {

		// The whole request parameter map is passed, not just the documented fields. So any key
		// that HeadMasterQuery names reaches the query, including headmasterIds, which is not
		// listed above.
		ValueMapList result = kheadmasterService.listHeadMaster(RequestUtils.getParameterMap(request), page);

		// The same Page object goes to the list call and then to JsonPageObject, so the response
		// is built from the page the query ran with.
		return new JsonPageObject(page, result);
	}

	/**
	 * Fetches a single record by headmasterId through the generic service, without using the
	 * listing query.
	 */
	@GetMapping("/get")
	@ApiOperation(value = "查询")
	@ModelOperate(name = "班主任详情")
	@ApiImplicitParams({
             @ApiImplicitParam(name = "headmasterId", value = "", paramType = "query", required = true)
    })
	public JsonObject getHeadMaster(String headmasterId) {

		ValueMap valueMap = defaultService.get(HeadMasterService.TABLE_CODE,headmasterId);

		return new JsonObject(valueMap);
	}
}
