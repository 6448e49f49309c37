/*
 * REST endpoints under /module/major for creating, deleting, updating, listing and fetching
 * majors. Writes and single lookups go straight to the generic DefaultService with the k_major
 * table code. The list endpoint goes through MajorService instead, so the enabled-state filter
 * applies. After listing, it fetches the major directions for the returned codes in one query and
 * attaches each major's direction names as a single comma-separated field. The current user from
 * UserHolder is recorded on add and update.
 */
package com.belvefen.module.major.web;

import com.belvefen.kduck.module.user.UserHolder;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.kduck.utils.RequestUtils;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.kduck.web.json.JsonPageObject;
import com.belvefen.module.Constants;
import com.belvefen.module.major.service.Major;
import com.belvefen.module.major.service.MajorService;
import com.belvefen.module.majordirection.service.MajorDirectionService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@Api(tags = "专业管理")
@RestController
@RequestMapping("/module/major")
@ModelResource("专业管理")
public class MajorController {

	/**
	 * Generic CRUD service used for add, delete, update and get against MajorService.TABLE_CODE.
	 */
	@Autowired
	private DefaultService defaultService;
    /**
     * Used only by the list endpoint, which needs this service's enabled-state filter.
     */
    @Autowired
    private MajorService kmajorService;
    /**
     * Supplies the direction rows that are merged into the list results.
     */
    @Autowired
    private MajorDirectionService majorDirectionService;

	@PostMapping("/add")
	@ApiOperation(value="新建")
	@ApiImplicitParams({
			// These entries only shape the API documentation; @ApiIgnore keeps the Major argument
			// itself out of that documentation.
			@ApiImplicitParam(name = "majorCode", value = "", paramType="query", dataType = "String"),
			@ApiImplicitParam(name = "majorName", value = "", paramType="query", dataType = "String"),
			@ApiImplicitParam(name = "countryMajorCode", value = "", paramType="query", dataType = "String"),
			@ApiImplicitParam(name = "collegeDepartmentName", value = "", paramType="query", dataType = "String"),
			@ApiImplicitParam(name = "schoolSystem", value = "", paramType="query", dataType = "int"),
			@ApiImplicitParam(name = "gradation", value = "", paramType="query", dataType = "String"),
			@ApiImplicitParam(name = "state", value = "", paramType="query", dataType = "int"),
			@ApiImplicitParam(name = "schoolType", value = "", paramType="query", dataType = "String"),
			@ApiImplicitParam(name = "createTime", value = "", paramType="query", dataType = "Date"),})
	public JsonObject addMajor(@ApiIgnore Major major){

		// New majors always start enabled and are stamped with the creation time and the creating
		// user's id, whatever state the request carried.
		User user = UserHolder.getUser();

		major.setCreateTime(new Date());
		major.setCreateUserId(user.getUserId());
		major.setState(Constants.IS_ENABLE_Y);
		defaultService.add(MajorService.TABLE_CODE, major);

		return JsonObject.SUCCESS;
	}

	@DeleteMapping("/delete")
	@ApiOperation(value="删除")
	@ApiImplicitParams(
			@ApiImplicitParam(name = "ids", value = "",paramType="query", required = true,allowMultiple=true)
	)
	public JsonObject deleteMajor(String[] ids){

		// Passes all the ids to a single delete call on the k_major table.
		defaultService.delete(MajorService.TABLE_CODE, ids);

		return JsonObject.SUCCESS;
	}

