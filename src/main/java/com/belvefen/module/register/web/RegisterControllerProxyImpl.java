/*
 * Serves the student side of admissions registration for the logged-in user, read from UserHolder.
 * It reports the current batch, the open plans and majors, the state of the user's current
 * register record, and its audit status. It also saves base info and uploaded file references,
 * checks whether an id card is free, and lists earlier registrations. Most methods start from
 * registerService.getCurrentStudentRegister(batchId) and key every further lookup on that record's
 * registerId: audit, step, state instance and face-sign data. Submission goes through the state
 * machine with the "submit" transition, and the registration form is emailed as an export stream
 * through a MessageSender chosen by channel code.
 */
package com.belvefen.module.register.web;

import com.belvefen.fsm.instance.StateInstance;
import com.belvefen.fsm.instance.StateInstanceService;
import com.belvefen.fsm.log.TransitionLogService;
import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.module.message.exception.NotSupportSenderException;
import com.belvefen.kduck.module.message.sender.MessageSender;
import com.belvefen.kduck.module.user.UserHolder;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.module.CopyValueUtil;
import com.belvefen.module.admissionsbatch.service.AdmissionsBatch;
import com.belvefen.module.admissionsplan.query.AdmissionsPlanInfoQuery;
import com.belvefen.module.admissionsplan.query.AdmissionsPlanQuery;
import com.belvefen.module.admissionsplan.service.AdmissionsPlan;
import com.belvefen.module.admissionsplanmajor.query.AdmissionsPlanMajorInfoQuery;
import com.belvefen.module.admissionsplanmajor.service.AdmissionsPlanMajor;
import com.belvefen.module.facesign.service.FaceSignService;
import com.belvefen.module.major.query.MajorQuery;
import com.belvefen.module.major.service.Major;
import com.belvefen.module.major.service.MajorService;
import com.belvefen.module.register.service.RegisterService;
import com.belvefen.module.register.web.json.pack1.GetCurrentBatchResponse;
import com.belvefen.module.register.web.json.pack10.ListHistoryRegisterResponse;
import com.belvefen.module.register.web.json.pack11.UndefinedResponse;
import com.belvefen.module.register.web.json.pack13.SendStudentRegisterResponse;
import com.belvefen.module.register.web.json.pack2.GetStudentRegisterResponse;
import com.belvefen.module.register.web.json.pack3.SaveBaseInfoResponse;
import com.belvefen.module.register.web.json.pack4.GetBaseInfoResponse;
import com.belvefen.module.register.web.json.pack5.ListPlanInfoResponse;
import com.belvefen.module.register.web.json.pack5.MajorsData;
import com.belvefen.module.register.web.json.pack6.GetBaseInfoFileResponse;
import com.belvefen.module.register.web.json.pack7.SaveBaseInfoFileResponse;
import com.belvefen.module.register.web.json.pack8.SubmitAuditResponse;
import com.belvefen.module.register.web.json.pack9.CheckIdCardResponse;
import com.belvefen.module.register.web.model.CheckRegisterModel;
import com.belvefen.module.register.web.model.SaveBaseInfoFileModel;
import com.belvefen.module.register.web.model.SaveBaseInfoModel;
import com.belvefen.module.register.web.model.SubmitAuditModel;
import com.belvefen.module.registeraudit.query.StudentRegisterHistoryQuery;
import com.belvefen.module.registeraudit.query.StudentRegisterQuery;
import com.belvefen.module.registeraudit.service.StudentRegister;
import com.belvefen.module.registeraudit.service.StudentRegisterAudit;
import com.belvefen.module.registeraudit.service.StudentRegisterAuditService;
import com.belvefen.module.registeraudit.service.StudentRegisterStep;
import com.belvefen.module.registeraudit.service.StudentRegisterStepService;
import com.belvefen.module.registerinfo.query.StudentRegistersQuery;
import com.belvefen.module.registerinfo.web.RegisterInfoControllerProxyImpl;
import com.belvefen.module.utils.DictUtil;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Spring service bean; DefaultService supplies the getQuery, list, listForBean and update helpers
 * used here with query classes and table names such as k_student_register.
 */
