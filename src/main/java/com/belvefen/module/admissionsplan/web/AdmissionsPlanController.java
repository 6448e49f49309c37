/*
 * Serves the REST endpoints for admissions plans. It creates, updates and deletes
 * k_admissions_plan rows, changes state fields in bulk, and lists plans with per-plan major counts
 * merged in. It also runs a two-step spreadsheet import. importCheck validates each row of the
 * first sheet against organizations, majors and organization-major links loaded into maps, and
 * marks bad cells with a style and a comment. It then caches the annotated workbook, the original
 * file name and the parsed rows under a random token. downloadError and importData read back by
 * that token, so they must be called after importCheck and before the entries expire.
 */
package com.belvefen.module.admissionsplan.web;

import com.belvefen.fsm.instance.StateInstanceService;
import com.belvefen.kduck.cache.CacheHelper;
import com.belvefen.kduck.module.organization.service.OrgUserService;
import com.belvefen.kduck.module.organization.service.Organization;
import com.belvefen.kduck.module.organization.service.OrganizationQuery;
import com.belvefen.kduck.module.organization.service.OrganizationService;
import com.belvefen.kduck.module.user.UserHolder;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.module.utils.IO2String;
import com.belvefen.kduck.module.utils.TimedFile;
import com.belvefen.kduck.module.utils.excelutils.ExcelDownload;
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
import com.belvefen.module.admissionsbatch.service.AdmissionsBatch;
import com.belvefen.module.admissionsbatch.service.AdmissionsBatchService;
import com.belvefen.module.admissionsplan.service.AdmissionsPlan;
import com.belvefen.module.admissionsplan.service.AdmissionsPlanService;
import com.belvefen.module.admissionsplanmajor.service.AdmissionsPlanMajor;
import com.belvefen.module.admissionsplanmajor.service.AdmissionsPlanMajorCount;
import com.belvefen.module.admissionsplanmajor.service.AdmissionsPlanMajorService;
import com.belvefen.module.major.service.Major;
import com.belvefen.module.major.service.MajorService;
import com.belvefen.module.orgprofessional.service.OrgProfessional;
import com.belvefen.module.orgprofessional.service.OrgProfessionalService;
import com.belvefen.module.registeraudit.service.StudentRegister;
import com.belvefen.module.registeraudit.service.StudentRegisterService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFComment;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import springfox.documentation.annotations.ApiIgnore;

@Api(tags = "招生计划")
@ModelResource(value = "招生计划")
@RestController
@RequestMapping("/module/admissionsplan")
public class AdmissionsPlanController {

    /**
     * Lifetime in seconds for every cached import entry and every temporary disk file, 3600 when
     * the property is absent. It is passed to both CacheHelper.put and TimedFile.createFile.
     */
    @Value("${kduck.importFile.expiredSeconds:3600}")
    private long expiredSeconds;

    /**
     * Selects where the annotated workbook is kept, either "cache" or "disk". cacheFile and
     * getFile branch on the same value, and any other value makes both of them throw.
     */
    @Value("${kduck.importFile.type:cache}")
    private String type;

    /**
     * Folder used in "disk" mode. The file name is the token appended after the path separator,
     * and getFile rejects any token that resolves outside this folder.
     */
    @Value("${kduck.importFile.temporaryFilePath:}")
    private String temporaryFilePath;

    /**
     * Generic table-level add, update, delete and get, addressed by table name. It is used for
     * every write in this controller.
     */
    @Autowired
    private DefaultService defaultService;
    @Autowired
    private AdmissionsPlanService admissionsplanService;
    @Autowired
    private OrganizationService organizationService;
    @Autowired
    private MajorService majorService;
    @Autowired
    private AdmissionsBatchService admissionsBatchService;
    @Autowired
    private AdmissionsPlanMajorService admissionsPlanMajorService;
    @Autowired
    private OrgUserService orgUserService;
    @Autowired
    private OrgProfessionalService orgprofessionalService;
    @Autowired
    private StudentRegisterService studentRegisterService;
    @Autowired
    private StateInstanceService instanceService;

    @ModelOperate
    @PostMapping("/add")
    @ApiOperation("新建")
    @ApiImplicitParams({ @ApiImplicitParam(name = "planId", value = "计划id", paramType = "query", dataType = "String"), @ApiImplicitParam(name = "signupStartTime", value = "报名开始时间", paramType = "query", dataType = "Date"), @ApiImplicitParam(name = "signupEndTime", value = "报名截止时间", paramType = "query", dataType = "Date"), @ApiImplicitParam(name = "firstTrialStartTime", value = "初审开始时间", paramType = "query", dataType = "Date"), @ApiImplicitParam(name = "firstTrialEndTime", value = "初审截止时间", paramType = "query", dataType = "Date"), @ApiImplicitParam(name = "state", value = "招生状态", paramType = "query", dataType = "int"), @ApiImplicitParam(name = "modifyState", value = "招生单位修改状态", paramType = "query", dataType = "int"), @ApiImplicitParam(name = "batchId", value = "批次id", paramType = "query", dataType = "String"), @ApiImplicitParam(name = "orgId", value = "org_id", paramType = "query", dataType = "String") })
    public JsonObject addAdmissionsPlan(@ApiIgnore AdmissionsPlan valueMap) {
        // Inserts the bound fields into k_admissions_plan as they are. Plan-major rows are not
        // created here; importData adds those.
        defaultService.add("k_admissions_plan", valueMap);
        return JsonObject.SUCCESS;
    }

