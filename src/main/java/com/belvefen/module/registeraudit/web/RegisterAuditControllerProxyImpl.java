/*
 * Serves the first-audit and re-audit screens for student registrations: paged lists, counters,
 * detail views and the two audit submissions. The lists and counters work on the current
 * admissions batch from RegisterService, and the first-audit data is limited to organization ids
 * reached from the logged-in user's first organization. Lists copy query rows into response beans
 * and swap gender, card type and gradation codes for dictionary labels. Submissions build a
 * partial audit row, move the registration's state machine through StateInstanceService keyed by
 * registerId, and update k_student_register_audit. firstAudit runs the deadline and quota check
 * before any write, while reAudit writes before it transitions.
 */
package com.belvefen.module.registeraudit.web;

import com.belvefen.fsm.instance.StateInstanceService;
import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.module.organization.service.OrgUserService;
import com.belvefen.kduck.module.organization.service.Organization;
import com.belvefen.kduck.module.organization.service.OrganizationQuery;
import com.belvefen.kduck.module.organization.service.OrganizationService;
import com.belvefen.kduck.module.user.UserHolder;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.module.CopyValueUtil;
import com.belvefen.module.admissionsbatch.service.AdmissionsBatch;
import com.belvefen.module.admissionsplan.service.AdmissionsPlan;
import com.belvefen.module.admissionsplanmajor.query.AdmissionsPlanMajorInfoQuery;
import com.belvefen.module.admissionsplanmajor.service.AdmissionsPlanMajor;
import com.belvefen.module.register.constant.RegisterConstant;
import com.belvefen.module.register.service.RegisterService;
import com.belvefen.module.registeraudit.query.StudentFirstAuditNumQuery;
import com.belvefen.module.registeraudit.query.StudentRegisterFirstAuditQuery;
import com.belvefen.module.registeraudit.query.StudentRegisterReAuditQuery;
import com.belvefen.module.registeraudit.service.StudentRegister;
import com.belvefen.module.registeraudit.service.StudentRegisterAudit;
import com.belvefen.module.registeraudit.service.StudentRegisterAuditService;
import com.belvefen.module.registeraudit.service.StudentRegisterStep;
import com.belvefen.module.registeraudit.service.StudentRegisterStepService;
import com.belvefen.module.registeraudit.web.json.pack1.ListFirstAuditResponse;
import com.belvefen.module.registeraudit.web.json.pack2.GetFirstAuditNumResponse;
import com.belvefen.module.registeraudit.web.json.pack3.GetRegistInfoResponse;
import com.belvefen.module.registeraudit.web.json.pack4.ListReAuditResponse;
import com.belvefen.module.registeraudit.web.json.pack5.GetReAuditNumResponse;
import com.belvefen.module.registeraudit.web.json.pack6.FirstAuditResponse;
import com.belvefen.module.registeraudit.web.json.pack7.ReAuditResponse;
import com.belvefen.module.registeraudit.web.json.pack8.BaseInfoData;
import com.belvefen.module.registeraudit.web.json.pack8.FileInfoData;
import com.belvefen.module.registeraudit.web.json.pack8.GetAuditInfoResponse;
import com.belvefen.module.registeraudit.web.json.pack8.MajorInfoData;
import com.belvefen.module.registeraudit.web.model.FirstAuditModel;
import com.belvefen.module.registeraudit.web.model.ReAuditModel;
import com.belvefen.module.utils.DictUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class RegisterAuditControllerProxyImpl extends DefaultService implements RegisterAuditControllerProxy {

    @Autowired
    private RegisterService registerService;
    @Autowired
    private StudentRegisterAuditService studentRegisterAuditService;
    @Autowired
    private StudentRegisterStepService studentRegisterStepService;
    @Autowired
    private OrgUserService orgUserService;
    @Autowired
    private OrganizationService organizationService;
    /**
     * Drives registration workflow instances by business key, and this class always uses the
     * registerId as that key.
     */
    @Autowired
    private StateInstanceService instanceService;

    /**
     * List the results of the preliminary examination
     * @param mobileNumber Mobile phone number
     */
    @Override
    public List<ListFirstAuditResponse> listFirstAudit(String majorId,
                                                       String registerWay,
                                                       Date registerStartTime,
                                                       Date registerEndTime,
                                                       String name,
                                                       String cardType,
                                                       String idCard,
                                                       String mobileNumber,
                                                       String auditState,
                                                       Page page) throws JsonException {
        // When there is no current batch the method returns an empty list and runs no query.
        AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();
        if (currentAdmissionsBatch==null){
            return Collections.emptyList();
        }
        User user = UserHolder.getUser();
        // Only the first organization returned for the user is used as the root, so a user in
        // several organizations is scoped to that one's list.
        List<Organization> organizations = orgUserService.listByUserIds(new String[]{user.getUserId()});
        if(organizations == null || organizations.isEmpty()){
            return Collections.emptyList();
        }
        OrganizationQuery orgQuery = new OrganizationQuery();
        // With drilling enabled, listOrganization returns the organizations reached from that
        // root, and all their ids become the orgIds filter.
        orgQuery.setIsDrill(true);
        List<Organization> orgs = organizationService.listOrganization(organizations.get(0).getOrgId(), orgQuery, null);
        String[] orgIds = orgs.stream().map(item->item.getOrgId()).toArray(String[]::new);
        ValueMap param = new ValueMap();
        param.put("majorId",majorId);
        // state 1 and the firstAuditStates array {"1","4"} are sent on every call; the optional
        // filters are put in even when null.
        param.put("state", 1);
        param.put("registerWay",registerWay);
        param.put("registerStartTime",registerStartTime);
        param.put("registerEndTime",registerEndTime);
        param.put("name",name);
        param.put("cardType",cardType);
        param.put("idCard",idCard);
        param.put("mobileNumber",mobileNumber);
        param.put("orgIds",orgIds);
        param.put("batchId",currentAdmissionsBatch.getBatchId());
        param.put("firstAuditState",auditState);
        param.put("firstAuditStates",new String[]{"1","4"});
        // The page limits the rows fetched, so the dictionary decoding below runs only on that
        // page.
        ValueMapList list = super.list(super.getQuery(StudentRegisterFirstAuditQuery.class, param), page);
        List<ListFirstAuditResponse> resultList = new ArrayList<>();

        // The dictionaries are loaded once per call and shared by every row in the loop.
        Map<String, String> genderMap = DictUtil.getDictDataItemMap("gender");
        Map<String, String> cardTypeMap = DictUtil.getDictDataItemMap("cardType");
        Map<String, String> gradationMap = DictUtil.getDictDataItemMap("gradation");
        list.stream().forEach(item->{
            ListFirstAuditResponse result = CopyValueUtil.copyBean(ListFirstAuditResponse.class, item);
            // The response's auditState comes from the firstAuditState column, while listReAudit
            // fills the same kind of field from reAuditState.
            result.setAuditState(item.getValueAsString("firstAuditState"));
            // Blank codes keep their value, and a non-blank code missing from the dictionary
            // becomes null because Map.get returns null.
            if (StringUtils.hasText(result.getGender())){
                result.setGender(genderMap.get(result.getGender()));
            }
            if (StringUtils.hasText(result.getCardType())){
                result.setCardType(cardTypeMap.get(result.getCardType()));
            }
            if (StringUtils.hasText(result.getGradation())){
                result.setGradation(gradationMap.get(result.getGradation()));
            }
            // The register way is mapped with no blank check, so a null or unknown code ends up as
            // null.
            result.setRegisterWay(RegisterConstant.REGISTER_TYPE_MAP.get(result.getRegisterWay()));
            resultList.add(result);
        });
        return resultList;
    }

    /**
     * Statistics on the number of first instances
     */
    @Override
    public GetFirstAuditNumResponse getFirstAuditNum() throws JsonException {
        // This method returns null, not an empty response, when there is no batch or the user has
        // no organization, so callers must handle null.
        GetFirstAuditNumResponse result = new GetFirstAuditNumResponse();
        AdmissionsBatch batch = registerService.getCurrentAdmissionsBatch();
        if (batch==null){
            return null;
        }
        User user = UserHolder.getUser();
        List<Organization> organizations = orgUserService.listByUserIds(new String[]{user.getUserId()});
        if(organizations == null || organizations.isEmpty()){
            return null;
        }
        OrganizationQuery orgQuery = new OrganizationQuery();
        orgQuery.setIsDrill(true);
        List<Organization> orgs = organizationService.listOrganization(organizations.get(0).getOrgId(), orgQuery, null);
        String[] orgIds = orgs.stream().map(item->item.getOrgId()).toArray(String[]::new);
        ValueMap param = new ValueMap();
        param.put("batchId",batch.getBatchId());
        param.put("orgIds",orgIds);
        param.put("state", 1);
        // The same parameters feed two queries: the scoped audit rows that are counted for passes,
        // and the plan-major rows whose deptModifyNum values make up the quota.
        List<StudentRegisterAudit> studentRegisterAudits = super.listForBean(super.getQuery(StudentRegisterFirstAuditQuery.class, param),StudentRegisterAudit::new);
        List<AdmissionsPlanMajor> studentFirstAuditNum = super.listForBean(super.getQuery(StudentFirstAuditNumQuery.class, param), AdmissionsPlanMajor::new);
        int total = 0;
        // A null quota counts as 0; for example, rows with 30, null and 20 give a total of 50.
        for (AdmissionsPlanMajor admissionsPlanMajor : studentFirstAuditNum) {
            total = total+ (admissionsPlanMajor.getDeptModifyNum()==null ? 0 : admissionsPlanMajor.getDeptModifyNum());
        }
        result.setBatchName(batch.getBatchName());
        result.setTotal(total);
        int passNum=0;
        for (StudentRegisterAudit studentRegisterAudit : studentRegisterAudits) {
            // Only firstAuditState "3" counts as a pass, the same value that firstAudit sends as
            // passPreliminaryExamination.
            if ("3".equals(studentRegisterAudit.getFirstAuditState())){
                passNum++;
            }
        }
        result.setPassNum(passNum);
        // The remainder is total minus passes; for example, a total of 50 with 12 passes gives 38.
        result.setResidueNum(result.getTotal()-passNum);
        return result;
    }

    /**
     * Get registration information
     * @param registerId Registration ID
     */
    @Override
    public GetRegistInfoResponse getRegistInfo(String registerId) throws JsonException {
        StudentRegister studentRegister = registerService.getStudentRegister(registerId);
        // The class enrichment below runs only when registerState is "paid"; every other state
        // skips straight to the major lookup.
        if (studentRegister.getRegisterState().equals("paid")){
            // Follows k_student by registerId, then k_class_user by studentId, then k_class by
            // classId; a missing student or class membership stops the chain and adds no class
            // fields.
            ValueMap valueMap = super.get("k_student", "registerId", registerId, null);
            if (valueMap!=null){
                ValueMap classUser = super.get("k_class_user", "studentId", valueMap.getValueAsString("studentId"), null);
                if (classUser!=null){
                    ValueMap classInfo = super.get("k_class", "classId", classUser.getValueAsString("classId"), null);
                    studentRegister.put("className",classInfo.get("className"));
                    studentRegister.put("headmaster",classInfo.get("headmaster"));
                    // The direction is looked up by directionCode only when the class has a
                    // majorDirection value, and the stored field is the direction's name.
                    if (classInfo.getValueAsString("majorDirection")!=null){
                        ValueMap directionInfo = super.get("k_major_direction", "directionCode", classInfo.getValueAsString("majorDirection"), null);
                        studentRegister.put("majorDirection",directionInfo.get("directionName"));
                    }
                }
            }
        }
        // The department name is put into the register map before copying, so CopyValueUtil
        // carries it into the response together with the class fields added above.
        ValueMap majorMap = super.get("k_major", studentRegister.getMajorId());
        studentRegister.put("collegeDepartmentName",majorMap.getValueAsString("collegeDepartmentName"));
        GetRegistInfoResponse result = CopyValueUtil.copyBean(GetRegistInfoResponse.class,studentRegister);
        return result;
    }

    /**
     * 分页查询复审列表
     * @param majorId 专业ID
     * @param registerWay 报名类型 统招或委培
     * @param name   姓名
     * @param cardType  证件类型
     * @param idCard  证件号码
     * @param mobileNumber  手机号
     * @return 考生对象信息
     */
    @Override
    public List<ListReAuditResponse> listReAudit(String majorId,
                                                         String registerWay,
                                                         Date registerStartTime,
                                                         String registerEndTime,
                                                         String name,
                                                         String cardType,
                                                         String idCard,
                                                         String mobileNumber,
                                                         String auditState,
                                                         String planId,
                                                         Page page) throws JsonException {
        // Unlike listFirstAudit, this list has no organization scope: it covers every matching
        // registration in the current batch, whoever the user is.
        AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();
        if (currentAdmissionsBatch==null){
            return Collections.emptyList();
        }
        ValueMap param = new ValueMap();
        param.put("batchId",currentAdmissionsBatch.getBatchId());
        param.put("majorId",majorId);
        param.put("registerWay",registerWay);
        param.put("registerStartTime",registerStartTime);
        param.put("registerEndTime",registerEndTime);
        param.put("name",name);
        param.put("cardType",cardType);
        param.put("idCard",idCard);
        param.put("mobileNumber",mobileNumber);
        // The re-audit filters use reAuditState, the fixed reAuditStates {"1","4"} and planId, and
        // no fixed state value is sent.
        param.put("reAuditState",auditState);
        param.put("reAuditStates",new String[]{"1","4"});
        param.put("planId",planId);
        ValueMapList list = super.list(super.getQuery(StudentRegisterReAuditQuery.class, param), page);
        List<ListReAuditResponse> resultList = new ArrayList<>();

        Map<String, String> genderMap = DictUtil.getDictDataItemMap("gender");
        Map<String, String> cardTypeMap = DictUtil.getDictDataItemMap("cardType");
        Map<String, String> gradationMap = DictUtil.getDictDataItemMap("gradation");
        list.stream().forEach(item->{
            ListReAuditResponse result = CopyValueUtil.copyBean(ListReAuditResponse.class, item);
            // The response's auditState is taken from the reAuditState column.
            result.setAuditState(item.getValueAsString("reAuditState"));
            if (StringUtils.hasText(result.getGender())){
                result.setGender(genderMap.get(result.getGender()));
            }
            if (StringUtils.hasText(result.getCardType())){
                result.setCardType(cardTypeMap.get(result.getCardType()));
            }
            if (StringUtils.hasText(result.getGradation())){
                result.setGradation(gradationMap.get(result.getGradation()));
            }
            // As in the first-audit list, a missing or unknown register way code ends up as null.
            result.setRegisterWay(RegisterConstant.REGISTER_TYPE_MAP.get(result.getRegisterWay()));
            resultList.add(result);
        });
        return resultList;
    }

    /**
     * Statistical number of reviews
     */
    @Override
    public GetReAuditNumResponse getReAuditNum() throws JsonException {
        AdmissionsBatch batch = registerService.getCurrentAdmissionsBatch();
        if (batch==null){
            return null;
        }
        GetReAuditNumResponse result = new GetReAuditNumResponse();
        // Only batchId is sent, so the counts cover the whole batch with no organization scope and
        // no paging.
        ValueMap param = new ValueMap();
        param.put("batchId",batch.getBatchId());
        List<StudentRegisterAudit> studentRegisterAudits = super.listForBean(super.getQuery(StudentRegisterReAuditQuery.class, param), StudentRegisterAudit::new);
        result.setBatchName(batch.getBatchName());
        int reAuditNum = 0;
        int noPassNum = 0;
        for (StudentRegisterAudit studentRegisterAudit : studentRegisterAudits) {
            // State "1" (set by firstAudit when a first audit passes) and state "4" are counted,
            // and other states are ignored; for example, states 1, 1, 3, 4 give reAuditNum 2 and
            // noPassNum 1.
            if ("1".equals(studentRegisterAudit.getReAuditState())){
                reAuditNum++;
            }else if ("4".equals(studentRegisterAudit.getReAuditState())){
                noPassNum++;
            }
        }
        result.setReAuditNum(reAuditNum);
        result.setNoPassNum(noPassNum);
        // The batch id is returned alongside the batch name.
        result.setBatchId(batch.getBatchId());
        return result;
    }
    /**
     * Commit review information
     */
    @Override
    public FirstAuditResponse firstAudit(FirstAuditModel firstAuditModel) throws JsonException {
        // Only the auditId of the stored audit row is reused; the row is looked up by registerId.
        StudentRegisterAudit studentRegisterAudit = studentRegisterAuditService.getStudentRegisterAuditByRegisterId(firstAuditModel.getRegisterId());
        // The deadline and quota check runs before any write, so a rejected audit leaves both the
        // audit row and the workflow state untouched. The deadline check runs for every outcome,
        // the quota check only for a pass.
        checkFirstAudit(firstAuditModel.getRegisterId(), "3".equals(firstAuditModel.getAuditState()));

        // A new StudentRegisterAudit holding the auditId and only the fields set below is passed
        // to update.
        StudentRegisterAudit vm = new StudentRegisterAudit();
        vm.setAuditId(studentRegisterAudit.getAuditId());
        vm.setFirstAuditState(firstAuditModel.getAuditState());
        vm.setFirstAuditOpinion(firstAuditModel.getAuditOpinion());
        vm.setIsHaveRegister(firstAuditModel.getIsHaveRegister());
        vm.setIsInBeijing(firstAuditModel.getIsInBeijing());
        vm.setIsQualifiedPreGraduate(firstAuditModel.getIsQualifiedPreGraduate());
        vm.setFirstAuditTime(new Date());
        User user = UserHolder.getUser();
        vm.setFirstAuditUserId(user.getUserId());
        vm.setFirstAuditUserName(user.getUserName());
        // A pass also sets reAuditState to "1", which puts the registration among the rows
        // getReAuditNum counts as awaiting re-audit.
        if ("3".equals(firstAuditModel.getAuditState())){
            vm.setReAuditState("1");
        }
        // firstHandler reads these values (the three flags as strings) and writes the register state.
        Map<String, Object> vars = ParamMap.create("registerId", firstAuditModel.getRegisterId()).set("auditState", firstAuditModel.getAuditState())
                .set("auditOpinion", firstAuditModel.getAuditOpinion()).set("isHaveRegister", Objects.toString(firstAuditModel.getIsHaveRegister(), null))
                .set("isInBeijing", Objects.toString(firstAuditModel.getIsInBeijing(), null)).set("isQualifiedPreGraduate", Objects.toString(firstAuditModel.getIsQualifiedPreGraduate(), null)).toMap();
        // State "3" sends passPreliminaryExamination, "5" sends returnModification and "4" sends
        // failPreliminaryExamination; any other state sends no transition, but the audit row is
        // still updated.
        if ("3".equals(firstAuditModel.getAuditState())){
            instanceService.transitionStateByBusinessKey(firstAuditModel.getRegisterId(),"passPreliminaryExamination",vars);
        }else if ("5".equals(firstAuditModel.getAuditState())){
            instanceService.transitionStateByBusinessKey(firstAuditModel.getRegisterId(),"returnModification",vars);
        }else if ("4".equals(firstAuditModel.getAuditState())){
            instanceService.transitionStateByBusinessKey(firstAuditModel.getRegisterId(),"failPreliminaryExamination",vars);
        }
        // The audit row is updated after the transition, whose handler counts the passes already
        // stored; a refused transition leaves the row untouched.
        super.update("k_student_register_audit",vm);
        // The response type carries no data; callers always get null.
        return null;
    }

    /**
     * 校验报名人数是否有效  超过 则不允许审核
     */
    @Override
    public void checkFirstAudit(String registerId) throws JsonException {
        // The public check always enforces the quota, as if the audit were a pass.
        checkFirstAudit(registerId, true);
    }

    /**
     * Loads the registration and its admissions plan, throws when the current time is past
     * firstTrialEndTime, then finds the plan-major row for the plan and major and throws when
     * there is none. Next it counts registrations of that plan and major with firstAuditState "3";
     * when checkQuota is set and the count has reached deptModifyNum, it throws. For example, a
     * quota of 10 with 9 stored passes allows one more, and 10 stored passes refuse it. The count
     * has no batch or organization filter.
     */
    private void checkFirstAudit(String registerId, boolean checkQuota) throws JsonException {
        StudentRegister studentRegister = registerService.getStudentRegister(registerId);
        AdmissionsPlan admissionsPlan = super.getForBean("k_admissions_plan", studentRegister.getPlanId(), AdmissionsPlan::new);
        Date firstTrialEndTime = admissionsPlan.getFirstTrialEndTime();
        Date now = new Date();
        // The comparison is strict, so an audit at exactly the end time in milliseconds is still
        // allowed.
        if (now.getTime()>firstTrialEndTime.getTime()){
            throw new JsonException("初审结束时间已到达，无法审核，请联系招生管理部门");
        }
        Map<String,Object> param = new HashMap<>();
        param.put("planId",admissionsPlan.getPlanId());
        param.put("majorId",studentRegister.getMajorId());
        QuerySupport query = super.getQuery(AdmissionsPlanMajorInfoQuery.class,param);
        List<AdmissionsPlanMajor> majors = super.listForBean(query, AdmissionsPlanMajor::new);
        if (majors!=null&&!majors.isEmpty()){
            // A null deptModifyNum counts as 0, so while the quota is checked any pass for that
            // major is refused.
            Integer maxNum = majors.get(0).getDeptModifyNum()==null ? 0 : majors.get(0).getDeptModifyNum();
            // The same map that already holds planId and majorId is reused, so the counted passes
            // share both filters.
            param.put("firstAuditState","3");
            List<StudentRegister> studentRegisters = super.listForBean(super.getQuery(StudentRegisterFirstAuditQuery.class, param), StudentRegister::new);
            // The count query runs even when checkQuota is false, but its result only matters for
            // a pass.
            if (checkQuota && studentRegisters.size()>=maxNum){
                throw new JsonException("初审名额不足，无法审核，请联系招生主管部门。");
            }
        }else {
            // A missing plan-major row refuses every outcome, including return and fail, not only
            // a pass.
            throw new JsonException("专业不存在");
        }
    }

    /**
     * Submitted reexamination information
     */
    @Override
    public ReAuditResponse reAudit(ReAuditModel reAuditModel) throws JsonException {
        // Unlike firstAudit, there is no deadline or quota check, and the audit row and step are
        // written before the state machine transition is requested.
        StudentRegisterAudit studentRegisterAudit = studentRegisterAuditService.getStudentRegisterAuditByRegisterId(reAuditModel.getRegisterId());

        StudentRegisterAudit vm = new StudentRegisterAudit();
        vm.setAuditId(studentRegisterAudit.getAuditId());
        vm.setReAuditState(reAuditModel.getAuditState());
        vm.setReAuditOpinion(reAuditModel.getAuditOpinion());
        vm.setReAuditTime(new Date());
        User user = UserHolder.getUser();
        vm.setReAuditUserId(user.getUserId());
        vm.setReAuditUserName(user.getUserName());
        super.update("k_student_register_audit",vm);

        // A re-audit pass moves the registration step to currentStep 2 and stamps baseInfoEndTime
        // with the current time.
        if ("3".equals(reAuditModel.getAuditState())){
            StudentRegisterStep studentRegisterStep = studentRegisterStepService.getStudentRegisterStepByRegisterId(reAuditModel.getRegisterId());
            StudentRegisterStep step = new StudentRegisterStep();
            step.setStepId(studentRegisterStep.getStepId());
            step.setCurrentStep(2);
            step.setBaseInfoEndTime(new Date());
            super.update("k_student_register_step",step);
        }


        Map<String, Object> vars = ParamMap.create("registerId", reAuditModel.getRegisterId()).set("auditState", reAuditModel.getAuditState()).set("auditOpinion", reAuditModel.getAuditOpinion()).toMap();
        // State "3" sends passInterview and "4" sends failReexamine; any other state writes the
        // audit row but sends no transition.
        if ("3".equals(reAuditModel.getAuditState())){
            instanceService.transitionStateByBusinessKey(reAuditModel.getRegisterId(),"passInterview",vars);
        }else if ("4".equals(reAuditModel.getAuditState())){
            instanceService.transitionStateByBusinessKey(reAuditModel.getRegisterId(),"failReexamine",vars);
        }

        // As with firstAudit, the response carries nothing and null is always returned.
        return null;
    }

    /**
     * Get review information
     */
    @Override
    public GetAuditInfoResponse getAuditInfo(String registerId) throws JsonException {
        // The response has three parts: base info copied from the registration, the uploaded image
        // fields, and the quota figures for the registration's major.
        GetAuditInfoResponse result = new GetAuditInfoResponse();
        StudentRegister studentRegister = registerService.getStudentRegister(registerId);
        BaseInfoData baseInfo = CopyValueUtil.copyBean(BaseInfoData.class, studentRegister);
        result.setBaseInfo(baseInfo);

        FileInfoData fileInfo = new FileInfoData();
        fileInfo.setEducationCopyImage(studentRegister.getEducationCopyImage());
        fileInfo.setHighestDiplomaImage(studentRegister.getHighestDiplomaImage());
        fileInfo.setIdCardFace(studentRegister.getIdCardFace());
        fileInfo.setIdCardBack(studentRegister.getIdCardBack());
        fileInfo.setIdCardHand(studentRegister.getIdCardHand());
        fileInfo.setIdCardChangeImage(studentRegister.getIdCardChangeImage());
        fileInfo.setProofInBeijing(studentRegister.getProofInBeijing());
        result.setFileInfo(fileInfo);

        MajorInfoData majorInfoData = new MajorInfoData();
        User user = UserHolder.getUser();
        List<Organization> organizations = orgUserService.listByUserIds(new String[]{user.getUserId()});
        // Without an organization, the response is returned with base and file info only, and
        // majorInfo is left unset.
        if(organizations == null || organizations.isEmpty()){
            return result;
        }
        OrganizationQuery orgQuery = new OrganizationQuery();
        orgQuery.setIsDrill(true);
        List<Organization> orgs = organizationService.listOrganization(organizations.get(0).getOrgId(), orgQuery, null);
        String[] orgIds = orgs.stream().map(item->item.getOrgId()).toArray(String[]::new);
        ValueMap param = new ValueMap();
        // Unlike getFirstAuditNum, this uses the registration's own batchId and adds majorId, so
        // the figures cover only that major within the user's organization scope.
        param.put("batchId",studentRegister.getBatchId());
        param.put("orgIds",orgIds);
        param.put("state",1);
        param.put("majorId", studentRegister.getMajorId());
        List<StudentRegisterAudit> studentRegisterAudits = super.listForBean(super.getQuery(StudentRegisterFirstAuditQuery.class, param),StudentRegisterAudit::new);
        List<AdmissionsPlanMajor> studentFirstAuditNum = super.listForBean(super.getQuery(StudentFirstAuditNumQuery.class, param), AdmissionsPlanMajor::new);
        int total = 0;
        // Null quotas count as 0; for example, rows of 20 and null give planNum 20, and with 5
        // passes the remainder is 15.
        for (AdmissionsPlanMajor admissionsPlanMajor : studentFirstAuditNum) {
            Integer deptModifyNum = admissionsPlanMajor.getDeptModifyNum()==null ? 0 : admissionsPlanMajor.getDeptModifyNum();
            total = total + deptModifyNum;
        }
        majorInfoData.setPlanNum(total);
        int passNum=0;
        for (StudentRegisterAudit studentRegisterAudit : studentRegisterAudits) {
            if ("3".equals(studentRegisterAudit.getFirstAuditState())){
                passNum++;
            }
        }
        majorInfoData.setPassNum(passNum);
        majorInfoData.setResidueNum(majorInfoData.getPlanNum()-passNum);
        result.setMajorInfo(majorInfoData);
        return result;
    }
}
