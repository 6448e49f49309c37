/*
 * Pulls major (academic programme) records from the configured HTTP endpoint, decrypts and maps
 * them to Major objects, and passes the list to MajorService.syncMajor, tracking the run in a
 * k_sync_log row. execute first refuses to start if a log row with the same syncType is still in
 * the loading state. It then inserts its own loading row, fetches and parses the data, and updates
 * that row to success. On any exception the row is marked failed, provided its state had been set
 * to loading.
 */
package com.belvefen.module.task;

import com.alibaba.fastjson.JSONObject;
import com.valsaria.commons.scheduler.collector.LogCollector;
import com.valsaria.commons.scheduler.task.BaseScheduleTask;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.module.Constants;
import com.belvefen.module.major.service.Major;
import com.belvefen.module.major.service.MajorService;
import com.belvefen.module.synclog.service.SyncLog;
import com.belvefen.module.synclog.service.SyncLogService;
import com.belvefen.module.task.utils.HttpUtils;
import com.belvefen.module.utils.CryptionUtil;
import com.belvefen.module.utils.DESUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 *调取接口获取专业信息并同步
 */
@Component("majorInfoTask")
public class MajorInfoTask implements BaseScheduleTask {
    /**
     * Created directly rather than injected, so one instance is shared by every execute call on
     * this component.
     */
    HttpUtils httpUtils = new HttpUtils();

    @Value("${dataService.majorInfoUrl}")
    private String url;
    @Value("${dataService.recvKeyPassword}")
    private String recvKeyPassword;

    @Autowired
    private SyncLogService syncLogService;
    @Autowired
    private CryptionUtil cryptionUtil;

    @Autowired
    private MajorService majorService;

    @Autowired
    private DefaultService defaultService;

    @Override
    @Transactional
    public void execute(String syncType) {
        SyncLog syncLog = new SyncLog();
        try {
            // The collector is keyed by syncType, so messages land in the log of the task that
            // triggered this run.
            LogCollector logCollector = LogCollector.getLogCollector(syncType);
            ValueMap parameterMap = new ValueMap();
            parameterMap.setValue("syncType",syncType);
            parameterMap.setValue("state", Constants.SYNC_LOADING);
            // Any row of this syncType still in loading blocks the run, including one left behind
            // by a run that never updated its row.
            ValueMapList listSyncLog = syncLogService.listSyncLog(parameterMap,null);
            if(listSyncLog!=null&&listSyncLog.size()>0){
                logCollector.error("请勿重复执行同步任务！");
                return;
            }
            syncLog.setSyncType(syncType);
            syncLog.setState(Constants.SYNC_LOADING);
            syncLog.setSyncStartTime(new Date());
            // Inserted before the remote call, and the same syncLog object is updated at the end,
            // so success and failure both rewrite this one row.
            defaultService.add("k_sync_log", syncLog);
            //解析接口返回的参数
            String response = httpUtils.getURL(url);
            JSONObject data = JSONObject.parseObject(response);
            // The top-level "data" field is itself a JSON string, so it is parsed a second time to
            // reach "strDes", the DES-encrypted JSON array of majors.
            data = JSONObject.parseObject(data.getString("data"));
            String strDes = DESUtil.decryptDES(data.getString("strDes"),recvKeyPassword);
            //获得学科专业专业信息
            List<Major> lists = JSONObject.parseArray(strDes, Major.class);
            List<Major> majorList = new ArrayList<>();
            for (Major item:lists) {
                Major major = new Major();
                major.setMajorCode(getString(item.get("majorCode")));
                major.setMajorName(getString(item.get("majorName")));
                major.setCountryMajorCode(getString(item.get("countryMajorCode")));
                major.setCountryMajorName(getString(item.get("countryMajorName")));
                major.setCollegeDepartmentCode(getString(item.get("collegeDepartmentId")));
                major.setCollegeDepartmentName(getString(item.get("collegeDepartmentName")));
                // A null or empty value leaves schoolSystem null; "4" becomes 4.0. A non-numeric
                // value throws, which sends the whole run to the catch block and marks it failed.
                if(getString(item.get("schoolSystem"))!=null&&!"".equals(getString(item.get("schoolSystem")))){ major.setSchoolSystem(Double.parseDouble(getString(item.get("schoolSystem"))));}
                else{major.setSchoolSystem(null);}
                if(getString(item.get("studyYears"))!=null&&!"".equals(getString(item.get("studyYears")))){major.setStudyYears(Double.parseDouble(getString(item.get("studyYears"))));}
                else{major.setStudyYears(null);}
                major.setGradation(getString(item.get("gradationCode")));
                major.setQuarter(getString(item.get("quarter")));
                // state is left unset when absent, and "1" becomes 1.
                if(getString(item.get("state"))!=null){major.setState(Integer.parseInt(getString(item.get("state"))));}
                majorList.add(major);
            }
            //添加学科专业专业信息
            majorService.syncMajor(majorList);
            logCollector.simpleDesc("同步专业" + majorList.size() + "条");
            syncLog.setState(Constants.SYNC_SUCCESS);
            syncLog.setSyncEndTime(new Date());
            defaultService.update("k_sync_log", syncLog);

        } catch (Exception e) {
            LogCollector.getLogCollector(syncType).error("同步专业失败：" + e);
            // The state check keeps a failed run from rewriting a log row that was never set to
            // loading, such as when the duplicate-run guard's query itself throws.
            if (Constants.SYNC_LOADING.equals(syncLog.getState())) {
                syncLog.setState(Constants.SYNC_FAIL);
                syncLog.setSyncEndTime(new Date());
                defaultService.update("k_sync_log", syncLog);
            }
            return;
        }

    }

    /**
     * Maps both null and the empty string to null, so callers need only one null check. Other
     * values use toString, e.g. Integer 4 becomes "4".
     */
    private String getString(Object value){
        if(value!=null&&!"".equals(value)){ return value.toString();}else { return null;}
    }
}
