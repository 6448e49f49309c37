/*
 * Picks each MessageSender bean by the send-way code it supports, sends one message through it and
 * reads the outcome from the callback the sender invokes. Before an outer send, the test rewrites
 * that send way's SEND_CONFIG row in k_global_send_way, a query string of settings, so the sender
 * reaches a server the test controls: a GreenMail SMTP server on a random loopback address, or an
 * SMS endpoint under stub.base-url. The inner sender is checked by reading the k_msg_inner_message
 * row whose id comes back as the callback's link argument.
 */
package com.belvefen.kduck.module;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.fail;

import com.belvefen.ApiTestBase;
import com.belvefen.kduck.module.message.sender.MessageSender;
import com.belvefen.kduck.module.message.service.valuemap.MsgAction;
import com.belvefen.kduck.module.user.service.User;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The senders chosen by send-way code, as RegistrationStatus and the pay and register controllers
 * use them, each against its server: e-mail over SMTP (GreenMail), SMS through the Aliyun SDK to
 * the stand-in, inner messages into their table.
 */
class MessageSenderTest extends ApiTestBase {

    /**
     * sender() picks the first of these beans whose support accepts a code; get throws if none
     * does.
     */
    @Autowired
    private List<MessageSender> senders;

    @Autowired
    private JdbcTemplate jdbc;

    @Value("${stub.base-url}")
    private String stubBaseUrl;

    private MessageSender sender(String code) {
        return senders.stream().filter(s -> s.support(code)).findFirst().get();
    }

    /**
     * Builds a receiver holding just the value a sender reads, such as email, phone or userId.
     */
    private static User user(String key, String value) {
        User user = new User();
        user.setValue(key, value);
        return user;
    }

    @Test
    void emailIsDeliveredOverSmtpWithItsAttachment() throws Exception {
        // the send-way record names no port (25), so the server takes a loopback address of its own
        Random random = new Random();
        String host = "127." + (1 + random.nextInt(250)) + "." + random.nextInt(250) + "." + (2 + random.nextInt(250));
        GreenMail mail = new GreenMail(new ServerSetup(25, host, ServerSetup.PROTOCOL_SMTP));
        // These credentials match the username and password written into SEND_CONFIG below, so
        // SMTP authentication succeeds.
        mail.setUser("admissions@localhost", "admissions@localhost", "secret");
        mail.start();
        try {
            // The update comes before send so that the sender uses this host.
            jdbc.update("UPDATE k_global_send_way SET SEND_CONFIG = ? WHERE SEND_WAY_CODE = 'outer:email'",
                    "host=" + host + "&username=admissions@localhost&password=secret&defaultEncoding=UTF-8&fromUserName=招生办");
            Map<String, String> params = new HashMap<>(Map.of("msgTitle", "报名登记表已生成", "fileName", "报名登记表.pdf"));
            CompletableFuture<Boolean> result = new CompletableFuture<>();
            // The callback completes the future with true only when success is set and failure is
            // null; otherwise fail throws before complete, and the get below times out after 5
            // seconds. The last argument is the attachment stream, expected as the second body
            // part under fileName.
            sender("outer:email").send(null, "张三您好，见附件。", params, List.of(user("email", "zhang@example.com")),
                    (success, content, receiver, link, failure) -> result.complete(success && failure == null ? true : fail(failure)), new ByteArrayInputStream("%PDF-1.4".getBytes()));

            assertThat(result.get(5, TimeUnit.SECONDS)).isTrue();
            MimeMessage message = mail.getReceivedMessages()[0];
            assertThat(message.getSubject()).isEqualTo("报名登记表已生成");
            assertThat(message.getAllRecipients()[0].toString()).isEqualTo("zhang@example.com");
            MimeMultipart parts = (MimeMultipart) message.getContent();
            // The non-ASCII attachment name arrives MIME-encoded, so it is decoded before
            // comparison.
            assertThat(MimeUtility.decodeText(parts.getBodyPart(1).getFileName())).isEqualTo("报名登记表.pdf");
            assertThat(parts.getBodyPart(1).getInputStream().readAllBytes()).isEqualTo("%PDF-1.4".getBytes());
        } finally {
            // Stopping in finally frees port 25 on that address even when an assertion fails.
            mail.stop();
        }
    }

    @Test
    void smsGoesThroughTheAliyunSdkAndItsReceiptIsRead() throws Exception {
        // The SDK domain is host and port without scheme, plus a /dysmsapi path.
        String domain = stubBaseUrl.replace("http://", "") + "/dysmsapi";
        jdbc.update("UPDATE k_global_send_way SET SEND_CONFIG = ? WHERE SEND_WAY_CODE = 'outer:sms'",
                "provider=outer:sms:aliyun&regionId=cn-hangzhou&accessKeyId=a&accessKeySercret=b&endpointName=cn-hangzhou"
                        + "&product=Dysmsapi&domain=" + domain + "&version=2017-05-25&signName=招生办");
        CompletableFuture<String> result = new CompletableFuture<>();
        // The content argument is the template code, and params become the template parameters.
        sender("outer:sms").send(null, "SMS_PAY_CALL", new HashMap<>(Map.of("name", "张三")), List.of(user("phone", "13800000000")),
                (success, content, receiver, link, failure) -> result.complete(success + " " + content + " " + failure));

        // The whole callback text is compared: signName in brackets, the template code and the
        // params as JSON, with failure null.
        assertThat(result.get(10, TimeUnit.SECONDS)).isEqualTo("true 【招生办】SMS_PAY_CALL{\"name\":\"张三\"} null");
    }

    @Test
    void innerMessagesAreStored() {
        // A nanoTime userId ties the stored row to this run.
        User receiver = user("userId", "u" + System.nanoTime());
        receiver.setValue("userName", "李四");
        MsgAction action = new MsgAction();
        action.setValue("actionType", 3);
        action.setValue("gotoUrl", "/notice");
        CompletableFuture<String> id = new CompletableFuture<>();
        // {userName} in the content is filled from the receiver's values, giving the SEND_CONTENT
        // asserted below, while gotoUrl from the action must reach GOTO_URL.
        sender("inner:msg").send(action, "{userName}，请查看通知", new HashMap<>(Map.of("msgTitle", "通知", "senderId", "admin")),
                List.of(receiver), (success, content, r, link, failure) -> id.complete(link));

        // join blocks until the callback has run; its link is the new message's INNER_MESSAGE_ID.
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM k_msg_inner_message WHERE INNER_MESSAGE_ID = ?", id.join());
        assertThat(row).containsEntry("RECEIVER_ID", receiver.getUserId()).containsEntry("SEND_CONTENT", "李四，请查看通知")
                .containsEntry("GOTO_URL", "/notice");
    }
}
