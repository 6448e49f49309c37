package com.belvefen.module.classes.web.impl;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.DeleteBuilder;
import com.belvefen.kduck.dao.sqlbuilder.UpdateBuilder;
import com.belvefen.kduck.module.datadict.service.DictionaryItem;
import com.belvefen.kduck.module.datadict.service.DictionaryItemService;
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
import com.belvefen.module.Constants;
import com.belvefen.module.CopyValueUtil;
import com.belvefen.module.admissionsbatch.query.AdmissionsBatchQuery;
import com.belvefen.module.admissionsbatch.service.AdmissionsBatch;
import com.belvefen.module.admissionsplan.query.AdmissionsPlanInfoQuery;
import com.belvefen.module.admissionsplan.service.AdmissionsPlan;
import com.belvefen.module.classes.query.ClassQuery;
import com.belvefen.module.classes.query.ClassUserQuery;
import com.belvefen.module.classes.query.ListAllClassHistoryQuey;
import com.belvefen.module.classes.query.ListAllClassQuery;
import com.belvefen.module.classes.query.ListClassHistoryResponseQuery;
import com.belvefen.module.classes.query.ListClassQuery;
import com.belvefen.module.classes.query.ListClassUserNoAssignedResponseQuery;
import com.belvefen.module.classes.query.ListClassUserQuery;
import com.belvefen.module.classes.query.ListUnassignedUserQuery;
import com.belvefen.module.classes.query.MajorDirectionsQuery;
import com.belvefen.module.classes.query.OrgNameQuery;
import com.belvefen.module.classes.query.StuNumQuery;
import com.belvefen.module.classes.query.StuPlanQuery;
import com.belvefen.module.classes.service.Class;
import com.belvefen.module.classes.service.ClassUser;
import com.belvefen.module.classes.web.ClassControllerProxy;
import com.belvefen.module.classes.web.json.pack1.ListClassHistoryResponse;
import com.belvefen.module.classes.web.json.pack10.SetUpHeadmasterResponse;
import com.belvefen.module.classes.web.json.pack11.SubmitClassResponse;
import com.belvefen.module.classes.web.json.pack12.DistributionTotalResponse;
import com.belvefen.module.classes.web.json.pack13.ReturnAdjustmentResponse;
import com.belvefen.module.classes.web.json.pack14.MajordirectionListResponse;
import com.belvefen.module.classes.web.json.pack15.HeadmasterListResponse;
import com.belvefen.module.classes.web.json.pack16.BatchClassUserResponse;
import com.belvefen.module.classes.web.json.pack17.ListAllClassHistoryResponse;
import com.belvefen.module.classes.web.json.pack18.ListAllClassResponse;
import com.belvefen.module.classes.web.json.pack19.ListAllUnassignedUserResponse;
import com.belvefen.module.classes.web.json.pack2.ListClassResponse;
import com.belvefen.module.classes.web.json.pack20.DistributionAllTotalResponse;
import com.belvefen.module.classes.web.json.pack3.AddClassResponse;
import com.belvefen.module.classes.web.json.pack4.AutoDivisionResponse;
import com.belvefen.module.classes.web.json.pack5.DelClassResponse;
import com.belvefen.module.classes.web.json.pack6.ListUnassignedUserResponse;
import com.belvefen.module.classes.web.json.pack7.ListClassUserResponse;
import com.belvefen.module.classes.web.json.pack8.ListClassUserNoAssignedResponse;
import com.belvefen.module.classes.web.json.pack9.DelClassUserResponse;
import com.belvefen.module.classes.web.model.AddClassModel;
import com.belvefen.module.classes.web.model.BatchClassUserModel;
import com.belvefen.module.classes.web.model.SetUpHeadmasterModel;
import com.belvefen.module.classes.web.model.SubmitClassModel;
import com.belvefen.module.headmaster.query.HeadMasterQuery;
import com.belvefen.module.headmaster.service.HeadMaster;
import com.belvefen.module.major.query.MajorQuery;
import com.belvefen.module.major.service.Major;
import com.belvefen.module.majordirection.query.MajorDirectionQuery;
import com.belvefen.module.majordirection.service.MajorDirection;
import com.belvefen.module.majordirection.service.MajorDirectionService;
import com.belvefen.module.register.service.RegisterService;
import com.belvefen.module.student.query.ListBatchQuery;
import com.belvefen.module.student.query.StudentQuery;
import com.belvefen.module.student.service.Student;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * Registered as a Spring service bean; every query, insert and update below goes through the
 * DefaultService helpers reached via super.
 */
@Service
public class ClassControllerProxyImpl extends DefaultService implements ClassControllerProxy {

    /**
     * Maps a user id to its organizations; every caller here uses only the first organization
     * returned.
     */
    @Autowired
    private OrgUserService orgUserService;

    /**
     * Source of the current admissions batch, which scopes creation, auto division and most
     * listings.
     */
    @Autowired
    private RegisterService registerService;

    /**
     * Used only by addClassInfo to turn the gradation and quarter codes into their dictionary
     * names for the class name.
     */
    @Autowired
    private DictionaryItemService dictionaryItemService;

    /**
     * Used by listClass to get the organization list under the user's organization, and by
     * headmasterList to map organization codes to names.
     */
    @Autowired
    private OrganizationService organizationService;

    /**
     * Supplies the entity definitions for k_class, k_class_user and k_student that the
     * UpdateBuilder and DeleteBuilder statements are built on.
     */
    @Autowired
    private BeanDefDepository depository;

    @Autowired
    private MajorDirectionService majorDirectionService;