@Service
public class RegisterControllerProxyImpl extends DefaultService implements RegisterControllerProxy{

    /**
     * Used only by the send-failure callback in sendMsgByRegisterId.
     */
    Log logger = LogFactory.getLog(RegisterControllerProxyImpl.class);

    @Autowired
    private RegisterService registerService;

    @Autowired
    private StudentRegisterAuditService studentRegisterAuditService;

    @Autowired
    private StudentRegisterStepService studentRegisterStepService;

    @Autowired
    private TransitionLogService transitionLogService;

    @Autowired
    private StateInstanceService stateInstanceService;

    @Autowired
    private FaceSignService faceSignService;

    @Autowired
    private MajorService majorService;

    /**
     * Despite its name, this holds the registerinfo implementation and is used only to produce the
     * register export stream that is attached to emails.
     */
    @Autowired
    private RegisterInfoControllerProxyImpl registerControllerProxy;

    /**
     * Every MessageSender bean; getSender scans them in list order and takes the first whose
     * support accepts the channel code.
     */
    @Autowired
    private List<MessageSender> messageSenderList;

    /**
     * Email body template; sendMsgByRegisterId replaces its {name}, {phone} and {fileName}
     * placeholders.
     */
    @Value("${message.email.registerCode}")
    private String registerCode;


    /**
     * isHasHistory starts at 0 and becomes 1 when the history query finds any row for this user
     * outside the current batch. The batch fields are filled only when a current batch exists.
     */
    @Override
    public GetCurrentBatchResponse getCurrentBatch() throws JsonException {
        AdmissionsBatch batch = registerService.getCurrentAdmissionsBatch();
        GetCurrentBatchResponse response = new GetCurrentBatchResponse();
        response.setIsHasHistory(0);
        String batchId = null;
        if (batch != null){
            batchId = batch.getBatchId();
            response.setBatchId(batch.getBatchId());
            response.setBatchName(batch.getBatchName());
            response.setSignupStartTime(batch.getSignupStartTime());
            response.setSignupEndTime(batch.getSignupEndTime());
        }
        // 查询是否有历史报名记录, 返回结果
        Map<String, Object> map = ParamMap.create("noBatchId", batchId).set("userId", UserHolder.getUserId()).toMap();
        // noBatchId holds the current batch id so only registrations from other batches count as
        // history; with no current batch it is passed as null.
        QuerySupport query = super.getQuery(StudentRegisterHistoryQuery.class, map);
        List<ValueMap> list = super.list(query);
        if (list != null && !list.isEmpty()){
            response.setIsHasHistory(1);
        }
        return response;
    }