    @ModelOperate
    @DeleteMapping("/delete")
    @ApiOperation("删除")
    @ApiImplicitParams({ @ApiImplicitParam(name = "ids", value = "计划id", paramType = "query", allowMultiple = true) })
    public JsonObject deleteAdmissionsPlan(String[] ids) {
        // Plan rows go first, then their plan-major rows, matched by planId against the same ids.
        defaultService.delete("k_admissions_plan", ids);
        defaultService.delete("k_admissions_plan_major", "planId", ids);
        return JsonObject.SUCCESS;
    }

    @ModelOperate
    @DeleteMapping("/clearPlan")
    @ApiOperation("清空计划")
    public JsonObject clearPlan(String batchId) {
        // A missing or empty batchId deletes nothing but still reports success.
        if (batchId == null || batchId.length() == 0) {
            return JsonObject.SUCCESS;
        }

        //是否有学生报名
        StudentRegister studentQuery = new StudentRegister();
        // Only enabled registrations in this batch are counted. A single one blocks the clear and
        // returns code -1 with the message below.
        studentQuery.setBatchId(batchId);
        studentQuery.setIsEnable(1);
        List<StudentRegister> studentRegisters = studentRegisterService.listStudentRegister(studentQuery, null);
        if (studentRegisters != null && studentRegisters.size() > 0) {
            return new JsonObject(null, -1, "您选择的招生批次已有学生报名，无法清空招生计划。");
        }
        AdmissionsPlan query = new AdmissionsPlan();
        query.setBatchId(batchId);
        ValueMapList list = admissionsplanService.listAdmissionsPlan(query, null);
        // The plan ids are collected before anything is deleted, because the plan-major rows are
        // removed by planId. Once the plans are gone, this listing could no longer supply those
        // ids.
        String[] ids = list.stream().map(v -> v.getValueAsString("planId")).toArray(String[]::new);
        // When the batch has no plans, nothing is deleted, including any plan rows the listing did
        // not return.
        if (ids.length > 0) {
            defaultService.delete("k_admissions_plan", "batchId", new String[] { batchId });
            defaultService.delete("k_admissions_plan_major", "planId", ids);
        }
        return JsonObject.SUCCESS;
    }

    @ModelOperate
    @PutMapping("/update")
    @ApiOperation("修改")
    @ApiImplicitParams({ @ApiImplicitParam(name = "planId", value = "计划id", paramType = "query", dataType = "String"), @ApiImplicitParam(name = "signupStartTime", value = "报名开始时间", paramType = "query", dataType = "Date"), @ApiImplicitParam(name = "signupEndTime", value = "报名截止时间", paramType = "query", dataType = "Date"), @ApiImplicitParam(name = "firstTrialStartTime", value = "初审开始时间", paramType = "query", dataType = "Date"), @ApiImplicitParam(name = "firstTrialEndTime", value = "初审截止时间", paramType = "query", dataType = "Date"), @ApiImplicitParam(name = "state", value = "招生状态", paramType = "query", dataType = "int"), @ApiImplicitParam(name = "modifyState", value = "招生单位修改状态", paramType = "query", dataType = "int"), @ApiImplicitParam(name = "batchId", value = "批次id", paramType = "query", dataType = "String"), @ApiImplicitParam(name = "orgId", value = "org_id", paramType = "query", dataType = "String") })
    public JsonObject updateAdmissionsPlan(@ApiIgnore AdmissionsPlan valueMap) {
        // Writes the bound fields to the row identified by planId in valueMap.
        defaultService.update("k_admissions_plan", valueMap);
        return JsonObject.SUCCESS;
    }

    @ModelOperate
    @PutMapping("/updateModifyState")
    @ApiOperation("修改单位修改状态")
    public JsonObject updateModifyState(Integer state, String[] ids) {
        // All plans in one request share one timestamp and the current user id. Each plan gets a
        // fresh object carrying only its id, the new modifyState and the modify stamp.
        Date now=new Date();
        for (String id : ids) {
            AdmissionsPlan plan = new AdmissionsPlan();
            plan.setPlanId(id);
            plan.setModifyState(state);
            plan.setLastModifyTime(now);
            plan.setLastModifyUserId(UserHolder.getUserId());
            defaultService.update("k_admissions_plan", plan);
        }
        return JsonObject.SUCCESS;
    }

    @ModelOperate
    @PutMapping("/updateState")
    @ApiOperation("修改状态")
    public JsonObject updateState(Integer state, String[] ids) {
        // Same pattern as updateModifyState but sets state. An empty ids array updates nothing and
        // still returns success.
        Date now=new Date();
        for (String id : ids) {
            AdmissionsPlan plan = new AdmissionsPlan();
            plan.setPlanId(id);
            plan.setState(state);
            plan.setLastModifyTime(now);
            plan.setLastModifyUserId(UserHolder.getUserId());
            defaultService.update("k_admissions_plan", plan);
        }
        return JsonObject.SUCCESS;
    }