	@PutMapping("/update")
	@ApiOperation(value="修改")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "majorId", value = "", paramType="query", dataType = "String"),
			@ApiImplicitParam(name = "majorCode", value = "", paramType="query", dataType = "String"),
			@ApiImplicitParam(name = "majorName", value = "", paramType="query", dataType = "String"),
			@ApiImplicitParam(name = "countryMajorCode", value = "", paramType="query", dataType = "String"),
			@ApiImplicitParam(name = "collegeDepartmentName", value = "", paramType="query", dataType = "String"),
			@ApiImplicitParam(name = "schoolSystem", value = "", paramType="query", dataType = "int"),
			@ApiImplicitParam(name = "gradation", value = "", paramType="query", dataType = "String"),
			@ApiImplicitParam(name = "state", value = "", paramType="query", dataType = "int"),
			@ApiImplicitParam(name = "schoolType", value = "", paramType="query", dataType = "String"),
			@ApiImplicitParam(name = "createTime", value = "", paramType="query", dataType = "Date"),})
	public JsonObject updateMajor(@ApiIgnore Major major){

		User user = UserHolder.getUser();

		// Only the modification time and user are stamped here; state and the creation fields keep
		// whatever the request carried.
		major.setLastModifyTime(new Date());
		major.setLastModifyUserId(user.getUserId());
		defaultService.update(MajorService.TABLE_CODE, major);

		return JsonObject.SUCCESS;
	}

	@GetMapping("/list")
	@ApiOperation(value="查询")
	@ModelOperate(name="查询")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "majorId", value = "", paramType="query", dataType = "String"),
			@ApiImplicitParam(name = "majorCode", value = "", paramType="query", dataType = "String"),
			@ApiImplicitParam(name = "majorName", value = "", paramType="query", dataType = "String"),
			@ApiImplicitParam(name = "countryMajorCode", value = "", paramType="query", dataType = "String"),
			@ApiImplicitParam(name = "collegeDepartmentName", value = "", paramType="query", dataType = "String"),
			@ApiImplicitParam(name = "schoolSystem", value = "", paramType="query", dataType = "int"),
			@ApiImplicitParam(name = "gradation", value = "", paramType="query", dataType = "String"),
			@ApiImplicitParam(name = "state", value = "", paramType="query", dataType = "int"),
			@ApiImplicitParam(name = "schoolType", value = "", paramType="query", dataType = "String"),
			@ApiImplicitParam(name = "createTime", value = "", paramType="query", dataType = "Date"),
			@ApiImplicitParam(name = "pageSize", value = "每页数量", paramType = "query", dataType = "int"),
			@ApiImplicitParam(name = "currentPage", value = "页码", paramType = "query", dataType = "int")
	})
	public JsonObject  listMajor(@ApiIgnore Page page, @ApiIgnore HttpServletRequest request) {

		// The request parameters become the query parameters, so any key that MajorQuery knows can
		// filter the list; the service then adds the enabled-state filter on top.
		ValueMapList result =  kmajorService.listMajor(RequestUtils.getParameterMap(request),page);

		// Takes the codes of the current page only, so directions are fetched just for the majors
		// being returned.
		String [] codes = result.stream().map(v -> v.getValueAsString(Major.MAJOR_CODE)).toArray(String[]::new);

		ValueMap mdQuery = new ValueMap();
		mdQuery.put("majorCodes",codes);

		ValueMapList mdList = majorDirectionService.listMajorDirection(mdQuery,null);

		// Groups the direction rows by their majorCode; groupingBy throws NullPointerException if
		// a row has no majorCode.
		Map<String, List<ValueMap>> map = mdList.stream().collect(Collectors.groupingBy(m -> m.getValueAsString("majorCode")));

		List<ValueMap> directions;
		String direction;
		for (ValueMap valueMap : result) {
			directions = map.get(valueMap.getValueAsString(Major.MAJOR_CODE));
			// Majors with no direction rows get no direction field at all. A group built by
			// groupingBy is never empty, so the string below always has a leading comma to drop.
			if (directions!=null){
				direction = "";

				for (ValueMap directionItem : directions) {
					direction += "," + directionItem.getValueAsString("directionName");
				}
				// Drops the leading comma: directions "A" and "B" build ",A,B", which becomes
				// "A,B".
				direction = direction.substring(1);

				valueMap.put("direction",direction);
			}
		}
		// Wraps the enriched rows with the same Page object the query was run with.
		return  new JsonPageObject(page, result);
	}

	@GetMapping("/get")
	@ApiOperation(value="查询")
	@ModelOperate(name="详情")
	@ApiImplicitParams(@ApiImplicitParam(name = "majorId",required = true, value = "",paramType="query"))
	public JsonObject  getMajor(String majorId) {

		// Looks the row up by id in k_major and returns it without the state filter that the list
		// endpoint applies.
		ValueMap valueMap = defaultService.get(MajorService.TABLE_CODE, majorId);

		return new JsonObject(valueMap);
	}
}