    /**
     * Lists one page of enabled classes from a single closed batch within the user's first
     * organization. It returns an empty list when batchId is empty, when the user has no
     * organization, or when ListBatchQuery finds no batch with that id in the STATE_CLOSE state,
     * so an id of a batch that is still open yields nothing.
     */
    @Override
    public List<ListClassHistoryResponse> listClassHistory(String className, String classNo, String majorId, String headmaster, String batchId, Page page) throws JsonException {
        if(StringUtils.isEmpty(batchId)){
            return Collections.emptyList();
        }
        User user = UserHolder.getUser();
        List<Organization> organizations = orgUserService.listByUserIds(new String[]{user.getUserId()});
        if(organizations == null || organizations.isEmpty()){
            return Collections.emptyList();
        }
        // The batch must match both the id and the closed state; its id and name are then used for
        // every row, because the class query is restricted to this one batch.
        List<AdmissionsBatch> admissionsBatches = super.listForBean(getQuery(ListBatchQuery.class, ParamMap.create("batchId",batchId).set("state", AdmissionsBatch.STATE_CLOSE).toMap()), AdmissionsBatch::new);
        if(admissionsBatches == null || admissionsBatches.isEmpty()) return Collections.emptyList();

        ValueMap param = new ValueMap();
        param.put("className",className);
        param.put("classNo",classNo);
        param.put("majorId",majorId);
        param.put("headmaster",headmaster);
        param.put("batchIds",admissionsBatches.get(0).getBatchId());
        param.put("orgIds",organizations.get(0).getOrgId());
        param.put("isEnable",1);//可用
        // Paging applies only to the class query; the follow-up lookups below are sized by the
        // rows on this page.
        ValueMapList list = super.list(super.getQuery(ListClassHistoryResponseQuery.class,param),page);
        List<ListClassHistoryResponse> resultlist = new ArrayList<>();
        List<String> classId = new ArrayList<>();
        List<String> majorDirection = new ArrayList<>();
        // classId and majorDirection gain one entry per row in row order, so the two lookups below
        // cover exactly the classes on this page.
        list.stream().forEach(item->{
            ListClassHistoryResponse result = CopyValueUtil.copyBean(ListClassHistoryResponse.class,item);
            classId.add(item.getValueAsString("classId"));
            majorDirection.add(item.getValueAsString("majorDirection"));
            result.setBatchName(admissionsBatches.get(0).getBatchName());
            resultlist.add(result);
        });
        //获取班级人数
        ValueMap cids = new ValueMap();
        cids.put("classIds",classId);
        List<ClassUser> studentList = super.listForBean(
                super.getQuery(StuNumQuery.class,cids),ClassUser::new);
        // Groups the class-user rows by class id so that a class's size is the length of its
        // group; for example three rows for class A and none for class B give A a size of 3 and B
        // a size of 0 through the null branch below.
        Map<String, List<ClassUser>> map = studentList.stream().collect(Collectors.groupingBy(ClassUser::getClassId, Collectors.toList()));
        resultlist.stream().forEach(item->{
            Integer classUserNum = map.get(item.getClassId()) != null?map.get(item.getClassId()).size():0;
            item.setClassUserNum(classUserNum);
        });
        //获取专业方向名称
        ValueMap mids = new ValueMap();
        mids.put("directionCodes",majorDirection);
        List<MajorDirection> classList = super.listForBean(
                super.getQuery(MajorDirectionsQuery.class,mids),MajorDirection::new);
        resultlist.stream().forEach(item->{
            // Replaces the stored direction code with its direction name when one matches; an
            // unmatched code stays on the row as the code, and if several directions share a code
            // only the first is used.
            MajorDirection major = classList.stream().filter(m->m.getDirectionCode().equals(item.getMajorDirection())).findFirst().orElse(null);
            if(major != null){
                item.setMajorDirection(major.getDirectionName());
            }
        });
        return resultlist;
    }

    /**
     * Lists one page of enabled classes of the current batch across the user's organization list.
     * It returns an empty list when the user has no organization or when there is no current
     * batch.
     */
    @Override
    public List<ListClassResponse> listClass(String className, String classNo, String majorId, String headmaster, Page page) throws JsonException {
        User user = UserHolder.getUser();
        List<Organization> organizations = orgUserService.listByUserIds(new String[]{user.getUserId()});
        if(organizations == null || organizations.isEmpty()){
            return Collections.emptyList();
        }
        OrganizationQuery orgQuery = new OrganizationQuery();
        orgQuery.setIsDrill(true);
        // The user's first organization is expanded with setIsDrill(true), and every id in the
        // returned list goes into orgIds, so the query covers that whole list instead of the
        // single id that listClassHistory uses.
        List<Organization> orgs = organizationService.listOrganization(organizations.get(0).getOrgId(), orgQuery, null);
        String[] orgIds = orgs.stream().map(item -> item.getOrgId()).toArray(String[]::new);
        AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();
        if(currentAdmissionsBatch == null || currentAdmissionsBatch.isEmpty()) return Collections.emptyList();
        ValueMap param = new ValueMap();
        param.put("className",className);
        // The single majorId is passed under the plural key majorIds, as the query expects.
        param.put("majorIds",majorId);
        param.put("classNo",classNo);
        param.put("headmaster",headmaster);
        param.put("batchIds",currentAdmissionsBatch.getBatchId());
        param.put("orgIds",orgIds);
        param.put("isEnable",1);//可用
        ValueMapList list = super.list(super.getQuery(ListClassQuery.class,param),page);
        List<ListClassResponse> resultlist = new ArrayList<>();
        List<String> classId = new ArrayList<>();
        List<String> majorDirection = new ArrayList<>();
        list.stream().forEach(item->{
            ListClassResponse result = CopyValueUtil.copyBean(ListClassResponse.class,item);
            classId.add(item.getValueAsString("classId"));
            majorDirection.add(item.getValueAsString("majorDirection"));
            resultlist.add(result);
        });
        //获取班级人数
        ValueMap cids = new ValueMap();
        cids.put("classIds",classId);
        List<ClassUser> studentList = super.listForBean(
                super.getQuery(StuNumQuery.class,cids),ClassUser::new);
        // Counts class members as listClassHistory does: the group size per class id, or 0 when
        // the class has no rows.
        Map<String, List<ClassUser>> map = studentList.stream().collect(Collectors.groupingBy(ClassUser::getClassId, Collectors.toList()));
        resultlist.stream().forEach(item->{
            Integer classUserNum = map.get(item.getClassId()) != null?map.get(item.getClassId()).size():0;
            item.setClassUserNum(classUserNum);
        });
        //获取专业方向名称
        ValueMap mids = new ValueMap();
        mids.put("directionCodes",majorDirection);
        List<MajorDirection> classList = super.listForBean(
                super.getQuery(MajorDirectionsQuery.class,mids),MajorDirection::new);
        resultlist.stream().forEach(item->{
            MajorDirection major = classList.stream().filter(c->c.getDirectionCode().equals(item.getMajorDirection())).findFirst().orElse(null);
            if(major != null){
                item.setMajorDirection(major.getDirectionName());
            }
        });
        return resultlist;
    }

    /**
     * Delegates to addClassInfo and always returns null; when addClassInfo creates nothing because
     * there is no organization or no current batch, the caller is not told.
     */
    @Override
    public AddClassResponse addClass(AddClassModel addClassModel) throws JsonException {
        addClassInfo(addClassModel);
        return null;
    }