    @ModelOperate
    @GetMapping("/list")
    @ApiOperation("查询[标准分页、查询、排序]")
    @ApiImplicitParams({ @ApiImplicitParam(name = "planId", value = "计划id", paramType = "query", dataType = "String"), @ApiImplicitParam(name = "signupStartTime", value = "报名开始时间", paramType = "query", dataType = "Date"), @ApiImplicitParam(name = "signupEndTime", value = "报名截止时间", paramType = "query", dataType = "Date"), @ApiImplicitParam(name = "firstTrialStartTime", value = "初审开始时间", paramType = "query", dataType = "Date"), @ApiImplicitParam(name = "firstTrialEndTime", value = "初审截止时间", paramType = "query", dataType = "Date"), @ApiImplicitParam(name = "state", value = "招生状态", paramType = "query", dataType = "int"), @ApiImplicitParam(name = "modifyState", value = "招生单位修改状态", paramType = "query", dataType = "int"), @ApiImplicitParam(name = "batchId", value = "批次id", paramType = "query", dataType = "String"), @ApiImplicitParam(name = "orgId", value = "org_id", paramType = "query", dataType = "String") })
    @ApiJsonResponse(name = "kadmissionsplan_listAdmissionsPlan", isArray = true, value = { @ApiField(name = "planId", value = "计划id", paramType = "query", dataType = "String"), @ApiField(name = "signupStartTime", value = "报名开始时间", paramType = "query", dataType = "Date"), @ApiField(name = "signupEndTime", value = "报名截止时间", paramType = "query", dataType = "Date"), @ApiField(name = "firstTrialStartTime", value = "初审开始时间", paramType = "query", dataType = "Date"), @ApiField(name = "firstTrialEndTime", value = "初审截止时间", paramType = "query", dataType = "Date"), @ApiField(name = "state", value = "招生状态", paramType = "query", dataType = "int"), @ApiField(name = "modifyState", value = "招生单位修改状态", paramType = "query", dataType = "int"), @ApiField(name = "batchId", value = "批次id", paramType = "query", dataType = "String"), @ApiField(name = "orgId", value = "org_id", paramType = "query", dataType = "String") })
    public JsonObject listAdmissionsPlan(@ApiIgnore Page page, @ApiIgnore HttpServletRequest request) {
        // Every request parameter is passed to the service as a filter. page carries the paging
        // and sort settings into the query and back into the response.
        ValueMapList result = admissionsplanService.listAdmissionsPlan(RequestUtils.getParameterMap(request), page);
        return new JsonPageObject(page, result);
    }

    /**
     * 当前批次计划列表
     *
     * @param page
     * @param query
     * @return
     */
    @ModelOperate
    @GetMapping("/listCurrentPlan")
    @ApiOperation("当前批次计划列表")
    public JsonObject listCurrentPlan(@ApiIgnore Page page, @ApiIgnore ValueMap query) {
        // With no batchId given, the first row that listAdmissionsBatch returns for states 1, 2
        // and 3 is taken as the current batch. Which row comes first depends on that service's
        // ordering.
        if (query.getValueAsString("batchId") == null) {
            ValueMap batchQuery = new ValueMap();
            batchQuery.put("states", new Integer[] { 1, 2, 3 });
            ValueMapList batchList = admissionsBatchService.listAdmissionsBatch(batchQuery, null);
            String batchId = "";
            if (batchList == null || batchList.size() == 0) {
                // No batch in those states yields an empty page rather than an unfiltered listing.
                return new JsonPageObject(page, new ValueMapList());
            } else {
                batchId = batchList.get(0).getValueAsString("batchId");
            }
            query.put("batchId", batchId);
        }

        ValueMapList result = admissionsplanService.listCurrentPlan(query, page);
        if (result != null && result.size() > 0) {
            // Counts are fetched in one call for all plan ids on this page and then matched back
            // by planId. Collectors.toMap without a merge function throws IllegalStateException if
            // countPlan returns two rows with the same planId.
            String[] planIds = result.stream().map(v -> v.getValueAsString("planId")).toArray(String[]::new);
            ValueMap countQuery = new ValueMap();
            countQuery.put("planIds", planIds);
            List<AdmissionsPlanMajorCount> countList = admissionsPlanMajorService.countPlan(countQuery);
            Map<String, AdmissionsPlanMajorCount> map = countList.stream().collect(Collectors.toMap(a -> a.getPlanId(), a -> a));
            for (ValueMap valueMap : result) {
                // Plans without a count row keep their original fields only. Unlike setPlanCount,
                // this path does not fill in zeros.
                if (map.get(valueMap.getValueAsString("planId")) != null) {
                    valueMap.putAll(map.get(valueMap.getValueAsString("planId")));
                }
            }
        }
        return new JsonPageObject(page, result);
    }

    @ModelOperate
    @GetMapping("/listHistoryPlan")
    @ApiOperation("历史批次计划列表")
    public JsonObject listHistoryPlan(@ApiIgnore Page page, @ApiIgnore ValueMap query) {
        // Unless the caller supplies noBatchId, the current batch is found the same way as in
        // listCurrentPlan and excluded. If no batch is in states 1, 2 or 3, no exclusion is added.
        if (query.getValueAsString("noBatchId") == null) {
            ValueMap batchQuery = new ValueMap();
            batchQuery.put("states", new Integer[] { 1, 2, 3 });
            ValueMapList batchList = admissionsBatchService.listAdmissionsBatch(batchQuery, null);
            String batchId = "";
            if (batchList != null && batchList.size() > 0) {
                batchId = batchList.get(0).getValueAsString("batchId");
                query.put("noBatchId", batchId);
            }
        }
        // batchState is set unconditionally, so a caller cannot widen this listing beyond closed
        // batches.
        query.put("batchState", AdmissionsBatch.STATE_CLOSE);
        ValueMapList result = admissionsplanService.listCurrentPlan(query, page);
        // A null state is put into the count query as is, so countPlan receives a null state
        // filter here.
        setPlanCount(result, null);
        return new JsonPageObject(page, result);
    }

