/*
 * REST endpoints under /module/orgprofessional that link majors to an enrolling organisation. List
 * requests go through OrgProfessionalService and are then enriched in the controller: selected
 * majors get a usage flag and a comma-joined list of direction names, and the waiting list drops
 * majors the organisation already holds. Writes skip the service and go straight to DefaultService
 * on the table k_org_professional. Delete does not remove rows; it only sets isEnable to
 * Constants.IS_ENABLE_N. The current user from UserHolder is stamped on the create or modify
 * fields.
 */
package com.belvefen.module.orgprofessional.web;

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
import com.belvefen.module.majordirection.service.MajorDirectionService;
import com.belvefen.module.orgprofessional.service.OrgProfessional;
import com.belvefen.module.orgprofessional.service.OrgProfessionalService;
import com.telrifen.ms.authentication.baseaccount.service.AccountConfigService;
import com.telrifen.ms.authentication.baseaccount.service.config.MajorConfig;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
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

@Api(tags = "招生单位专业管理")
@RestController
@RequestMapping("/module/orgprofessional")
@ModelResource(value = "招生单位专业管理")
public class OrgProfessionalController {

    /**
     * Used for the direct add, update and get calls on k_org_professional; the list queries go
     * through korgprofessionalService.
     */
    @Autowired
    private DefaultService defaultService;

    @Autowired
    private OrgProfessionalService korgprofessionalService;

    @Autowired
    private AccountConfigService accountConfigService;


    @Autowired
    private MajorDirectionService majorDirectionService;