    /**
     * 如果当前批次没有开启 ，返回 isHasPlan = 0 ，否则直接返回当前的报名信息
     */
    @Override
    public GetStudentRegisterResponse getStudentRegister(String batchId) throws JsonException {
        // 获取当前批次已开启的招生计划
        GetStudentRegisterResponse result = new GetStudentRegisterResponse();
        // Only plans of this batch with state 1 count; when there are none the response carries
        // isHasPlan 0 and no other field is filled.
        List<AdmissionsPlan> admissionsPlans = super.listForBean(getQuery(AdmissionsPlanQuery.class, ParamMap.create("batchId", batchId).set("state", 1).toMap()), AdmissionsPlan::new);
        if (admissionsPlans == null || admissionsPlans.isEmpty()){
            result.setIsHasPlan(0);
            return result;
        }
        result.setIsHasPlan(1);
        // 获取当前的报名信息
        StudentRegister currentStudentRegister = registerService.getCurrentStudentRegister(batchId);
        // 获取审核信息和步骤信息
        StudentRegisterAudit studentRegisterAudit = studentRegisterAuditService.getStudentRegisterAuditByRegisterId(currentStudentRegister.getRegisterId());
        // The registerId of the current register keys both the audit lookup and the step lookup;
        // currentStep always comes from the step record.
        StudentRegisterStep studentRegisterStep = studentRegisterStepService.getStudentRegisterStepByRegisterId(currentStudentRegister.getRegisterId());
        result.setCurrentStep(studentRegisterStep.getCurrentStep());
        result.setRegisterId(currentStudentRegister.getRegisterId());
        result.setAdmissionNotice(currentStudentRegister.getAdmissionNotice());
        // First-audit values are reported by default, and once reAuditTime is set the re-audit
        // state and opinion replace them and isFirstAudit drops to 0. Example: firstAuditState "3"
        // with reAuditTime set and reAuditState "4" gives isFirstAudit 0 and auditState "4".
        // Without an audit row these three fields stay unset.
        if (studentRegisterAudit != null){
            result.setIsFirstAudit(1);
            result.setAuditState(studentRegisterAudit.getFirstAuditState());
            result.setAuditOpinion(studentRegisterAudit.getFirstAuditOpinion());
            if (studentRegisterAudit.getReAuditTime() != null){
                result.setIsFirstAudit(0);
                result.setAuditState(studentRegisterAudit.getReAuditState());
                result.setAuditOpinion(studentRegisterAudit.getReAuditOpinion());
            }
        }

        String registerState = currentStudentRegister.getRegisterState();
        // Face-sign states echo the state in faceResult and add the type from the first face-sign
        // row. The pay, unpaid and paid states report faceResult as facePass and echo the state in
        // payResult. Any other state leaves both fields unset.
        if ("faceSign".equals(registerState) || "faceNoPass".equals(registerState)){
            ValueMap parameterMap = new ValueMap();
            parameterMap.put("registerId",currentStudentRegister.getRegisterId());
            ValueMapList faceSign = faceSignService.getFaceSign(parameterMap);
            if(faceSign!=null && !faceSign.isEmpty()){
                result.setFaceSignType(faceSign.get(0).getValueAsString("faceSignType"));
            }
            result.setFaceResult(registerState);
        }else if ("pay".equals(registerState) || "unpaid".equals(registerState) || "paid".equals(registerState)){
            result.setPayResult(registerState);
            result.setFaceResult("facePass");
        }

        return result;
    }

    @Override
    public SaveBaseInfoResponse saveBaseInfo(SaveBaseInfoModel saveBaseInfoModel) throws JsonException {
        String batchId = saveBaseInfoModel.getBatchId();
        // 获取当前的报名信息
        StudentRegister currentStudentRegister = registerService.getCurrentStudentRegister(batchId);
        try {
            ValueMap objectToMap = CopyValueUtil.getObjectToMap(saveBaseInfoModel);
            currentStudentRegister.putAll(objectToMap);
            currentStudentRegister.setLastUpdateTime(new Date());
            currentStudentRegister.setLastUpdateUserId(UserHolder.getUserId());
            super.update("k_student_register", currentStudentRegister);
            return null;
        } catch (IllegalAccessException e) {
            throw new RuntimeException("转换失败", e);
        }
    }

    @Override
    public GetBaseInfoResponse getBaseInfo(String batchId) throws JsonException {
        StudentRegister currentStudentRegister = registerService.getCurrentStudentRegister(batchId);
        StudentRegisterStep studentRegisterStep = studentRegisterStepService.getStudentRegisterStepByRegisterId(currentStudentRegister.getRegisterId());
        if (studentRegisterStep.getBaseInfoStartTime() == null){
            StudentRegisterStep step = new StudentRegisterStep();
            step.setStepId(studentRegisterStep.getStepId());
            step.setBaseInfoStartTime(new Date());
            super.update("k_student_register_step", step);
        }
        GetBaseInfoResponse getBaseInfoResponse = CopyValueUtil.copyBean(GetBaseInfoResponse.class, currentStudentRegister);
        // 查询审核信息
        StudentRegisterAudit audit = studentRegisterAuditService.getStudentRegisterAuditByRegisterId(currentStudentRegister.getRegisterId());
        // 状态 1-待审核 2-审核通过  4-重新审核通过 3-审核不通过  5-补充材料
        if (audit != null && !"5".equals(audit.getFirstAuditState())){
            getBaseInfoResponse.setCanEdit(0);
        } else {
            getBaseInfoResponse.setCanEdit(1);
        }
        // 重新审核状态
        if (audit == null || "5".equals(audit.getReAuditState())){
            getBaseInfoResponse.setCanEdit(1);
        }
        // The response orgName is taken from the register's planOrgName.
        getBaseInfoResponse.setOrgName(currentStudentRegister.getPlanOrgName());
        return getBaseInfoResponse;
    }

