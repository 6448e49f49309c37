/*
 * Exports the registration records of the current admissions batch to an Excel workbook for a
 * download-task mechanism. supports matches a task type string, convert binds request parameters
 * onto a DownloadRegisterInfoBean, and addDownloadTask names a task from a timestamp and the batch
 * name before saving it. download casts the bean back and calls listRegisterInfo, which limits
 * records to the requesting user's organization tree and the current batch and adds major, class,
 * area and dictionary labels in memory. download then writes one sheet with a bold grey title row
 * and returns the workbook bytes as a stream. The only shared mutable state is the timestamp
 * formatter field, which addDownloadTask locks while formatting.
 */
package com.belvefen.module.downloadtask.download.impl;

import com.belvefen.kduck.module.organization.service.OrgUserService;
import com.belvefen.kduck.module.organization.service.Organization;
import com.belvefen.kduck.module.organization.service.OrganizationQuery;
import com.belvefen.kduck.module.organization.service.OrganizationService;
import com.belvefen.kduck.module.utils.excelutils.ExcelCell;
import com.belvefen.kduck.module.utils.excelutils.ExcelExportSXSSF;
import com.belvefen.kduck.module.utils.excelutils.export.ExcelExport;
import com.belvefen.kduck.module.utils.excelutils.export.ExcelSheetExport;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.module.MapToObject;
import com.belvefen.module.admissionsbatch.service.AdmissionsBatch;
import com.belvefen.module.area.service.AreaLevelService;
import com.belvefen.module.downloadtask.download.DownloadBean;
import com.belvefen.module.downloadtask.download.DownloadRegisterInfoBean;
import com.belvefen.module.downloadtask.download.DownloadService;
import com.belvefen.module.downloadtask.service.DownloadTask;
import com.belvefen.module.downloadtask.service.DownloadTaskService;
import com.belvefen.module.major.query.MajorQuery;
import com.belvefen.module.major.service.Major;
import com.belvefen.module.register.constant.RegisterConstant;
import com.belvefen.module.register.service.RegisterService;
import com.belvefen.module.registerinfo.query.ExportRegisterInfoClassQuery;
import com.belvefen.module.registerinfo.query.ExportRegisterInfoQuery;
import com.belvefen.module.registerinfo.web.RegisterInfoControllerProxy;
import com.belvefen.module.utils.DictUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Spring bean; supports selects it by comparing a task type with TYPE.
 */
@Service
public class DownloadRegisterInfoServiceImpl extends DefaultService implements DownloadService {
	/**
	 * Task-type key; supports returns true only for exactly this string, compared
	 * case-sensitively.
	 */
	public static final String TYPE="downloadRegisterInfo";

	@Autowired
	private DownloadTaskService taskService;
	@Autowired
	private RegisterInfoControllerProxy  registerInfoControllerProxy;

	@Autowired
	private RegisterService registerService;
	@Autowired
	private OrgUserService orgUserService;
	@Autowired
	private OrganizationService organizationService;
	@Autowired
	private AreaLevelService areaLevelService;

	/**
	 * Formats the creation time in task names with Chinese year, month, day, hour, minute and
	 * second markers. SimpleDateFormat holds mutable state and is not thread-safe, and this
	 * singleton bean shares the field across threads, so addDownloadTask formats inside a
	 * synchronized block. download declares a local formatter with the same name that hides this
	 * field, so only task names use this one.
	 */
	SimpleDateFormat sdf =new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");

	@Override
	public boolean supports(String downloadTaskType) {
		// The argument is the receiver of equals, so the type string must be non-null.
		return downloadTaskType.equals(TYPE);
	}

	@Override
	public DownloadBean convert(Map<String, String[]> paramsMap) throws Exception{
		// Binds the parameter arrays onto a new DownloadRegisterInfoBean; download casts the bean
		// back to that class, so the two methods must keep using the same bean type.
		return (DownloadBean) MapToObject.mapToObject(paramsMap, DownloadRegisterInfoBean.class);
	}