    @ModelOperate
    @GetMapping("/listSelfPlan")
    @ApiOperation("本单位计划列表")
    public JsonObject listSelfPlan(@ApiIgnore Page page, @ApiIgnore ValueMap query) {
        User user = UserHolder.getUser();
        // Organizations are looked up for the current user only. UserHolder.getUser() must return
        // a user, or getUserId() fails before the lookup.
        List<Organization> organizations = orgUserService.listByUserIds(new String[] { user.getUserId() });
        // The user's first organization decides the listing. A user with no organization gets an
        // empty page.
        if (organizations == null || organizations.isEmpty()) {
            return new JsonPageObject(page, new ValueMapList());
        }
        // orgId and order overwrite any values the caller sent, so the listing is fixed to the
        // user's first organization.
        query.put("orgId", organizations.get(0).getOrgId());
        query.put("order", 1);
        ValueMapList result = admissionsplanService.listCurrentPlan(query, page);
        // Passes state 1 into the count query, unlike listHistoryPlan, which passes null.
        setPlanCount(result, 1);
        return new JsonPageObject(page, result);
    }

    /**
     * Merges per-plan major counts from countPlan into each listed row, matched by planId. A row
     * with no count row gets planNum, floatNum, approvedNum, auditNum, deptModifyNum, majorCount
     * and waitNum all set to 0. For example, with plans P1 and P2 and counts only for P1, P1 gets
     * its counts and P2 gets the zeros. A null or empty result is left untouched.
     */
    void setPlanCount(ValueMapList result, Integer state) {
        if (result != null && result.size() > 0) {
            String[] planIds = result.stream().map(v -> v.getValueAsString("planId")).toArray(String[]::new);
            ValueMap countQuery = new ValueMap();
            countQuery.put("planIds", planIds);
            countQuery.put("state", state);
            List<AdmissionsPlanMajorCount> countList = admissionsPlanMajorService.countPlan(countQuery);
            // As in listCurrentPlan, a duplicate planId in countList makes toMap throw
            // IllegalStateException.
            Map<String, AdmissionsPlanMajorCount> map = countList.stream().collect(Collectors.toMap(a -> a.getPlanId(), a -> a));
            for (ValueMap valueMap : result) {
                if (map.get(valueMap.getValueAsString("planId")) != null) {
                    valueMap.putAll(map.get(valueMap.getValueAsString("planId")));
                } else {
                    AdmissionsPlanMajorCount count = new AdmissionsPlanMajorCount();
                    count.setPlanNum(0);
                    count.setFloatNum(0);
                    count.setApprovedNum(0);
                    count.setAuditNum(0);
                    count.setDeptModifyNum(0);
                    count.setMajorCount(0);
                    // waitNum is set only on this zero-fill branch. Rows that matched a count row
                    // get waitNum only if the count object itself carries it.
                    valueMap.put("waitNum", 0);
                    valueMap.putAll(count);
                }
            }
        }
    }

    @ModelOperate
    @GetMapping("/get")
    @ApiOperation("查询")
    @ApiImplicitParams({ @ApiImplicitParam(name = "planId", value = "计划id", paramType = "query") })
    @ApiJsonResponse(name = "kadmissionsplan_getAdmissionsPlan", value = { @ApiField(name = "planId", value = "计划id", paramType = "query", dataType = "String"), @ApiField(name = "signupStartTime", value = "报名开始时间", paramType = "query", dataType = "Date"), @ApiField(name = "signupEndTime", value = "报名截止时间", paramType = "query", dataType = "Date"), @ApiField(name = "firstTrialStartTime", value = "初审开始时间", paramType = "query", dataType = "Date"), @ApiField(name = "firstTrialEndTime", value = "初审截止时间", paramType = "query", dataType = "Date"), @ApiField(name = "state", value = "招生状态", paramType = "query", dataType = "int"), @ApiField(name = "modifyState", value = "招生单位修改状态", paramType = "query", dataType = "int"), @ApiField(name = "batchId", value = "批次id", paramType = "query", dataType = "String"), @ApiField(name = "orgId", value = "org_id", paramType = "query", dataType = "String") })
    public JsonObject getAdmissionsPlan(String planId) {
        // Reads one plan row by primary key and returns it without count fields.
        ValueMap valueMap = defaultService.get("k_admissions_plan", planId);
        return new JsonObject(valueMap);
    }

    /**
     * 下载导入模板
     *
     * @param request
     * @param response
     * @throws Exception
     */
    @ModelOperate
    @GetMapping(value = "/downloadTemplate", produces = "application/octet-stream")
    @ApiOperation("下载导入模板")
    public void downloadTemplate(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Template building and response writing are done entirely by the service.
        admissionsplanService.downloadTemplate(request, response);
    }