    @GetMapping("/alreadyMajorList")
    @ApiOperation(value="已选专业列表")
    @ModelOperate(name="已选专业列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "orgId", value = "",paramType = "query", dataType = "String"),@ApiImplicitParam(name = "state", value = "",paramType = "query", dataType = "int"),@ApiImplicitParam(name = "majorName", value = "",paramType = "query", dataType = "int"),@ApiImplicitParam(name = "majorCode", value = "",paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "pageSize", value = "每页数量", paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "currentPage", value = "页码", paramType = "query", dataType = "int")
    })
    public JsonObject alreadyMajorList(@ApiIgnore Page page,@ApiIgnore HttpServletRequest request) {
        ValueMap parameterMap = RequestUtils.getParameterMap(request);
        // isEnable is set to 1 whatever the request sends, so the caller cannot widen this filter.
        parameterMap.put("isEnable",1);
        // A missing config leaves both season checks false, so quarter stays empty and the method
        // returns before any query.
        MajorConfig accountSecurityConfig = (MajorConfig) accountConfigService.loadConfig("MAJOR_CONFIG", MajorConfig.class);
        List<String> quarter = new ArrayList<>();
        // Spring maps to "C" and autumn to "Q"; with both on, quarterList is ["C","Q"], and with
        // only autumn on it is ["Q"].
        if(accountSecurityConfig!=null&&accountSecurityConfig.getSpring()){
            quarter.add("C");
        }
        if(accountSecurityConfig!=null&&accountSecurityConfig.getAutumn()){
            quarter.add("Q");
        }
        if(quarter.size()==0){
        // No season enabled means an empty page with null data rather than an unfiltered list.
        return new JsonPageObject(page, null);
        }
        parameterMap.put("quarterList",quarter);
        ValueMapList result = korgprofessionalService.alreadyMajorList(parameterMap, page);

        // This runs one professionalUse query per row on the page: isUse becomes 1 if that major
        // and orgId match any row, and 2 otherwise.
        for (ValueMap valueMap : result) {
            ValueMap vm = new ValueMap();
            vm.put("majorId",valueMap.get("majorId"));
            vm.put("orgId",parameterMap.get("orgId"));
            ValueMapList valueMaps = korgprofessionalService.professionalUse(vm, null);
            if (valueMaps.size()>0){
                valueMap.put("isUse",1);
            }else {
                valueMap.put("isUse",2);
            }
        }
        // The codes stay in row order, and a repeated majorCode appears twice; this lets one
        // direction query serve the whole page.
        String[] codes = result.stream().map(v -> v.getValueAsString("majorCode")).toArray(String[]::new);

        ValueMap mdQuery = new ValueMap();
        mdQuery.put("majorCodes",codes);
        ValueMapList mdList = majorDirectionService.listMajorDirection(mdQuery, null);
        // groupingBy throws NullPointerException if any direction row has a null majorCode,
        // because it cannot map to a null key.
        Map<String, List<ValueMap>> map = mdList.stream().collect(Collectors.groupingBy(m -> m.getValueAsString("majorCode")));

        for (ValueMap valueMap : result) {
            // groupingBy never builds an empty list, so a non-null directions list has at least
            // one entry and the substring below is safe.
            List<ValueMap> directions = map.get(valueMap.getValueAsString("majorCode"));
            if(directions != null){
                String direction = "";
                for (ValueMap direction1 : directions) {
                    direction+="," + direction1.getValueAsString("directionName");
                }
                // Each name is added with a leading comma, so directions "A" and "B" build ",A,B",
                // and dropping the first character gives "A,B". Rows with no directions get no
                // direction key at all.
                direction = direction.substring(1);
                valueMap.put("direction",direction);
            }
        }

        return new JsonPageObject(page, result);
    }
    @GetMapping("/waitMajorList")
    @ApiOperation(value="待选专业列表")
    @ModelOperate(name="待选专业列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "orgId", value = "",paramType = "query", dataType = "String"),@ApiImplicitParam(name = "state", value = "",paramType = "query", dataType = "int"),@ApiImplicitParam(name = "majorName", value = "",paramType = "query", dataType = "int"),@ApiImplicitParam(name = "majorCode", value = "",paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "pageSize", value = "每页数量", paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "currentPage", value = "页码", paramType = "query", dataType = "int")
    })
    public JsonObject waitMajorList(@ApiIgnore Page page,@ApiIgnore HttpServletRequest request) {
        ValueMap parameterMap = RequestUtils.getParameterMap(request);
        ValueMap valueMap = new ValueMap();
        // The lookup uses only orgId and isEnable and has no quarterList, so selected majors are
        // excluded whatever their season.
        valueMap.put("orgId",parameterMap.get("orgId"));
        valueMap.put("isEnable",Constants.IS_ENABLE_Y);
        //查询已选专业列表，排除已选的专业
        List<ValueMap> result = korgprofessionalService.alreadyMajorList(valueMap, null);
        List<String> list = new ArrayList<>();
        for (ValueMap vm:result) {
            // The cast requires majorId to be a String; any other type throws ClassCastException.
            list.add((String)vm.get("majorId"));
        }
        // The array is sized from result, and list holds one id per result row, so toArray fills
        // it exactly; no selected majors gives an empty array.
        String[] majorIds = new String[result.size()];
        list.toArray(majorIds);
        parameterMap.put("majorIds",majorIds);
        parameterMap.put("isEnable",Constants.IS_ENABLE_Y);
        ValueMapList valueMaps = korgprofessionalService.waitMajorList(parameterMap, page);
        return new JsonPageObject(page,valueMaps);
    }

    @PostMapping("/selectMajor")
    @ApiOperation(value="选取专业")
    @ModelOperate(name="选取专业")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "majorIds", value = "",paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "orgId", value = "",paramType = "query", dataType = "String")
    })
    public JsonObject selectMajor(String[] majorIds,String orgId) {

        // A null or empty majorIds returns SUCCESS without writing anything.
        if(majorIds!=null&&majorIds.length>0){
            for (String majorId : majorIds) {
                // Nothing here checks for an existing link, so an id already selected, or repeated
                // in the array, inserts another row.
                OrgProfessional valueMap = new OrgProfessional();
                valueMap.setMajorId(majorId);
                valueMap.setOrgId(orgId);
                valueMap.setState(Constants.IS_ENABLE_Y);
                valueMap.setIsEnable(Constants.IS_ENABLE_Y);
                User user = UserHolder.getUser();
                valueMap.setCreateTime(new Date());
                valueMap.setCreateUserId(user.getUserId());
                defaultService.add("k_org_professional",valueMap);
            }
        }

        return JsonObject.SUCCESS;
    }

    @PutMapping("/updateState")
    @ApiOperation(value="修改状态")
    @ModelOperate(name="修改状态")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "",required = true,paramType = "query", dataType = "String"),@ApiImplicitParam(name = "state", value = "",required = true,paramType = "query", dataType = "int")
    })
    public JsonObject updateState(String id,Integer state) {
        OrgProfessional valueMap = new OrgProfessional();
        valueMap.setId(id);
        valueMap.setState(state);
        User user = UserHolder.getUser();
        valueMap.setLastModifyTime(new Date());
        valueMap.setLastModifyUserId(user.getUserId());
        defaultService.update("k_org_professional",valueMap);
        return JsonObject.SUCCESS;
    }

    @DeleteMapping("/delete")
    @ApiOperation(value = "删除")
    @ModelOperate(name = "删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids", value = "",paramType = "query",required =true,allowMultiple =true )
    })
    public JsonObject deleteOrgProfessional(String[] ids) {
        // A null or empty ids array returns SUCCESS with no update.
        if (ids!=null&&ids.length>0){
            for (String id : ids) {
                OrgProfessional valueMap = new OrgProfessional();
                valueMap.setId(id);
                valueMap.setIsEnable(Constants.IS_ENABLE_N);
                User user = UserHolder.getUser();
                valueMap.setLastModifyTime(new Date());
                valueMap.setLastModifyUserId(user.getUserId());
                // Each id gets its own update call, so one that fails part-way leaves the earlier
                // ids already changed.
                defaultService.update("k_org_professional",valueMap);
            }
        }

        return JsonObject.SUCCESS;
    }

    @PostMapping("/add")
    @ModelOperate(name="新建")
    @ApiOperation(value="新建")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "",required = true,paramType = "query", dataType = "String"),@ApiImplicitParam(name = "state", value = "",required = true,paramType = "query", dataType = "int"),@ApiImplicitParam(name = "isEnable", value = "",required = true,paramType = "query", dataType = "int"),@ApiImplicitParam(name = "majorId", value = "",required = true,paramType = "query", dataType = "String"),@ApiImplicitParam(name = "orgId", value = "",required = true,paramType = "query", dataType = "String")
    })
    public JsonObject addOrgProfessional(@ApiIgnore OrgProfessional valueMap) {
        defaultService.add("k_org_professional",valueMap);
        return JsonObject.SUCCESS;
    }
    @PutMapping("/update")
    @ApiOperation(value="修改")
    @ModelOperate(name="修改")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "",required = true,paramType = "query", dataType = "String"),@ApiImplicitParam(name = "state", value = "",required = true,paramType = "query", dataType = "int"),@ApiImplicitParam(name = "isEnable", value = "",required = true,paramType = "query", dataType = "int"),@ApiImplicitParam(name = "majorId", value = "",required = true,paramType = "query", dataType = "String"),@ApiImplicitParam(name = "orgId", value = "",required = true,paramType = "query", dataType = "String")
    })
    public JsonObject updateOrgProfessional(@ApiIgnore OrgProfessional valueMap) {
        defaultService.update("k_org_professional",valueMap);
        return JsonObject.SUCCESS;
    }
    @GetMapping("/list")
    @ApiOperation(value="查询")
    @ModelOperate(name="查询")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "",paramType = "query", dataType = "String"),@ApiImplicitParam(name = "state", value = "",paramType = "query", dataType = "int"),@ApiImplicitParam(name = "isEnable", value = "",paramType = "query", dataType = "int"),@ApiImplicitParam(name = "majorId", value = "",paramType = "query", dataType = "String"),@ApiImplicitParam(name = "orgId", value = "",paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "pageSize", value = "每页数量", paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "currentPage", value = "页码", paramType = "query", dataType = "int")
    })
    public JsonObject listOrgProfessional(@ApiIgnore Page page,@ApiIgnore HttpServletRequest request) {

        // The raw request parameters go to the query unchanged; unlike the two major lists, no
        // isEnable filter is forced, so soft-deleted rows can appear.
        ValueMapList result = korgprofessionalService.listOrgProfessional(RequestUtils.getParameterMap(request), page);
        return new JsonPageObject(page,result);
    }
    @GetMapping("/get")
    @ModelOperate(name="详情")
    @ApiOperation(value="查询")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "",required = true,paramType = "query")
    })
    public JsonObject getOrgProfessional(String id) {
        // The record is read by id from k_org_professional and returned wrapped, whatever its
        // isEnable value.
        ValueMap valueMap = defaultService.get("k_org_professional", id);
        return new JsonObject(valueMap);
    }
}