    @Override
    public List<ListPlanInfoResponse> listPlanInfo(String batchId) throws JsonException {
        if (StringUtils.isEmpty(batchId)){
            AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();
            if (currentAdmissionsBatch == null){
               return Collections.emptyList();
            }
            batchId = currentAdmissionsBatch.getBatchId();
        }
        List<AdmissionsPlan> admissionsPlans = super.listForBean(getQuery(AdmissionsPlanInfoQuery.class, ParamMap.create("batchId", batchId).set("state", 1).toMap()), AdmissionsPlan::new);
        if (admissionsPlans == null || admissionsPlans.isEmpty()){
            return Collections.emptyList();
        }
        // 根据计划ID, 查询出专业
        String[] planIds = admissionsPlans.stream().map(item -> item.getPlanId()).toArray(String[]::new);
        List<AdmissionsPlanMajor> majors = super.listForBean(getQuery(AdmissionsPlanMajorInfoQuery.class, ParamMap.create("planIds", planIds).set("state", 1).toMap()), AdmissionsPlanMajor::new);
        // 计划ID : 学校专业
        Map<String, List<AdmissionsPlanMajor>> collect = majors.stream().collect(Collectors.groupingBy(item -> item.getPlanId()));
        List<ListPlanInfoResponse> list = new ArrayList<>();
        admissionsPlans.stream().forEach(item -> {
            ListPlanInfoResponse e = new ListPlanInfoResponse();
            e.setPlanId(item.getPlanId());
            e.setOrgName(item.getValueAsString("orgName"));
            List<AdmissionsPlanMajor> pm = collect.get(item.getPlanId());
            List<MajorsData> m = new ArrayList<>();
            if (pm != null){
                pm.stream().forEach(p -> {
                    MajorsData majorData = new MajorsData();
                    majorData.setMajorId(p.getMajorId());
                    majorData.setMajorName(p.getValueAsString("majorName"));
                    majorData.setGradation(p.getValueAsString("gradation"));
                    m.add(majorData);
                });
            }
            e.setMajors(m);
            list.add(e);
        });
        return list;
    }

    @Override
    public List<ListPlanInfoResponse> listPlanInfoAll(String batchId) throws JsonException {
        if (StringUtils.isEmpty(batchId)){
            AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();
            if (currentAdmissionsBatch == null){
                return Collections.emptyList();
            }
            batchId = currentAdmissionsBatch.getBatchId();
        }
        List<AdmissionsPlan> admissionsPlans = super.listForBean(getQuery(AdmissionsPlanInfoQuery.class, ParamMap.create("batchId", batchId).toMap()), AdmissionsPlan::new);
        if (admissionsPlans == null || admissionsPlans.isEmpty()){
            return Collections.emptyList();
        }
        // 根据计划ID, 查询出专业
        String[] planIds = admissionsPlans.stream().map(item -> item.getPlanId()).toArray(String[]::new);
        List<AdmissionsPlanMajor> majors = super.listForBean(getQuery(AdmissionsPlanMajorInfoQuery.class, ParamMap.create("planIds", planIds).toMap()), AdmissionsPlanMajor::new);
        // 计划ID : 学校专业
        Map<String, List<AdmissionsPlanMajor>> collect = majors.stream().collect(Collectors.groupingBy(item -> item.getPlanId()));
        List<ListPlanInfoResponse> list = new ArrayList<>();
        admissionsPlans.stream().forEach(item -> {
            ListPlanInfoResponse e = new ListPlanInfoResponse();
            e.setPlanId(item.getPlanId());
            e.setOrgName(item.getValueAsString("orgName"));
            List<AdmissionsPlanMajor> pm = collect.get(item.getPlanId());
            List<MajorsData> m = new ArrayList<>();
            if (pm != null){
                pm.stream().forEach(p -> {
                    MajorsData majorData = new MajorsData();
                    majorData.setMajorId(p.getMajorId());
                    majorData.setMajorName(p.getValueAsString("majorName"));
                    majorData.setGradation(p.getValueAsString("gradation"));
                    m.add(majorData);
                });
            }
            e.setMajors(m);
            list.add(e);
        });
        return list;
    }

