/*
 * Serves pay-record operations for registrations in an admissions batch: paged listings for the
 * current batch and for a chosen past batch, SMS payment reminders with call logging, a
 * spreadsheet export, paid/unpaid counts and a sync-state update. The listings and the export
 * narrow records the same way. The caller's first organisation is drilled to all its
 * sub-organisations, those yield plan ids, and pay rows are then queried by plan, filters, batch
 * and register state "pay" or "paid". Reminders are sent through whichever injected MessageSender
 * supports the SMS way code. Each success is recorded in the call-log table and rolled up onto the
 * pay record. The remaining PayInfoExport hooks are empty or return null.
 */
package com.belvefen.module.payInfo.web;

import com.belvefen.encrypt.AESUtil;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.module.datadict.service.DictionaryItem;
import com.belvefen.kduck.module.datadict.service.DictionaryItemService;
import com.belvefen.kduck.module.message.exception.NotSupportSenderException;
import com.belvefen.kduck.module.message.sender.MessageSender;
import com.belvefen.kduck.module.organization.service.OrgUserService;
import com.belvefen.kduck.module.organization.service.Organization;
import com.belvefen.kduck.module.organization.service.OrganizationQuery;
import com.belvefen.kduck.module.organization.service.OrganizationService;
import com.belvefen.kduck.module.user.UserHolder;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.module.utils.excelutils.ExcelCell;
import com.belvefen.kduck.module.utils.excelutils.ExcelExportSXSSF;
import com.belvefen.kduck.module.utils.excelutils.export.ExcelExport;
import com.belvefen.kduck.module.utils.excelutils.export.ExcelSheetExport;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.module.CopyValueUtil;
import com.belvefen.module.admissionsbatch.service.AdmissionsBatch;
import com.belvefen.module.payInfo.query.PayheadQuery;
import com.belvefen.module.payInfo.service.CallLog;
import com.belvefen.module.payInfo.service.CallLogService;
import com.belvefen.module.payInfo.service.PayInfo;
import com.belvefen.module.payInfo.service.PayInfoExport;
import com.belvefen.module.payInfo.service.PayInfoService;
import com.belvefen.module.payInfo.web.json.pack1.ListCurrentPayInfoResponse;
import com.belvefen.module.payInfo.web.json.pack2.ListHistoryPayInfoResponse;
import com.belvefen.module.payInfo.web.json.pack3.SendPayCallResponse;
import com.belvefen.module.payInfo.web.json.pack5.PayheadResponse;
import com.belvefen.module.payInfo.web.model.SendPayCallModel;
import com.belvefen.module.register.service.RegisterService;
import com.belvefen.module.registeraudit.service.StudentRegister;
import com.belvefen.module.registeraudit.service.StudentRegisterAudit;
import com.belvefen.module.registeraudit.service.StudentRegisterAuditService;
import com.belvefen.module.user.web.UserRegisterController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class PayInfoControllerProxyImpl extends DefaultService implements PayInfoControllerProxy, PayInfoExport{
    /**
     * Messages from this class are logged under the UserRegisterController category, not under
     * this class's own name.
     */
    Log logger = LogFactory.getLog(UserRegisterController.class);
    @Autowired
    private OrgUserService orgUserService;
    @Autowired
    private OrganizationService organizationService;
    @Autowired
    private PayInfoService payInfoService;
    @Autowired
    private RegisterService registerService;
    @Autowired
    private StudentRegisterAuditService studentRegisterAuditService;
    @Autowired
    private DictionaryItemService dictionaryItemService;
    /**
     * Spring injects every MessageSender bean here. getSender scans this list in order and takes
     * the first that accepts a way code.
     */
    @Autowired
    private List<MessageSender> messageSenderList;
    /**
     * SMS template code from the message.sms.callCode property. It is passed as the template to
     * every reminder send.
     */
    @Value("${message.sms.callCode}")
    private String callCode;
    @Autowired
    private CallLogService callLogService;

    @Override
    public List<ListCurrentPayInfoResponse> listCurrentPayInfo(String majorId, String name, String cardType, String idCard, String mobileNumber, String payState, Page page) throws JsonException {
        // Visibility follows the user's organisation tree: the first organisation of the current
        // user is drilled down to all sub-organisations, whose plans limit the pay records. A user
        // with no organisation gets an empty list.
        User user = UserHolder.getUser();
        List<Organization> organizations = orgUserService.listByUserIds(new String[]{user.getUserId()});
        if(organizations == null || organizations.isEmpty()){
            return Collections.emptyList();
        }
        OrganizationQuery orgQuery = new OrganizationQuery();
        orgQuery.setIsDrill(true);
        // Only the first organisation returned for the user is used; any others are ignored. With
        // isDrill set, the result covers that organisation's sub-tree, and its ids become the plan
        // filter.
        List<Organization> orgs = organizationService.listOrganization(organizations.get(0).getOrgId(), orgQuery, null);
        String[] orgIds = orgs.stream().map(item -> item.getOrgId()).toArray(String[]::new);
        ValueMap param = new ValueMap();
        param.put("orgIds",orgIds);
        List<ValueMap> result = payInfoService.getPlanIds(param);
        // Each plan row must carry a String under "planId"; a row with another type there throws
        // ClassCastException in this cast.
        String[] planIds = result.stream().map(item -> (String)item.get("planId")).toArray(String[]::new);
         ValueMap paramMap = new ValueMap();
         paramMap.put("planIds",planIds);
         paramMap.put("majorId",majorId);
         paramMap.put("name",name);
         paramMap.put("cardType",cardType);
         paramMap.put("idCard",idCard);
         paramMap.put("mobileNumber",mobileNumber);
         paramMap.put("payState",payState);
        // The current batch is checked only after the organisation and plan lookups, so those
        // queries still run when no batch is open.
        AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();
        if(currentAdmissionsBatch==null){
            return Collections.emptyList();
        }
        paramMap.put("batchId",currentAdmissionsBatch.getBatchId());
        // Only registrations whose state is "pay" or "paid" are listed. The same two states are
        // used by the history listing, the export and payhead.
        paramMap.put("registerStates",new String[]{"pay","paid"});
        ValueMapList valueMaps = payInfoService.listPayInfo(paramMap,page);
        // Each result row is copied into a response bean by CopyValueUtil, keeping the paging
        // applied by listPayInfo.
        return CopyValueUtil.copyList(ListCurrentPayInfoResponse.class,valueMaps);
    }

    @Override
    public List<ListHistoryPayInfoResponse> listHistoryPayInfo(String majorId, String name, String cardType, String idCard, String mobileNumber, String payState, String batchId, Page page) throws JsonException {
        // A null or empty batchId returns an empty list before any user or organisation lookup.
        // Unlike the current listing, the batch comes from the caller, not from registerService.
        if(StringUtils.isEmpty(batchId)){
            return Collections.emptyList();
        }
        User user = UserHolder.getUser();
        List<Organization> organizations = orgUserService.listByUserIds(new String[]{user.getUserId()});
        if(organizations == null || organizations.isEmpty()){
            return Collections.emptyList();
        }
        OrganizationQuery orgQuery = new OrganizationQuery();
        orgQuery.setIsDrill(true);
        List<Organization> orgs = organizationService.listOrganization(organizations.get(0).getOrgId(), orgQuery, null);
        String[] orgIds = orgs.stream().map(item -> item.getOrgId()).toArray(String[]::new);
        ValueMap param = new ValueMap();
        param.put("orgIds",orgIds);
        List<ValueMap> result = payInfoService.getPlanIds(param);
        String[] planIds = result.stream().map(item -> (String)item.get("planId")).toArray(String[]::new);
        ValueMap paramMap = new ValueMap();
        paramMap.put("planIds",planIds);
        paramMap.put("majorId",majorId);
        paramMap.put("name",name);
        paramMap.put("cardType",cardType);
        paramMap.put("idCard",idCard);
        paramMap.put("mobileNumber",mobileNumber);
        paramMap.put("payState",payState);
        paramMap.put("batchId",batchId);
        paramMap.put("registerStates",new String[]{"pay","paid"});
        ValueMapList valueMaps = payInfoService.hisListPayInfo(paramMap,page);
        for (ValueMap valueMap : valueMaps) {
            // History rows carry the register id under the lower-case key "registerid". It is
            // copied to "registerId" so the camel-case key is also present when the row is copied
            // into the response bean.
            valueMap.put("registerId",valueMap.get("registerid"));
        }
        List<ListHistoryPayInfoResponse> resultList = valueMaps.stream().map(item -> {
            ListHistoryPayInfoResponse response = CopyValueUtil.copyBean(ListHistoryPayInfoResponse.class, item);
            // Only a non-blank idcard is decrypted with AESUtil. A null or empty value is left
            // unchanged.
            if(StringUtils.hasText(response.getIdcard())){
                response.setIdcard(AESUtil.decrypt(response.getIdcard()));
            }
            return response;
        }).collect(Collectors.toList());
        return resultList;
    }

    @Override
    public SendPayCallResponse sendPayCall(SendPayCallModel sendPayCallModel) throws JsonException {
        User user = UserHolder.getUser();
        // A new SimpleDateFormat is built per call because the class is not thread-safe and so is
        // not shared. It renders the re-audit time as year-month-day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Each register id is handled on its own: load the register, its audit and its pay rows,
        // then send one SMS. A failure for one id is only logged and does not stop the loop.
        for (String registerId : sendPayCallModel.getRegisterIds()) {
            List<User> receiverUserList = new ArrayList<>();
            // A bare User carrying only the student's mobile number is the sole receiver of the
            // message.
            User phoneUser = new User();
            StudentRegister studentRegister = registerService.getStudentRegister(registerId);
            StudentRegisterAudit audit = studentRegisterAuditService.getStudentRegisterAuditByRegisterId(registerId);
            ValueMap paramPayMap = new ValueMap();
            paramPayMap.put("registerId",registerId);
            List<ValueMap> valueMaps = payInfoService.listPayInfos(paramPayMap);
            phoneUser.setPhone(studentRegister.getMobileNumber());
            receiverUserList.add(phoneUser);
            Map<String,String> paramMap = new HashMap<>();
            paramMap.put("name",studentRegister.getName());
            // The template parameters are the student's name and the audit's re-audit time. A
            // register without an audit, or without a re-audit time, cannot be formatted here.
            paramMap.put("time",sdf.format(audit.getReAuditTime()));
            //短信发送
            MessageSender sender = getSender("outer:sms");
            // The callback reports each receiver's outcome. A failure writes an error log with the
            // phone number and the sender's reason. A success runs the bookkeeping below, so only
            // delivered reminders are counted.
            sender.send(null, callCode, paramMap, receiverUserList, (success, messageContent, receiver, linkMessageCode, failureRes ) -> {
                if(!success){
                    logger.error("短信发送失败。手机号="+receiver.getPhone()+"，原因："+failureRes);
                }else{
                    CallLog callLog = new CallLog();
                    callLog.setBatchId(studentRegister.getBatchId());
                    // The call log is linked to the payId of the first pay row returned for this
                    // register.
                    callLog.setPayId((String) valueMaps.get(0).get("payId"));
                    callLog.setLastSendTime(new Date());
                    callLog.setRegisterId(registerId);
                    callLog.setSendUserId(user.getUserId());
                    callLog.setSendUserName(user.getUserName());
                    callLog.setReceiveUserName(studentRegister.getName());
                    super.add("k_pay_call_log",callLog);
                    ValueMap paramPay = new ValueMap();
                    paramPay.put("payId",(String) valueMaps.get(0).get("payId"));
                    // Call logs are re-read for this payId after the insert, so the stored count
                    // includes the send just made. For example, two earlier logs plus this one
                    // gives callNum 3.
                    ValueMapList callLogs = callLogService.listCallLog(paramPay,null);
                    paramPay.put("callNum",callLogs.size());
                    // lastCallTime is copied from the first row that listCallLog returns for the
                    // payId.
                    paramPay.put("lastCallTime",callLogs.get(0).get("lastSendTime"));
                    // The update map carries payId together with callNum and lastCallTime. It is
                    // written to k_pay_info through DefaultService.update.
                    super.update("k_pay_info",paramPay);
                }
            });
        }
        return null;
    }
    private MessageSender getSender(String sendWayCode){
        // When several senders support the same code, the order of the injected list decides which
        // one is used. If none match, NotSupportSenderException is thrown.
        Optional<MessageSender> optional = messageSenderList.stream().filter((sender) -> sender.support(sendWayCode)).findFirst();
        if(optional.isPresent())
            return optional.get();

        throw new NotSupportSenderException(String.format("没有对应[%s]的发送方式",sendWayCode));
    }

    /**
     * Uses the same organisation, plan and filter narrowing as listCurrentPayInfo but passes a
     * null page, so every matching row goes into the file. A user with no organisation gets no
     * file written to the response.
     */
    @Override
    public void exportPayInfo(String majorId, String name, String cardType, String idCard,
                              String mobileNumber, String payState, HttpServletRequest request, HttpServletResponse response) throws Exception {
        User user = UserHolder.getUser();
        List<Organization> organizations = orgUserService.listByUserIds(new String[]{user.getUserId()});
        if(organizations == null || organizations.isEmpty()){
            return;
        }
        OrganizationQuery orgQuery = new OrganizationQuery();
        orgQuery.setIsDrill(true);
        List<Organization> orgs = organizationService.listOrganization(organizations.get(0).getOrgId(), orgQuery, null);
        String[] orgIds = orgs.stream().map(item -> item.getOrgId()).toArray(String[]::new);
        ValueMap param = new ValueMap();
        param.put("orgIds",orgIds);
        List<ValueMap> result = payInfoService.getPlanIds(param);
        String[] planIds = result.stream().map(item -> (String)item.get("planId")).toArray(String[]::new);
        ValueMap paramMap = new ValueMap();
        paramMap.put("planIds",planIds);
        paramMap.put("majorId",majorId);
        paramMap.put("name",name);
        paramMap.put("cardType",cardType);
        paramMap.put("idCard",idCard);
        paramMap.put("mobileNumber",mobileNumber);
        paramMap.put("payState",payState);
        AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();
        paramMap.put("batchId",currentAdmissionsBatch.getBatchId());
        paramMap.put("registerStates",new String[]{"pay","paid"});
        List<ValueMap> valueMaps = payInfoService.listPayInfo(paramMap,null);
        // The anonymous export runs in two stages. buildCache loads the gradation dictionary into
        // the exporter's cache, and setSheetList later reads it back, so the cache must be built
        // before sheets are added.
        ExcelExport excelExport = new ExcelExport(){
            @Override
            public void buildCache(ExcelExportSXSSF excelExportSXSSF) {
                Map<String,String> gradationCodeMap = new HashMap<>();
                Map<String,String> gradationNameMap = new HashMap<>();
                List<DictionaryItem> gradation = dictionaryItemService.listDictionaryItem(null, "gradation", null, null, 1, null);
                // Both maps are filled alike, from item code to item name. Only gradationNameMap
                // is read later, by setSheetList.
                gradation.forEach(dictionaryItem -> {
                    gradationCodeMap.put(dictionaryItem.getItemCode(),dictionaryItem.getItemName());
                    gradationNameMap.put(dictionaryItem.getItemCode(),dictionaryItem.getItemName());
                });
                excelExportSXSSF.putCache("gradation",gradation);
                excelExportSXSSF.putCache("gradationCodeMap", gradationCodeMap);
                excelExportSXSSF.putCache("gradationNameMap", gradationNameMap);
                // Extension hook for extra cache entries; this class's implementation is empty.
                addOtherCache(excelExportSXSSF);
            }

            @Override
            public void setSheetList(ExcelExportSXSSF excelExportSXSSF, List<ExcelSheetExport> sheetList) {
                // This map translates each row's gradation code into its display name in
                // buildData.
                Map<String, String> gradation = (Map<String, String>) excelExportSXSSF.getCache("gradationNameMap");
                // A single sheet is built, named with the batch name plus a fixed suffix. The same
                // text is used as the download name.
                sheetList.add(new ExcelSheetExport<ValueMap>(currentAdmissionsBatch.getBatchName() + "缴费情况", excelExportSXSSF) {
                    @Override
                    public void setTitle(List<ExcelCell> row) {
                        // Seven fixed title cells follow; each number before (short)25 sets the
                        // column width, such as 18 here and 45 for the organisation column.
                        // getTitleStyle returns null in this class.
                        row.add(new ExcelCell("姓名", null, null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER, null, false, 18, (short)25, getTitleStyle(excelExportSXSSF)));
                        row.add(new ExcelCell("证件号码", null, null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER, null, false, 15, (short)25, getTitleStyle(excelExportSXSSF)));
                        row.add(new ExcelCell("手机号码", null, null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER, null, false, 15, (short)25, getTitleStyle(excelExportSXSSF)));
                        row.add(new ExcelCell("招生单位", null, null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER, null, false, 45, (short)25, getTitleStyle(excelExportSXSSF)));
                        row.add(new ExcelCell("专业", null, null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER, null, false, 30, (short)25, getTitleStyle(excelExportSXSSF)));
                        row.add(new ExcelCell("层次", null, null,  BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER, null, false, 30, (short)25, getTitleStyle(excelExportSXSSF)));
                        row.add(new ExcelCell("缴费状态", null, null,  BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER, null, false, 30, (short)25, getTitleStyle(excelExportSXSSF)));
                        addOtherTitle(row, getTitleStyle(excelExportSXSSF));
                    }
                    @Override
                    public List<ValueMap> getDataList() {
                        // Rows come from the query run in the enclosing method, captured in the
                        // closure.
                        return valueMaps;
                    }
                    @Override
                    public void buildData(ValueMap valueMap, List<ExcelCell> row) {
                        // Cells must be added in the same order as the titles in setTitle, or
                        // values land under the wrong headings.
                        row.add(new ExcelCell(valueMap.get("name")));
                        row.add(new ExcelCell(valueMap.get("idCard")));
                        row.add(new ExcelCell(valueMap.get("mobileNumber")));
                        row.add(new ExcelCell(valueMap.get("planOrgName")));
                        row.add(new ExcelCell(valueMap.get("majorName")));
                        // An empty gradation gives a blank cell. A code that is not in the
                        // dictionary gives a cell built from null.
                        row.add(new ExcelCell(org.apache.commons.lang3.StringUtils.isEmpty((String)valueMap.get("gradation"))?"":gradation.get((String)valueMap.get("gradation"))));
                        // A "pay" state gets the unpaid label, and any other state gets the paid
                        // label. Rows are limited to "pay" and "paid" by the query, so the two
                        // labels cover every row.
                        row.add(new ExcelCell(((String) valueMap.get("payState")).equals("pay") ? "未缴费":"已缴费"));
                    }
                });
                addOtherSheet(sheetList);
            }
        };
            //下载到本地
            excelExport.download(currentAdmissionsBatch.getBatchName()+"缴费情况", response, request);

    }
    @Override
    public String getFileName() {
        return null;
    }

    @Override
    public Consumer<CellStyle> getTitleStyle(ExcelExportSXSSF excelExportSXSSF) {
        return null;
    }

    @Override
    public void addOtherTitle(List<ExcelCell> row, Consumer<CellStyle> consumer) {
    }

    @Override
    public void addOtherData(Organization data, List<ExcelCell> row, ExcelExportSXSSF excelExportSXSSF) {
    }

    @Override
    public void addOtherSheet(List<ExcelSheetExport> sheetList) {
    }

    @Override
    public void addOtherCache(ExcelExportSXSSF excelExportSXSSF) {
    }

    @Override
    public void exportOrg(HttpServletRequest request, HttpServletResponse response, OrganizationQuery query) throws Exception {

    }

    @Override
    public PayheadResponse payhead() throws JsonException {
        AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();
        if(currentAdmissionsBatch==null){
            // With no current batch, both counts are zero, the batch name is null and no batch id
            // is set.
            return new PayheadResponse(Integer.valueOf(0),Integer.valueOf(0),null);
        }
        ValueMap param = new ValueMap();
        param.put("batchId",currentAdmissionsBatch.getBatchId());
        param.put("registerStates",new String[]{"pay","paid"});
        QuerySupport query = super.getQuery(PayheadQuery.class, param);
        List<PayInfo> result = super.listForBean(query, PayInfo::new);
        Map<String, List<PayInfo>> map = result.stream().collect(Collectors.groupingBy(PayInfo::getPayState, Collectors.toList()));
        if(map!=null){
            // A state with no rows has no group in the map and is counted as 0.
            int unpaid=map.get("pay")!=null ? map.get("pay").size():0;
            int paid = map.get("paid")!=null ? map.get("paid").size():0;
            PayheadResponse response = new PayheadResponse(Integer.valueOf(unpaid),Integer.valueOf(paid),currentAdmissionsBatch.getBatchName());
            response.setBatchId(currentAdmissionsBatch.getBatchId());
            return response;
        }
        return null;
    }

    @Override
    public void updateSyncState(String registerId, String state) {
        StudentRegister map = new StudentRegister();
        map.setRegisterId(registerId);
        map.setSyncState(state);
        super.update("k_student_register",map);
    }
}