    /**
     * Creates one enabled class for the model's major in the user's first organization and the
     * current batch, and returns it after the insert; it returns null, and inserts nothing, when
     * the user has no organization or there is no current batch. The class number and name are
     * built from the two-digit year, the gradation, the organization and major codes, the quarter,
     * a sequence number that does not clash with existing enabled classes, and a K or B flag for
     * gradation 5.
     */
    public Class addClassInfo(AddClassModel addClassModel) {
        User user = UserHolder.getUser();
        List<Organization> organizations = orgUserService.listByUserIds(new String[]{user.getUserId()});
        if(organizations == null || organizations.isEmpty()){
            return null;
        }
        AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();

        if(currentAdmissionsBatch == null || currentAdmissionsBatch.isEmpty()) return null;
        // The major row loaded by id supplies the major code, name, gradation, college, school
        // system and code used in both the name and the number.
        Major major = (Major) super.getForBean("k_major",addClassModel.getMajorId(),Major::new);
        ValueMap param = new ValueMap();
        param.put("orgId",organizations.get(0).getOrgId());
        param.put("majorId",major.getMajorId());
       param.put("batchId",currentAdmissionsBatch.getBatchId());
        // Reads the existing classes of the same organization, major and batch; their class
        // numbers decide the sequence number of the new class.
        ValueMapList list = super.list(super.getQuery(ClassQuery.class,param));
        Class classes = new Class();
        classes.setMajorDirection(addClassModel.getMajorDirection());
        classes.setIsThisMajor(addClassModel.getIsThisMajor());
        classes.setMajorId(major.getMajorId());
        classes.setBatchId(currentAdmissionsBatch.getBatchId());
        classes.setMajorName(major.getMajorName());
        classes.setGradation(major.getGradation());
        classes.setOrgId(organizations.get(0).getOrgId());
        classes.setState(2);
        classes.setIsEnable(Constants.IS_ENABLE_Y);
        classes.setCreateUserId(user.getUserId());
        //转方向名称
        if (classes.getMajorDirection() != null && !"".equals(classes.getMajorDirection())) {
            ValueMap directionInfo = super.get("k_major_direction", "directionCode",classes.getValueAsString("majorDirection"),null);
            classes.setMajorDirectionName(directionInfo.getValueAsString("directionName"));
        }
        //获取年份
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String format = df.format(new Date());
        String year = format.substring(2, 4);
        //班级序号
        String classn = "1";
        // 判断班级是否不可用  班级可用
        List<ValueMap> classList = (List<ValueMap>) list.stream().filter(item -> Constants.IS_ENABLE_Y == item.getValueAsInteger("isEnable")).collect(Collectors.toList());
        if (classList.size() > 0) {
            // 班级下标
            List<String> noList = new ArrayList<>();
            for (ValueMap valueMap : classList) {
                String classNo = valueMap.getValueAsString("classNo");
                noList.add(classNo);
            }
            // The prefix matches the start of the classNo built further down for this year,
            // gradation, organization and major, so whatever follows it in an existing number is
            // the part that is compared.
            String prefix = year + Constants.GRADATION_MAP.get(major.getGradation()) + organizations.get(0).getOrgCode() + major.getMajorCode();
            // The outer loop repeats the scan once per existing class so that an unordered list
            // still ends on a free number: with suffixes 2 then 1, the first pass moves 1 to 2 at
            // the second entry, and the second pass moves 2 to 3 at the first entry, which gives
            // 3.
            for (int i = 1; i <= classList.size(); i++) {
                for (int j = 0; j < noList.size(); j++) {
                    //判断班级代码是否已存在
                    Integer no;
                    // The suffix loses every non-digit, such as the quarter letter or the flag,
                    // and then its leading zeros, so 01K becomes 1 and 010 becomes 10, and it can
                    // be compared with the plain sequence number.
                    String suffix = noList.get(j).substring(prefix.length()).replaceAll("\\D", "").replaceFirst("^0+", "");
                    if (suffix.equals(classn)) {
                        no = Integer.parseInt(classn) + 1;
                        classn = String.valueOf(no);
                    }
                }
            }
        }
        //根据字典获取层次和季度的名称
        List<DictionaryItem> gradation = dictionaryItemService.listDictionaryItem(null, "gradation", null, null, 1, null);
        gradation.forEach(dictionaryItem -> {
            if(major.getGradation().equals(dictionaryItem.getItemCode())){
                classes.setGradation(dictionaryItem.getItemName());
            }
        });
        // Sets classQuarter to the name of the dictionary item for the batch quarter; it stays
        // null when no item matches.
        List<DictionaryItem> batchQuarter = dictionaryItemService.listDictionaryItem(null, "batchQuarter", null, null, 1, null);
        batchQuarter.forEach(dictionaryItem -> {
            if(currentAdmissionsBatch.getQuarter().equals(dictionaryItem.getItemCode())){
                classes.setClassQuarter(dictionaryItem.getItemName());
            }
        });
        // Only gradation 5 gets a flag: K when isThisMajor equals IS_ENABLE_Y, B otherwise; the
        // flag ends both the class name and the class number.
        String flag= "";
        if("5".equals(major.getGradation())){
            if(addClassModel.getIsThisMajor()==Constants.IS_ENABLE_Y){
                flag="K";
            }else {
                flag="B";
            }
        }
        // This is built while classQuarter still holds the quarter's dictionary name, of which
        // only the first character is used; the next lines overwrite classQuarter with the raw
        // quarter code, so this order must be kept.
        String className = year + classes.getClassQuarter().substring(0,1) + major.getMajorName()+"("+ classes.getGradation()+")"+classn+"班_"+organizations.get(0).getShortName()+flag;
        String cq= null;
        classes.setClassQuarter(currentAdmissionsBatch.getQuarter());
        // The quarter part of the class number is 0 for quarter C and Q for quarter Q, and it sits
        // between the major code and the sequence number.
        if(Objects.equals(classes.getClassQuarter(),"C")){
            cq="0";
        }
        if(Objects.equals(classes.getClassQuarter(),"Q")){
            cq="Q";
        }
        // For example, year digits YY, the mapped gradation code G, organization code O, major
        // code M, quarter C and sequence 3 give YY G O M 0 3, with K or B appended for gradation
        // 5; the sequence scan above relies on this layout.
        String classNo = year+ Constants.GRADATION_MAP.get(major.getGradation())+organizations.get(0).getOrgCode()+major.getMajorCode()+cq+classn+flag;
        classes.setClassName(className);
        classes.setClassNo(classNo);
        classes.setCampus("本校区");
        // The grade is the year of the current batch, not the year digits taken from the clock.
        classes.setGrade(String.valueOf(currentAdmissionsBatch.getYear()));
        classes.setCollege(major.getCollegeDepartmentName());
        classes.setMajorNo(major.getMajorCode());
        classes.setSchoolSystem(major.getSchoolSystem().intValue());
        classes.setOrgCode(organizations.get(0).getOrgCode());
        classes.setOrgName(organizations.get(0).getOrgName());
        classes.setLastModifyTime(new Date());
        // addClassAndUser takes the new class's id from this returned bean.
        super.add("k_class",classes);
        return classes;


    }
    /**
     * Places every eligible student of the user's organization and current batch who is not yet in
     * a class into newly created classes of at most maxNumber students. It throws when the user
     * has no organization, when there is no admissions plan or when no student qualifies, and
     * returns null when there is no current batch. It runs as one Spring transaction;
     * addClassAndUser, addClassInfo and batchClassUser are called on this instance, so they take
     * part in it rather than starting their own.
     */
    @Transactional
    @Override
    public AutoDivisionResponse autoDivision(Integer maxNumber) throws JsonException {
        User user = UserHolder.getUser();
        List<Organization> organizations = orgUserService.listByUserIds(new String[]{user.getUserId()});
        if(organizations == null || organizations.isEmpty()){
            throw new JsonException("当前用户未关联机构");
        }
        AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();
        if(currentAdmissionsBatch == null || currentAdmissionsBatch.isEmpty()) return null;
        ValueMap param = new ValueMap();
        param.put("orgId",organizations.get(0).getOrgId());
        param.put("batchId",currentAdmissionsBatch.getBatchId());
        // StuNumQuery with orgId and batchId yields the students already in a class; their ids go
        // to StudentQuery as notStudentIds so those students are not placed again.
        List<Student> list = super.listForBean(super.getQuery(StuNumQuery.class,param),Student::new);
        String[] studentId = list.stream().map(item -> item.getStudentId()).toArray(String[]::new);
        List<AdmissionsPlan> admissionsPlans = super.listForBean(
                super.getQuery(AdmissionsPlanInfoQuery.class,param),AdmissionsPlan::new);
        //获取方向的专业
        List<MajorDirection> majorDirectionList = super.listForBean(super.getQuery(MajorDirectionsQuery.class, null), MajorDirection::new);
        if (majorDirectionList.size() > 0) {
            //获取方向的专业
            String[] majorCodes = majorDirectionList.stream().map(MajorDirection::getMajorCode).toArray(String[]::new);
            Map<String, Object> majorMap = new HashMap<>();
            majorMap.put("majorCodes", majorCodes);
            List<Major> majorList = super.listForBean(super.getQuery(MajorQuery.class, majorMap), Major::new);
            if (majorList.size() > 0) {
                param.put("notMajorIds", majorList.stream().map(Major::getMajorId).toArray(String[]::new));
            }
        }
        // The direction lookup above runs even when there is no plan; only the first plan's id is
        // used for the student query.
        if(admissionsPlans.size() <=0){
            throw new JsonException("当前范围下无招生计划，无法分配。");
        }
        // param is shared: the assigned-student and plan queries above were built before planId,
        // notStudentIds and notMajorIds were added, and StudentQuery sees all of them.
        param.put("planId",admissionsPlans.get(0).getPlanId());
        param.put("notStudentIds",studentId);
        List<Student> studentList = super.listForBean(
                super.getQuery(StudentQuery.class,param),Student::new);
        if(studentList.size() <=0){
            throw new JsonException("当前没有符合自动分班规则的学生（学生所报专业不能含有方向）。");
        }
        //按学生层次划分
        Map<String, List<Student>> gradationMap = studentList.stream().collect(Collectors.groupingBy(Student::getGradation));
        //申请专科班
        List<Student> zkStudentList = new ArrayList<>();
        if(gradationMap.get("6")!=null){
            zkStudentList.addAll(gradationMap.get("6"));
            Map<String, List<Student>> zkMajorStudentMap = zkStudentList.stream().collect(Collectors.groupingBy(Student::getMajorId));

            // Gradation 6 students are split by major alone and always get isThisMajor 0.
            for (String majorId : zkMajorStudentMap.keySet()){
                //按专业划分班级
                addClassAndUser(majorId, zkMajorStudentMap.get(majorId), maxNumber, "6", 0);
            }
        }

        List<Student> bkStudentList = new ArrayList<>();
        //申请本科班
        if(gradationMap.get("5")!=null){
            bkStudentList.addAll(gradationMap.get("5"));
            Map<String, List<Student>> bkMajorStudentMap = bkStudentList.stream().collect(Collectors.groupingBy(Student::getMajorId));
            for (String majorId : bkMajorStudentMap.keySet()){
                //按专业划分班级
                Map<Integer, List<Student>> bkIsThisMajorStudentMap = bkMajorStudentMap.get(majorId).stream().collect(Collectors.groupingBy(Student::getPreGraduateMajorSame));
                for(Integer isThisMajor : bkIsThisMajorStudentMap.keySet()){
                    addClassAndUser(majorId, bkIsThisMajorStudentMap.get(isThisMajor), maxNumber, "5", isThisMajor);
                }
            }
        }
        return null;
    }
    /**
     * 自动分班时，新增班级及关联学生
     *
     * @param majorId 专业id
     * @param studentList 学生列表
     * @param maxNumber 每班最多人数
     * @param gradation 层次
     * @param isThisMajor 是否同专业
     * @throws JsonException 异常
     */
    public void addClassAndUser(String majorId, List<Student> studentList, Integer maxNumber, String gradation,
                                Integer isThisMajor) throws JsonException {
        // Works recursively: each call creates one class, fills it with up to maxNumber students
        // from the head of the list and then recurses on the rest, so 75 students with a maxNumber
        // of 30 give classes of 30, 30 and 15. An empty list creates nothing, and maxNumber must
        // be at least 1 for the list to get shorter on each call.
        if(studentList.size()>0){
            AddClassModel addClassModel = new AddClassModel();
            addClassModel.setGradation(gradation);
            addClassModel.setIsThisMajor(isThisMajor);
            addClassModel.setMajorId(majorId);
            // Each call runs addClassInfo again, which reads the existing classes again and works
            // out the sequence number anew for every new class.
            Class addClassInfo = addClassInfo(addClassModel);
            //分出来的当前班级的学生
            List<Student> subList = new ArrayList<>();
            // When the list fits in one class, studentList is replaced with an empty list so the
            // check below ends the recursion; otherwise the first maxNumber students are taken as
            // a view of the list.
            if(studentList.size()>maxNumber){
                subList= studentList.subList(0, maxNumber);
            } else {
                subList = studentList;
                studentList = new ArrayList<>();
            }
            BatchClassUserModel batchClassUserModel = new BatchClassUserModel();
            batchClassUserModel.setClassId(addClassInfo.getClassId());
            batchClassUserModel.setIds(subList.stream().map(Student::getStudentId).collect(Collectors.toList()));
            batchClassUser(batchClassUserModel);

            if(studentList.size()>0){
                // The rest after the first maxNumber students is passed on as a subList view of
                // the same list.
                studentList = studentList.subList((maxNumber), studentList.size());
                addClassAndUser(majorId, studentList, maxNumber, gradation, isThisMajor);
            }
        }
    }

