/*
 * Exports organizations to a streamed Excel workbook with one sheet of thirteen fixed columns.
 * exportOrg loads the list once and passes it to an anonymous ExcelExport. That exporter's
 * buildCache stores id-to-name and dictionary lookup maps in the exporter's cache. Its
 * setSheetList reads those entries back and defines the sheet's header and row builders over the
 * same list. The hook methods and getTitleStyle let a subclass add columns, sheets or cache
 * entries without rewriting that flow; in this class the hooks add nothing.
 */
package com.belvefen.kduck.module.organization.io.impl;

import com.belvefen.kduck.module.datadict.service.DictionaryItem;
import com.belvefen.kduck.module.datadict.service.DictionaryItemService;
import com.belvefen.kduck.module.organization.io.OrganizationExport;
import com.belvefen.kduck.module.organization.service.Organization;
import com.belvefen.kduck.module.organization.service.OrganizationQuery;
import com.belvefen.kduck.module.organization.service.OrganizationService;
import com.belvefen.kduck.module.utils.excelutils.ExcelCell;
import com.belvefen.kduck.module.utils.excelutils.ExcelExportSXSSF;
import com.belvefen.kduck.module.utils.excelutils.export.ExcelExport;
import com.belvefen.kduck.module.utils.excelutils.export.ExcelSheetExport;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The bean name is given explicitly, so any lookup by name must use this exact string.
 */
@Component("OrganizationExportDefaultImpl")
public class OrganizationExportDefaultImpl implements OrganizationExport {

    /**
     * Supplies the orgType, orgNature and openCollege dictionaries fetched in buildCache.
     */
    @Autowired
    private DictionaryItemService dictionaryItemService;
    /**
     * Source of the organization list that feeds both the cache and the data rows.
     */
    @Autowired
    private OrganizationService organizationService;

    @Override
    public List<Organization> getOrganizationList(OrganizationQuery query){
        // Sets isDrill on the caller's own query object, so the query stays changed after this
        // call returns.
        query.setIsDrill(true);
        // The "-1" and the trailing null are passed to the service as they stand; the returned
        // list is used without filtering or sorting.
        return organizationService.listOrganization("-1", query,null);
    }

    @Override
    public String getFileName() {
        // The current time is formatted to the hour, giving a ten-digit stamp after the fixed
        // prefix, so two exports within the same hour get the same name; no extension is added
        // here.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");
        return "单位数据"+sdf.format(new Date());
    }

    public Consumer<CellStyle> getTitleStyle(ExcelExportSXSSF excelExportSXSSF) {
        // Returns a consumer rather than a finished style, so each header cell applies it to its
        // own CellStyle; each run creates a new bold font from the exporter and sets a solid
        // grey-25% fill.
        Consumer<CellStyle> styleFunction = cellStyle -> {
            //字体
            Font font = excelExportSXSSF.createFont();
            font.setBold(true);
            cellStyle.setFont(font);
            //前景色
            cellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
            //填充样式
            cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        };
        return styleFunction;
    }

    /**
     * These hooks do nothing here, so the default export has only the thirteen fixed columns and a
     * single sheet; a subclass overrides them to extend it.
     */
    public void addOtherTitle(List<ExcelCell> row, Consumer<CellStyle> consumer) {

    }

    public void addOtherData(Organization data, List<ExcelCell> row, ExcelExportSXSSF excelExportSXSSF) {

    }

    /**
     * Runs after the built-in sheet has been added, so any sheets added here come after it in the
     * list.
     */
    public void addOtherSheet(List<ExcelSheetExport> sheetList) {

    }

    /**
     * Runs at the end of buildCache, after every built-in entry is stored, so an override can read
     * or replace those entries.
     */
    public void addOtherCache(ExcelExportSXSSF excelExportSXSSF) {

    }