    @Override
    public GetBaseInfoFileResponse getBaseInfoFile(String batchId) throws JsonException {
        StudentRegister currentStudentRegister = registerService.getCurrentStudentRegister(batchId);
        GetBaseInfoFileResponse getBaseInfoFileResponse = CopyValueUtil.copyBean(GetBaseInfoFileResponse.class, currentStudentRegister);
        // 查询审核信息
        StudentRegisterAudit audit = studentRegisterAuditService.getStudentRegisterAuditByRegisterId(currentStudentRegister.getRegisterId());
        // 状态 1-待审核 2-审核通过  4-重新审核通过 3-审核不通过  5-补充材料
        if (audit != null && !"5".equals(audit.getFirstAuditState())){
            getBaseInfoFileResponse.setCanEdit(0);
        } else {
            getBaseInfoFileResponse.setCanEdit(1);
        }
        // 重新审核状态
        if (audit == null || "5".equals(audit.getReAuditState())){
            getBaseInfoFileResponse.setCanEdit(1);
        }
        return getBaseInfoFileResponse;
    }

    @Override
    public SaveBaseInfoFileResponse saveBaseInfoFile(SaveBaseInfoFileModel saveBaseInfoFileModel) throws JsonException {
        StudentRegister currentStudentRegister = registerService.getCurrentStudentRegister(saveBaseInfoFileModel.getBatchId());
        // 修改文件
        StudentRegister vm = new StudentRegister();
        vm.setRegisterId(currentStudentRegister.getRegisterId());
        boolean editFlag = false;
        if (StringUtils.hasText(saveBaseInfoFileModel.getEducationCopyImage())){
            editFlag = true;
            vm.setEducationCopyImage(saveBaseInfoFileModel.getEducationCopyImage());
        }
        if (StringUtils.hasText(saveBaseInfoFileModel.getHighestDiplomaImage())){
            editFlag = true;
            vm.setHighestDiplomaImage(saveBaseInfoFileModel.getHighestDiplomaImage());
        }
        if (StringUtils.hasText(saveBaseInfoFileModel.getIdCardBack())){
            editFlag = true;
            vm.setIdCardBack(saveBaseInfoFileModel.getIdCardBack());
        }
        if (StringUtils.hasText(saveBaseInfoFileModel.getIdCardFace())){
            editFlag = true;
            vm.setIdCardFace(saveBaseInfoFileModel.getIdCardFace());
        }
         if (StringUtils.hasText(saveBaseInfoFileModel.getIdCardHand())){
            editFlag = true;
            vm.setIdCardHand(saveBaseInfoFileModel.getIdCardHand());
        }
        if (StringUtils.hasText(saveBaseInfoFileModel.getIdCardChangeImage())){
            editFlag = true;
            vm.setIdCardChangeImage(saveBaseInfoFileModel.getIdCardChangeImage());
        }
        if (StringUtils.hasText(saveBaseInfoFileModel.getProofInBeijing())){
            editFlag = true;
            vm.setProofInBeijing(saveBaseInfoFileModel.getProofInBeijing());
        }
        // At least one file field must have text. In that case the method stamps update time and
        // user, updates k_student_register and returns null; otherwise it throws "没有文件修改".
        if (editFlag){
            vm.setLastUpdateTime(new Date());
            vm.setLastUpdateUserId(UserHolder.getUserId());
            super.update("k_student_register", vm);
            return null;
        }
        throw new RuntimeException("没有文件修改");
    }