    /**
     * Soft-deletes classes by setting isEnable to 2 and refreshing lastModifyTime. It refuses, by
     * throwing, when ClassUserQuery finds a student in any of the given classes. The same paramMap
     * feeds both the membership query and the update, and the update's WHERE clause reads the
     * classId list bound under classId.
     */
    @Override
    public DelClassResponse delClass(List<String> ids) throws JsonException {
        BeanEntityDef studentDef = depository.getEntityDef("k_class");
        Map<String, Object> paramMap = ParamMap.create("classId", ids).set("isEnable",2).set("lastModifyTime",new Date()).toMap();
        List<ClassUser> list = super.listForBean(
                super.getQuery(ClassUserQuery.class,paramMap),ClassUser::new);
        if(list.size()!=0){
            throw new JsonException("该班级已分配学生,不能删除");
        }
        // 修改班级isEnable状态为2
        UpdateBuilder updateBuilder = new UpdateBuilder(studentDef,paramMap);
        updateBuilder.where().and("class_Id", ConditionBuilder.ConditionType.IN, "classId");
        // An empty id list is rejected here, after the membership query has already run but before
        // any update.
        if(ids.size() ==0){
            throw new JsonException("ids不能为空");
        }
        super.executeUpdate(updateBuilder.build());
        return null;
    }


