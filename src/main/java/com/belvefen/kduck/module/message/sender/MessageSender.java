package com.belvefen.kduck.module.message.sender;

import com.belvefen.kduck.module.message.service.valuemap.MsgAction;
import com.belvefen.kduck.module.user.service.User;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface MessageSender {

    boolean support(String sendWay);

    /**
     * 验证接收人的合法性
     * @param receivers 接收人
     * @return ValidReceiver
     */
    ValidReceiver validReceivers(List<User> receivers);

    /**
     * 发送消息
     * @param action 提醒动作
     * @param content 消息内容
     * @param paramMap 参数
     * @param receivers 接收人
     * @param executor 发送消息后的执行
     * @param inputStream 附件
     */
    void send(MsgAction action, String content, Map<String, String> paramMap, List<User> receivers, MessageSenderPostExecutor executor,InputStream inputStream);

    void send(MsgAction action, String content, Map<String, String> paramMap, List<User> receivers, MessageSenderPostExecutor executor);

}