    /**
     * 校验
     * 
     * @param file
     * @return
     * @throws Exception
     */
    @ModelOperate
    @PostMapping("/importCheck")
    @ApiOperation("导入文件校验")
    public JsonObject importCheck(MultipartFile file, String batchId) throws Exception {
        // resultMap carries token, count, code and message back to the client. The code inside
        // resultMap can differ from the response code, so a client must read both.
        ValueMap resultMap = new ValueMap();
        // Without a batch, the check stops before reading the file, and no token or cache entry is
        // created.
        if (batchId == null || batchId.trim().length() == 0) {
            resultMap.put("code", JsonObject.FAIL.getCode());
            return new JsonObject(resultMap, JsonObject.FAIL.getCode(), "未开启招生批次");
        }
        InputStream inputStream = file.getInputStream();
        // The whole upload is parsed into memory, and only the first sheet is read.
        XSSFWorkbook workbook = new XSSFWorkbook(inputStream);
        XSSFSheet sheet = workbook.getSheetAt(0);
        // getLastRowNum is zero-based, so a sheet with rows 0 to 5 gives 5.
        int lastRowNum = sheet.getLastRowNum();
        // Row index 1 supplies the column captions quoted in error messages. Data is read from
        // index 2 onward.
        XSSFRow row1 = sheet.getRow(1);
        // A random UUID without hyphens. It keys the cached file, the file name and the parsed
        // rows, and in disk mode it is also the temporary file name.
        String token = UUID.randomUUID().toString().replaceAll("-", "");
        resultMap.put("token", token);
        // "count" is the number of data rows (2 to lastRowNum). With rows 0 to 5 it reports 4.
        resultMap.put("count", Math.max(lastRowNum - 1, 0));
        // With fewer than three rows there is no data row. The method returns before anything is
        // cached, so the returned token cannot be used with downloadError or importData.
        if (lastRowNum < 2) {
            workbook.close();
            inputStream.close();
            resultMap.put("code", JsonObject.FAIL.getCode());
            return new JsonObject(resultMap, JsonObject.FAIL.getCode(), "无导入数据");
        }
        List<AdmissionsPlanMajor> listData = new ArrayList<>(lastRowNum);
        List<String> errorMsg = new ArrayList<>();

        OrganizationQuery query = new OrganizationQuery();
        query.setIsEnable(1);
        Map<String, Organization> orgMap = new HashMap<>();
        // Enabled organizations are keyed by organization name, and column 0 is matched against
        // that name. If two organizations share a name, the one listed later replaces the earlier
        // in the map.
        organizationService.listOrganization(query, null).forEach(org -> {
            orgMap.put(org.getOrgName(), org);
        });
        Map<String, Major> majorMap = new HashMap<>();
        // All majors, keyed by major name. Column 1 is matched against this name.
        majorService.listMajor(new ValueMap(), null).forEach(m -> {
            Major major1 = new Major(m);
            majorMap.put(major1.getMajorName(), major1);
        });
        Map<String, OrgProfessional> orgMajorMap = new HashMap<>();
        // Organization-major links are keyed by orgId followed by majorId, the same string
        // concatenation used in the lookups below.
        orgprofessionalService.listOrgProfessional(new ValueMap(), null).forEach(m -> {
            OrgProfessional major1 = new OrgProfessional(m);
            orgMajorMap.put(major1.getOrgId() + major1.getMajorId(), major1);
        });
        List<AdmissionsPlanMajor> planMajorList = admissionsPlanMajorService.listAdmissionsPlanMajorByBatchId(batchId);
        // Plan majors already in this batch, keyed the same way. On duplicate keys the merge
        // function keeps the first planMajorId, which avoids the exception toMap would otherwise
        // throw.
        Map<String, String> planMajorMap = planMajorList.stream().collect(Collectors.toMap(p -> p.getValueAsString("orgId") + p.getMajorId(), p -> p.getPlanMajorId(), (p1, p2) -> p1));
        // Holds each org-major pair accepted so far in this upload, so a repeat within the same
        // file is flagged.
        Set<String> excelSet = new HashSet<>();
        for (int rowNum = 2; rowNum <= lastRowNum + 1; rowNum++) {
            XSSFRow row = sheet.getRow(rowNum);
            // getRow returns null for an absent row, and getLastCellNum returns -1 for a row with
            // no cells, so both are skipped without error.
            if (row == null || row.getLastCellNum() <= 0) {
                continue;
            }
            AdmissionsPlanMajor planMajor = new AdmissionsPlanMajor();
            String orgCode = getStringCellValue(row.getCell(0));
            String orgId = "";
            Organization org1 = null;
            if (orgCode == null || orgCode.length() == 0) {
                // addMsg ignores a null cell, so a missing cell is created first. Otherwise the
                // error would be neither recorded nor marked.
                if (row.getCell(0) == null) {
                    row.createCell(0);
                }
                addMsg(errorMsg, row.getCell(0), row1.getCell(0).getStringCellValue() + "未填写内容");
            } else {
                // An organization is accepted only when its admissions state is exactly 1. A null
                // state falls into the "stopped" message, the same as any other value.
                org1 = orgMap.get(orgCode);
                if (org1 == null) {
                    addMsg(errorMsg, row.getCell(0), row1.getCell(0).getStringCellValue() + "不存在于系统中");
                } else if (org1.getAdmissionsState() != null && org1.getAdmissionsState() == 1) {
                    orgId = org1.getOrgId();
                    planMajor.put("orgId", orgId);
                } else {
                    addMsg(errorMsg, row.getCell(0), row1.getCell(0).getStringCellValue() + "的招生状态为已停止，请先启动。");
                }
            }
            String majorCode = getStringCellValue(row.getCell(1));
            String majorId = "";
            Major major = null;
            if (majorCode == null || majorCode.length() == 0) {
                if (row.getCell(1) == null) {
                    row.createCell(1);
                }
                addMsg(errorMsg, row.getCell(1), row1.getCell(1).getStringCellValue() + "未填写内容");
            } else {
                major = majorMap.get(majorCode);
                if (major == null) {
                    addMsg(errorMsg, row.getCell(1), row1.getCell(1).getStringCellValue() + "不存在于系统中");
                } else {
                    // The org-major link must exist and have state 1 before the pair is checked
                    // for duplicates within the file.
                    OrgProfessional op = orgMajorMap.get(orgId + major.getMajorId());
                    if (op == null) {
                        addMsg(errorMsg, row.getCell(1), row1.getCell(1).getStringCellValue() + "不存在于该招生单位中");
                    } else if (op.getState() != null && op.getState() == 1) {
                        // The first row with a given org-major pair is accepted, and each later
                        // row with that pair is flagged. The flagged row keeps no majorId.
                        boolean add = excelSet.add(orgId + major.getMajorId());
                        if (add == false) {
                            addMsg(errorMsg, row.getCell(1), org1.getOrgName() + "招生单位" + major.getMajorName() + "招生专业在本次导入中已存在请勿重新导入。");
                        } else {
                            majorId = major.getMajorId();
                            planMajor.setMajorId(majorId);
                        }
                    } else {
                        addMsg(errorMsg, row.getCell(1), row1.getCell(1).getStringCellValue() + "对应的招生单位下的专业的招生状态为已停止，请先启动。");
                    }
                }
            }
            // The batch-level duplicate check runs only when both the organization and the major
            // resolved. A flagged row still has its orgId and majorId set on planMajor.
            if (orgId.length() > 0 && majorId.length() > 0) {
                if (planMajorMap.get(orgId + majorId) != null) {
                    addMsg(errorMsg, row.getCell(1), org1.getOrgName() + "招生单位" + major.getMajorName() + "招生专业在该招生批次中已存在请勿重新导入。");
                }
            }

            // totalNum must be a positive whole number. 12 or "12" is stored as 12 and 12.5 is
            // rejected. Text "abc" gives NaN: NaN <= 0 is false and NaN % 1 is NaN, so it reaches
            // the "需为正整数" message.
            Double totalNum = getDoubleCellValue(row.getCell(2));

            if (totalNum == null || totalNum <= 0) {
                if (row.getCell(2) == null) {
                    row.createCell(2);
                }
                addMsg(errorMsg, row.getCell(2), row1.getCell(2).getStringCellValue() + "未填写内容或小于0");
            } else {
                if (totalNum % 1 == 0) {
                    planMajor.setTotalNum(totalNum.intValue());
                } else {
                    addMsg(errorMsg, row.getCell(2), row1.getCell(2).getStringCellValue() + "需为正整数");
                }
            }

            // approvedNum must be positive, whole, and no larger than totalNum. With totalNum 10,
            // approvedNum 12 gets the "不能超过" message, while 10 is stored as 10.
            Double approvedNum = getDoubleCellValue(row.getCell(3));
            if (approvedNum == null || approvedNum <= 0) {
                if (row.getCell(3) == null) {
                    row.createCell(3);
                }
                addMsg(errorMsg, row.getCell(3), row1.getCell(3).getStringCellValue() + "未填写内容或小于0");
            } else if (totalNum != null && approvedNum > totalNum) {
                addMsg(errorMsg, row.getCell(3), row1.getCell(3).getStringCellValue() + "不能超过" + row1.getCell(2).getStringCellValue());
            } else {
                if (approvedNum % 1 == 0) {
                    planMajor.setApprovedNum(approvedNum.intValue());
                } else {
                    addMsg(errorMsg, row.getCell(3), row1.getCell(3).getStringCellValue() + "需为正整数");
                }

            }

            // signNum is optional. A blank or absent cell gives null and is skipped, while any
            // present value must be a positive whole number. It is stored under the "signNum" key
            // rather than a typed setter, and importData reads it back by that key.
            Double signNum = getDoubleCellValue(row.getCell(4));
            if (signNum != null) {
                if (signNum <= 0 || signNum % 1 != 0) {
                    addMsg(errorMsg, row.getCell(4), "数据检查未通过，报名总人数只能输入正整数");
                } else {
                    planMajor.put("signNum", signNum.intValue());
                }
            }

            // maxNum is fixed at 99999 for every imported row; no column supplies it.
            planMajor.setMaxNum(99999);

            // Every non-empty row is kept in listData even when it has errors, so the list may
            // hold partial records. The list is cached for importData only when no row has errors.
            listData.add(planMajor);
        }
        //保存文件
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The workbook is written after validation, so the saved copy includes the error styles
        // and comments that addMsg added. This is the copy downloadError returns.
        workbook.write(baos);
        workbook.close();
        inputStream.close();
        cacheFile(baos, token);

        // The original file name is kept so downloadError can send the annotated file under the
        // same name.
        CacheHelper.put("importAdmissionsPlanName", token, file.getOriginalFilename(), expiredSeconds);
        // Parsed rows are cached only when no row has an error. Otherwise an empty list is cached,
        // and importData then imports nothing for this token.
        CacheHelper.put("importAdmissionsPlanData", token, errorMsg.isEmpty() ? listData : new ArrayList<>(), expiredSeconds);
        resultMap.put("message", errorMsg);
        // Three outcomes. No data rows gives FAIL inside and out. Errors give resultMap code 1
        // with a FAIL response and "验证失败". A clean sheet gives SUCCESS in both places.
        if (listData.size() == 0) {
            resultMap.put("code", JsonObject.FAIL.getCode());
            return new JsonObject(resultMap, JsonObject.FAIL.getCode(), "无导入数据");
        } else if (errorMsg.size() > 0) {
            resultMap.put("code", 1);
            return new JsonObject(resultMap, JsonObject.FAIL.getCode(), "验证失败");
        } else {
            resultMap.put("code", JsonObject.SUCCESS.getCode());
            return new JsonObject(resultMap, JsonObject.SUCCESS.getCode(), "");
        }
    }

