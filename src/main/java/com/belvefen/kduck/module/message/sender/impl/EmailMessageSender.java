/*
 * Sends messages by email. It first splits the receivers into those with a non-empty email address
 * and those without. For each receiver, it builds a new JavaMail sender from the "outer:email"
 * send-way configuration that MessageService reads, renders the body with buildContent, and
 * appends an action line for action types 2 and 3. It then sends the mail and reports the outcome
 * to the MessageSenderPostExecutor. The attachment variant sends an HTML body and reads the
 * attachment stream only once for all receivers. The sender address and name are shared fields
 * rewritten on every configuration read.
 */
package com.belvefen.kduck.module.message.sender.impl;

import com.belvefen.kduck.module.message.sender.AbstractBuildContent;
import com.belvefen.kduck.module.message.sender.MessageSender;
import com.belvefen.kduck.module.message.sender.MessageSenderPostExecutor;
import com.belvefen.kduck.module.message.sender.ValidReceiver;
import com.belvefen.kduck.module.message.service.MessageService;
import com.belvefen.kduck.module.message.service.valuemap.GlobalSendWay;
import com.belvefen.kduck.module.message.service.valuemap.MsgAction;
import com.belvefen.kduck.module.message.util.StringUtils;
import com.belvefen.kduck.module.user.service.User;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 邮件消息发送者
 */
@Service
public class EmailMessageSender extends AbstractBuildContent implements MessageSender{
	/**
	 * Set by applyProperties on every mailSender() call, so they hold the values of the most
	 * recent configuration read. The bean is a shared singleton, so sends build the sender and
	 * read these values together under the bean's lock.
	 */
	private String fromMail;// 发送者
	private String fromUserName;// 发送者
	@Value("${message.action.domainName}")
	private String domainName;
	@Value("${message.action.todoUrl}")
	private String todoUrl;
	@Value("${message.email.registerCode}")
	private String callCode;
	@Autowired
	private MessageService messageService;

	@Override
	public boolean support(String sendWayCode) {
		// Only the exact code "outer:email" matches, and a null code returns false instead of
		// throwing.
		return sendWayCode != null && sendWayCode.equals("outer:email");
	}