    @Override
    public void exportOrg(HttpServletRequest request, HttpServletResponse response, OrganizationQuery query) throws Exception {
        // Queried once; the anonymous exporter captures this same list instance for both the name
        // cache and the sheet's data rows.
        List<Organization> organizationList = getOrganizationList(query);
        // setSheetList reads entries that buildCache puts into the exporter's cache, so it depends
        // on buildCache having run first on the same ExcelExportSXSSF instance.
        ExcelExport excelExport = new ExcelExport() {
            @Override
            public void buildCache(ExcelExportSXSSF excelExportSXSSF){
                //机构id-name 映射
                Map<String, String> orgNameMap = new HashMap<>();
                // Maps orgId to orgName; if two organizations share an id, the later one in the
                // list wins.
                organizationList.forEach(organization -> {
                    String s = orgNameMap.put(organization.getOrgId(), organization.getOrgName());
                });
                // Stored under the key orgNameMap, which setSheetList must use exactly to read it
                // back.
                excelExportSXSSF.putCache("orgNameMap", orgNameMap);
                //招生单位基本情况表：单位类型 c:n
                Map<String, String> orgTypeCodeMap = new HashMap<>();
                Map<String, String> orgTypeNameMap = new HashMap<>();
                // The three dictionary fetches differ only in the type code; the other arguments
                // are the same nulls and 1 each time.
                List<DictionaryItem> orgType = dictionaryItemService.listDictionaryItem(null, "orgType", null, null, 1, null);
                // Builds both directions, code to name and name to code; if two items share a
                // name, the reverse map keeps the code of the later item.
                orgType.forEach(dictionaryItem -> {
                    orgTypeCodeMap.put(dictionaryItem.getItemCode(), dictionaryItem.getItemName());
                    orgTypeNameMap.put(dictionaryItem.getItemName(), dictionaryItem.getItemCode());
                });
                // The raw item list is cached as well, under its own key next to the two maps.
                excelExportSXSSF.putCache("orgType", orgType);
                excelExportSXSSF.putCache("orgTypeCodeMap", orgTypeCodeMap);
                excelExportSXSSF.putCache("orgTypeNameMap", orgTypeNameMap);
                //招生单位基本情况表：单位性质 c:n
                Map<String, String> orgNatureCodeMap = new HashMap<>();
                Map<String, String> orgNatureNameMap = new HashMap<>();
                // Same pattern as orgType, applied to the orgNature dictionary.
                List<DictionaryItem> orgNature = dictionaryItemService.listDictionaryItem(null, "orgNature", null, null, 1, null);
                orgNature.forEach(dictionaryItem -> {
                    orgNatureCodeMap.put(dictionaryItem.getItemCode(), dictionaryItem.getItemName());
                    orgNatureNameMap.put(dictionaryItem.getItemName(), dictionaryItem.getItemCode());
                });
                excelExportSXSSF.putCache("orgNature", orgNature);
                excelExportSXSSF.putCache("orgNatureCodeMap", orgNatureCodeMap);
                excelExportSXSSF.putCache("orgNatureNameMap", orgNatureNameMap);
                //招生单位基本情况表：开课学院
                Map<String, String> openCollegeCodeMap = new HashMap<>();
                Map<String, String> openCollegeNameMap = new HashMap<>();
                List<DictionaryItem> openCollege = dictionaryItemService.listDictionaryItem(null, "openCollege", null, null, 1, null);
                openCollege.forEach(dictionaryItem -> {
                    openCollegeCodeMap.put(dictionaryItem.getItemCode(), dictionaryItem.getItemName());
                    // Unlike the two dictionaries above, both maps here are keyed by item code and
                    // hold item names, so openCollegeCodeMap and openCollegeNameMap contain the
                    // same pairs.
                    openCollegeNameMap.put(dictionaryItem.getItemCode(), dictionaryItem.getItemName());
                });
                excelExportSXSSF.putCache("openCollege", openCollege);
                excelExportSXSSF.putCache("openCollegeCodeMap", openCollegeCodeMap);
                // buildData looks up each organization's openCollege code in openCollegeNameMap.
                excelExportSXSSF.putCache("openCollegeNameMap", openCollegeNameMap);
                //自定义其他缓存
                addOtherCache(excelExportSXSSF);
            }

            // Reads back the cached maps and lists by the keys that buildCache used, with
            // unchecked casts; a key renamed on one side must be renamed on the other.
            public void setSheetList(ExcelExportSXSSF excelExportSXSSF, List<ExcelSheetExport> sheetList) {
                //机构id-name 映射
                Map<String, String> orgNameMap = (Map<String, String>)excelExportSXSSF.getCache("orgNameMap");
                //招生单位基本情况表：单位类型 kv
                Map<String, String> orgTypeCodeMap = (Map<String, String>)excelExportSXSSF.getCache("orgTypeCodeMap");
                //招生单位基本情况表：单位性质 kv
                Map<String, String> orgNatureCodeMap = (Map<String, String>)excelExportSXSSF.getCache("orgNatureCodeMap");
                //招生单位基本情况表：开课学院
                Map<String, String> openCollegeNameMap = (Map<String, String>)excelExportSXSSF.getCache("openCollegeNameMap");
                //招生单位基本情况表：单位类型
                List<DictionaryItem> orgType = (List<DictionaryItem>)excelExportSXSSF.getCache("orgType");
                //招生单位基本情况表：单位性质
                List<DictionaryItem> orgNature = (List<DictionaryItem>)excelExportSXSSF.getCache("orgNature");

                /***
                 招生单位基本情况表
                 ***/
                sheetList.add(new ExcelSheetExport<Organization>("招生单位信息表", excelExportSXSSF) {
                    // Adds thirteen header cells in the same order that buildData adds values,
                    // each with a fresh title-style consumer; addOtherTitle then appends any extra
                    // headers after them.
                    @Override
                    public void setTitle(List<ExcelCell> row) {
                        //招生单位名称
                        row.add(new ExcelCell("招生单位名称"
                                ,null,null,BorderStyle.THIN,HorizontalAlignment.CENTER
                                ,VerticalAlignment.CENTER,null,false,18,(short)25
                                ,getTitleStyle(excelExportSXSSF)));
                        //招生单位代码
                        row.add(new ExcelCell("招生单位代码"
                                ,null,null,BorderStyle.THIN,HorizontalAlignment.CENTER
                                ,VerticalAlignment.CENTER,null,false,15,(short)25
                                ,getTitleStyle(excelExportSXSSF)));
                        //招生单位简称
                        row.add(new ExcelCell("招生单位简称"
                                ,null,null,BorderStyle.THIN,HorizontalAlignment.CENTER
                                ,VerticalAlignment.CENTER,null,false,15,(short)25
                                ,getTitleStyle(excelExportSXSSF)));
                        //隶属校区名称
                        row.add(new ExcelCell("隶属校区名称"
                                ,null,null,BorderStyle.THIN,HorizontalAlignment.CENTER
                                ,VerticalAlignment.CENTER,null,false,45,(short)25
                                ,getTitleStyle(excelExportSXSSF)));
                        //招生状态
                        row.add(new ExcelCell("招生状态"
                                ,null,null,BorderStyle.THIN,HorizontalAlignment.CENTER
                                ,VerticalAlignment.CENTER,null,false,30,(short)25
                                ,getTitleStyle(excelExportSXSSF)));
                        //是否教学部门
                        row.add(new ExcelCell("是否教学部门"
                                ,null,null,BorderStyle.THIN,HorizontalAlignment.CENTER
                                ,VerticalAlignment.CENTER,null,false,30,(short)25
                                ,getTitleStyle(excelExportSXSSF)));
                        //是否实体
                        row.add(new ExcelCell("是否实体"
                                ,null,null,BorderStyle.THIN,HorizontalAlignment.CENTER
                                ,VerticalAlignment.CENTER,null,false,30,(short)25
                                ,getTitleStyle(excelExportSXSSF)));
                        //开课学院
                        row.add(new ExcelCell("开课学院"
                                ,null,null,BorderStyle.THIN,HorizontalAlignment.CENTER
                                ,VerticalAlignment.CENTER,null,false,30,(short)25
                                ,getTitleStyle(excelExportSXSSF)));
                        //招生咨询电话
                        row.add(new ExcelCell("招生咨询电话"
                                ,null,null,BorderStyle.THIN,HorizontalAlignment.CENTER
                                ,VerticalAlignment.CENTER,null,false,30,(short)25
                                ,getTitleStyle(excelExportSXSSF)));
                        //单位法人
                        row.add(new ExcelCell("单位法人"
                                ,null,null,BorderStyle.THIN,HorizontalAlignment.CENTER
                                ,VerticalAlignment.CENTER,null,false,30,(short)25
                                ,getTitleStyle(excelExportSXSSF)));
                        //招生负责人
                        row.add(new ExcelCell("招生负责人"
                                ,null,null,BorderStyle.THIN,HorizontalAlignment.CENTER
                                ,VerticalAlignment.CENTER,null,false,30,(short)25
                                ,getTitleStyle(excelExportSXSSF)));
                        //联系方式
                        row.add(new ExcelCell("联系方式"
                                ,null,null,BorderStyle.THIN,HorizontalAlignment.CENTER
                                ,VerticalAlignment.CENTER,null,false,30,(short)25
                                ,getTitleStyle(excelExportSXSSF)));
                        //合作期限
                        row.add(new ExcelCell("合作期限"
                                ,null,null,BorderStyle.THIN,HorizontalAlignment.CENTER
                                ,VerticalAlignment.CENTER,null,false,30,(short)25
                                ,getTitleStyle(excelExportSXSSF)));
                        //自定义标题
                        addOtherTitle(row, getTitleStyle(excelExportSXSSF));
                    }
                    @Override
                    public List<Organization> getDataList() {
                        // Rows come from the list fetched at the start of exportOrg, not from a
                        // fresh query.
                        return organizationList;
                    }
                    // Each value fills the column at the same position in setTitle, so adding or
                    // moving a column means changing both together. Integer flags count as set
                    // only when non-null and equal to 1: an admissionsState of 1 gives 已启用, while
                    // 0 or null gives 已停用. An empty openCollege gives an empty cell; an unknown
                    // code makes the lookup return null. A null cooperation start leaves the
                    // period cell empty even when an end date exists.
                    @Override
                    public void buildData(Organization organization, List<ExcelCell> row) {
                        //招生单位名称
                        row.add(new ExcelCell(organization.getOrgName()));
                        //招生单位代码
                        row.add(new ExcelCell(organization.getOrgCode()));
                        //招生单位简称
                        row.add(new ExcelCell(organization.getShortName()));
                        //隶属校区名称
                        row.add(new ExcelCell(organization.getAffiliatedSchoolName()));
                        //招生状态
                        row.add(new ExcelCell(organization.getAdmissionsState()!=null
                                && organization.getAdmissionsState()==1?"已启用":"已停用"));
                        //是否教学部门
                        row.add(new ExcelCell(organization.getIsTeacherDept()!=null
                                && organization.getIsTeacherDept()==1?"是":"否"));
                        //是否实体
                        row.add(new ExcelCell(organization.getIsEntity()!=null
                                && organization.getIsEntity()==1?"是":"否"));
                        //开课学院
                        row.add(new ExcelCell(StringUtils.isEmpty(organization.getOpenCollege())?"":openCollegeNameMap.get(organization.getOpenCollege())));
                        //招生咨询电话
                        row.add(new ExcelCell(organization.getConsultationTelephone()));
                        //单位法人
                        row.add(new ExcelCell(organization.getUnitLegalPerson()));
                        //招生负责人
                        row.add(new ExcelCell(organization.getAdmissionsOfficer()));
                        //联系方式
                        row.add(new ExcelCell(organization.getAdmissionsOfficerPhone()));
                        //合作期限
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // If a start date is set but the end date is null, the end part is left
                        // blank. Example: 2023-01-01 to
                        // 2024-06-30 renders as "2023-01-01至2024-06-30".
                        row.add(new ExcelCell(organization.getCooperationCycleStart()==null? "":sdf.format(organization.getCooperationCycleStart())+"至"+(organization.getCooperationCycleEnd()==null? "":sdf.format(organization.getCooperationCycleEnd()))));
                    }
                });
                //其他sheet页扩展
                addOtherSheet(sheetList);
            }
        };
        // Nothing is written to the response before this call; the file name is computed here, so
        // its hour stamp reflects when the download starts.
        excelExport.download(getFileName(), response, request);
    }
}