	/**
	 * Builds the export rows in four steps: find the user's organizations, query registrations in
	 * the current batch, load lookup data, then enrich each row in place. It returns an empty list
	 * when the user has no organization or there is no current batch, and download then gets no
	 * data rows.
	 */
	private List<ValueMap> listRegisterInfo(DownloadRegisterInfoBean studentBean){
		//用户orgIds
		List<Organization> organizations = orgUserService.listByUserIds(new String[]{studentBean.getUserId()});
		if(organizations == null || organizations.isEmpty()){
			return Collections.emptyList();
		}
		//查询所有子集orgId
		OrganizationQuery orgQuery = new OrganizationQuery();
		orgQuery.setIsDrill(true);
		// Takes only the first organization the user belongs to; a user with none gets no rows.
		// isDrill makes the query include every descendant of that organization.
		List<Organization> orgs = organizationService.listOrganization(organizations.get(0).getOrgId(),orgQuery,null);
		// Ids of every organization the drill-down query returned, passed as the orgIds filter so
		// that only records inside that tree are selected.
		String[] orgIds = orgs.stream().map(Organization::getOrgId).toArray(String[]::new);
		AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();
		// A missing or empty current batch gives no rows. The batch is also needed further down to
		// fill quarter, batch name and school date.
		if(currentAdmissionsBatch==null||currentAdmissionsBatch.isEmpty()){
			return Collections.emptyList();
		}
		// This same map is reused as the parameter set for the major query below, so major filters
		// are drawn from these keys.
		ValueMap param = new ValueMap();
		param.put("batchId",currentAdmissionsBatch.getBatchId());
		param.put("planId",studentBean.getPlanId());
		param.put("majorId",studentBean.getMajorId());
		param.put("registerWay", studentBean.getRegisterWay());
		param.put("name", studentBean.getName());
		param.put("cardType", studentBean.getCardType());
		param.put("idCard", studentBean.getIdCard());
		param.put("mobileNumber", studentBean.getMobileNumber());
		param.put("faceSignType", studentBean.getFaceSignType());
		param.put("orgIds",orgIds);
		//查询导出的报名信息列表
		param.put("isEnable",1);
		param.put("noRegisterState", "draft");
		// A null or empty selection sends null. A selection such as paid and unpaid becomes the
		// array ["paid","unpaid"].
		param.put("registerStates",studentBean.getRegisterState()!=null&&studentBean.getRegisterState().size()>0?
				studentBean.getRegisterState().stream().toArray(String[]::new):null);
		ValueMapList list = super.list(super.getQuery(ExportRegisterInfoQuery.class, param));
		List<ValueMap> resultlist = new ArrayList<>();
		List<String> majorIds = new ArrayList<>();
		List<String> studentIds = new ArrayList<>();
		// Dictionary maps are loaded once before the loops, not once per row.
		Map<String, String> genderMap = DictUtil.getDictDataItemMap("gender");
		Map<String, String> cardTypeMap = DictUtil.getDictDataItemMap("cardType");
		Map<String, String> gradationMap = DictUtil.getDictDataItemMap("gradation");
		// The first pass collects each row's studentId for the class query. Duplicate ids are kept
		// as they occur.
		list.stream().forEach(item -> {
			majorIds.add(item.getValueAsString("majorId"));
			studentIds.add(item.getValueAsString("studentId"));
		});
		//查询major列表
		List<Major> majors = super.listForBean(super.getQuery(MajorQuery.class,param), Major::new);
		//查询areaList
		ValueMapList areaList = areaLevelService.listAreaLevel(new ValueMap(),null);
		//查询学生班级信息
		param = new ValueMap();
		// param was replaced by a fresh map, so the class query receives only studentIds and none
		// of the registration filters.
		param.put("studentIds",studentIds);
		ValueMapList classList = super.list(super.getQuery(ExportRegisterInfoClassQuery.class,param));
		// The second pass mutates the query's own ValueMap objects and then adds them to
		// resultlist.
		list.stream().forEach(item -> {
			// Linear scan that takes the first major with an equal id. With no match the three
			// major fields are left unset. Cost grows as rows times majors.
			Major major = majors.stream().filter(major1 -> major1.getMajorId().equals(item.getValueAsString("majorId"))).findFirst().orElse(null);
			if(major!=null){
				//院校名称，专业代码，专业名称
				item.put("collegeDepartmentName",major.getCollegeDepartmentName());
				item.put("majorCode",major.getMajorCode());
				item.put("majorName",major.getMajorName());
			}
			//性别,证件类型，层次
			if(StringUtils.hasText(item.getValueAsString("gender"))){
				// Translates only non-blank codes. A code missing from the dictionary maps to null
				// and replaces the raw code, so the cell comes out empty.
				item.setValue("gender",genderMap.get(item.getValueAsString("gender")));
			}
			// Same rule as gender: a non-blank card type code not found in cardTypeMap becomes
			// null.
			if(StringUtils.hasText(item.getValueAsString("cardType"))){
				item.setValue("cardType",cardTypeMap.get(item.getValueAsString("cardType")));
			}
			if(StringUtils.hasText(item.getValueAsString("gradation"))){
				item.setValue("gradation",gradationMap.get(item.getValueAsString("gradation")));
			}
			//报名方式
			item.setValue("registerWay",RegisterConstant.REGISTER_TYPE_MAP.get(item.getValueAsString("registerWay")));
			//季度，批次，入学日期
			item.setValue("quarter",currentAdmissionsBatch.getQuarter());
			// Quarter, batch name and school date are the same on every row, because every row
			// comes from the current batch.
			item.setValue("batchName",currentAdmissionsBatch.getBatchName());
			item.setValue("schoolDate",currentAdmissionsBatch.getSchoolDate());
			//班号，班级名称，方向名称,学制
			ValueMap classInfo = (ValueMap)classList.stream().filter(classes -> classes.getValueAsString("studentId").equals(item.getValueAsString("studentId"))).findFirst().orElse(null);
			if(classInfo!=null){
				item.setValue("classNo",classInfo.getValueAsString("classNo"));
				item.setValue("className",classInfo.getValueAsString("className"));
				item.setValue("directionName",classInfo.getValueAsString("directionName"));
				item.setValue("schoolSystem",classInfo.getValueAsString("schoolSystem"));
			}
			//出生地-省，市
			ValueMap areaLevel = (ValueMap)areaList.stream().filter(area -> area.getValueAsString("cityCode").equals(item.getValueAsString("bornPlaceCode"))).findFirst().orElse(null);
			if(areaLevel!=null){
				item.setValue("bornPlaceProvince",areaLevel.getValueAsString("province"));
				item.setValue("bornPlaceCity",areaLevel.getValueAsString("city"));
			}

			//通讯地址-省，市
			areaLevel = (ValueMap)areaList.stream().filter(area -> area.getValueAsString("cityCode").equals(item.getValueAsString("postalAddressCode"))).findFirst().orElse(null);
			// Same lookup as the birthplace, for the postal address code; no match leaves both
			// fields unset.
			if(areaLevel!=null){
				item.setValue("postalAddressProvince",areaLevel.getValueAsString("province"));
				item.setValue("postalAddressCity",areaLevel.getValueAsString("city"));
			}
			//最终结果
			resultlist.add(item);
		});
		// Holds the same objects the query returned, now enriched, in query order.
		return resultlist;
	}