	/**
	 *
	 * 把接收人员列表中，邮箱存在的先过滤下
	 */
	@Override
	public ValidReceiver validReceivers(List<User> userList){
		// A null list throws IllegalArgumentException, while an empty list gives a ValidReceiver
		// with no users in either group.
		Assert.notNull(userList , "userList参数不能为空");
		ValidReceiver validReceiver = new ValidReceiver();
		for (int i = 0; i < userList.size(); i++) {
			String email = userList.get(i).getEmail();
			// Only a null or empty address is rejected, so an address made only of spaces still
			// counts as a valid receiver.
			if(email != null && !"".equals(email)){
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
			User user = it.next();
			// A new sender is built for each receiver, so every message re-reads the stored email
			// configuration, which also refreshes fromMail and fromUserName; setFrom uses the
			// copies taken with it.
			JavaMailSenderImpl mailSender;
			String from;
			String fromName;
			synchronized (this) {
				mailSender = this.mailSender();
				from = fromMail;
				fromName = fromUserName;
			}
			MimeMessage mimeMailMessage = mailSender.createMimeMessage();
			String content = this.buildContent(message,user);
			// Type 2 appends the button name and the configured to-do link. Type 3 appends the
			// button name and the action's own gotoUrl. Any other or null type leaves the content
			// unchanged; for example, button "Open", type 3 and gotoUrl "x" add "\r\nOpen：x".
			if(action != null && action.getActionType() != null) {
				if(action.getActionType() == 2) {
					content += "\r\n";
					content += (action.getButtonName() + "：" + domainName + "#" + todoUrl);
				}else if(action.getActionType() == 3){
					content += "\r\n";
					content += (action.getButtonName() + "：" + action.getGotoUrl());
				}
			}
			String errorMsg = null;
			try {
				// The true flag creates a multipart message, and UTF-8 is used for the subject and
				// text.
				MimeMessageHelper messageHelper = new MimeMessageHelper(mimeMailMessage, true,"UTF-8");
				messageHelper.setFrom(new InternetAddress(from, fromName, "UTF-8"));
				// The subject comes from the "msgTitle" key. If paramMap is null, the
				// NullPointerException is caught below and reported as a failure for each receiver
				// in turn.
				messageHelper.setSubject(paramMap.get("msgTitle"));
				messageHelper.setText(content);
				messageHelper.setTo(user.getEmail());
				mailSender.send(mimeMailMessage);
			} catch (Exception e) {
				errorMsg = e.getMessage();
				// The record id is passed as null because an email send produces no stored record.
				executor.execute(false,content, user,null,errorMsg);
				// A failure is reported for this receiver and the loop goes on with the next one.
				continue;
			}
			// Success is reported only when mailSender.send returned without an exception.
			executor.execute(true,content, user,null,null);
		}
	}

	@Override
	public void send(MsgAction action,String message,Map<String, String> paramMap, List<User> receivers, MessageSenderPostExecutor executor,InputStream in) {
		Iterator<User> it = receivers.iterator();
		// This is held outside the loop, so the bytes read for the first receiver are reused for
		// all later ones.
		byte[] attachment = null;
		while (it.hasNext()) {
			User user = it.next();
			JavaMailSenderImpl mailSender;
			String from;
			String fromName;
			synchronized (this) {
				mailSender = this.mailSender();
				from = fromMail;
				fromName = fromUserName;
			}
			MimeMessage mimeMailMessage = mailSender.createMimeMessage();
			String content = this.buildContent(message,user);
			if(action != null && action.getActionType() != null) {
				if(action.getActionType() == 2) {
					content += "\r\n";
					content += (action.getButtonName() + "：" + domainName + "#" + todoUrl);
				}else if(action.getActionType() == 3){
					content += "\r\n";
					content += (action.getButtonName() + "：" + action.getGotoUrl());
				}
			}
			String errorMsg = null;
			try {
				MimeMessageHelper messageHelper = new MimeMessageHelper(mimeMailMessage, true,"UTF-8");
				messageHelper.setFrom(new InternetAddress(from, fromName, "UTF-8"));
				messageHelper.setSubject(paramMap.get("msgTitle"));
				// The true argument sends the content as HTML, whereas the other send method sets
				// it as plain text.
				messageHelper.setText(content,true);
				messageHelper.setTo(user.getEmail());
				// 附件流只能读取一次，读取后供每个接收人复用
				if (attachment == null) {
					// This is read inside the try block, so a read failure is reported against the
					// receiver being processed.
					attachment = IOUtils.toByteArray(in);
				}
				// The attachment is named from the "fileName" key, and each message wraps the same
				// shared byte array.
				messageHelper.addAttachment(paramMap.get("fileName"), new ByteArrayResource(attachment));
				mailSender.send(mimeMailMessage);
			} catch (Exception e) {
				errorMsg = e.getMessage();
				executor.execute(false,content, user,null,errorMsg);
				continue;
			}
			executor.execute(true,content, user,null,null);
		}
	}

	/**
	 * 邮件初始化，配置参数
	 * @return
	 */
	private JavaMailSenderImpl mailSender() {
		// A new instance is created and configured on every call, so configuration changes apply
		// to the next message without a restart.
		JavaMailSenderImpl sender = new JavaMailSenderImpl();
		applyProperties(sender);
		return sender;
	}

	/**
	 * 邮件发送者的配置
	 * @param sender
	 */
	private void applyProperties(JavaMailSenderImpl sender) {
		// 获取邮件配置
		GlobalSendWay globalSendWay = messageService.getSendWayByCode("outer:email");
		// The configuration is read outside the try block in send, so this exception leaves send
		// entirely and no later receivers are processed or reported.
		if (StringUtils.isEmpty(globalSendWay.getSendConfig())) {
			throw new RuntimeException("邮件配置为空!");
		}
		// The stored configuration is split into key/value pairs. The host, username, password,
		// defaultEncoding and fromUserName keys are read, and a key missing from the map is set as
		// null.
		Map<String, String> paramMap = StringUtils.splitUrlParam(globalSendWay.getSendConfig());
		sender.setHost(paramMap.get("host"));
		sender.setUsername(paramMap.get("username"));
		sender.setPassword(paramMap.get("password"));
		sender.setDefaultEncoding(paramMap.get("defaultEncoding"));
		// The login username also serves as the From address of every message.
		fromMail = paramMap.get("username");
		fromUserName = paramMap.get("fromUserName");
	}
}
