/*
 * Lists admissions plans and builds the downloadable spreadsheet template for entering plans. Both
 * list methods pass a paged query to the inherited list call. One builds that query from a query
 * class, and the other builds it by hand by joining batches, plans and organizations. The template
 * download collects enabled organizations and their linked majors for the quarter of the first
 * batch returned. It pairs them in organization order and feeds the rows to an anonymous Excel
 * export whose sheet callbacks write the titles, the data and an instruction row. getTitleStyle
 * gives every header cell the same look.
 */
package com.belvefen.module.admissionsplan.service.impl;

import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectConditionBuilder;
import com.belvefen.kduck.module.organization.service.Organization;
import com.belvefen.kduck.module.organization.service.OrganizationQuery;
import com.belvefen.kduck.module.organization.service.OrganizationService;
import com.belvefen.kduck.module.utils.excelutils.ExcelCell;
import com.belvefen.kduck.module.utils.excelutils.ExcelExportSXSSF;
import com.belvefen.kduck.module.utils.excelutils.export.ExcelExport;
import com.belvefen.kduck.module.utils.excelutils.export.ExcelSheetExport;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.kduck.utils.BeanDefUtils;
import com.belvefen.module.Constants;
import com.belvefen.module.admissionsbatch.service.AdmissionsBatchService;
import com.belvefen.module.admissionsplan.query.AdmissionsPlanQuery;
import com.belvefen.module.admissionsplan.service.AdmissionsPlanService;
import com.belvefen.module.major.service.MajorService;
import com.belvefen.module.orgprofessional.service.OrgProfessionalService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdmissionsPlanServiceImpl extends DefaultService implements AdmissionsPlanService {
    @Autowired
    private OrganizationService organizationService;
    @Autowired
    private MajorService majorService;
    @Autowired
    private OrgProfessionalService orgprofessionalService;
    @Autowired
    private AdmissionsBatchService admissionsbatchService;

    @Override
    public ValueMapList listAdmissionsPlan(ValueMap parameterMap, Page page) {
        // Filter and sort rules come from AdmissionsPlanQuery, filled from the request parameters,
        // and page limits which rows are returned.
        QuerySupport queryBean = getQuery(AdmissionsPlanQuery.class, parameterMap);
        return super.list(queryBean, page);
    }

    @Override
    public ValueMapList listCurrentPlan(ValueMap parameterMap, Page page) {
        BeanEntityDef plan = getEntityDef("k_admissions_plan");
        BeanEntityDef org = getEntityDef("k_organization");
        BeanEntityDef batch = getEntityDef("k_admissions_batch");

        SelectBuilder sqlBuilder  = new SelectBuilder(parameterMap);
        // Only name and code columns come from the batch and organization tables, while every plan
        // column is bound, so each row holds the full plan plus labels for display.
        sqlBuilder.bindFields("b", BeanDefUtils.includeField(batch.getFieldList(),new String[]{"batchName","batchCode"}))
                .bindFields("o",BeanDefUtils.includeField(org.getFieldList(),new String[]{"orgName","orgCode"}))
                .bindFields("p",plan.getFieldList());
        // Batch is the driving table and both joins are left joins, so a batch that has no plan
        // can still appear, with empty plan and organization fields.
        sqlBuilder.from("b",batch)
                .leftJoinOn("p",plan,"batchId")
                .leftJoinOn("o",org,"orgId");

        // Each condition names the parameter key it reads. batchId feeds two conditions: a
        // substring match on the batch and an exact match on the plan. noBatchId excludes the
        // plans of one batch, and batchState filters on the batch row, not on the plan.
        SelectConditionBuilder conditionBuilder = sqlBuilder.where()
                .and("b.BATCH_NAME", ConditionBuilder.ConditionType.CONTAINS,"batchName")
                .and("b.BATCH_ID", ConditionBuilder.ConditionType.CONTAINS,"batchId")
                .and("b.BATCH_CODE", ConditionBuilder.ConditionType.CONTAINS,"batchCode")
                .and("o.org_name", ConditionBuilder.ConditionType.CONTAINS,"orgName")
                .and("o.org_code", ConditionBuilder.ConditionType.CONTAINS,"orgCode")
                .and("p.STATE", ConditionBuilder.ConditionType.EQUALS,"state")
                .and("p.MODIFY_STATE", ConditionBuilder.ConditionType.EQUALS,"modifyState")
                .and("p.BATCH_ID", ConditionBuilder.ConditionType.EQUALS,"batchId")
                .and("p.BATCH_ID", ConditionBuilder.ConditionType.NOT_EQUALS,"noBatchId")
                .and("b.state", ConditionBuilder.ConditionType.EQUALS,"batchState")
                .and("p.ORG_ID", ConditionBuilder.ConditionType.EQUALS,"orgId");
        // Only whether an order key is present matters, not its value. If it is absent, rows sort
        // by organization code and then plan state. If it is present, batches sort by ORDER_NUM
        // descending and then organizations by ORDER_NUM.
        if (parameterMap.get("order")==null) conditionBuilder.orderBy().asc("o.ORG_CODE").asc("p.state");
            else conditionBuilder.orderBy().desc("b.ORDER_NUM").asc("o.ORDER_NUM");
        return super.list(sqlBuilder.build(), page);
    }

    //下载模板，招生单位、专业查询
    @Override
    public void downloadTemplate(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Organizations must be enabled, open for admissions and have parentId "-1". The order of
        // this list also fixes the order of the rows in the sheet.
        OrganizationQuery orgQuery = new OrganizationQuery();
        orgQuery.setIsEnable(Constants.IS_ENABLE_Y);
        orgQuery.setAdmissionsState(Constants.IS_ENABLE_Y);
        orgQuery.put("parentId", "-1");
        List<Organization> orgList = organizationService.listOrganization(orgQuery, null);
        // opquery limits the organization-major links to isEnable 1 and state 1.
        ValueMap opquery = new ValueMap();
        opquery.put("isEnable", 1);
        opquery.put("state", 1);
        ValueMap batchQuery = new ValueMap();
        // Batches in states 1, 2 or 3 are looked up only to pick a quarter.
        batchQuery.put("states", new Integer[]{1,2,3});
        ValueMapList batchList = admissionsbatchService.listAdmissionsBatch(batchQuery, null);
        // Only the quarter of the first returned batch is used. When no batch matches, no
        // quarterList is passed to alreadyMajorList.
        if (batchList.size() >0 )opquery.put("quarterList",new String[]{batchList.get(0).getValueAsString("quarter")});
        ValueMapList opList = orgprofessionalService.alreadyMajorList(opquery, null);
        //按招生单位分组
        Map<String, List<ValueMap>> orgMajorMap = opList.stream().collect(Collectors.groupingBy(valueMap -> valueMap.getValueAsString("orgId")));
        // Rows are gathered organization by organization in orgList order, so the majors of one
        // organization stay together and each row gets that organization's name written into it.
        // Majors whose orgId is not in orgList are dropped, and organizations without majors add
        // no rows. For example, with organizations A and B where only B has majors, the sheet
        // holds B's rows alone.
        List<ValueMap> bodyList = new ArrayList<>();
        for (Organization organization : orgList) {
            List<ValueMap> majorList = orgMajorMap.get(organization.getOrgId());
            if (majorList != null) {
                for (ValueMap valueMap : majorList) {
                    valueMap.put("orgName", organization.getOrgName());
                    bodyList.add(valueMap);
                }
            }
        }
        // buildCache is left empty because the sheet needs no lookup data beyond bodyList.
        ExcelExport excelExport = new ExcelExport() {
            @Override
            public void buildCache(ExcelExportSXSSF excelExportSXSSF) {
            }

            @Override
            public void setSheetList(ExcelExportSXSSF excelExportSXSSF, List<ExcelSheetExport> sheetList) {
                sheetList.add(new ExcelSheetExport<ValueMap>("招生计划", excelExportSXSSF) {
                    @Override
                    public void setTitle(List<ExcelCell> row) {
                        // Five title columns are written, and a leading star marks a column as
                        // required.
                        row.add(new ExcelCell("*招生单位",null,null,BorderStyle.THIN, HorizontalAlignment.CENTER,VerticalAlignment.CENTER,null,false,20,(short) 25,getTitleStyle(excelExportSXSSF)));
                        row.add(new ExcelCell("*专业名称",null,null,BorderStyle.THIN, HorizontalAlignment.CENTER,VerticalAlignment.CENTER, null, false,20,(short) 25,getTitleStyle(excelExportSXSSF)));
                        row.add(new ExcelCell("*计划总人数",null,null,BorderStyle.THIN,HorizontalAlignment.CENTER, VerticalAlignment.CENTER, null,false,20,(short) 25,getTitleStyle(excelExportSXSSF)));
                        row.add(new ExcelCell("*批复人数",null,null,BorderStyle.THIN,HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short) 25,getTitleStyle(excelExportSXSSF)));
                        row.add(new ExcelCell("报名总人数",null,null,BorderStyle.THIN,HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null, false,20,(short) 25,getTitleStyle(excelExportSXSSF)));
                    }

                    @Override
                    public List<ValueMap> getDataList() {
                        return bodyList;
                    }

                    @Override
                    public void buildData(ValueMap valueMap, List<ExcelCell> row) {
                        // Only the organization and major columns are filled. The plan total,
                        // approved count and applicant total columns stay blank for the user to
                        // fill in, lining up with titles three to five.
                        row.add(new ExcelCell(valueMap.getValueAsString("orgName")));
                        row.add(new ExcelCell(valueMap.getValueAsString("majorName")));
                    }

                    @Override
                    public void setOther(ExcelExportSXSSF.ExcelSheet excelSheet) {
                        // The instructions go in a row above the titles, which the import skips.
                        List<ExcelCell> titleRow = excelSheet.createRow();
                        // The instruction text says to enter an applicant total only on each
                        // organization's first major row, as a positive integer and without
                        // merging cells, and that a blank total becomes 99999 on import.
                        titleRow.add(new ExcelCell("填写说明：\r\n" +
                                "1、如果需要填写招生单位的报名总人数，请在每个招生单位的第一行（第一个专业）进行填写，\r\n" +
                                "每个招生单位填写一个总数即可，不要填写多行，也不要自行合并单元格，否则系统将无法识别；\r\n" +
                                "2、报名总人数只能填写正整数\r\n3、报名总人数如果不填写，在导入时系统将自动填充内容为99999。",
                                null, 4, BorderStyle.THIN,HorizontalAlignment.LEFT,VerticalAlignment.CENTER,
                                null,false,100,(short) 100,
                                getTitleStyle(excelExportSXSSF)));

                        // The parent's setOther still runs after the instruction row is added, so
                        // whatever default sheet setup it does is kept.
                        super.setOther(excelSheet);
                    }
                });
            }
        };
        // The finished workbook goes out through the response under the template's file name.
        excelExport.download("招生计划信息模板", response, request);
    }

    /**
     * Each time the consumer is applied, it creates a new font from the workbook, so every styled
     * cell gets its own bold font. The fill is solid 25% grey, and text wrapping lets long titles
     * and the instruction block span several lines.
     */
    public Consumer<CellStyle> getTitleStyle(ExcelExportSXSSF excelExportSXSSF) {
        Consumer<CellStyle> styleFunction = cellStyle -> {
            Font font = excelExportSXSSF.createFont();
            font.setBold(true);
            cellStyle.setFont(font);
            cellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
            cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            cellStyle.setWrapText(true);
        };
        return styleFunction;
    }
}