	@Override
	public InputStream download(DownloadBean bean) throws Exception {
		// Safe only for beans produced by convert or otherwise of class DownloadRegisterInfoBean;
		// any other DownloadBean throws ClassCastException here.
		DownloadRegisterInfoBean studentBean = (DownloadRegisterInfoBean) bean;
		List<ValueMap> valueMapList = listRegisterInfo(studentBean);
		//报名状态
		Map<String,String> state = new HashMap<>();
		// Labels for the status column. A registerState not listed here, including a null one,
		// yields a null cell.
		state.put("firstWait","待初审");
		state.put("reWait","待复审");
		state.put("firstNoPass","初审未通过");
		state.put("reNoPass","复审未通过");
		state.put("firstReturn","退回修改");
		state.put("faceSign","待面签");
		state.put("faceNoPass","面签未通过");
		state.put("pay","待缴费");
		state.put("unpaid","未缴费");
		state.put("paid","已缴费");
		//定义日期格式
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		//政治面貌
		Map<String, String> politicalMap = DictUtil.getDictDataItemMap("political");
		//学习类型
		Map<String, String> learnTypeMap = DictUtil.getDictDataItemMap("learnType");
		//获取民族
		Map<String, String> nationalityMap = DictUtil.getDictDataItemMap("nation");
		// Anonymous export. buildCache is left empty, and setSheetList adds the single sheet. The
		// local formatter, dictionaries and state map are captured by the inner class.
		ExcelExport excelExport =new ExcelExport() {
			@Override
			public void buildCache(ExcelExportSXSSF excelExportSXSSF) {
			}

			@Override
			public void setSheetList(final ExcelExportSXSSF excelExportSXSSF, List<ExcelSheetExport> sheetList) {
				// One sheet for the whole result; every record becomes one data row under the
				// title row.
				sheetList.add(new ExcelSheetExport<ValueMap>("报名信息",excelExportSXSSF) {

					@Override
					public void setTitle(List<ExcelCell> row) {
						// 36 title cells. Their order must match the 36 cells added in buildData
						// one for one, or values end up under the wrong headings. Each title cell
						// gets a new style consumer from getTitleStyle.
						row.add(new ExcelCell("考生号",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("季度",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("批次",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("学号",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("姓名",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("性别",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("手机号码",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("身份证号",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("出生日期",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("邮箱",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("政治面貌",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("民族",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						// The household-register province and city columns are filled from the
						// birthplace area lookup fields.
						row.add(new ExcelCell("户口所在地-省",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("户口所在地-市",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("详细地址",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("通讯地址-省",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("通讯地址-市",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("通讯地址-详细地址",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("专业代码",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("专业名称",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("专业方向",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("学院",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("招生单位",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("班号",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("班级名称",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("层次",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("学习类型",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("学制",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("入学日期",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("前置学历证书编号",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("前置学历姓名",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("前置学历院校名称",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("前置专业",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("前置学历毕业日期",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("专本专业是否一致",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
						row.add(new ExcelCell("状态",null,null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,null,false,20,(short)25
								,getTitleStyle(excelExportSXSSF)));
					}

					@Override
					public List<ValueMap> getDataList() {
						// Returns the list built before the export was created, already enriched.
						return valueMapList;
					}

					@Override
					public void buildData(ValueMap valueMap, List<ExcelCell> row) {
						// Cells are appended in title order; getValueAsString values are written
						// as they are.
						row.add(new ExcelCell(valueMap.getValueAsString("examineeNum")));
						row.add(new ExcelCell(valueMap.getValueAsString("quarter")));
						row.add(new ExcelCell(valueMap.getValueAsString("batchName")));
						row.add(new ExcelCell(valueMap.getValueAsString("studentNum")));
						row.add(new ExcelCell(valueMap.getValueAsString("name")));
						// Gender was already translated in listRegisterInfo, so the label is
						// written directly.
						row.add(new ExcelCell(valueMap.getValueAsString("gender")));
						row.add(new ExcelCell(valueMap.getValueAsString("mobileNumber")));
						row.add(new ExcelCell(valueMap.getValueAsString("idCard")));
						// Dates use the local yyyy-MM-dd formatter. A missing birthday yields a
						// null cell instead of a formatting error.
						row.add(new ExcelCell(valueMap.getValueAsDate("birthday")==null?null:sdf.format(valueMap.getValueAsDate("birthday"))));
						row.add(new ExcelCell(valueMap.getValueAsString("email")));
						// Political status, nation and learn type are translated here at render
						// time, whereas gender, card type and gradation were translated while
						// listing. A code not in the map gives a null cell.
						row.add(new ExcelCell(politicalMap.get(valueMap.getValueAsString("political"))));
						row.add(new ExcelCell(nationalityMap.get(valueMap.getValueAsString("nationality"))));
						row.add(new ExcelCell(valueMap.getValueAsString("bornPlaceProvince")));
						row.add(new ExcelCell(valueMap.getValueAsString("bornPlaceCity")));
						// Raw birthplace text, shown under the detailed-address heading after the
						// province and city from the area lookup.
						row.add(new ExcelCell(valueMap.getValueAsString("bornPlace")));
						row.add(new ExcelCell(valueMap.getValueAsString("postalAddressProvince")));
						row.add(new ExcelCell(valueMap.getValueAsString("postalAddressCity")));
						row.add(new ExcelCell(valueMap.getValueAsString("postalAddress")));
						row.add(new ExcelCell(valueMap.getValueAsString("majorCode")));
						row.add(new ExcelCell(valueMap.getValueAsString("majorName")));
						row.add(new ExcelCell(valueMap.getValueAsString("directionName")));
						row.add(new ExcelCell(valueMap.getValueAsString("collegeDepartmentName")));
						// Enrolment organization name taken straight from the registration query.
						row.add(new ExcelCell(valueMap.getValueAsString("planOrgName")));
						row.add(new ExcelCell(valueMap.getValueAsString("classNo")));
						row.add(new ExcelCell(valueMap.getValueAsString("className")));
						// Already a gradation label, or null if the code was not in the
						// dictionary.
						row.add(new ExcelCell(valueMap.getValueAsString("gradation")));
						row.add(new ExcelCell(learnTypeMap.get(valueMap.getValueAsString("learnType"))));
						row.add(new ExcelCell(valueMap.getValueAsString("schoolSystem")));
						// schoolDate holds the current batch's value set in listRegisterInfo,
						// formatted like the birthday.
						row.add(new ExcelCell(valueMap.getValueAsDate("schoolDate")==null?null:sdf.format(valueMap.getValueAsDate("schoolDate"))));
						row.add(new ExcelCell(valueMap.getValueAsString("preGraduateCert")));
						row.add(new ExcelCell(valueMap.getValueAsString("preGraduateName")));
						row.add(new ExcelCell(valueMap.getValueAsString("preGraduateSchool")));
						row.add(new ExcelCell(valueMap.getValueAsString("preGraduateMajor")));
						row.add(new ExcelCell(valueMap.getValueAsDate("preGraduateSchoolTime")==null?null:sdf.format(valueMap.getValueAsDate("preGraduateSchoolTime"))));
						// Only the exact string "1" gives 是. Values such as "0", "", or a missing
						// key all give 否.
						row.add(new ExcelCell("1".equals(valueMap.getValueAsString("preGraduateMajorSame"))?"是":"否"));
						// Example: a registerState of "faceSign" writes 待面签.
						row.add(new ExcelCell(state.get(valueMap.getValueAsString("registerState"))));
					}
				});
			}
		};
		// Builds the workbook into memory. The bytes are then copied into an input stream the
		// caller can read after this method returns.
		ByteArrayOutputStream out = excelExport.getOutPutStream();
		ByteArrayInputStream is = new ByteArrayInputStream(out.toByteArray());
		// Closing a ByteArrayOutputStream has no effect on the bytes already copied; the returned
		// stream is independent of it.
		out.close();
		return is;
	}
	/**
	 * Returns a style callback instead of a built CellStyle; the ExcelCell applies it to the style
	 * it creates.
	 */
	private Consumer<CellStyle> getTitleStyle(ExcelExportSXSSF excelExportSXSSF){
		Consumer<CellStyle> styleFunction = (cellStyle) -> {
			// Each application creates a new bold font on the export.
			Font font = excelExportSXSSF.createFont();
			font.setBold(true);
			cellStyle.setFont(font);
			// Grey fill shows only because the pattern is also set to solid foreground.
			cellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
			cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		};
		return styleFunction;
	}

	@Override
	public void addDownloadTask(DownloadTask task) {
		// Supplies the batch name for the task name; it is read when the task is added.
		AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();
		String time;
		// Locks the shared formatter so that concurrent calls cannot corrupt its internal
		// calendar.
		synchronized (sdf) {
			time = sdf.format(new Date());
		}
		// Name pattern: formatted time, a dash, the batch name, then 报名信息.xlsx.
		task.setDownloadTaskName(time+"-"+currentAdmissionsBatch.getBatchName()+"报名信息.xlsx");
		// Persistence is delegated; this class only sets the name before handing the task on.
		taskService.addDownloadTask(task);
	}

	@Override
	public void updateDownloadTask(DownloadTask task) {
		// Pure delegation; no fields of the task are changed here.
		taskService.updateDownloadTask(task);
	}

}