    /**
     * Blank strings give null. Any other text goes through Double.parseDouble, and non-numeric
     * text gives NaN, which callers report as not a positive integer. Other cell types, such as formulas and booleans, give
     * null.
     */
    Double getDoubleCellValue(Cell cell) {
        // A NUMERIC cell returns its raw value, for example 3.0 for a cell showing 3.
        // Double.parseDouble ignores surrounding whitespace, so " 7 " gives 7.0.
        if (cell == null) {
            return null;
        }
        switch (cell.getCellType()) {
            case STRING:
                if (cell.getStringCellValue() == null || cell.getStringCellValue().trim().length() == 0) {
                    return null;
                } else {
                    try {
                        return Double.parseDouble(cell.getStringCellValue());
                    } catch (NumberFormatException e) {
                        return Double.NaN;
                    }
                }
            case NUMERIC:
                return cell.getNumericCellValue();
        }
        return null;
    }

    /**
     * Returns STRING text unchanged and truncates NUMERIC values to int, so 101.0 gives "101" and
     * 3.7 gives "3". Every other cell type gives null, which callers treat like an empty cell.
     */
    String getStringCellValue(Cell cell) {
        if (cell == null) {
            return null;
        }
        switch (cell.getCellType()) {
            case STRING:
                return cell.getStringCellValue();
            case NUMERIC:
                return (int) cell.getNumericCellValue() + "";
        }
        return null;
    }

