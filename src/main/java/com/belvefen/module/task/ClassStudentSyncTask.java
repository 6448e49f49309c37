/*
 * Pushes classes and students changed since the last successful run to a remote data service, one
 * run at a time. execute refuses to start while a classStudent row in k_sync_log is still loading.
 * Otherwise it inserts its own loading row, reads the changed classes and students, and hands them
 * to convertClass and convertStudent. Those two look up majors, directions, head teachers, quarter
 * names, areas and batches in bulk and copy the results into ClassTemp and StudentTemp objects.
 * batchSend then posts both lists in encrypted pages of 1000 through send, and the log row ends as
 * success, or as failure when any step throws.
 */
package com.belvefen.module.task;

import com.valsaria.commons.scheduler.collector.LogCollector;
import com.valsaria.commons.scheduler.task.BaseScheduleTask;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.module.datadict.service.DictionaryItem;
import com.belvefen.kduck.module.datadict.service.DictionaryItemService;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.module.Constants;
import com.belvefen.module.CopyValueUtil;
import com.belvefen.module.HttpUtils;
import com.belvefen.module.admissionsbatch.query.AdmissionsBatchQuery;
import com.belvefen.module.admissionsbatch.service.AdmissionsBatch;
import com.belvefen.module.area.query.AreaLevelQuery;
import com.belvefen.module.area.service.AreaLevel;
import com.belvefen.module.area.service.AreaLevelService;
import com.belvefen.module.classes.query.ClassQuery;
import com.belvefen.module.classes.query.ClassUserQuery;
import com.belvefen.module.classes.query.MajorDirectionsQuery;
import com.belvefen.module.classes.service.Class;
import com.belvefen.module.classes.service.ClassService;
import com.belvefen.module.classes.service.ClassUser;
import com.belvefen.module.headmaster.query.HeadMasterQuery;
import com.belvefen.module.headmaster.service.HeadMaster;
import com.belvefen.module.major.query.MajorQuery;
import com.belvefen.module.major.service.Major;
import com.belvefen.module.major.service.MajorService;
import com.belvefen.module.majordirection.service.MajorDirection;
import com.belvefen.module.majordirection.service.MajorDirectionService;
import com.belvefen.module.student.query.StudentQuery;
import com.belvefen.module.student.service.StudentService;
import com.belvefen.module.synclog.service.SyncLog;
import com.belvefen.module.synclog.service.SyncLogService;
import com.belvefen.module.task.bean.ClassTemp;
import com.belvefen.module.task.bean.PageBean;
import com.belvefen.module.task.bean.StudentTemp;
import com.belvefen.module.utils.CryptionUtil;
import com.sltas.front.third.exception.ErrorArgsException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Spring bean named classStudentSyncTask whose execute receives a task id, used here only to fetch
 * the LogCollector.
 */
@Component("classStudentSyncTask")
public class ClassStudentSyncTask implements BaseScheduleTask {

    @Autowired
    private DefaultService defaultService;

    @Autowired
    private ClassService classService;

    @Autowired
    private StudentService studentService;

    @Autowired
    private SyncLogService syncLogService;

    @Autowired
    private MajorService majorService;

    @Autowired
    private MajorDirectionService majorDirectionService;

    @Autowired
    private DictionaryItemService dictionaryItemService;

    @Autowired
    private AreaLevelService areaLevelService;

    /**
     * Base address of the data service; syncClass and syncStudent append their endpoint names to
     * it by plain concatenation, so any separator must already be part of this value.
     */
    @Value("${dataService.url}")
    private String url;
    /**
     * Produces the strDes and signMsg pair for each page in batchSend.
     */
    @Autowired
    private CryptionUtil util;