    /**
     * Lists one page of students in the current batch who can still be placed, within the user's
     * first organization and its first admissions plan, filtered by the optional arguments. It
     * returns an empty list when there is no organization, no current batch or no plan.
     */
    @Override
    public List<ListUnassignedUserResponse> listUnassignedUser(String studentNum, String examineeNum, String name, String gradation, String majorId, Integer cardType, String idCard, String mobileNumber, Page page) throws JsonException {
        User user = UserHolder.getUser();
        List<Organization> organizations = orgUserService.listByUserIds(new String[]{user.getUserId()});
        if(organizations == null || organizations.isEmpty()){
            return Collections.emptyList();
        }
        AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();
        if(currentAdmissionsBatch == null || currentAdmissionsBatch.isEmpty()) return Collections.emptyList();
        ValueMap param = new ValueMap();
        param.put("orgId",organizations.get(0).getOrgId());
        param.put("batchId",currentAdmissionsBatch.getBatchId());
        // The ids of the class-user rows for this organization and batch are handed to
        // ListUnassignedUserQuery under studentIds.
        List<Student> list = super.listForBean(super.getQuery(StuNumQuery.class,param),Student::new);
        String[] studentId = list.stream().map(item -> item.getStudentId()).toArray(String[]::new);
        List<AdmissionsPlan> admissionsPlans = super.listForBean(
                super.getQuery(AdmissionsPlanInfoQuery.class,param),AdmissionsPlan::new);
        if(admissionsPlans==null||admissionsPlans.isEmpty()) return Collections.emptyList();
        param.put("examineeNum",examineeNum);
        param.put("name",name);
        param.put("gradation",gradation);
        param.put("studentNum",studentNum);
        param.put("majorIds",majorId);
        param.put("cardType",cardType);
        param.put("idCard",idCard);
        param.put("mobileNumber",mobileNumber);
        param.put("planId",admissionsPlans.get(0).getPlanId());
        param.put("studentIds",studentId);

        ValueMapList stulist = super.list(super.getQuery(ListUnassignedUserQuery.class,param),page);
        List<ListUnassignedUserResponse> resultlist = new ArrayList<>();
        stulist.stream().forEach(item->{
            ListUnassignedUserResponse result = CopyValueUtil.copyBean(ListUnassignedUserResponse.class,item);
           resultlist.add(result);
        });
        //获取专业名称
        String[] majorIds = stulist.stream().map(item -> item.getValueAsString("majorId")).toArray(String[]::new);
        param.put("majorIds",majorIds);
        List<Major> majorlist = super.listForBean(super.getQuery(MajorQuery.class,param),Major::new);
        resultlist.stream().forEach(item->{
            // A student whose major is not found keeps a null major name.
            Major major = majorlist.stream().filter(m->m.getMajorId().equals(item.getMajorId())).findFirst().orElse(null);
            if(major != null){
                item.setMajorName(major.getMajorName());
            }
        });
        return resultlist;
    }
    /**
     * Lists one page of the students in one class with no organization or batch scoping, then adds
     * batch, major and organization names from three batch lookups that are keyed by the ids seen
     * on the page.
     */
    @Override
    public List<ListClassUserResponse> listClassUser(String classId, String studentNum, String examineeNum, String name, String gradation, String majorId, Integer cardType, String idCard, String mobileNumber, Page page) throws JsonException {
        ValueMap param = new ValueMap();
        param.put("classId",classId);
        param.put("studentNum",studentNum);
        param.put("examineeNum",examineeNum);
        param.put("name",name);
        param.put("gradation",gradation);
        param.put("majorIds",majorId);
        param.put("cardType",cardType);
        param.put("idCard",idCard);
        param.put("mobileNumber",mobileNumber);
        List<Student> list = super.listForBean(super.getQuery(ListClassUserQuery.class,param),page,Student::new);
        List<String> batchIds = new ArrayList<>();
        List<String> majorIds = new ArrayList<>();
        List<String> planIds = new ArrayList<>();
        list.stream().forEach(item->{
            batchIds.add(item.getValueAsString("batchId"));
            majorIds.add(item.getValueAsString("majorId"));
            planIds.add(item.getValueAsString("planId"));
        });
        // Each list holds one entry per student on the page, with repeats, and param still carries
        // the search filters when it is reused for the three lookups.
        param.put("batchIds",batchIds);
        param.put("majorIds",majorIds);
        param.put("planIds",planIds);
        List<AdmissionsBatch> admissionsBatches = super.listForBean(
                super.getQuery(AdmissionsBatchQuery.class,param),AdmissionsBatch::new);
        List<Major> majors = super.listForBean(
                super.getQuery(MajorQuery.class,param), Major::new);
        List<Organization> organizations = super.listForBean(super.getQuery(OrgNameQuery.class, param), Organization::new);
        List<ListClassUserResponse> resultlist = new ArrayList<>();
        list.stream().forEach(item->{
            ListClassUserResponse result = CopyValueUtil.copyBean(ListClassUserResponse.class,item);
            AdmissionsBatch batch = admissionsBatches.stream().filter(a->a.getBatchId().equals(item.getBatchId())).findFirst().orElse(null);
            if(batch != null){
                result.setBatchName(batch.getBatchName());
            }
            Major major = majors.stream().filter(m->m.getMajorId().equals(item.getMajorId())).findFirst().orElse(null);
            if (major != null){
                result.setMajorName(major.getMajorName());
            }
            // Sets the organization name from each returned organization in turn, so every row
            // ends up with the name of the last organization in the list.
            organizations.forEach(o1 -> {
                result.setOrgName(o1.getOrgName());
            });
            resultlist.add(result);
        });
        return resultlist;
    }

    /**
     * Removes class membership rows by student id, so the given ids are used as student ids and
     * each student's rows in every class are deleted. An empty list returns null without running
     * any statement.
     */
    @Override
    public DelClassUserResponse delClassUser(List<String> classUserIds) throws JsonException {
        if(classUserIds.size() ==0){
            return null;
        }
        // 修改班级和学生lastModifyTime字段
        Map<String, Object> param = ParamMap.create("studentIds", classUserIds).toMap();
        List<ClassUser> list = super.listForBean(
                super.getQuery(ClassUserQuery.class,param),ClassUser::new);
        // Timestamps are refreshed before the delete, while ClassUserQuery can still find the
        // classes those students belong to.
        updateLastTime(list.stream().map(item->item.getClassId()).toArray(String[]::new),
                classUserIds.toArray(new String[classUserIds.size()]));
        BeanEntityDef classUserDef = depository.getEntityDef("k_class_user");
        Map<String, Object> paramMap = ParamMap.create("studentId", classUserIds).toMap();
        DeleteBuilder delete = new DeleteBuilder(classUserDef,paramMap);
        delete.where().and("STUDENT_ID", ConditionBuilder.ConditionType.IN, "studentId");
        // ints[0] is read as the delete's affected row count; when it differs from the number of
        // ids the method throws, for example 3 ids of which one has no row, giving 2 deleted rows,
        // or a student who is in two classes.
        int[] ints = super.executeUpdate(delete.build());
        if(classUserIds.size() != ints[0]){
            throw new JsonException("删除失败");
        }
        return null;
    }

    /**
     * Assigns a headmaster to one class after checking that HeadMasterQuery finds the headmaster
     * id. Only an empty string class id is rejected here, while the headmaster id goes through
     * StringUtils.isEmpty, which also treats null as empty.
     */
    @Override
    public SetUpHeadmasterResponse setUpHeadmaster(SetUpHeadmasterModel setUpHeadmasterModel) throws JsonException {
        if(Objects.equals(setUpHeadmasterModel.getClassId(),"")){
            throw new JsonException("班级id不能为空");
        }
        if(StringUtils.isEmpty(setUpHeadmasterModel.getHeadmasterId())){
            throw new JsonException("班主任id不能为空");
        }
        ValueMap param = new ValueMap();
        param.put("headmasterId",setUpHeadmasterModel.getHeadmasterId());
        List<HeadMaster> headMasters = super.listForBean(
                super.getQuery(HeadMasterQuery.class,param),HeadMaster::new);
        if(headMasters == null || headMasters.isEmpty()){
            throw new JsonException("班主任不存在");
        }
        // A new Class bean carrying only the class id and the headmaster's id and name is passed
        // to update on k_class; the first headmaster returned supplies the values.
        Class classes = new Class();
        classes.setClassId(setUpHeadmasterModel.getClassId());
        classes.setHeadmasterId(headMasters.get(0).getHeadmasterId());
        classes.setHeadmaster(headMasters.get(0).getName());
        super.update("k_class",classes);
        return null;
    }


