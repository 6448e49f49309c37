/*
 * Exposes plan-major records over REST: create, delete, get and state changes write straight to
 * the k_admissions_plan_major table through DefaultService. Update first runs whichever quota
 * checks the request flags ask for, and returns error code -1 with a message on the first one that
 * fails. The listing endpoints add derived counts to each row, either from per-row register-audit
 * queries or from one pre-aggregated student count matched in memory. countPlanMajor merges
 * per-plan totals with the plan's signNum.
 */
package com.belvefen.module.admissionsplanmajor.web;

import com.belvefen.fsm.instance.StateInstanceService;
import com.belvefen.kduck.module.organization.service.OrgUserService;
import com.belvefen.kduck.module.organization.service.Organization;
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
import com.belvefen.kduck.web.swagger.ApiField;
import com.belvefen.kduck.web.swagger.ApiJsonResponse;
import com.belvefen.module.admissionsplan.service.AdmissionsPlan;
import com.belvefen.module.admissionsplanmajor.service.AdmissionsPlanMajor;
import com.belvefen.module.admissionsplanmajor.service.AdmissionsPlanMajorCount;
import com.belvefen.module.admissionsplanmajor.service.AdmissionsPlanMajorService;
import com.belvefen.module.major.service.MajorService;
import com.belvefen.module.registeraudit.service.StudentRegisterService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@Api(tags = "招生计划专业")
@ModelResource("招生计划专业")
@RestController
@RequestMapping("/module/admissionsplanmajor")
public class AdmissionsPlanMajorController {

    @Autowired
    private DefaultService defaultService;

    @Autowired
    private AdmissionsPlanMajorService admissionsplanmajorService;

    @Autowired
    private OrgUserService orgUserService;

    @Autowired
    private MajorService majorService;

    @Autowired
    private StudentRegisterService studentRegisterService;

    @Autowired
    private StateInstanceService instanceService;