    /**
     * Runs one incremental push. If another loading classStudent row exists, the run logs an error
     * and returns without writing a row, so sync keeps a null state and the finally block leaves
     * the log untouched.
     */
    @Override
    public void execute(String taskId) {

        LogCollector logCollector = LogCollector.getLogCollector(taskId);
        SyncLog sync = new SyncLog();
        try {
            //查询是否存在正在同步中的任务
            ValueMap parameterMap = new ValueMap();
            parameterMap.setValue("syncType","classStudent");
            parameterMap.setValue("state",Constants.SYNC_LOADING);
            ValueMapList listSyncLog = syncLogService.listSyncLog(parameterMap, null);
            if(listSyncLog!=null&&listSyncLog.size()>0){
                logCollector.error("请勿重复执行同步任务！");
            }else{
                sync.setState(Constants.SYNC_LOADING);
                sync.setSyncType("classStudent");
                // The loading row is written before any data is read, so a second run started from
                // here on finds it and stops.
                defaultService.add("k_sync_log", sync);

                //查询上次同步成功的日志
                ValueMap sunccessMap=new ValueMap();
                sunccessMap.setValue("syncType","classStudent");
                sunccessMap.setValue("state",Constants.SYNC_SUCCESS);
                ValueMapList successList = syncLogService.listSyncLog(sunccessMap, null);
                //最后修改时间
                Date lastModifyDate=null;
                // The first row of the success list is taken as the latest run, so this relies on
                // the order listSyncLog returns; with no successful run lastModifyDate stays null,
                // and that null is what the class and student queries receive.
                if(successList!=null && successList.size()>0){
                    //获取最后同步的开始时间
                    lastModifyDate = ((ValueMap)successList.get(0)).getValueAsDate("syncStartTime");
                }
                // Captured before the class and student queries, so the next run's lower bound is
                // no later than the moment this run read its data; records changed while this run
                // is reading are picked up again next time instead of being missed.
                Date syncStartTime = new Date();
                //增量同步，按上次同步开始时间查询班级
                ValueMap classMap = new ValueMap();
                classMap.put("lastModifyTime",lastModifyDate);
                List<ValueMap> classOriginalList = classService.listClass(classMap,null);
                // Classes are converted before students are read; the student side repeats its own
                // class, major, direction and head teacher lookups rather than reusing these.
                List<ClassTemp> classList = convertClass(classOriginalList);

                //查询学生，增量同步
                ValueMap studentMap = new ValueMap();
                studentMap.put("lastModifyTime",lastModifyDate);
                QuerySupport queryBean = defaultService.getQuery(StudentQuery.class,studentMap);
                List<ValueMap> studentOriginalList = defaultService.list(queryBean);

                //替换学生数据部分字段
                List<StudentTemp> studentList = convertStudent(studentOriginalList);

                // The start time is saved only after both conversions succeed; if one throws, the
                // row is closed as failed with no start time, and later runs ignore it because
                // only success rows supply the lower bound.
                sync.setSyncStartTime(syncStartTime);
                //更新同步开始时间
                defaultService.update("k_sync_log", sync);
                //同步班级数据
                syncClass(classList);
                //同步学生数据
                syncStudent(studentList);

                //更新同步结束时间和状态
                sync.setSyncEndTime(new Date());
                // Success is recorded only after both pushes return; batchSend throws on any
                // non-zero reply code, which skips this and leaves the state loading for the
                // finally block.
                sync.setState(Constants.SYNC_SUCCESS);
                defaultService.update("k_sync_log", sync);
                // studentList counts only the students convertStudent kept, and it drops any
                // student without a class, so this number can be below the number of students
                // read.
                logCollector.simpleDesc("推送班级"+classList.size()+"条数据,推送学生"+studentList.size()+"条数据");
            }

        } finally {
            //如果状态还是加载中，直接设置为同步失败
            if(sync.getState()==Constants.SYNC_LOADING){
                //更新同步结束时间和状态
                sync.setSyncEndTime(new Date());
                // Reached when anything between inserting the row and the success update throws:
                // the row is closed as failed, and the exception still leaves execute because
                // there is no catch.
                sync.setState(Constants.SYNC_FAIL);
                defaultService.update("k_sync_log", sync);
            }
        }
    }
    /**
     *  同步学生数据
     * */
    private void syncStudent(List<StudentTemp> studentList) {
          //同步学生数据
        batchSend(url + "syncStudent",studentList);

    }
    /**
     * 同步班级数据
     * @param classList
     */
    private void syncClass(List<ClassTemp> classList) {
        //同步班级数据
        batchSend(url + "syncClass",classList);

    }

