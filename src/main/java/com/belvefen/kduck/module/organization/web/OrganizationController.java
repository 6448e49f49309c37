/*
 * Serves the organization REST API: create, update, delete, single and paged lookups, a tree view,
 * reordering, Excel export and a three-step Excel import. Writes delegate to OrganizationService,
 * and its integer status codes become JsonObject failures with code -1. The import runs in order:
 * importOrg validates the uploaded sheet and stores the workbook under a random token, import2
 * streams that stored workbook back, and import3 inserts the cached rows. Those steps share state
 * only through CacheHelper entries and, in disk mode, a temporary file, all keyed by the token and
 * kept for expiredSeconds.
 */
package com.belvefen.kduck.module.organization.web;

import com.belvefen.kduck.cache.CacheHelper;
import com.belvefen.kduck.module.datadict.service.DictionaryItemService;
import com.belvefen.kduck.module.organization.io.ImportOrgMssage;
import com.belvefen.kduck.module.organization.io.OrganizationExport;
import com.belvefen.kduck.module.organization.io.OrganizationImport;
import com.belvefen.kduck.module.organization.service.Organization;
import com.belvefen.kduck.module.organization.service.OrganizationQuery;
import com.belvefen.kduck.module.organization.service.OrganizationService;
import com.belvefen.kduck.module.user.UserHolder;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.module.utils.IO2String;
import com.belvefen.kduck.module.utils.TimedFile;
import com.belvefen.kduck.module.utils.excelutils.ExcelDownload;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.utils.SpringBeanUtils;
import com.belvefen.kduck.utils.TreeNodeUtils;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.kduck.web.json.JsonPageObject;
import com.belvefen.kduck.web.swagger.ApiField;
import com.belvefen.kduck.web.swagger.ApiJsonResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import springfox.documentation.annotations.ApiIgnore;

/**
 * Holds no per-request state; the fields are injected services and configuration values that pick
 * the import storage mode and the export and import beans.
 */
@RestController
@RequestMapping("/organization")
@Api(tags = "组织机构管理")
@ModelResource(value = "组织机构管理")
public class OrganizationController {

    /**
     * Does all persistence and uniqueness checks, and reports outcomes as small integer codes that
     * the handlers below translate into messages.
     */
    @Autowired
    private OrganizationService organizationService;

    /**
     * Used only by importOrg, to turn the orgType and orgNature display names found in the
     * spreadsheet into item codes.
     */
    @Autowired
    private DictionaryItemService dictionaryItemService;

    /**
     * Lifetime in seconds, 3600 by default, for every cache entry and temporary file written under
     * an import token; once it lapses, import3 finds no rows and returns FAIL.
     */
    @Value("${kduck.importFile.expiredSeconds:3600}")
    private long expiredSeconds;
    /**
     * Must be "cache" or "disk"; cacheFile and getFile branch on it, so it has to stay the same
     * between importOrg and import2 for a token to be found.
     */
    @Value("${kduck.importFile.type:cache}")
    private String type;
    /**
     * Read only in disk mode, where it is the directory that holds one file per token, named by
     * the token itself.
     */
    @Value("${kduck.importFile.temporaryFilePath:}")
    private String temporaryFilePath;
    // kduck.importFile.exportOrgClassName=OrganizationExportDefaultImpl
    @Value("${kduck.importFile.exportOrgClassName:OrganizationExportDefaultImpl}")
    private String exportOrgClassName;

    /**
     * Bean name looked up through SpringBeanUtils for template download and for row building in
     * importOrg; the bean is cast to OrganizationImport, so it must implement that type.
     * exportOrgClassName is used the same way for OrganizationExport.
     */
    @Value("${kduck.importFile.importOrgClassName:OrganizationImportDefaultImpl}")
    private String importOrgClassName;