    /**
     * 错误信息写入excel
     *
     * @param errorMsg
     * @param cell
     * @param msg
     */
    public void addMsg(List<String> errorMsg, XSSFCell cell, String msg) {
        // Nothing is recorded for a null cell, not even the text message, which is why callers
        // create missing cells first.
        if (cell == null) {
            return;
        }
        // The row number is one-based, so a cell at row index 4 is reported as "第5行".
        errorMsg.add("第" + (cell.getRowIndex() + 1) + "行 ： " + msg);

        // A new style and font are created on every call, so each marked cell gets its own style
        // object in the workbook.
        XSSFCellStyle cellStyle = cell.getSheet().getWorkbook().createCellStyle();
        Font font = cell.getSheet().getWorkbook().createFont();
        font.setColor((short) 10);
        cellStyle.setFont(font);
        cellStyle.setBorderTop(BorderStyle.THIN);
        cellStyle.setBorderBottom(BorderStyle.THIN);
        cellStyle.setBorderLeft(BorderStyle.THIN);
        cellStyle.setBorderRight(BorderStyle.THIN);

        cell.setCellStyle(cellStyle);

        // The comment is attached through the sheet's drawing. Its anchor position is fixed and
        // does not depend on the cell.
        XSSFDrawing drawingPatriarch = cell.getSheet().createDrawingPatriarch();
        // 第几列,第几行的几列几行的范围插入一个批注
        XSSFComment cellComment = null;
        try {
            // If creating the comment throws, the method returns early. The message and the red
            // style stay, but the cell gets no comment.
            cellComment = drawingPatriarch.createCellComment(new XSSFClientAnchor(0, 0, 0, 0, 3, 3, 5, 6));
        } catch (Exception e) {
            return;
        }
        cellComment.setString(new XSSFRichTextString(msg));
        cell.setCellComment(cellComment);
    }