    /**
     * Sets the state of every given class to CLASS_STATE_SUBMIT in one UPDATE with an IN condition
     * on class_Id; an empty id list is rejected before the statement runs.
     */
    @Override
    public SubmitClassResponse submitClass(SubmitClassModel submitClassModel) throws JsonException {
        BeanEntityDef studentDef = depository.getEntityDef("k_class");
        Map<String, Object> paramMap = ParamMap.create("classId", submitClassModel.getClassIds()).set("state",Constants.CLASS_STATE_SUBMIT).toMap();
        UpdateBuilder updateBuilder = new UpdateBuilder(studentDef,paramMap);
        updateBuilder.where().and("class_Id", ConditionBuilder.ConditionType.IN, "classId");
        if(submitClassModel.getClassIds().size() ==0){
            throw new JsonException("classId不能为空");
        }


        super.executeUpdate(updateBuilder.build());
        return null;
    }

    /**
     * Counts the students of the current batch in the user's first organization who are in a class
     * and who are not, and returns both counts with the batch name and id. With no organization it
     * returns 0, 0 and a null name.
     */
    @Override
    public DistributionTotalResponse distributionTotal(String batchId) throws JsonException {
        User user = UserHolder.getUser();
        //获取机构id
        List<Organization> organizations = orgUserService.listByUserIds(new String[]{user.getUserId()});
        if(organizations == null || organizations.isEmpty()){
            return new DistributionTotalResponse(0,0,null);
        }
        AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();
        //查询批次
        ValueMap param = new ValueMap();
        param.put("batchId",currentAdmissionsBatch.getBatchId());
        param.put("orgId",organizations.get(0).getOrgId());
        QuerySupport query = super.getQuery(AdmissionsPlanInfoQuery.class, param);
        //查询该批次下有所少个招生计划
        List<AdmissionsPlan> planlist = super.listForBean(query, AdmissionsPlan::new);
        //招生计划ids
        String[] planids = planlist.stream().map(item -> item.getValueAsString("planId")).toArray(String[]::new);
        ValueMap valueMap = new ValueMap();
        valueMap.put("planId",planids);
        valueMap.put("batchId",currentAdmissionsBatch.getBatchId());
        QuerySupport plan = super.getQuery(StuPlanQuery.class, valueMap);
        List<Student> studentList = super.listForBean(plan, Student::new);
        //查该批次下招生计划的学生下已分班人数
        String[] stuids = studentList.stream().map(item -> item.getValueAsString("studentId")).toArray(String[]::new);
        ValueMap oids = new ValueMap();
        oids.put("orgId",organizations.get(0).getOrgId());
        oids.put("studentIds",stuids);
        oids.put("batchId",currentAdmissionsBatch.getBatchId());
        // Only class-user rows of the plan students just found are counted, limited to the
        // organization and batch as well.
        List<ClassUser> classUsersNum = super.listForBean(
                super.getQuery(StuNumQuery.class,oids),ClassUser::new);
        Integer assignedNum = classUsersNum.size();//已分班人数
        Integer stuNum = studentList.size();
        // The difference gives the students who are not in a class; for example 120 plan students
        // with 85 class-user rows give 35.
        Integer noAssignedNum = stuNum-assignedNum;//未分班人数
        DistributionTotalResponse response = new DistributionTotalResponse(assignedNum,noAssignedNum,currentAdmissionsBatch.getBatchName());
        response.setBatchId(currentAdmissionsBatch.getBatchId());
        return response;
    }

    /**
     * Sets the state of every given class to CLASS_STATE_NO_SUBMIT, the inverse of submitClass; an
     * empty id list is rejected before the statement runs.
     */
    @Override
    public ReturnAdjustmentResponse returnAdjustment(List<String> classIds) throws JsonException {
        BeanEntityDef studentDef = depository.getEntityDef("k_class");
        Map<String, Object> paramMap = ParamMap.create("classId", classIds).set("state",Constants.CLASS_STATE_NO_SUBMIT).toMap();
        UpdateBuilder updateBuilder = new UpdateBuilder(studentDef,paramMap);
        updateBuilder.where().and("class_Id", ConditionBuilder.ConditionType.IN, "classId");
        if(classIds.size() ==0){
            throw new JsonException("classId不能为空");
        }


        super.executeUpdate(updateBuilder.build());
        return null;
    }


    /**
     * Lists one page of students who can be added to a given class, within the user's first
     * organization, the current batch and its first plan, filtered by the optional arguments. It
     * returns an empty list when there is no organization, no current batch or no plan.
     */
    @Override
    public List<ListClassUserNoAssignedResponse> listClassUserNoAssigned(String studentNum, String examineeNum, String name, String gradation, String majorId, Integer cardType, String idCard, String mobileNumber, String classId, Page page) throws JsonException {
        User user = UserHolder.getUser();
        List<Organization> organizations = orgUserService.listByUserIds(new String[]{user.getUserId()});
        if(organizations == null || organizations.isEmpty()){
            return Collections.emptyList();
        }
        AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();
        if(currentAdmissionsBatch==null||currentAdmissionsBatch.isEmpty())
            return Collections.emptyList();
        ValueMap param = new ValueMap();
        param.put("orgId",organizations.get(0).getOrgId());
        param.put("batchId", currentAdmissionsBatch.getBatchId());
        // Ids of the students already in a class in this organization and batch go to the query
        // under studentIds.
        List<ClassUser> list = super.listForBean(super.getQuery(StuNumQuery.class,param), ClassUser::new);
        String[] studentId = list.stream().map(item -> item.getStudentId()).toArray(String[]::new);
        List<AdmissionsPlan> admissionsPlans = super.listForBean(
                super.getQuery(AdmissionsPlanInfoQuery.class,param),AdmissionsPlan::new);
        if(admissionsPlans==null || admissionsPlans.isEmpty()) return Collections.emptyList();
        // The target class is read by id so that its isThisMajor value can be passed to the
        // student query.
        ValueMap classes = get("k_class", classId);
        param.put("studentNum",studentNum);
        param.put("examineeNum",examineeNum);
        param.put("name",name);
        param.put("gradation",gradation);
        param.put("majorIds",majorId);
        param.put("cardType",cardType);
        param.put("idCard",idCard);
        param.put("mobileNumber",mobileNumber);
        param.put("planId",admissionsPlans.get(0).getPlanId());
        param.put("studentIds",studentId);
        param.put("classId",classId);
        param.put("isThisMajor",classes.getValueAsString("isThisMajor"));//班级是否同专业 判断学生是否同专业
        param.put("isEnable",1);//可用
        List<Student> stulist = super.listForBean(super.getQuery(ListClassUserNoAssignedResponseQuery.class,param), page, Student::new);
        List<ListClassUserNoAssignedResponse> resultlist = new ArrayList<>();
        //获取专业名称
        String[] majorIds = stulist.stream().map(item -> item.getValueAsString("majorId")).toArray(String[]::new);
        // As in listUnassignedUser, major names are resolved only for this page through the shared
        // param, which still holds the other filters.
        param.put("majorIds",majorIds);
        List<Major> majorlist = super.listForBean(super.getQuery(MajorQuery.class,param),Major::new);
        stulist.stream().forEach(item->{
            ListClassUserNoAssignedResponse result = CopyValueUtil.copyBean(ListClassUserNoAssignedResponse.class,item);
            Major major = majorlist.stream().filter(m->m.getMajorId().equals(item.getMajorId())).findFirst().orElse(null);
            if(major != null){
                result.setMajorName(major.getMajorName());
            }

            resultlist.add(result);
        });
        return resultlist;
    }