    /**
     * Creation stamps the current user and time, then forces unitType 1 and orgType "department",
     * so an orgType sent by the client is replaced before saving. Service result 2, 3 or 4 means a
     * duplicate name, code or short name; any other result is reported as success.
     */
    @PostMapping
    @ApiOperation(value = "添加组织机构")
    @ModelOperate(name = "添加组织机构")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "parentId", value = "上级主键", paramType = "query",required = true),
            @ApiImplicitParam(name = "orgName", value = "机构名称", paramType = "query",required = true),
            @ApiImplicitParam(name = "orgCode", value = "机构编码", paramType = "query",required = true),
            @ApiImplicitParam(name = "shortName", value = "简称", paramType = "query"),
            @ApiImplicitParam(name = "orgType", value = "机构类型", paramType = "query"),
            @ApiImplicitParam(name = "orgNature", value = "机构性质", paramType = "query"),
            @ApiImplicitParam(name = "affiliatedSchoolName", value = "隶属校区名称", paramType = "query"),
            @ApiImplicitParam(name = "isTeacherDept", value = "是否教学部门", paramType = "query"),
            @ApiImplicitParam(name = "isEntity", value = "是否实体", paramType = "query"),
            @ApiImplicitParam(name = "openCollege", value = "开课学院", paramType = "query"),
            @ApiImplicitParam(name = "consultationTelephone", value = "招生资讯电话", paramType = "query"),
            @ApiImplicitParam(name = "unitLegalPerson", value = "单位法人", paramType = "query"),
            @ApiImplicitParam(name = "admissionsOfficer", value = "招生负责人", paramType = "query"),
            @ApiImplicitParam(name = "admissionsOfficerPhone", value = "招生负责人联系电话", paramType = "query"),
            @ApiImplicitParam(name = "cooperationCycleStart", value = "合作周期开始", paramType = "query"),
            @ApiImplicitParam(name = "cooperationCycleEnd", value = "合作周期结束", paramType = "query"),
            @ApiImplicitParam(name = "admissionsState", value = "招生状态", paramType = "query"),
    })
    public JsonObject addOrganization(@ApiIgnore Organization organization) {
        User user = UserHolder.getUser();
        organization.setCreateTime(new Date());
        organization.setCreateUserId(user.getUserId());

        organization.setUnitType(1);
        organization.setOrgType("department");

        // Only the three duplicate codes are told apart; for example, 3 returns code -1 with the
        // duplicate-code message and nothing else changes.
        int result = organizationService.addOrganization(organization);
        if(result == 2) {
            return new JsonObject(null, -1, "单位名称重复");
        }
        if(result == 3) {
            return new JsonObject(null, -1, "单位编码重复");
        }
        if(result == 4) {
            return new JsonObject(null, -1, "单位简称重复");
        }
        return JsonObject.SUCCESS;
    }

    /**
     * orgId comes as its own parameter and is passed next to the bound object, so the service
     * decides which record is changed. Only the last-modify fields are stamped, and the duplicate
     * codes 2, 3 and 4 are mapped as in addOrganization.
     */
    @PutMapping
    @ApiOperation(value = "更新组织机构")
    @ModelOperate(name = "更新组织机构")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "orgId", value = "机构主键", paramType = "query",required = true),
            @ApiImplicitParam(name = "parentId", value = "上级主键", paramType = "query",required = true),
            @ApiImplicitParam(name = "orgName", value = "机构名称", paramType = "query"),
            @ApiImplicitParam(name = "orgCode", value = "机构编码", paramType = "query"),
            @ApiImplicitParam(name = "shortName", value = "简称", paramType = "query"),
            @ApiImplicitParam(name = "orgType", value = "机构类型", paramType = "query"),
            @ApiImplicitParam(name = "orgNature", value = "机构性质", paramType = "query"),
            @ApiImplicitParam(name = "affiliatedSchoolName", value = "隶属校区名称", paramType = "query"),
            @ApiImplicitParam(name = "isTeacherDept", value = "是否教学部门", paramType = "query"),
            @ApiImplicitParam(name = "isEntity", value = "是否实体", paramType = "query"),
            @ApiImplicitParam(name = "openCollege", value = "开课学院", paramType = "query"),
            @ApiImplicitParam(name = "consultationTelephone", value = "招生资讯电话", paramType = "query"),
            @ApiImplicitParam(name = "unitLegalPerson", value = "单位法人", paramType = "query"),
            @ApiImplicitParam(name = "admissionsOfficer", value = "招生负责人", paramType = "query"),
            @ApiImplicitParam(name = "admissionsOfficerPhone", value = "招生负责人联系电话", paramType = "query"),
            @ApiImplicitParam(name = "cooperationCycleStart", value = "合作周期开始", paramType = "query"),
            @ApiImplicitParam(name = "cooperationCycleEnd", value = "合作周期结束", paramType = "query"),
            @ApiImplicitParam(name = "admissionsState", value = "招生状态", paramType = "query"),
    })
    public JsonObject updateOrganization(@RequestParam("orgId")String orgId,
                                           @ApiIgnore Organization organization) {
        User user = UserHolder.getUser();
        organization.setLastModifyTime(new Date());
        organization.setLastModifyUserId(user.getUserId());

        int result = organizationService.updateOrganization(orgId, organization);
        if(result == 2) {
            return new JsonObject(null, -1, "单位名称重复");
        }
        if(result == 3) {
            return new JsonObject(null, -1, "单位编码重复");
        }
        if(result == 4) {
            return new JsonObject(null, -1, "单位简称重复");
        }
        return JsonObject.SUCCESS;
    }

    /**
     * Reads the stored record, changes only admissionsState and the last-modify stamps, and hands
     * the whole object to the service. orgId must name an existing organization, because the
     * loaded object is used directly.
     */
    @PutMapping("/updateAdmissionsState")
    @ApiOperation(value = "设置招生状态")
    @ModelOperate(name = "设置招生状态")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "orgId", value = "机构主键", paramType = "query",required = true),
            @ApiImplicitParam(name = "admissionsState", value = "招生状态", paramType = "query",required = true),
    })
    public JsonObject updateAdmissionsState(@RequestParam("orgId") String orgId,
                                        @RequestParam(value = "admissionsState")Integer admissionsState) {
        Organization organization = organizationService.getOrganization(orgId);
        organization.setAdmissionsState(admissionsState);
        User user = UserHolder.getUser();
        organization.setLastModifyTime(new Date());
        organization.setLastModifyUserId(user.getUserId());
        organizationService.updateAdmissionsState(organization);
        return JsonObject.SUCCESS;
    }

    /**
     * orgIds may hold several keys. Service state 5, 6 or 7 means the organization still has child
     * organizations, users or posts, and each gives its own -1 message; every other state counts
     * as success.
     */
    @DeleteMapping
    @ApiOperation(value = "删除组织机构")
    @ModelOperate(name = "删除组织机构")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "orgIds", value = "机构主键", paramType = "query",allowMultiple = true),
    })
    public JsonObject deleteOrganization(@RequestParam("orgIds") String[] orgIds) {
        int state = organizationService.deleteOrganization(orgIds);
        if(state == 5) {
            return new JsonObject(null, -1, "删除失败：机构下存在子机构");
        }else if(state == 6) {
            return new JsonObject(null, -1, "删除失败：机构下存在用户");
        }else if(state == 7) {
            return new JsonObject(null, -1, "删除失败：机构下存在岗位");
        }
        return JsonObject.SUCCESS;
    }

    /**
     * Returns whatever the service loads for orgId, wrapped as JSON data.
     */
    @GetMapping("/get")
    @ApiOperation(value = "根据主键查询组织机构")
    @ModelOperate(name = "根据主键查询组织机构")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "orgId", value = "机构主键", paramType = "query"),
    })
    public JsonObject getOrganization(@RequestParam("orgId")String orgId) {
        Organization organization = organizationService.getOrganization(orgId);
        return new JsonObject(organization);
    }


    /**
     * Page is bound from request parameters and goes to the service, then into JsonPageObject
     * together with the rows. parentId is required in addition to any filters in query.
     */
    @GetMapping
    @ApiOperation(value = "分页查询组织机构列表")
    @ModelOperate(name = "分页查询组织机构列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "parentId", value = "上级主键", paramType = "query",required = true),
            @ApiImplicitParam(name = "orgIds", value = "机构主键数组", paramType = "query",allowMultiple = true),
            @ApiImplicitParam(name = "orgName", value = "机构名称（模糊查询）", paramType = "query"),
            @ApiImplicitParam(name = "orgCode", value = "机构编码", paramType = "query"),
            @ApiImplicitParam(name = "shortName", value = "简称（模糊查询）", paramType = "query"),
            @ApiImplicitParam(name = "orgType", value = "机构类型", paramType = "query"),
            @ApiImplicitParam(name = "orgNature", value = "机构性质", paramType = "query"),
            @ApiImplicitParam(name = "isDrill", value = "是否钻取查询", paramType = "query", dataTypeClass = Boolean.class),
            @ApiImplicitParam(name = "admissionsState", value = "招生状态", paramType = "query"),
    })
    public JsonObject listOrganization(@RequestParam(value = "parentId",required = true) String parentId,
                                       @ApiIgnore OrganizationQuery query,
                                       @ApiIgnore Page page) {
        List<Organization> organizations = Collections.emptyList();
        // Any exception from the service becomes a code -1 response that carries the exception
        // message, instead of an error status.
        try {
            organizations = organizationService.listOrganization(parentId,query,page);
        } catch (Exception e) {
            JsonObject jsonObject = new JsonObject(null, -1, e.getMessage());
            return jsonObject;
        }
        return new JsonPageObject(page,organizations);
    }

    /**
     * Returns the nodes built by the service from parentId and the same filters as the list; no
     * paging applies here.
     */
    @GetMapping("/tree")
    @ApiOperation(value = "查询组织机构树")
    @ModelOperate(name = "查询组织机构树")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "parentId", value = "上级主键", paramType = "query",required = true),
            @ApiImplicitParam(name = "orgIds", value = "机构主键数组", paramType = "query",allowMultiple = true),
            @ApiImplicitParam(name = "orgName", value = "机构名称（模糊查询）", paramType = "query"),
            @ApiImplicitParam(name = "orgCode", value = "机构编码", paramType = "query"),
            @ApiImplicitParam(name = "shortName", value = "简称（模糊查询）", paramType = "query"),
            @ApiImplicitParam(name = "orgType", value = "机构类型", paramType = "query"),
            @ApiImplicitParam(name = "orgNature", value = "机构性质", paramType = "query"),
            @ApiImplicitParam(name = "isDrill", value = "是否钻取查询", paramType = "query", dataTypeClass = Boolean.class),
    })
    public JsonObject treeOrganization(@RequestParam("parentId")String parentId, @ApiIgnore OrganizationQuery query) {
        List<TreeNodeUtils.Node<Organization>> nodes = organizationService.treeOrganization(parentId, query);
        return new JsonObject(nodes);
    }

    /**
     * Drag-and-drop reordering: the service places sourceId relative to targetId. This calls the
     * two-string overload of updateOrderNum, not the id-and-number one used by /updateOrderNum.
     */
    @PutMapping("/updateOrder")
    @ApiOperation(value = "拖动更新排序")
    @ModelOperate(name = "拖动更新排序")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "sourceId", value = "拖动主键", paramType = "query",required = true),
            @ApiImplicitParam(name = "targetId", value = "目标主键", paramType = "query",required = true),
    })
    public JsonObject updateOrder(@RequestParam("sourceId")String sourceId, @RequestParam("targetId") String targetId) {
        organizationService.updateOrderNum(sourceId,targetId);
        return JsonObject.SUCCESS;
    }

    /**
     * Export filters only by parent, name, code and admission state; the configured
     * OrganizationExport bean writes the file straight into the response.
     */
    @GetMapping(value = "/export",  produces = MediaType.APPLICATION_OCTET_STREAM_VALUE)
    @ApiOperation(value = "导出数据库已有的所有机构")
    @ModelOperate(name = "导出数据库已有的所有机构")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "parentId", value = "上级主键", paramType = "query",required = true),
            @ApiImplicitParam(name = "orgName", value = "机构名称（模糊查询）", paramType = "query"),
            @ApiImplicitParam(name = "orgCode", value = "机构编码", paramType = "query"),
            @ApiImplicitParam(name = "admissionsState", value = "招生状态", paramType = "query")
    })
    public void exportOrg(@RequestParam(value = "parentId") String parentId,
                          @RequestParam(value = "orgName", required = false) String orgName,
                          @RequestParam(value = "orgCode", required = false)String orgCode,
                          @RequestParam(value = "admissionsState", required = false) Integer admissionsState,
                          HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The bean is looked up on every request by the configured name, so exportOrgClassName
        // must name a bean that implements OrganizationExport.
        OrganizationExport organizationExport =  (OrganizationExport) SpringBeanUtils.getBean(exportOrgClassName);
        OrganizationQuery query = new OrganizationQuery();
        query.setOrgName(orgName);
        // The single parentId is wrapped as a one-element parentIds array, the form the query
        // object takes for parents.
        query.setParentIds(new String[]{parentId});
        query.setAdmissionsState(admissionsState);
        query.setOrgCode(orgCode);

        organizationExport.exportOrg(request, response, query);
    }


    /**
     * The configured import bean writes the template, so the template columns belong with the same
     * bean that later parses rows in buildAddData.
     */
    @GetMapping(value = "/download",  produces = MediaType.APPLICATION_OCTET_STREAM_VALUE)
    @ApiOperation(value = "下载组织机构导入模板")
    @ModelOperate(name = "下载组织机构导入模板")
    public void downloadTemplate(HttpServletRequest request, HttpServletResponse response) throws Exception {
        OrganizationImport organizationImport =  (OrganizationImport) SpringBeanUtils.getBean(importOrgClassName);
        organizationImport.exportTemplate(request, response);
    }
    /**
     * Step one of the import. It parses the sheet named "数据表", checks every data row against
     * existing organizations, against earlier rows and against dictionary items, and keeps the
     * workbook under a fresh token in every case once there is data. The returned code is 1 when
     * validation fails, -1 when there is no data and 0 when it passes; only a passing file gets
     * its rows cached for import3.
     */
    @PostMapping("/import")
    @ApiOperation(value = "导入机构 第一步")
    @ModelOperate(name = "导入机构 第一步")
    @ApiJsonResponse({
            @ApiField( name= "code", value = "1 验证未通过，-1 无数据，0验证通过"),
            @ApiField( name= "token", value = "令牌，用于下载及导入"),
            @ApiField( name= "count", value = "导入机构数量"),
    })
    public JsonObject importOrg(MultipartFile file) throws Exception {
        InputStream inputStream = file.getInputStream();
        XSSFWorkbook workbook = new XSSFWorkbook(inputStream);
        XSSFSheet sheet = workbook.getSheet("数据表");
        // getLastRowNum is the zero-based index of the last row; with the header at row 0 and five
        // data rows it is 5, which also serves as the row count below.
        int lastRowNum = sheet.getLastRowNum();
        // The header row; its cell texts label each validation message, so an error on column 1
        // reads as that column's header followed by the duplicate or missing marker.
        XSSFRow row1 = sheet.getRow(0);
        int lastCellNum = row1.getLastCellNum();

        ValueMap resultMap = new ValueMap();
        // token
        String token = UUID.randomUUID().toString().replaceAll("-", "");
        resultMap.put("token", token);
        // 数据行数
        resultMap.put("count", lastRowNum);
        //提示语
        if(lastRowNum < 1) {
            workbook.close();
            inputStream.close();
            resultMap.put("code", JsonObject.FAIL.getCode());
            return new JsonObject(resultMap, JsonObject.FAIL.getCode(), "无导入数据");
        }

        List<Organization> listData = new ArrayList<>(lastRowNum);
        OrganizationImport organizationImport =  (OrganizationImport) SpringBeanUtils.getBean(importOrgClassName);
        // Gathers per-cell problems through checkNull and addMsg over this workbook; whether its
        // message list is empty decides whether rows are cached and which code is returned.
        ImportOrgMssage message = new ImportOrgMssage(organizationImport,workbook);

        //执行校验
        Map<String,String> orgTypeNameMap = new HashMap<>();
        dictionaryItemService.listDictionaryItem(null,"orgType",null,null, 1, null)
                .forEach(dictionaryItem -> orgTypeNameMap.put(dictionaryItem.getItemName(),dictionaryItem.getItemCode()));

        Map<String,String> orgNatureNameMap = new HashMap<>();
        dictionaryItemService.listDictionaryItem(null,"orgNature",null,null, 1, null)
                .forEach(dictionaryItem -> orgNatureNameMap.put(dictionaryItem.getItemName(),dictionaryItem.getItemCode()));

        OrganizationQuery query = new OrganizationQuery();
        // Existing organizations are listed from parent "-1" with isDrill set and no paging, and
        // their names, codes and short names seed the uniqueness sets.
        query.setIsDrill(true);
        // 已存在单位名称
        Set<String> orgNameSet = new HashSet<>(16);
        Set<String> orgCodeSet = new HashSet<>(16);
        Set<String> shortNameSet = new HashSet<>(16);
        organizationService.listOrganization("-1",query, null).forEach(s -> {
            orgNameSet.add(s.getOrgName());
            orgCodeSet.add(s.getOrgCode());
            shortNameSet.add(s.getShortName());
        });

        // The bound runs one past lastRowNum. With lastRowNum 5, indexes 1 to 6 are read, and row
        // 6 is null, so the loop ends through the blank-row break.
        for (int i = 1; i <= lastRowNum+1; i++) {
            XSSFRow row = sheet.getRow(i);
            // 行位空
            if (row == null || row.getLastCellNum() == 0) {
                // The first missing or empty row ends parsing, and any rows after it are ignored.
                break;
            }
            // An empty first column also ends parsing, so a row with data only in later columns
            // stops the import there.
            if (StringUtils.isEmpty(row.getCell(0).getStringCellValue())){
                break;
            }
            Organization org = new Organization();

            // 单位名称
            org.setOrgName(message.checkNull(row,0));
            // Blank names skip the duplicate check; whether a blank counts as an error is left to
            // checkNull.
            if(StringUtils.isNotEmpty(org.getOrgName())){
                if (orgNameSet.contains(org.getOrgName())){
                    message.addMsg(row.getCell(0),row1.getCell(0).getStringCellValue()+" 重复");
                }else {
                    orgNameSet.add(org.getOrgName());
                }
            }
            // 单位编码
            org.setOrgCode(message.checkNull(row,1));
            if(StringUtils.isNotEmpty(org.getOrgCode())){
                if (orgCodeSet.contains(org.getOrgCode())){
                    message.addMsg(row.getCell(1),row1.getCell(1).getStringCellValue()+" 重复");
                }else {
                    orgCodeSet.add(org.getOrgCode());
                }
            }
            // 简称
            org.setShortName(message.checkNull(row,2));
            if(StringUtils.isNotEmpty(org.getShortName())) {
                if (shortNameSet.contains(org.getShortName())) {
                    message.addMsg(row.getCell(2), row1.getCell(2).getStringCellValue() + " 重复");
                } else {
                    shortNameSet.add(org.getShortName());
                }
            }
            // 上级机构
            String parentName = null;
            // getLastCellNum is one past the last cell index, so a value below 3 means column 3
            // does not exist; for example, 3 means only cells 0 to 2 are present.
            if (row.getLastCellNum() < 3 || row.getCell(3)==null){
            }else {
                parentName = row.getCell(3).getStringCellValue();
            }
            if (StringUtils.isNotEmpty(parentName)) {
                // The parent must already be in orgNameSet, which holds stored names plus names
                // from this row and earlier rows. A parent defined on a later row of the same file
                // is reported as missing.
                if (!orgNameSet.contains(parentName)){
                    message.addMsg(row.getCell(3), row1.getCell(3).getStringCellValue() + " 不存在");
                }
            }
            // The parent is kept by name under an extra map key rather than as an id, so resolving
            // it to a record is left to the service when import3 inserts the rows.
            org.put("parentOrgName",parentName);
            // 单位类型
            String orgTypeName = message.checkNull(row,4);
            if (StringUtils.isNotEmpty(orgTypeName)){
                if (orgTypeNameMap.containsKey(orgTypeName)) {
                    org.setOrgType(orgTypeNameMap.get(orgTypeName));
                } else {
                    message.addMsg(row.getCell(4), row1.getCell(4).getStringCellValue() + " 不存在");
                }
            }
            // 单位性质
            String orgNatureName = null;
            // Organization nature is optional and guarded the same way as the parent column; a
            // nature name that is not found adds a message.
            if (row.getLastCellNum() < 5 || row.getCell(5)==null){
            }else {
                orgNatureName = row.getCell(5).getStringCellValue();
            }
            if (StringUtils.isNotEmpty(orgNatureName)) {
                if (orgNatureNameMap.containsKey(orgNatureName)) {
                    org.setOrgNature(orgNatureNameMap.get(orgNatureName));
                } else {
                    message.addMsg(row.getCell(5), row1.getCell(5).getStringCellValue() + " 不存在");
                }
            }
            // The configured import bean fills the remaining columns and can add messages of its
            // own through the same message object.
            organizationImport.buildAddData(message,row, org);

            // Rows are kept even when they fail validation. They are cached under the token only
            // when no row failed, and import3 reads that cache without checking the messages.
            listData.add(org);
        }

        // The workbook is serialized only after every row has been checked, so the stored copy is
        // the state left by the message object rather than the raw upload.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        workbook.write(baos);
        workbook.close();
        inputStream.close();
        cacheFile(baos,token);

        // Both the original file name and the parsed rows share the token and the expiry time used
        // for the file copy. The name becomes the download header in import2, and the rows, cached
        // only when validation passed, are inserted by import3.
        CacheHelper.put("importOrganizationName",token, file.getOriginalFilename(), expiredSeconds);
        // An empty message list is the only condition for caching rows, and import3 depends on
        // this entry existing.
        if (message.getMessage().size() == 0) {
            CacheHelper.put("importOrganizationData",token, listData, expiredSeconds);
        }

        resultMap.put("message", message.getMessage());

        // No data is checked before errors, so a file whose first data row is blank reports no
        // data even though its workbook and file name were already stored.
        if (listData.size() == 0) {
            resultMap.put("code", JsonObject.FAIL.getCode());
            return new JsonObject(resultMap, JsonObject.FAIL.getCode(), "无导入数据");
        }else if(message.getMessage().size() > 0){
            // The map carries 1 to tell validation failure apart from no data (-1), while the
            // response itself uses the FAIL code in both cases.
            resultMap.put("code", 1);
            return new JsonObject(resultMap, JsonObject.FAIL.getCode(), "验证失败");
        }else {
            resultMap.put("code", JsonObject.SUCCESS.getCode());
            return new JsonObject(resultMap, JsonObject.SUCCESS.getCode(), "");
        }
    }

    /**
     * Stores the serialized workbook under the token: in cache mode as a string made by IO2String,
     * in disk mode as a file registered with TimedFile for expiredSeconds. Any other type throws,
     * which makes importOrg fail after validation has already run.
     */
    private void cacheFile(ByteArrayOutputStream baos,String token) throws Exception {
        if(type.equals("cache")) {
            String value = IO2String.parse_String(baos);
            CacheHelper.put("importOrganization",token, value, expiredSeconds);
        }else if(type.equals("disk")) {
            TimedFile timedFile = TimedFile.getInstance();

            File file = timedFile.createFile(temporaryFilePath + File.separator + token, expiredSeconds);

            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // try-with-resources closes the file stream even if the write throws.
            try(OutputStream outputStream = fileOutputStream) {
                outputStream.write(baos.toByteArray());
            }
        }else {
            throw new RuntimeException("kduck.importFile.type 类型错误");
        }
    }



    /**
     * Reads back what cacheFile stored, using the same type switch, so both must see the same
     * configuration value.
     */
    private byte[] getFile(String token) throws Exception {
        if(type.equals("cache")) {
            // The cached string is turned back into bytes with IO2String, the reverse of
            // parse_String in cacheFile.
            String value = CacheHelper.getByCacheName("importOrganization",token).toString();
            return IO2String.str2byte(value);
        }else if(type.equals("disk")) {
            // tokens are generated as hex strings; anything else could escape the temporary directory
            if (token != null && !token.matches("[0-9a-f]+")) {
                throw new RuntimeException();
            }
            // The file name is the bare token inside temporaryFilePath, the same path cacheFile
            // created.
            File file = new File(temporaryFilePath + File.separator + token);

            FileInputStream fileInputStream = new FileInputStream(file);
            try(InputStream inputStream = fileInputStream) {
                // The buffer is sized from available() and filled with a single read call.
                byte[] bytes = new byte[inputStream.available()];
                inputStream.read(bytes);

                return bytes;
            }
        }else {
            throw new RuntimeException();
        }
    }

    /**
     * Step two. It can be called whether or not validation passed, because importOrg stores the
     * workbook and its file name in both cases; the original file name becomes the download
     * header.
     */
    @GetMapping(value = "/import2",  produces = MediaType.APPLICATION_OCTET_STREAM_VALUE)
    @ApiOperation(value = "导入机构 第二步下载含错误信息的excel")
    @ModelOperate(name = "第二步下载excel")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "token", value = "token", paramType = "query",required = true)
    })
    public void import2(String token, @ApiIgnore HttpServletRequest request, @ApiIgnore HttpServletResponse response) throws Exception {
        // The name comes from the entry importOrg stored under the same token, so the download
        // carries the uploaded file's name.
        ExcelDownload.setHeader(
                (String) CacheHelper.getByCacheName("importOrganizationName",token,String.class),response,request);
        response.getOutputStream().write(getFile(token));
    }

    /**
     * Step three. It needs a token from a passing importOrg call within expiredSeconds; otherwise
     * the lookup is null and the response is FAIL.
     */
    @GetMapping("/import3")
    @ApiOperation(value = "导入机构 第三步确认导入数据")
    @ModelOperate(name = "导入机构 第三步导入数据")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "token", value = "token", paramType = "query",required = true)
    })
    public JsonObject import3(String token){

        // The rows cached by importOrg are inserted as they are. Step one caches them only when
        // it found no validation errors, so after a failed check nothing is found here.
        List<Map> list = (List<Map>) CacheHelper.getByCacheName("importOrganizationData",token);
        if (list == null) {
            return JsonObject.FAIL;
        }
        // The list overload of addOrganization gets the maps with their parentOrgName keys; its
        // result is not checked, so the response is SUCCESS once rows were found.
        organizationService.addOrganization(list);

        return JsonObject.SUCCESS;
    }


    /**
     * Sets an explicit orderNum for one id, unlike /updateOrder, which places one record relative
     * to another.
     */
    @PutMapping("/updateOrderNum")
    @ApiOperation(value = "更新排序")
    @ModelOperate(name = "更新排序")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "主键", paramType = "query",required = true),
            @ApiImplicitParam(name = "orderNum", value = "排序", paramType = "query",required = true),

    })
    public JsonObject updateOrderNum(@RequestParam("id")String id,
                                     @RequestParam("orderNum")Integer orderNum){
        organizationService.updateOrderNum(id,orderNum);
        return JsonObject.SUCCESS;
    }

    /**
     * Maps every organization returned by listOrganizationIsEnableY to a pair holding only orgCode
     * and orgName; no matches give an empty list.
     */
    @GetMapping("/getOrgMap")
    @ApiOperation(value = "获取所有已启用的组织机构")
    @ModelOperate(name = "获取所有已启用的组织机构")
    public JsonObject getOrgMap(){
        List<Map<String,Object>> orgMap = new ArrayList<>();
        List<Organization> orgList = organizationService.listOrganizationIsEnableY();
        for(Organization organization : orgList){
            Map<String,Object> map = new HashMap<>();
            map.put("orgCode",organization.getOrgCode());
            map.put("orgName",organization.getOrgName());
            orgMap.add(map);
        }
        return new JsonObject(orgMap);
    }

}
