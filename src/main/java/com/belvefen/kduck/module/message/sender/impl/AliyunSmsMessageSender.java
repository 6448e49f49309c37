/*
 * Sends SMS through the aliyuncs dysmsapi SDK when the SMS send way is "outer:sms:aliyun", using
 * settings from the superclass's getConfig. For each receiver it builds a SendSmsRequest whose
 * template code is the content argument and whose template parameters come from paramMap with its
 * bookkeeping keys removed, then submits it. An "OK" reply starts a background thread that polls
 * the delivery record once a second and reports the final result through
 * MessageSenderPostExecutor. Rejections and SDK errors are reported through the same executor. The
 * overload that takes an attachment stream does nothing.
 */
package com.belvefen.kduck.module.message.sender.impl;

import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.IAcsClient;
import com.aliyuncs.dysmsapi.model.v20170525.QuerySendDetailsRequest;
import com.aliyuncs.dysmsapi.model.v20170525.QuerySendDetailsResponse;
import com.aliyuncs.dysmsapi.model.v20170525.SendSmsRequest;
import com.aliyuncs.dysmsapi.model.v20170525.SendSmsResponse;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.exceptions.ServerException;
import com.aliyuncs.http.MethodType;
import com.aliyuncs.profile.DefaultProfile;
import org.apache.commons.lang3.StringUtils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.belvefen.kduck.module.message.sender.AbstractSmsMessageSender;
import com.belvefen.kduck.module.message.sender.MessageSenderPostExecutor;
import com.belvefen.kduck.module.message.service.valuemap.MsgAction;
import com.belvefen.kduck.module.user.service.User;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class AliyunSmsMessageSender extends AbstractSmsMessageSender {

    /**
     * Send-status codes compared against getSendStatus of the polled delivery record: 1 keeps
     * polling, 2 and 3 are reported.
     */
    private static long SEND_STATUS_WRIT = 1;// 等待回执
    private static long SEND_STATUS_FAIL = 2;// 发送失败
    private static long SEND_STATUS_SUCCESS = 3;// 发送成功

    /**
     * Only the second argument decides the match; sendWayCode is not read.
     */
    @Override
    public boolean support(String sendWayCode, String smsSendWay) {
        return "outer:sms:aliyun".equals(smsSendWay);
    }

    @Override
    public void send(MsgAction action, String content, Map<String, String> paramMap, List<User> receivers, MessageSenderPostExecutor executor) {
        Map<String, String> configMap = getConfig();
        // Region, key id, secret, endpoint name, product, domain, version and signature name all
        // come from the config map.
        DefaultProfile profile = DefaultProfile.getProfile(configMap.get("regionId"), configMap.get("accessKeyId"), configMap.get("accessKeySercret"));
        try {
            // A failure to register the endpoint is only printed, and sending goes on with the
            // profile as built.
            DefaultProfile.addEndpoint(configMap.get("endpointName"), configMap.get("regionId"), configMap.get("product"), configMap.get("domain"));
        } catch (com.aliyuncs.exceptions.ClientException e) {
            e.printStackTrace();
        }
        // One client serves all receivers and all of their polling threads.
        IAcsClient client = new DefaultAcsClient(profile);
        receivers.forEach(receiver -> {
            SendSmsRequest request = new SendSmsRequest();
            request.setMethod(MethodType.POST);
            request.setVersion(configMap.get("version"));
            //待发送手机号
            request.setPhoneNumbers(receiver.getPhone());
            //短信签名
            request.setSignName(configMap.get("signName"));
            //短信模板ID
            request.setTemplateCode(content);
            //短信模板变量参数
            String callRecordId = paramMap.get("callRecordId");
            // The caller's map is changed here: only callRecordId is put back later, and the other
            // five keys stay removed.
            paramMap.remove("callRecordId");
            paramMap.remove("msgObjectCode");
            paramMap.remove("remindWay");
            paramMap.remove("groupName");
            paramMap.remove("messageName");
            paramMap.remove("msgTitle");
            // buildContent runs only for receivers that have a non-empty user id.
            if(StringUtils.isNotEmpty(receiver.getUserId())){
                buildContent(paramMap,receiver);
            }
            ObjectMapper mapper = new ObjectMapper();
            try {
                // Example: {code:"1234", callRecordId:"r1"} becomes the template param
                // {"code":"1234"}, and then callRecordId is restored for the next receiver.
                String writeValueAsString = mapper.writeValueAsString(paramMap);
                request.setTemplateParam(writeValueAsString);
                paramMap.put("callRecordId",callRecordId);
            } catch (JsonProcessingException e) {
                // On a serialization failure, the failure is reported and callRecordId is not put
                // back.
                executor.execute(false,content,receiver,null,e.getMessage());
            }
            try {
                //向阿里云发出发送短信的请求
                SendSmsResponse response = client.getAcsResponse(request);
                // "OK" only means the request was accepted; actual delivery is confirmed later by
                // polling with the returned BizId.
                if("OK".equals(response.getCode())) {
                    querySendDetails(client,content,receiver,response.getBizId(),executor);
                }else {
                    executor.execute(false,content,receiver,null,response.getMessage());
                }
            } catch (ServerException e) {
                executor.execute(false,content,receiver,null,e.getMessage());
            } catch (ClientException e) {
                executor.execute(false,content,receiver,null,e.getMessage());
            }
        });
    }

    @Override
    public void send(MsgAction action, String content, Map<String, String> paramMap, List<User> receivers, MessageSenderPostExecutor executor, InputStream inputStream) {

    }

    /**
     * Looks up today's single delivery record for this phone and BizId (page size 1, page 1) on a
     * new thread, so send returns without waiting for the result.
     */
    private void querySendDetails(IAcsClient client, String content, User receiver, String bizId, MessageSenderPostExecutor executor){
        //新建查询请求
        QuerySendDetailsRequest request = new QuerySendDetailsRequest();
        //短信接收号码
        request.setPhoneNumber(receiver.getPhone());
        //发送日期
        Date now = new Date();
        // The send date is today's local date as eight digits, yyyyMMdd.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String date = format.format(now);
        request.setSendDate(date);
        //请求流水号
        request.setBizId(bizId);
        //每页条数
        request.setPageSize(1L);
        //分页查看发送记录，指定发送记录的页码
        request.setCurrentPage(1L);
        //每秒轮询一次回执，直到不再是等待回执状态
        new Thread(() -> {
            QuerySendDetailsResponse.SmsSendDetailDTO smsSendDetailDTO = null;
            do {
                try {
                    try {
                        // The wait comes before each query, so the first check happens about one
                        // second after acceptance; an interrupt is only printed.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    QuerySendDetailsResponse acsResponse = client.getAcsResponse(request);
                    // No delivery record reports a failure with the response message and ends the
                    // thread.
                    if(acsResponse.getSmsSendDetailDTOs().isEmpty()) {
                        executor.execute(false,content,receiver,null,acsResponse.getMessage());
                        return;
                    }
                    smsSendDetailDTO = acsResponse.getSmsSendDetailDTOs().get(0);
                    // Status 2 reports failure with the carrier error code, and status 3 reports
                    // success with the delivered text; status 1 reports nothing and loops again.
                    if(smsSendDetailDTO.getSendStatus() == SEND_STATUS_FAIL) {
                        executor.execute(false,content,receiver,null,"短信发送状态回执错误码:" + smsSendDetailDTO.getErrCode());
                    }else if(smsSendDetailDTO.getSendStatus() == SEND_STATUS_SUCCESS) {
                        executor.execute(true,smsSendDetailDTO.getContent(),receiver,null,null);
                    }

                } catch (ServerException e) {
                    executor.execute(false,content,receiver,null,e.getMessage());
                    return;
                } catch (ClientException e) {
                    executor.execute(false,content,receiver,null,e.getMessage());
                    return;
                }
            } while (smsSendDetailDTO.getSendStatus() == SEND_STATUS_WRIT);
        }).start();
    }

}
