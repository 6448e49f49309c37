/*
 * Pulls major direction records from a remote endpoint and saves them through
 * MajorDirectionService. execute uses the task id as the sync type in k_sync_log and refuses to
 * start while a row of that type is loading. Otherwise it fetches the reply, decrypts its strDes
 * with the configured DES key, copies the remote field names onto new MajorDirection objects and
 * hands the list to syncMajorDirection. Any exception is logged and, if the row was loading, marks
 * it failed.
 */
package com.belvefen.module.task;

import com.alibaba.fastjson.JSONObject;
import com.valsaria.commons.scheduler.collector.LogCollector;
import com.valsaria.commons.scheduler.task.BaseScheduleTask;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.module.Constants;
import com.belvefen.module.majordirection.service.MajorDirection;
import com.belvefen.module.majordirection.service.MajorDirectionService;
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

@Component("majorDirectionTask")
public class MajorDirectionTask implements BaseScheduleTask {

    /**
     * Created directly, not injected; used only for the GET request in execute.
     */
    HttpUtils httpUtils = new HttpUtils();

    @Value("${dataService.majorDirectionUrl}")
    private String url;

    /**
     * Key passed to DESUtil.decryptDES for the strDes field of the reply.
     */
    @Value("${dataService.recvKeyPassword}")
    private String recvKeyPassword;
    @Autowired
    private SyncLogService syncLogService;

    @Autowired
    private CryptionUtil cryptionUtil;

    @Autowired
    private MajorDirectionService majorDirectionService;

    @Autowired
    private DefaultService defaultService;


    /**
     * An Exception raised inside is caught and not rethrown, so it does not reach the caller.
     */
    @Override
    @Transactional
    public void execute(String taskId) {
        SyncLog sync = new SyncLog();
        try {
            LogCollector logCollector = LogCollector.getLogCollector(taskId);
            //查询是否存在正在同步中的任务
            ValueMap parameterMap = new ValueMap();
            // syncType is the task id itself, so only runs under the same task id block each
            // other.
            parameterMap.setValue("syncType",taskId);
            parameterMap.setValue("state", Constants.SYNC_LOADING);
            ValueMapList listSyncLog = syncLogService.listSyncLog(parameterMap, null);
            if(listSyncLog!=null&&listSyncLog.size()>0){
                logCollector.error("请勿重复执行同步任务！");
            }else {
                sync.setSyncType(taskId);
                sync.setState(Constants.SYNC_LOADING);
                // The start time is set when the row is inserted, before the fetch.
                sync.setSyncStartTime(new Date());
                defaultService.add("k_sync_log", sync);
                String response = httpUtils.getURL(url);
                JSONObject data = JSONObject.parseObject(response);
                // The reply is parsed twice: the outer object's data field holds a JSON string,
                // which is parsed again to reach strDes.
                data = JSONObject.parseObject(data.getString("data"));

                //解密返回的专业方向数据
                String strDes = DESUtil.decryptDES(data.getString("strDes"), recvKeyPassword);
                List<MajorDirection> lists = com.alibaba.fastjson.JSONObject.parseArray(strDes, MajorDirection.class);
                List<MajorDirection> majorDirectionList = new ArrayList<>();
                // Each parsed item is read map-style by the remote keys majorDirectionCode,
                // majorDirectionName, majorCode and state, and the values are copied onto a fresh
                // object under the local field names.
                for (MajorDirection m : lists) {
                    MajorDirection majorDirection = new MajorDirection();
                    majorDirection.setDirectionCode(getString(m.get("majorDirectionCode")));
                    majorDirection.setDirectionName(getString(m.get("majorDirectionName")));
                    majorDirection.setMajorCode(getString(m.get("majorCode")));
                    majorDirection.setState(getString(m.get("state")));
                    majorDirectionList.add(majorDirection);
                }
                // The whole list goes in one call; the count logged next is the number of items
                // passed, not of rows changed.
                majorDirectionService.syncMajorDirection(majorDirectionList);
                logCollector.simpleDesc("同步专业方向" + majorDirectionList.size() + "条");
                sync.setState(Constants.SYNC_SUCCESS);
                sync.setSyncEndTime(new Date());
                defaultService.update("k_sync_log", sync);
            }
        }catch (Exception e){
            LogCollector.getLogCollector(taskId).error("同步专业方向失败：" + e);
            // Only a row that reached the loading state is marked failed; a run rejected as a
            // duplicate never sets a state and writes nothing here.
            if (Constants.SYNC_LOADING.equals(sync.getState())) {
                sync.setState(Constants.SYNC_FAIL);
                sync.setSyncEndTime(new Date());
                defaultService.update("k_sync_log", sync);
            }
        }
    }

    /**
     * Maps null and the empty string to null and any other value to its toString, so an empty
     * field becomes null and a number 5 becomes "5".
     */
    private String getString(Object o) {
        if(o ==null||"".equals(o)){
            return null;
        }
        return o.toString();
    }


}