    @Override
    public SubmitAuditResponse submitAudit(SubmitAuditModel submitAuditModel) throws JsonException {
        StudentRegister currentStudentRegister = registerService.getCurrentStudentRegister(submitAuditModel.getBatchId());
        // 提交进入待初审: submitHandler 写入报名时间、状态和待审核记录
        stateInstanceService.transitionStateByBusinessKey(currentStudentRegister.getRegisterId(), "submit", new HashMap<>());
        return null;
    }

    @Override
    public CheckIdCardResponse checkIdCard(String idCard) throws JsonException {
        Map<String, String> registerLineDate = DictUtil.getDictDataItemMap("register_line_date");
        if (registerLineDate != null){
            String lineDate = registerLineDate.get("register_line_date");
            if (StringUtils.hasText(lineDate)){
                // 格式化当前时间
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // 使用字符串比较
                if (sdf.format(new Date()).compareTo(lineDate) >= 0){
                    throw new RuntimeException("报名已截止");
                }
            }
        }
        AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();
        if (currentAdmissionsBatch == null){
            throw new RuntimeException("没有进行中的招生批次");
        }
        ValueMap param = new ValueMap();
        param.put("idCard", idCard);
        param.put("batchId", currentAdmissionsBatch.getBatchId());
        // noUserId leaves out the caller's own registers, so re-checking one's own id card passes.
        // Registers in the draft or firstReturn state do not count as holding the card.
        param.put("noUserId", UserHolder.getUserId());
        param.put("noRegisterStates", new String[] {"draft", "firstReturn"});
        QuerySupport query = super.getQuery(StudentRegisterQuery.class, param);
        List<ValueMap> list = super.list(query);
        CheckIdCardResponse result = new CheckIdCardResponse();
        result.setResult(list == null || list.isEmpty());
        return result;
    }

    @Override
    public List<ListHistoryRegisterResponse> listHistoryRegister(String majorId, String college, Page page) throws JsonException {
        AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();
        String batchId = null;
        if (currentAdmissionsBatch != null){
            batchId = currentAdmissionsBatch.getBatchId();
        }
        Map<String, Object> map = ParamMap.create("majorId", majorId).set("college", college).set("noBatchId", batchId).set("userId", UserHolder.getUserId()).toMap();
        QuerySupport query = super.getQuery(StudentRegisterHistoryQuery.class, map);
        List<ValueMap> list = super.list(query, page);
        if (list == null || list.isEmpty()){
            return Collections.emptyList();
        }
        List<ListHistoryRegisterResponse> resultList = new ArrayList<>();
        list.stream().forEach(item -> {
            ListHistoryRegisterResponse result = CopyValueUtil.copyBean(ListHistoryRegisterResponse.class, item);
            // 获取状态
            StateInstance stateInstance = stateInstanceService.getStateInstanceByBusinessKey(result.getRegisterId());
            ValueMap param = new ValueMap();
            param.put("instanceId", stateInstance.getInstanceId());
            ValueMapList logs = transitionLogService.transitionLogList(param, null);
            if (logs != null && !logs.isEmpty()){
                result.setAuditOpinion(logs.get(0).getValueAsString("auditOpinion"));
            }
            resultList.add(result);
        });
        return resultList;
    }

