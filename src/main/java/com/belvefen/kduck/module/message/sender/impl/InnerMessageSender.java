/*
 * Delivers in-system messages by saving one MsgInnerMessage record per receiver through
 * InnerMessageService. Receivers are first split by whether their userId is non-empty. For each
 * receiver, the record takes its title, sender, remind way, object code and group name from
 * paramMap, its content from buildContent, and its button data from the action. The id of the
 * saved record is passed to the MessageSenderPostExecutor on success; on failure the id is null
 * and the exception message is passed instead.
 */
package com.belvefen.kduck.module.message.sender.impl;

import com.belvefen.kduck.module.message.sender.AbstractBuildContent;
import com.belvefen.kduck.module.message.sender.MessageSender;
import com.belvefen.kduck.module.message.sender.MessageSenderPostExecutor;
import com.belvefen.kduck.module.message.sender.ValidReceiver;
import com.belvefen.kduck.module.message.service.InnerMessageService;
import com.belvefen.kduck.module.message.service.valuemap.MsgAction;
import com.belvefen.kduck.module.message.service.valuemap.MsgInnerMessage;
import com.belvefen.kduck.module.user.service.User;

import java.io.InputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.util.DigestUtils;

/**
 * 系统内推送消息
 *
 */
@Service
public class InnerMessageSender extends AbstractBuildContent implements MessageSender {

	@Autowired
	private InnerMessageService innerMessageService;
	@Value("${message.action.domainName}")
	private String domainName;
	@Value("${message.action.todoUrl}")
	private String todoUrl;

	@Override
	public boolean support(String sendWayCode) {
		// Only the exact code "inner:msg" matches, and a null code returns false.
		return sendWayCode != null && sendWayCode.equals("inner:msg");
	}

	/**
	 * 把接收人员列表中，用户ID为空的先过滤下
	 */
	@Override
	public ValidReceiver validReceivers(List<User> userList){
		Assert.notNull(userList , "userList参数不能为空");
		ValidReceiver validReceiver = new ValidReceiver();
		for (int i = 0; i < userList.size(); i++) {
			String userId = userList.get(i).getUserId();
			// Only the userId decides validity here; the user's email address plays no part.
			if(userId != null && !"".equals(userId)){
				validReceiver.addReceiver(userList.get(i));
			}else{
				validReceiver.addInvalidUser(userList.get(i));
			}
		}
		return  validReceiver;
	}

	@Override
	public void send(MsgAction action,String message,Map<String, String> paramMap, List<User> receivers, MessageSenderPostExecutor executor) {
		Iterator<User> it = receivers.iterator();
		while (it.hasNext()) {
			User receiver = it.next();
			String content = this.buildContent(message,receiver);
			MsgInnerMessage msgInnerMessage = new MsgInnerMessage();
			msgInnerMessage.setMsgTitle(paramMap.get("msgTitle"));
			msgInnerMessage.setWithdrawState(0);
			msgInnerMessage.setSenderId(paramMap.get("senderId"));
			msgInnerMessage.setReceiverId(receiver.getUserId());
			// Each record gets its own Date when it is filled, so timestamps can differ slightly
			// between receivers of one send.
			msgInnerMessage.setSendDate(new Date());
			msgInnerMessage.setRemindWay(paramMap.get("remindWay"));
			msgInnerMessage.setState(0);
			msgInnerMessage.setSendContent(content);
			msgInnerMessage.setMsgObjectCode(paramMap.get("msgObjectCode"));
			msgInnerMessage.setGroupName(paramMap.get("groupName"));
			// The group code is the MD5 hex of senderId followed by receiverId, so every message
			// between the same two users shares a code. Sender "a" and receiver "b" hash the
			// string "ab", and a null senderId adds the text "null".
			msgInnerMessage.setGroupCode(DigestUtils.md5DigestAsHex((msgInnerMessage.getSenderId()+msgInnerMessage.getReceiverId()).getBytes()));
			// 获取按钮点击事件
			if(action != null) {
				// The action fields are copied as they are. For type 2, the gotoUrl set here is
				// then replaced with the configured to-do link.
				msgInnerMessage.setActionType(action.getActionType());
				msgInnerMessage.setButtonName(action.getButtonName());
				msgInnerMessage.setGotoUrl(action.getGotoUrl());
				msgInnerMessage.setGotoWay(action.getGotoWay());
				// 如果类型为2是待办，需要设置todo配置文件中的导航地址
				if(action.getActionType() != null && action.getActionType() == 2) {
					msgInnerMessage.setGotoUrl(domainName + "#" + todoUrl);
				}
			}
			// 开始执行消息发送
			String errorMsg = null;
			String innerMesageId = null;
			try{
				MsgInnerMessage saveMsgInnerMessage = innerMessageService.saveMsgInnerMessage(msgInnerMessage);
				innerMesageId = saveMsgInnerMessage.getInnerMessageId();
			}catch (Exception e){
				errorMsg = e.getMessage();
				// innerMesageId is still null here, because the save threw before its result was
				// assigned.
				executor.execute(false,content, receiver,innerMesageId,errorMsg);
				// As in the email sender, one failed save skips only that receiver, and the rest
				// are still processed.
				continue;
			}
			// The id returned by the save is handed to the executor.
			executor.execute(true,content, receiver, innerMesageId,null);
		}
	}

	@Override
	public void send(MsgAction action, String message, Map<String, String> paramMap, List<User> receivers, MessageSenderPostExecutor executor, InputStream in) {

	}
}