    /**
     * Lists the major directions for a major id by first reading the major's code from k_major and
     * then querying the directions by that code.
     */
    @Override
    public List<MajordirectionListResponse> majordirectionList(String majorId) throws JsonException {
        //获取专业方向列表
        ValueMap param = new ValueMap();
        param.put("majorCode",super.get("k_major",majorId).getValueAsString("majorCode"));//专业代码
        ValueMapList list = super.list(super.getQuery(MajorDirectionQuery.class,param));
        List<MajordirectionListResponse> resultlist = new ArrayList<>();
        list.stream().forEach(item->{
            MajordirectionListResponse result = CopyValueUtil.copyBean(MajordirectionListResponse.class,item);
            resultlist.add(result);
        });
        return resultlist;
    }

    /**
     * Lists one page of headmasters with the name of each one's organization. It returns an empty
     * list when the user has no organization.
     */
    @Override
    public List<HeadmasterListResponse> headmasterList(String orgName, String name, String headmasterNo, String mobilePhone, String orgCode, Page page) throws JsonException {
        User user = UserHolder.getUser();
        List<Organization> organizations = orgUserService.listByUserIds(new String[]{user.getUserId()});
        if(organizations == null || organizations.isEmpty()){
            return Collections.emptyList();
        }
        ValueMap param = new ValueMap();
        param.put("orgName",orgName);
        param.put("name",name);
        param.put("headmasterNo",headmasterNo);
        param.put("mobilePhone",mobilePhone);
        // A user whose first organization code is not ORG and who gives neither a headmaster
        // number nor a mobile phone sees only their own organization's headmasters. When the
        // user's organization is ORG, or either field is given, the caller's orgCode is used and
        // may be null.
        if(!organizations.get(0).getOrgCode().equals("ORG")&&(param.get("headmasterNo")==null||"".equals(param.get("headmasterNo")))
                &&(param.get("mobilePhone")==null||"".equals(param.get("mobilePhone")))){
            param.put("orgCode",organizations.get(0).getOrgCode());
        }else{
            param.put("orgCode",orgCode);
        }
        List<HeadMaster> list = super.listForBean(super.getQuery(HeadMasterQuery.class,param), page, HeadMaster::new);
        List<HeadmasterListResponse> responseList = new ArrayList<>();

        // All organizations are read once into a code-to-name map; a headmaster whose code is not
        // in it gets a null orgName through Objects.toString with a null default.
        List<Organization> orgList = organizationService.listOrganization();
        Map<String, Object> orgMap = new HashMap<>();
        for(Organization o : orgList){
            orgMap.put(o.getOrgCode(),o.getOrgName());
        }
        list.stream().forEach(item->{
            HeadmasterListResponse result = CopyValueUtil.copyBean(HeadmasterListResponse.class,item);
            result.setOrgName(Objects.toString(orgMap.get(item.getOrgCode()), null));
            responseList.add(result);
        });
        return responseList;
    }

    /**
     * Adds one k_class_user row for each given student id to the given class, then refreshes
     * lastModifyTime on that class and on the students. No check for an existing row is made here,
     * and it returns null.
     */
    @Override
    public BatchClassUserResponse batchClassUser(BatchClassUserModel batchClassUserModel) throws JsonException {
        List<String> ids = batchClassUserModel.getIds();
        ids.stream().forEach(item->{
            ClassUser classUser = new ClassUser();
            classUser.setStudentId(item);
            classUser.setClassId(batchClassUserModel.getClassId());
            super.add("k_class_user",classUser);
        });
        // 修改班级和学生lastModifyTime字段
        updateLastTime(new String[]{batchClassUserModel.getClassId()}, ids.toArray(new String[ids.size()]));
        return null;
    }
    /**
     * Sets lastModifyTime to the current time on the given classes and on the given students,
     * using two UPDATE statements with IN conditions; each table gets its own timestamp taken when
     * its map is built.
     */
    public void updateLastTime(String[] classIds, String[] studentIds){
        // 修改班级lastModifyTime字段
        BeanEntityDef classDef = depository.getEntityDef("k_class");
        Map<String, Object> paramMap = ParamMap.create("classId", classIds).set("lastModifyTime", new Date()).toMap();
        UpdateBuilder updateBuilder = new UpdateBuilder(classDef, paramMap);
        updateBuilder.where().and("class_Id", ConditionBuilder.ConditionType.IN, "classId");
        super.executeUpdate(updateBuilder.build());
        // 修改学生lastModifyTime字段
        BeanEntityDef studentDef = depository.getEntityDef("k_student");
        // The student statement binds its ids under studentIds, and its WHERE clause refers to
        // that same key.
        Map<String, Object> studentparamMap = ParamMap.create("studentIds", studentIds).set("lastModifyTime", new Date()).toMap();
        UpdateBuilder studentupdateBuilder = new UpdateBuilder(studentDef, studentparamMap);
        studentupdateBuilder.where().and("student_Id", ConditionBuilder.ConditionType.IN, "studentIds");
        super.executeUpdate(studentupdateBuilder.build());
    }
    /**
     * Same as listClassHistory, except that classes are not limited to the user's organization and
     * no user or organization lookup happens; empty batch ids and batches that are not closed
     * still give an empty list.
     */
    @Override
    public List<ListAllClassHistoryResponse> listAllClassHistory(String className, String classNo, String majorId, String headmaster, String batchId, Page page) throws JsonException {
        if(StringUtils.isEmpty(batchId)){
            return Collections.emptyList();
        }

        List<AdmissionsBatch> admissionsBatches = super.listForBean(getQuery(ListBatchQuery.class, ParamMap.create("batchId",batchId).set("state", AdmissionsBatch.STATE_CLOSE).toMap()), AdmissionsBatch::new);
        if(admissionsBatches == null || admissionsBatches.isEmpty()) return Collections.emptyList();

        ValueMap param = new ValueMap();
        param.put("className",className);
        param.put("classNo",classNo);
        param.put("majorId",majorId);
        param.put("headmaster",headmaster);
        param.put("batchIds",admissionsBatches.get(0).getBatchId());
        param.put("isEnable",1);//可用
        ValueMapList list = super.list(super.getQuery(ListAllClassHistoryQuey.class,param),page);
        List<ListAllClassHistoryResponse> resultlist = new ArrayList<>();
        List<String> classId = new ArrayList<>();
        List<String> majorDirection = new ArrayList<>();
        list.stream().forEach(item->{
            ListAllClassHistoryResponse result = CopyValueUtil.copyBean(ListAllClassHistoryResponse.class,item);
            result.setBatchName(admissionsBatches.get(0).getBatchName());
            classId.add(item.getValueAsString("classId"));
            majorDirection.add(item.getValueAsString("majorDirection"));
            resultlist.add(result);
        });
        //获取班级人数
        ValueMap cids = new ValueMap();
        cids.put("classIds",classId);
        List<ClassUser> studentList = super.listForBean(
                super.getQuery(StuNumQuery.class,cids),ClassUser::new);
        Map<String, List<ClassUser>> map = studentList.stream().collect(Collectors.groupingBy(ClassUser::getClassId, Collectors.toList()));
        resultlist.stream().forEach(item->{
            Integer classUserNum = map.get(item.getClassId()) != null?map.get(item.getClassId()).size():0;
            item.setClassUserNum(classUserNum);
        });
        //获取专业方向名称
        ValueMap mids = new ValueMap();
        mids.put("directionCodes",majorDirection);
        List<MajorDirection> classList = super.listForBean(
                super.getQuery(MajorDirectionsQuery.class,mids),MajorDirection::new);
        resultlist.stream().forEach(item->{
            MajorDirection major = classList.stream().filter(m->m.getDirectionCode().equals(item.getMajorDirection())).findFirst().orElse(null);
            if(major != null){
                item.setMajorDirection(major.getDirectionName());
            }
        });
        return resultlist;
    }