    @Override
    public UndefinedResponse listAllMajorAndCollege() throws JsonException {
        // 获取所有的院系和专业
        QuerySupport query = super.getQuery(MajorQuery.class, null);
        List<Major> majors = super.listForBean(query, Major::new);
        UndefinedResponse result = new UndefinedResponse();
        List<com.belvefen.module.registerinfo.web.json.pack2.MajorsData> majorsData = new ArrayList<>();
        Set<String> colleges = new LinkedHashSet<>();
        majors.stream().forEach(item -> {
            com.belvefen.module.registerinfo.web.json.pack2.MajorsData md = new com.belvefen.module.registerinfo.web.json.pack2.MajorsData();
            md.setMajorId(item.getMajorId());
            md.setMajorName(item.getMajorName());
            majorsData.add(md);

            colleges.add(item.getCollegeDepartmentName());
        });
        result.setColleges(new ArrayList<>(colleges));
        result.setMajors(majorsData);
        return result;
    }

    @Override
    public SendStudentRegisterResponse sendStudentRegister(String registerId, String email) throws JsonException {
        sendMsgByRegisterId(registerId, email);
        return new SendStudentRegisterResponse();
    }

    /**
     * Entry point that takes an audit record; only its registerId is used.
     */
    public void sendMsg(StudentRegisterAudit studentRegisterAudit, String email){
        sendMsgByRegisterId(studentRegisterAudit.getRegisterId(), email);
    }

    /**
     * Loads the register through StudentRegistersQuery and uses the first row. The receiver is a
     * bare User that carries only the chosen email address.
     */
    private void sendMsgByRegisterId(String registerId, String email){
        ValueMap params = new ValueMap();
        params.put("registerId",registerId);
        List<StudentRegister> registers = super.listForBean(super.getQuery(StudentRegistersQuery.class, params),StudentRegister::new);
        StudentRegister register = registers.get(0);
        List<User> receiverUserList = new ArrayList<>();
        User sendEmail = new User();
        //手动发送传入邮箱，否则优先使用注册登记注册邮箱发送
        if(StringUtils.hasText(email)){
            sendEmail.setEmail(email);
        }else {
            sendEmail.setEmail(register.getEmail());
        }
        receiverUserList.add(sendEmail);
        Map<String, String> param = new HashMap<>();
        param.put("msgTitle", "示例学院报名登记表已生成");
        // The sender is resolved before the export stream is opened, so a missing email channel
        // throws NotSupportSenderException before any export work.
        MessageSender sender = getSender("outer:email");
        InputStream resourceAsStream = registerControllerProxy.exportRegister(register.getRegisterId());
        param.put("name",register.getName());
        param.put("phone",register.getMobileNumber());
        param.put("fileName","报名登记表.pdf");
        // In the body, {fileName} becomes the id card followed by the fixed pdf name, while the
        // fileName entry in param stays the fixed name alone.
        String message = registerCode.replace("{name}",register.getName()).replace("{phone}",register.getMobileNumber()).replace("{fileName}",register.getIdCard()+"报名登记表.pdf");
        // The callback only logs failures, with receiver email and reason. Success is silent, and
        // nothing about the outcome reaches the caller.
        sender.send(null, message,param, receiverUserList, (success, messageContent, receiver, linkMessageCode, failureRes) -> {
            if (!success){
                logger.error("邮箱发送失败。邮箱 =" + receiver.getEmail()+"，原因："+failureRes);
            }
        }, resourceAsStream);
    }

    /**
     * The first supporting sender in injection order wins; if none matches,
     * NotSupportSenderException names the code.
     */
    private MessageSender getSender(String sendWayCode){
        Optional<MessageSender> optional = messageSenderList.stream().filter(sender->sender.support(sendWayCode)).findFirst();
        if(optional.isPresent()){
            return optional.get();
        }
        throw new NotSupportSenderException(String.format("没有对应[%s]的发送方式", sendWayCode));
    }

    @Override
    public CheckRegisterModel checkRegisterLimit(String registerId, String planId, String majorId) {
        // Delegates the limit check for this register, plan and major to RegisterService and
        // returns its model as is.
        return registerService.checkRegisterLimit(registerId,planId,majorId);
    }

    @Override
    public AdmissionsBatch getCurrentAdmissionsBatch() {
        // Same lookup the other methods use to pick the current batch, exposed directly.
        return registerService.getCurrentAdmissionsBatch();
    }

}