    private void cacheFile(ByteArrayOutputStream baos, String token) throws Exception {
        if (type.equals("cache")) {
            // In cache mode the bytes are turned into a string by IO2String and stored under
            // "importAdmissionsPlan" with the token as key. getFile reverses this with
            // IO2String.str2byte.
            String content = IO2String.parse_String(baos);
            CacheHelper.put("importAdmissionsPlan", token, content, expiredSeconds);
        } else if (type.equals("disk")) {
            TimedFile timedFile = TimedFile.getInstance();
            // In disk mode TimedFile creates the file with the same expiry as the cache entries,
            // and the bytes are written in full inside try-with-resources.
            File file = timedFile.createFile(temporaryFilePath + File.separator + token, expiredSeconds);
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                fileOutputStream.write(baos.toByteArray());
            }
        } else {
            throw new RuntimeException("kduck.importFile.type 类型错误");
        }
    }

    private byte[] getFile(String token) throws Exception {
        if (type.equals("cache")) {
            // Reads the string stored by cacheFile for this token and converts it back to bytes.
            String cached = CacheHelper.getByCacheName("importAdmissionsPlan", token).toString();
            return IO2String.str2byte(cached);
        } else if (type.equals("disk")) {
            File file = new File(temporaryFilePath + File.separator + token);
            // Both paths are made canonical, so a token such as "../x" resolves outside the folder
            // and is rejected. A token that resolves to the folder itself is rejected too.
            File baseDir = new File(temporaryFilePath + File.separator).getCanonicalFile();
            File target = file.getCanonicalFile();
            if (token == null || !target.toPath().startsWith(baseDir.toPath()) || target.equals(baseDir)) {
                throw new FileNotFoundException(String.valueOf(token));
            }
            try (FileInputStream fileInputStream = new FileInputStream(target)) {
                byte[] bytes = new byte[fileInputStream.available()];
                fileInputStream.read(bytes);
                return bytes;
            }
        } else {
            throw new RuntimeException();
        }
    }

    /**
     * 下载错误信息
     * 
     * @param token
     * @param response
     * @throws Exception
     */
    @GetMapping(value = "/downloadError", produces = "application/octet-stream")
    @ApiOperation("下载错误信息")
    public void downloadError(String token, @ApiIgnore HttpServletRequest request, @ApiIgnore HttpServletResponse response) throws Exception {
        // The header uses the file name cached by importCheck, and the body is the annotated
        // workbook stored under the same token.
        ExcelDownload.setHeader(CacheHelper.getByCacheName("importAdmissionsPlanName", token, String.class), response, request);
        response.getOutputStream().write(getFile(token));
    }

    /**
     * 导入数据
     * 
     * @param token
     * @return
     */
    @GetMapping(value = "/importData")
    @ApiOperation("导入数据")
    public JsonObject importData(String token, String batchId) {
        // The list is the one importCheck cached for this token, and it is empty when the check
        // found errors. The batchId passed in is assumed to match the one that was checked.
        List<Map> list = (List) CacheHelper.getByCacheName("importAdmissionsPlanData", token);
        // A LinkedHashMap keeps organizations in first-seen row order while grouping their majors.
        // Rows A/m1, B/m2, A/m3 become A:[m1, m3] and B:[m2].
        Map<String, List<AdmissionsPlanMajor>> map = new LinkedHashMap<>();
        for (Map planMajor : list) {
            AdmissionsPlanMajor pm = new AdmissionsPlanMajor(planMajor);
            List<AdmissionsPlanMajor> majorList = map.get(pm.getValueAsString("orgId"));
            if (majorList == null) {
                majorList = new ArrayList<>();
            }
            majorList.add(pm);
            map.put(pm.getValueAsString("orgId"), majorList);
        }

        // The batch supplies the signup and first-trial times copied into any plan created below.
        AdmissionsBatch batch = (AdmissionsBatch) defaultService.getForBean("k_admissions_batch", batchId, AdmissionsBatch::new);
        Date now = new Date();
        String userId = UserHolder.getUserId();
        int res = 0;
        for (String orgId : map.keySet()) {
            AdmissionsPlan ap = new AdmissionsPlan();
            ap.setOrgId(orgId);
            ap.setBatchId(batchId);

            // At most one plan per organization and batch is used. If one exists, the first listed
            // planId is reused. Otherwise a new plan is added with the batch's times and state and
            // modifyState 1, and ap.getPlanId() is read afterwards.
            ValueMapList valueMapList = admissionsplanService.listAdmissionsPlan(ap, null);
            if (valueMapList == null || valueMapList.size() == 0) {
                ap.setSignupStartTime(batch.getSignupStartTime());
                ap.setSignupEndTime(batch.getSignupEndTime());
                ap.setFirstTrialStartTime(batch.getFirstTrialStartTime());
                ap.setFirstTrialEndTime(batch.getFirstTrialEndTime());
                ap.setCreateTime(now);
                ap.setCreateUserId(userId);
                ap.setState(1);
                ap.setModifyState(1);
                defaultService.add("k_admissions_plan", ap);
            } else {
                ap.setPlanId(valueMapList.get(0).getValueAsString("planId"));
            }
            List<AdmissionsPlanMajor> majorList = map.get(orgId);
            // The plan's signNum becomes the largest signNum among this organization's imported
            // rows, or 99999 when none was given. For rows with 30, 50 and blank, 50 is stored.
            int signNum = 0;
            for (AdmissionsPlanMajor planMajor : majorList) {
                planMajor.setPlanId(ap.getPlanId());
                planMajor.setFloatNum(0);
                // deptModifyNum starts equal to approvedNum, and floatNum starts at 0.
                planMajor.setDeptModifyNum(planMajor.getApprovedNum());
                planMajor.setCreateTime(now);
                planMajor.setCreateUserId(userId);
                planMajor.setState(1);
                if (planMajor.getValueAsInteger("signNum") != null) {
                    System.out.println(planMajor.getValueAsInteger("signNum"));
                    signNum = Math.max(signNum, planMajor.getValueAsInteger("signNum"));
                    System.out.println(signNum);
                }
            }
            // All of this organization's majors are inserted in one batch call, after the loop has
            // set the planId on each of them.
            defaultService.batchAdd("k_admissions_plan_major", majorList);
            AdmissionsPlan plan = new AdmissionsPlan();
            plan.setPlanId(ap.getPlanId());
            // The plan's signNum is overwritten with the value from this import alone. Values from
            // earlier imports into the same plan are not taken into account.
            plan.setSignNum(signNum == 0 ? 99999 : signNum);
            defaultService.update("k_admissions_plan", plan);
            // The response data is the total number of plan-major rows inserted across all
            // organizations.
            res += majorList.size();
        }
        return new JsonObject(res);
    }
}