    /**
     * Same as listClass for the current batch, but with no organization filter and no user lookup;
     * it returns an empty list when there is no current batch.
     */
    @Override
    public List<ListAllClassResponse> listAllClass(String className, String classNo, String majorId, String headmaster, Page page) throws JsonException {
        AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();
        if(currentAdmissionsBatch == null || currentAdmissionsBatch.isEmpty()) return Collections.emptyList();
        ValueMap param = new ValueMap();
        param.put("className",className);
        param.put("classNo",classNo);
        param.put("majorIds",majorId);
        param.put("headmaster",headmaster);
        param.put("batchIds",currentAdmissionsBatch.getBatchId());
        param.put("isEnable",1);//可用
        ValueMapList list = super.list(super.getQuery(ListAllClassQuery.class,param),page);
        List<ListAllClassResponse> resultlist = new ArrayList<>();
        List<String> classId = new ArrayList<>();
        List<String> majorDirection = new ArrayList<>();
        list.stream().forEach(item->{
            ListAllClassResponse result = CopyValueUtil.copyBean(ListAllClassResponse.class,item);
            classId.add(item.getValueAsString("classId"));
            majorDirection.add(item.getValueAsString("majorDirection"));
            resultlist.add(result);
        });
        //获取班级人数
        ValueMap cids = new ValueMap();
        cids.put("classIds",classId);
        List<ClassUser> studentList = super.listForBean(
                super.getQuery(StuNumQuery.class,cids),ClassUser::new);
        Map<String, List<ClassUser>> map = studentList.stream().collect(Collectors.groupingBy(ClassUser::getClassId, Collectors.toList()));
        resultlist.stream().forEach(item->{
            Integer classUserNum = map.get(item.getClassId()) != null?map.get(item.getClassId()).size():0;
            item.setClassUserNum(classUserNum);
        });
        //获取专业方向名称
        ValueMap mids = new ValueMap();
        mids.put("directionCodes",majorDirection);
        List<MajorDirection> classList = super.listForBean(
                super.getQuery(MajorDirectionsQuery.class,mids),MajorDirection::new);
        resultlist.stream().forEach(item->{
            MajorDirection major = classList.stream().filter(c->c.getDirectionCode().equals(item.getMajorDirection())).findFirst().orElse(null);
            if(major != null){
                item.setMajorDirection(major.getDirectionName());
            }
        });
        return resultlist;
    }

    /**
     * Lists one page of students across every organization, batch and plan. StuNumQuery runs with
     * no parameters, so the ids of all class-user rows are handed over under studentIds together
     * with the optional filters.
     */
    @Override
    public List<ListAllUnassignedUserResponse> listAllUnassignedUser(String studentNum, String examineeNum, String name, String gradation, String majorId, Integer cardType, String idCard, String mobileNumber, Page page) throws JsonException {
        ValueMap param = new ValueMap();
        List<Student> list = super.listForBean(super.getQuery(StuNumQuery.class,param),Student::new);
        String[] studentId = list.stream().map(item -> item.getStudentId()).toArray(String[]::new);

        param.put("examineeNum",examineeNum);
        param.put("name",name);
        param.put("gradation",gradation);
        param.put("studentNum",studentNum);
        param.put("majorIds",majorId);
        param.put("cardType",cardType);
        param.put("idCard",idCard);
        param.put("mobileNumber",mobileNumber);
        param.put("studentIds",studentId);

        ValueMapList stulist = super.list(super.getQuery(ListUnassignedUserQuery.class,param),page);
        List<ListAllUnassignedUserResponse> resultlist = new ArrayList<>();
        stulist.stream().forEach(item->{
            ListAllUnassignedUserResponse result = CopyValueUtil.copyBean(ListAllUnassignedUserResponse.class,item);
            resultlist.add(result);
        });
        //获取专业名称
        String[] majorIds = stulist.stream().map(item -> item.getValueAsString("majorId")).toArray(String[]::new);
        param.put("majorIds",majorIds);
        List<Major> majorlist = super.listForBean(super.getQuery(MajorQuery.class,param),Major::new);
        resultlist.stream().forEach(item->{
            Major major = majorlist.stream().filter(m->m.getMajorId().equals(item.getMajorId())).findFirst().orElse(null);
            if(major != null){
                item.setMajorName(major.getMajorName());
            }
        });
        return resultlist;

    }

    /**
     * Counts assigned and unassigned students of the current batch across every organization. The
     * assigned count comes from StuNumQuery with only batchId, so it is not limited to the
     * students of the plans counted in studentList.
     */
    @Override
    public DistributionAllTotalResponse distributionAllTotal(String batchId) throws JsonException {
        AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();
        //查询批次
        ValueMap param = new ValueMap();
        param.put("batchId",currentAdmissionsBatch.getBatchId());
        QuerySupport query = super.getQuery(AdmissionsPlanInfoQuery.class, param);
        //查询该批次下有所少个招生计划
        List<AdmissionsPlan> planlist = super.listForBean(query, AdmissionsPlan::new);
        //招生计划ids
        String[] planids = planlist.stream().map(item -> item.getValueAsString("planId")).toArray(String[]::new);
        ValueMap valueMap = new ValueMap();
        valueMap.put("planId",planids);
        valueMap.put("batchId",currentAdmissionsBatch.getBatchId());
        QuerySupport plan = super.getQuery(StuPlanQuery.class, valueMap);
        List<Student> studentList = super.listForBean(plan, Student::new);
        //查该批次下已分班人数
        List<ClassUser> classUsersNum = super.listForBean(
                super.getQuery(StuNumQuery.class,param),ClassUser::new);
        Integer assignedNum = classUsersNum.size();//已分班人数
        Integer noAssignedNum = studentList.size()-assignedNum;//未分班人数
        DistributionAllTotalResponse response = new DistributionAllTotalResponse(assignedNum,noAssignedNum,currentAdmissionsBatch.getBatchName());
        response.setBatchId(currentAdmissionsBatch.getBatchId());
        return response;
    }


}