    /**
     * Posts list in pages of 1000, in order, each encrypted separately. A page counts as delivered
     * only when the reply has code 0; the first other reply, or a null reply, stops the loop with
     * an ErrorArgsException that carries the reply as JSON. Pages sent before the failing one stay
     * sent.
     */
    public void batchSend(String url, List<?> list) {
        //每页1000条
        int page=list.size()%1000>0?list.size()/1000+1:list.size()/1000;
        int i=0;
        while (i<page){
            // Each page carries the total item count, its 1-based page number and the page total.
            // Its data is a subList view from (page-1)*1000 to page*1000, capped at the list size,
            // so page 3 of 2500 covers indices 2000 to 2499.
            PageBean pageBean = new PageBean();
            //总数
            pageBean.setCount(list.size());
            //当前页码
            pageBean.setCurrentPage(i+1);
            //最大页数
            pageBean.setMaxPage(page);
            //数据分页
            pageBean.setData(list.subList(((pageBean.getCurrentPage()-1)*1000),(pageBean.getCurrentPage()*1000)>list.size()?list.size():(pageBean.getCurrentPage()*1000)));
            // The encryption result is read by the keys strDes and signMsg, which send forwards
            // under the same names.
            Map<String, String> encryption = util.encryption(pageBean);
            Map<String, Object> send = send(url, encryption.get("strDes"), encryption.get("signMsg"));
            // The index advances only on success, so the loop ends either after the last page or
            // through the throw below.
            if (null != send && Integer.parseInt(send.get("code").toString()) == 0) {
                i++;
            } else {
                String sendStr = null;
                try {
                    // Jackson writes a null reply as the text null, so that becomes the exception
                    // message when no reply came back.
                    sendStr = new ObjectMapper().writeValueAsString(send);
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                throw new ErrorArgsException(sendStr);
            }
        }
    }


    /**
     * Wraps the two encrypted strings in a JSON object and posts it to url, returning the reply
     * map from HttpUtils.post as is. strDes comes first and signMsg second because LinkedHashMap
     * keeps insertion order.
     */
    private Map<String, Object> send(String url, String strDes, String strMsg) {
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("strDes", strDes);
        paramMap.put("signMsg", strMsg);
        String json = null;
        try {
            json = (new ObjectMapper()).writeValueAsString(paramMap);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return HttpUtils.post(url, json);
    }

    /**
     * Pattern for the updateDate text on both ClassTemp and StudentTemp; convertClass and
     * convertStudent share this one instance.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Turns raw student rows into StudentTemp objects filled from each student's class. Class user
     * rows give each student's class; the classes then give majors, directions and head teachers,
     * plus quarter names, area names and batch entrance dates. Each lookup is one bulk query
     * turned into a map, except batches, which are queried once per distinct batchId. Students
     * without a class are dropped.
     */
    private List<StudentTemp> convertStudent(List<ValueMap> studentOriginalList) {

        List<StudentTemp> tempList=new ArrayList<>();
        List<ValueMap> studentList = CopyValueUtil.copyValueMapList(StudentTemp.class, studentOriginalList);
        //没有需要同步的学生
        if (studentList.isEmpty()) {
            // Returning here also skips every lookup query that follows.
            return tempList;
        }

        //查询学生对应的班级
        Map paramMap = new HashMap();

        String[] studentIds = studentList.stream().map(item -> item.getValueAsString("studentId")).toArray(String[]::new);
        paramMap.put("studentIds",studentIds);

        // The map built next must see each studentId once: Collectors.toMap throws
        // IllegalStateException when a student has two class user rows.
        List<ClassUser> classUserList = defaultService.listForBean(defaultService.getQuery(ClassUserQuery.class, paramMap), ClassUser::new);
        //key:studentId value:classId
        Map<String,String> classUserMap = classUserList.stream().collect(Collectors.toMap(ClassUser::getStudentId,ClassUser::getClassId));

        //查询班级
        Map map = new HashMap();
        // Class ids come from the class user rows, so only classes holding at least one of these
        // students are loaded.
        map.put("classIds",classUserList.stream().map(item->item.getClassId()).toArray(String[]::new));
        List<Class> classList = defaultService.listForBean(defaultService.getQuery(ClassQuery.class, map), Class::new);
        //key:classId value:class
        Map<String, Class> classMap = classList.stream().collect(Collectors.toMap(Class::getClassId, Class -> Class));

        //查询枚举字典表
        List<DictionaryItem> item = dictionaryItemService.listDictionaryItem(null, "batchQuarter", null, null, 1, null);
        //key:ItemCode value:ItemName
        Map<String, String> quarterMap = item.stream().collect(Collectors.toMap(DictionaryItem::getItemCode, DictionaryItem::getItemName));

       // 方向查询
        ValueMap mids = new ValueMap();
        // Direction, major and head teacher ids are collected from the loaded classes, not from
        // the students, so these three maps cover only the classes found above.
        String[] directionCodes = classList.stream().map(item1 -> item1.getValueAsString("majorDirection")).toArray(String[]::new);
        mids.put("directionCodes",directionCodes);
        List<MajorDirection> directionList = defaultService.listForBean(defaultService.getQuery(MajorDirectionsQuery.class, mids), MajorDirection::new);
        //key:directionCode value:direction
        Map<String, MajorDirection> directionMap = directionList.stream().collect(Collectors.toMap(MajorDirection::getDirectionCode, MajorDirection -> MajorDirection));

        //专业查询
        ValueMap param = new ValueMap();
        String[] majorIds = classList.stream().map(item2 -> item2.getValueAsString("majorId")).toArray(String[]::new);
        param.put("majorIds",majorIds);
        List<Major> majorlist = defaultService.listForBean(defaultService.getQuery(MajorQuery.class, param), Major::new);
        //key:majorId value:major
        Map<String, Major> majorMap = majorlist.stream().collect(Collectors.toMap(Major::getMajorId, Major -> Major));



        //查询班主任
        ValueMap teacherparam = new ValueMap();
        String[] headmasterIds = classList.stream().map(item3 -> item3.getValueAsString("headmasterId")).toArray(String[]::new);
        teacherparam.put("headmasterIds",headmasterIds);
        List<HeadMaster> teacherlist = defaultService.listForBean(defaultService.getQuery(HeadMasterQuery.class, teacherparam), HeadMaster::new);
        //key:headmasterId value:headmasterNo
        Map<String, String> teacherMap = new HashMap<>();
        // Filled with forEach into a HashMap rather than toMap, so a repeated headmasterId keeps
        // the last number read instead of throwing.
        teacherlist.forEach(t -> teacherMap.put(t.getHeadmasterId(), t.getHeadmasterNo()));

       //查询区域
        List<AreaLevel> areaList = defaultService.listForBean(defaultService.getQuery(AreaLevelQuery.class,null), AreaLevel::new);
        //key:cityCode value:areaLevel
        Map<String, List<AreaLevel>> areaMap = areaList.stream().collect(Collectors.groupingBy(AreaLevel::getCityCode));
        /**查询入学批次信息***/
        SimpleDateFormat sdfdate = new SimpleDateFormat("yyyyMMdd");
        //key:studentId value:batchId（复制后的学生数据不含批次，取原始数据）
        Map<String, Object> studentBatchMap = new HashMap<>();
        //key:batchId value:entranceDate
        Map<Object, String> entranceDateMap = new HashMap<>();
        // containsKey also matches batches already found to have no record, whose stored date is
        // null, so each distinct batchId, null included, is queried at most once.
        for (ValueMap student : studentOriginalList) {
            Object batchId = student.get("batchId");
            studentBatchMap.put(student.getValueAsString("studentId"), batchId);
            if (entranceDateMap.containsKey(batchId)) continue;
            Map batchmap = new HashMap();
            batchmap.put("batchId",batchId);//取学生的批次
            List<AdmissionsBatch> batchList = defaultService.listForBean(defaultService.getQuery(AdmissionsBatchQuery.class, batchmap), AdmissionsBatch::new);
            // Only the first batch returned is used, with its schoolDate formatted as yyyyMMdd; a
            // batch with no rows gives a null entrance date.
            entranceDateMap.put(batchId, batchList.isEmpty() ? null : sdfdate.format(batchList.get(0).getSchoolDate()));
        }

        for (ValueMap valueMap : studentList) {
            StudentTemp studentTemp = new StudentTemp(valueMap);
            // updateDate falls back to the current time when the row has no lastModifyTime.
            if (studentTemp.getLastModifyTime() != null) {
                studentTemp.setUpdateDate(sdf.format(studentTemp.getLastModifyTime()));
            } else {
                studentTemp.setUpdateDate(sdf.format(new Date()));
            }
            Class classes = classMap.get(classUserMap.get(studentTemp.getStudentId()));

            // A student is skipped when it has no class user row or its class did not load, so no
            // StudentTemp is produced for it.
            if(classes==null) continue;
            studentTemp.setClassNo(classes.getClassNo());
            studentTemp.setClassName(classes.getClassName());
            studentTemp.setGrade(classes.getGrade());
            studentTemp.setEntranceQuarter(quarterMap.get(classes.getClassQuarter()));
            if(majorMap.get(classes.getMajorId())!=null) {
                studentTemp.setMajorCode(majorMap.get(classes.getMajorId()).getMajorCode());
                studentTemp.setCountryMajorCode(majorMap.get(classes.getMajorId()).getCountryMajorCode());
                studentTemp.setCountryMajorName(majorMap.get(classes.getMajorId()).getCountryMajorName());
                studentTemp.setCollege(majorMap.get(classes.getMajorId()).getCollegeDepartmentName());
                // Multiplying by 1.0 promotes schoolSystem to a double. All five major fields stay
                // unset when the class's major is not found.
                studentTemp.setSchoolSystem(majorMap.get(classes.getMajorId()).getSchoolSystem() * 1.0);
            }
            studentTemp.setMajorName(classes.getMajorName());
            if (directionMap.get(classes.getMajorDirection())!=null) {
                studentTemp.setMajorDirectionCode(directionMap.get(classes.getMajorDirection()).getDirectionCode());
                studentTemp.setMajorDirectionName(directionMap.get(classes.getMajorDirection()).getDirectionName());
            }
            studentTemp.setRecruitStudentQuarter(quarterMap.get(classes.getClassQuarter()));
            studentTemp.setRecruitStudentYear(classes.getGrade());
            // The entrance date goes from student to batchId to formatted date through the two
            // maps built above; a student whose batch had no record gets null.
            studentTemp.setEntranceDate(entranceDateMap.get(studentBatchMap.get(studentTemp.getStudentId())));
            studentTemp.setOrgCode(classes.getOrgCode());
            studentTemp.setOrgName(classes.getOrgName());

            // The code field is overwritten with text: the province and city of the group's first
            // area joined with no separator. A code whose first row holds province P and city C
            // becomes PC.
            if (areaMap.get(studentTemp.getBornPlaceCode())!=null) {
                studentTemp.setBornPlaceCode(areaMap.get(studentTemp.getBornPlaceCode()).get(0).getProvince()+areaMap.get(studentTemp.getBornPlaceCode()).get(0).getCity());
            }

            if(areaMap.get(studentTemp.getPostalAddressCode())!=null){
                studentTemp.setPostalAddressCode(areaMap.get(studentTemp.getPostalAddressCode()).get(0).getProvince()+areaMap.get(studentTemp.getPostalAddressCode()).get(0).getCity());
            }
            studentTemp.setHeadmasterNo(teacherMap.get(classes.getHeadmasterId()));
            studentTemp.setHeadmaster(classes.getHeadmaster());
            // 4 when the class's isThisMajor equals IS_ENABLE_Y, otherwise 3.
            studentTemp.setStudentMark(classes.getIsThisMajor() == Constants.IS_ENABLE_Y ? 4 : 3);
            //转大写
            if(studentTemp.getIdCard()!=null){
                // ID card letters are upper-cased; a null ID card stays null.
                studentTemp.setIdCard(studentTemp.getIdCard().toUpperCase());
            }

            tempList.add(studentTemp);
        }
        return tempList;
    }

    /**
     * 把班级数据字段替换成临时班级字段
     */
    private List<ClassTemp> convertClass(List<ValueMap> classOriginalList) {
        // Builds each ClassTemp from bulk lookups keyed by the class's own ids. Those lookups fill
        // the major and college codes, direction code and name, head teacher number, quarter name,
        // member count and updateDate. There is no early return, so an empty input still runs the
        // lookups and yields an empty list.
        List<ClassTemp> tempList=new ArrayList<>();
        List<ValueMap> classList = CopyValueUtil.copyValueMapList(ClassTemp.class, classOriginalList);
        // 方向查询
        ValueMap mids = new ValueMap();
        String[] directionCodes = classList.stream().map(item -> item.getValueAsString("majorDirection")).toArray(String[]::new);
        mids.put("directionCodes",directionCodes);
        List<MajorDirection> directionList = defaultService.listForBean(defaultService.getQuery(MajorDirectionsQuery.class, mids), MajorDirection::new);
        Map<String, MajorDirection> directionMap = directionList.stream().collect(Collectors.toMap(MajorDirection::getDirectionCode, MajorDirection -> MajorDirection));


            //专业查询
        ValueMap param = new ValueMap();
        String[] majorIds = classList.stream().map(item -> item.getValueAsString("majorId")).toArray(String[]::new);
        param.put("majorIds",majorIds);
        List<Major> majorlist = defaultService.listForBean(defaultService.getQuery(MajorQuery.class, param), Major::new);
        //key=majorId,value=Major
        Map<String, Major> majorMap = majorlist.stream().collect(Collectors.toMap(Major::getMajorId, Major -> Major));

        //查询班主任
        ValueMap teacherparam = new ValueMap();
        String[] headmasterIds = classList.stream().map(item -> item.getValueAsString("headmasterId")).toArray(String[]::new);
        teacherparam.put("headmasterIds",headmasterIds);
        List<HeadMaster> teacherlist = defaultService.listForBean(defaultService.getQuery(HeadMasterQuery.class, teacherparam), HeadMaster::new);
        //key:headmasterId value:headmasterNo
        Map<String, String> teacherMap = new HashMap<>();
        teacherlist.forEach(t -> teacherMap.put(t.getHeadmasterId(), t.getHeadmasterNo()));

        //查询枚举字典表
        List<DictionaryItem> item = dictionaryItemService.listDictionaryItem(null, "batchQuarter", null, null, 1, null);
        //key:itemCode value:itemName
        Map<String, String> quarterMap = item.stream().collect(Collectors.toMap(DictionaryItem::getItemCode, DictionaryItem::getItemName));

        //根据班级id查询班级人数
        ValueMap paramMap = new ValueMap();

        String[] classId = classList.stream().map(item1 -> item1.getValueAsString("classId")).toArray(String[]::new);
        paramMap.put("classId", classId);
        // Each class user row counts as one member, so a class with three rows counts 3. A class
        // with no rows is absent from the grouped map and gets 0 below.
        List<ClassUser> classUserList = defaultService.listForBean(defaultService.getQuery(ClassUserQuery.class, paramMap), ClassUser::new);
         //key:classId value:班级人数
        Map<String,Long> collect = classUserList.stream().collect(Collectors.groupingBy(ClassUser::getClassId, Collectors.counting()));
        for (ValueMap valueMap : classList) {
            ClassTemp classTemp = new ClassTemp(valueMap);
            // Both codes come from the same major; a missing major leaves both null.
            classTemp.setMajorCode(majorMap.get(classTemp.getMajorId())!=null?majorMap.get(classTemp.getMajorId()).getMajorCode():null);
            classTemp.setCollegeCode(majorMap.get(classTemp.getMajorId())!=null?majorMap.get(classTemp.getMajorId()).getCollegeDepartmentCode():null);
            if (classTemp.getMajorDirection()!=null&&directionMap.get(classTemp.getMajorDirection())!=null) {
                classTemp.setMajorDirectionCode(directionMap.get(classTemp.getMajorDirection()).getDirectionCode());
                classTemp.setMajorDirectionName(directionMap.get(classTemp.getMajorDirection()).getDirectionName());
            }
            if (classTemp.getLastModifyTime() != null) {
                classTemp.setUpdateDate(sdf.format(classTemp.getLastModifyTime()));
            } else {
                classTemp.setUpdateDate(sdf.format(new Date()));
            }
            classTemp.setHeadmasterNo(teacherMap.get(classTemp.getHeadmasterId())!=null?teacherMap.get(classTemp.getHeadmasterId()):null);
            // classQuarter is replaced in place: the stored code becomes its dictionary name, or
            // null when the code is not in batchQuarter.
            classTemp.setClassQuarter(quarterMap.get(classTemp.getClassQuarter())!=null?quarterMap.get(classTemp.getClassQuarter()):null);
            classTemp.setClassStudentNum(collect.get(classTemp.getClassId())!=null?collect.get(classTemp.getClassId()).intValue():0);

            tempList.add(classTemp);
        }
        return tempList;
    }


}