    @ModelOperate
    @PostMapping("/add")
    @ApiOperation("新建")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "planMajorId", value = "招生计划专业id", paramType = "query", dataType = "String"),
        @ApiImplicitParam(name = "planId", value = "计划id", paramType = "query", dataType = "String"),
        @ApiImplicitParam(name = "majorId", value = "专业id", paramType = "query", dataType = "String"),
        @ApiImplicitParam(name = "totalNum", value = "总人数", paramType = "query", dataType = "int"),
        @ApiImplicitParam(name = "approvedNum", value = "批复人数", paramType = "query", dataType = "int"),
        @ApiImplicitParam(name = "floatNum", value = "增减人数", paramType = "query", dataType = "int"),
        @ApiImplicitParam(name = "maxNum", value = "上限人数", paramType = "query", dataType = "int"),
        @ApiImplicitParam(name = "deptModifyNum", value = "单位自调整人数", paramType = "query", dataType = "int"),
        @ApiImplicitParam(name = "state", value = "招生状态", paramType = "query", dataType = "int")
    })
    public JsonObject addAdmissionsPlanMajor(@ApiIgnore AdmissionsPlanMajor valueMap) {
        // Inserts the bound bean as received; no quota check runs on create.
        defaultService.add("k_admissions_plan_major", valueMap);
        return JsonObject.SUCCESS;
    }

    @ModelOperate
    @DeleteMapping("/delete")
    @ApiOperation("删除")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "ids", value = "招生计划专业id", paramType = "query", allowMultiple=true)
    })
    public JsonObject deleteAdmissionsPlanMajor(String[] ids) {
        // Every id passed in the repeated ids parameter is deleted in one call.
        defaultService.delete("k_admissions_plan_major", ids);
        return JsonObject.SUCCESS;
    }

    @ModelOperate
    @PutMapping("/update")
    @ApiOperation("修改")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "planMajorId", value = "招生计划专业id", paramType = "query", dataType = "String"),
        @ApiImplicitParam(name = "planId", value = "计划id", paramType = "query", dataType = "String"),
        @ApiImplicitParam(name = "majorId", value = "专业id", paramType = "query", dataType = "String"),
        @ApiImplicitParam(name = "totalNum", value = "总人数", paramType = "query", dataType = "int"),
        @ApiImplicitParam(name = "approvedNum", value = "批复人数", paramType = "query", dataType = "int"),
        @ApiImplicitParam(name = "floatNum", value = "增减人数", paramType = "query", dataType = "int"),
        @ApiImplicitParam(name = "maxNum", value = "上限人数", paramType = "query", dataType = "int"),
        @ApiImplicitParam(name = "deptModifyNum", value = "单位自调整人数", paramType = "query", dataType = "int"),
        @ApiImplicitParam(name = "state", value = "招生状态", paramType = "query", dataType = "int")
    })
    public JsonObject updateAdmissionsPlanMajor(@ApiIgnore AdmissionsPlanMajor valueMap) {
        //条件是否要进行验证+对验证条件进行验证
        if(valueMap.getValueAsBoolean("checkDeptModifyNum")){
            // auditNum comes from the request, as listAll supplies it to the client, and is not
            // re-read from the database here.
            if(valueMap.getDeptModifyNum()<valueMap.getValueAsInteger("auditNum")){
                return new JsonObject(null,-1,"自调整招生人数不能小于已初审人数");
            }
            // Totals start from this record's submitted values and add the stored values of its
            // sibling majors. For example, submitted dept 30, approved 20, float 5 plus one
            // sibling with 10, 15, 0 gives 40 against 40 and passes, but dept 31 gives 41 > 40 and
            // is rejected.
            Integer totalDeptModifyNum = valueMap.getDeptModifyNum();
            Integer totalApprovedNum = valueMap.getApprovedNum();
            Integer totalFloatNum = valueMap.getFloatNum();
            AdmissionsPlanMajor query=new AdmissionsPlanMajor();
            query.setPlanId(valueMap.getPlanId());
            // Without a page, every major row of the same plan is loaded so the totals cover the
            // whole plan.
            ValueMapList list = admissionsplanmajorService.listAdmissionsPlanMajor(query,null);
            for(ValueMap map:list){
                AdmissionsPlanMajor major = new AdmissionsPlanMajor(map);
                // The record's own stored row is skipped so its new values replace the old ones
                // instead of being counted twice.
                if(!major.getPlanMajorId().equals(valueMap.getPlanMajorId())){
                    totalDeptModifyNum+=major.getDeptModifyNum();
                    totalApprovedNum+=major.getApprovedNum();
                    totalFloatNum+=major.getFloatNum();
                }
            }
            if(totalDeptModifyNum>(totalApprovedNum+totalFloatNum)){
                return new JsonObject(null,-1,"自调整招生人数总和不能大于批复人数+增减人数总和");
            }
        }

        if(valueMap.getValueAsBoolean("checkFloatNum")){
            // Rule: approved + float must be at least the number already first-audited.
            if(valueMap.getValueAsInteger("auditNum")>(valueMap.getApprovedNum()+valueMap.getFloatNum())){
                return new JsonObject(null,-1,"批复+增减人数不能小于已初审人数");
            }
        }

        if(valueMap.getValueAsBoolean("checkMaxNum")){
            // The three max checks run in order and the first failure returns. For example,
            // approved 20 + float 5 against max 24 is rejected before the other two are tested.
            if(valueMap.getApprovedNum()+valueMap.getFloatNum() > valueMap.getMaxNum()){
                return new JsonObject(null,-1,"上限人数不能小于批复人数+增减人数总和");
            }
            if(valueMap.getDeptModifyNum()>valueMap.getMaxNum()){
                return new JsonObject(null,-1,"上限人数不能小于招生单位自调整人数");
            }
            if(valueMap.getMaxNum()<valueMap.getValueAsInteger("auditNum")){
                return new JsonObject(null,-1,"上限人数不能小于已初审人数");
            }
        }
        // Stamps the modifier and time just before writing, only after every requested check has
        // passed.
        valueMap.setLastModifyTime(new Date());
        valueMap.setLastModifyUserId(UserHolder.getUserId());
        defaultService.update("k_admissions_plan_major", valueMap);

        return JsonObject.SUCCESS;
    }

    @ModelOperate
    @PutMapping("/updateState")
    @ApiOperation("修改状态")
    public JsonObject updateState(String planMajorId,Integer state) {
        // The bean carries only the id, the new state and the modify stamps.
        AdmissionsPlanMajor major = new AdmissionsPlanMajor();
        major.setPlanMajorId(planMajorId);
        major.setState(state);
        major.setLastModifyTime(new Date());
        major.setLastModifyUserId(UserHolder.getUserId());
        defaultService.update("k_admissions_plan_major", major);
        return JsonObject.SUCCESS;
    }

    @ModelOperate
    @GetMapping("/list")
    @ApiOperation("查询[标准分页、查询、排序]")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "planMajorId", value = "招生计划专业id", paramType = "query", dataType = "String"),
        @ApiImplicitParam(name = "planId", value = "计划id", paramType = "query", dataType = "String"),
        @ApiImplicitParam(name = "majorId", value = "专业id", paramType = "query", dataType = "String"),
        @ApiImplicitParam(name = "totalNum", value = "总人数", paramType = "query", dataType = "int"),
        @ApiImplicitParam(name = "approvedNum", value = "批复人数", paramType = "query", dataType = "int"),
        @ApiImplicitParam(name = "floatNum", value = "增减人数", paramType = "query", dataType = "int"),
        @ApiImplicitParam(name = "maxNum", value = "上限人数", paramType = "query", dataType = "int"),
        @ApiImplicitParam(name = "deptModifyNum", value = "单位自调整人数", paramType = "query", dataType = "int"),
        @ApiImplicitParam(name = "state", value = "招生状态", paramType = "query", dataType = "int")
    })
    @ApiJsonResponse(name = "admissionsplanmajor_listAdmissionsPlanMajor", isArray = true, value = {
        @ApiField(name = "planMajorId", value = "招生计划专业id", paramType = "query", dataType = "String"),
        @ApiField(name = "planId", value = "计划id", paramType = "query", dataType = "String"),
        @ApiField(name = "majorId", value = "专业id", paramType = "query", dataType = "String"),
        @ApiField(name = "totalNum", value = "总人数", paramType = "query", dataType = "int"),
        @ApiField(name = "approvedNum", value = "批复人数", paramType = "query", dataType = "int"),
        @ApiField(name = "floatNum", value = "增减人数", paramType = "query", dataType = "int"),
        @ApiField(name = "maxNum", value = "上限人数", paramType = "query", dataType = "int"),
        @ApiField(name = "deptModifyNum", value = "单位自调整人数", paramType = "query", dataType = "int"),
        @ApiField(name = "state", value = "招生状态", paramType = "query", dataType = "int")
    })
    public JsonObject listAdmissionsPlanMajor(@ApiIgnore Page page, @ApiIgnore HttpServletRequest request) {
        // All request parameters go to the query as filters, and the page object controls paging
        // and the totals in the response.
        ValueMapList result = admissionsplanmajorService.listAdmissionsPlanMajor(RequestUtils.getParameterMap(request), page);
        return new JsonPageObject(page, result);
    }

    @ModelOperate
    @GetMapping("/listAll")
    @ApiOperation("查询全部")
    public JsonObject listAll(@ApiIgnore AdmissionsPlanMajor query) {
        // With no page, every matching row is returned, and each row then costs two register-audit
        // queries, so N rows mean 2N extra queries.
        ValueMapList result = admissionsplanmajorService.listAdmissionsPlanMajor(query, null);
        for(ValueMap valueMap:result){

            //统计已初审人数和待审核人数
            AdmissionsPlanMajor major = new AdmissionsPlanMajor(valueMap);
            ValueMap stuQuery=new ValueMap();
            stuQuery.put("planId",major.getPlanId());
            stuQuery.put("majorId",major.getMajorId());
            // The first query counts registrations of this plan and major with first audit state 3
            // and reAuditNoState 5 set; the size of the returned list becomes auditNum.
            stuQuery.put("firstAuditState","3");
            stuQuery.put("reAuditNoState","5");
            ValueMapList stuList = studentRegisterService.listStudentRegisterAudit(stuQuery,null);
            valueMap.put("auditNum",stuList.size());
            stuQuery.put("firstAuditState","1");
            // The stuQuery map is reused, so the exclusion key must be removed or it would also
            // filter the waiting count for state 1.
            stuQuery.remove("reAuditNoState");
            ValueMapList waitList = studentRegisterService.listStudentRegisterAudit(stuQuery,null);
            valueMap.put("waitNum",waitList.size());
        }

        return new JsonObject(result);
    }

    @ModelOperate
    @GetMapping("/get")
    @ApiOperation("查询")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "planMajorId", value = "招生计划专业id", paramType = "query")
    })
    @ApiJsonResponse(name = "admissionsplanmajor_getAdmissionsPlanMajor", value = {
        @ApiField(name = "planMajorId", value = "招生计划专业id", paramType = "query", dataType = "String"),
        @ApiField(name = "planId", value = "计划id", paramType = "query", dataType = "String"),
        @ApiField(name = "majorId", value = "专业id", paramType = "query", dataType = "String"),
        @ApiField(name = "totalNum", value = "总人数", paramType = "query", dataType = "int"),
        @ApiField(name = "approvedNum", value = "批复人数", paramType = "query", dataType = "int"),
        @ApiField(name = "floatNum", value = "增减人数", paramType = "query", dataType = "int"),
        @ApiField(name = "maxNum", value = "上限人数", paramType = "query", dataType = "int"),
        @ApiField(name = "deptModifyNum", value = "单位自调整人数", paramType = "query", dataType = "int"),
        @ApiField(name = "state", value = "招生状态", paramType = "query", dataType = "int")
    })
    public JsonObject getAdmissionsPlanMajor(String planMajorId) {
        // Looks up a single row by primary key.
        ValueMap valueMap = defaultService.get("k_admissions_plan_major", planMajorId);
        return new JsonObject(valueMap);
    }

    @ModelOperate
    @GetMapping("/countPlanMajor")
    @ApiOperation("列表表头")
    public JsonObject countPlanMajor(ValueMap query) {
        List<AdmissionsPlanMajorCount> list = admissionsplanmajorService.countPlan(query);
        // countPlan groups by plan, so only the first plan's totals are returned when several
        // planIds are sent, and an empty result makes get(0) throw.
        ValueMap res = list.get(0);
        // planIds is used here as one plan's key, so the header endpoint expects a single plan id
        // in that parameter.
        AdmissionsPlan plan = defaultService.getForBean("k_admissions_plan", query.getValueAsString("planIds"),AdmissionsPlan::new);
        res.put("signNum",plan.getSignNum());
        return new JsonObject(res);
    }

    //本单位专业列表
    @ModelOperate
    @GetMapping("/thisUnitMajorList")
    @ApiOperation("查询")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "orgId", value = "本单位Id", paramType = "query"),
        @ApiImplicitParam(name = "batchName", value = "招生批次" ,paramType = "query"),
        @ApiImplicitParam(name = "majorCode", value = "专业代码", paramType = "query"),
        @ApiImplicitParam(name = "majorName", value = "专业名称", paramType = "query"),
        @ApiImplicitParam(name = "pageSize", value = "每页数量", paramType = "query", dataType = "int"),
        @ApiImplicitParam(name = "currentPage", value = "页码", paramType = "query", dataType = "int")
    })
    public JsonObject thisUnitMajorList(@ApiIgnore Page page, @ApiIgnore HttpServletRequest request) {
        // The user's first organization is taken as their unit; a user with none gets error -1
        // before any query runs.
        User user = UserHolder.getUser();
        List<Organization> organizations = orgUserService.listByUserIds(new String[]{user.getUserId()});
        if(organizations == null || organizations.isEmpty()){
            return new JsonObject(null,-1,"当前用户未分配单位");
        }
        ValueMap parameterMap = RequestUtils.getParameterMap(request);
        // Put after reading the request map, so this orgId overrides any orgId the client sent.
        parameterMap.put("orgId",organizations.get(0).getOrgId());
        // Loads the full per-plan and per-major student count once, then matches it to each page
        // row in memory, costing rows × groups comparisons.
        ValueMapList valueMaps = admissionsplanmajorService.kStudentSum();
        ValueMapList result = admissionsplanmajorService.thisUnitMajorList(parameterMap, page);
        for(ValueMap v1:result){
            // Defaults to an empty string so rows with no students still carry the key; a matching
            // (planId, majorId) group overwrites it with its sum.
            v1.put("studentNum","");
            for(ValueMap v2:valueMaps){
                if(v1.get("planId").equals(v2.get("planId")) &&
                        v1.get("majorId").equals(v2.get("majorId"))){
                    v1.setValue("studentNum",v2.get("sum"));
                }
            }
        }

        return new JsonPageObject(page, result);
    }

}
