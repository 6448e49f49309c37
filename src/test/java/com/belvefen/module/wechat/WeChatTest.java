/*
 * Tests the WeChat official-account endpoints end to end over HTTP: the signed callback portal and
 * its message router, the QR-scan login ticket, menus, outbound messages, material uploads, and
 * OAuth-style binding of a WeChat user to a login account. Callbacks are signed by signed() with
 * the first configured account's token, just as WeChat signs them. The second test shares server
 * state across steps, so its order matters: menus are created before they are read or deleted, and
 * the binding must exist before getUserInfo can find the user and before unbind removes it.
 */
package com.belvefen.module.wechat;

import static org.assertj.core.api.Assertions.assertThat;

import com.belvefen.ApiTestBase;

import java.util.Arrays;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The raw Map responses are cast to typed maps throughout.
 */
@SuppressWarnings("unchecked")
class WeChatTest extends ApiTestBase {

    /**
     * Index 0 of the configured accounts; the portal path and the OAuth link both carry this
     * appId.
     */
    @Value("${wx.mp.configs[0].appId}")
    private String appId;

    @Value("${wx.mp.configs[0].token}")
    private String token;

    /** The callback address with WeChat's signature over the account's token. */
    private String signed() {
        // The timestamp is in seconds. The nonce takes nanoTime so that each call is distinct.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000), nonce = "n" + System.nanoTime();
        String[] parts = {token, timestamp, nonce};
        // WeChat's check sorts the three strings, joins them with nothing between, and takes SHA-1
        // of the result, so the order must match on both sides.
        Arrays.sort(parts);
        return "/wx/open/portal/" + appId + "?signature=" + DigestUtils.sha1Hex(String.join("", parts)) + "&timestamp=" + timestamp + "&nonce=" + nonce;
    }

    private String callback(String xml) {
        return rest.postForObject(signed(), new HttpEntity<>(xml), String.class);
    }

    private static String event(String from, String event, String ticket) {
        return "<xml><ToUserName>gh_stub</ToUserName><FromUserName>" + from + "</FromUserName><CreateTime>" + System.nanoTime()
                + "</CreateTime><MsgType>event</MsgType><Event>" + event + "</Event><Ticket>" + ticket + "</Ticket></xml>";
    }

    @Test
    void routerSendsEachMessageToItsHandler() {
        assertThat(rest.getForObject(signed() + "&echostr=e42", String.class)).isEqualTo("e42");
        // Inserting an "x" after "signature=" breaks the hash, so the portal answers its rejection
        // text instead of echoing echostr.
        assertThat(rest.getForObject(signed().replace("signature=", "signature=x") + "&echostr=e42", String.class)).isEqualTo("非法请求");
        // Takes a ticket that the server itself issued for a scan login; the subscribe event below
        // is tied to it.
        String ticket = (String) ((Map<String, Object>) rest.getForObject("/wx/open/scan", Map.class).get("data")).get("ticket");
        String reply = callback(event("oSub" + System.nanoTime(), "subscribe", ticket));
        assertThat(reply).contains("<MsgType><![CDATA[text]]></MsgType>").contains("欢迎关注招生报名公众号！\n");
        // The first check returns the subscriber's openID, and the second returns "", so a check
        // consumes the ticket's result.
        assertThat(rest.getForObject("/wx/open/scan/check?ticket=" + ticket, Map.class).get("data")).asString().startsWith("oSub");
        assertThat(rest.getForObject("/wx/open/scan/check?ticket=" + ticket, Map.class)).containsEntry("data", "");

        // This ticket was never issued by /wx/open/scan, yet a SCAN event still records its sender
        // for the check.
        String scanTicket = "t" + System.nanoTime();
        assertThat(callback(event("oScan", "SCAN", scanTicket))).isNullOrEmpty();
        assertThat(rest.getForObject("/wx/open/scan/check?ticket=" + scanTicket, Map.class)).containsEntry("data", "oScan");
        // A plain text message gets the welcome reply, addressed back to the sender oT.
        assertThat(callback("<xml><ToUserName>gh</ToUserName><FromUserName>oT</FromUserName><CreateTime>1</CreateTime><MsgType>text</MsgType>"
                + "<Content>hello</Content><MsgId>" + System.nanoTime() + "</MsgId></xml>")).contains("欢迎关注").contains("<ToUserName><![CDATA[oT]]>");
        assertThat(callback(event("oM", "CLICK", "") .replace("<Ticket></Ticket>", "<EventKey>V1001_GOOD</EventKey>"))).contains("感谢您的鼓励!");
    }

    @Test
    void menusMessagesMaterialsAndBinding() throws Exception {
        // admin() is the authenticated template; rest is used for the open endpoints.
        TestRestTemplate admin = admin();
        String m = "/wx/menu/" + appId;
        admin.getForObject("/wx/menu/create", String.class);
        assertThat(admin.getForObject(m + "/get", String.class)).contains("今日歌曲").contains("V1001_GOOD");
        // Replaces the default menu, so menuTryMatch below shows only the new button.
        admin.postForObject("/wx/menu/create/" + appId, Map.of("buttons", new Object[]{Map.of("type", "click", "name", "报名", "key", "K1")}), String.class);
        assertThat(admin.getForObject(m + "/menuTryMatch/oX", String.class)).contains("报名").doesNotContain("今日歌曲");
        admin.postForObject(m + "/createByJson", "{\"button\":[{\"type\":\"view\",\"name\":\"site\",\"url\":\"http://a\",\"sub_button\":[]}]}", String.class);
        assertThat(admin.getForObject(m + "/getSelfMenuInfo", String.class)).contains("site");
        // A menu with a matchrule returns its id, which is then deleted by id before the whole
        // menu is deleted.
        String menuId = admin.postForObject(m + "/createByJson", "{\"button\":[{\"type\":\"click\",\"name\":\"c\",\"key\":\"k\"}],\"matchrule\":{\"sex\":\"1\"}}", String.class);
        admin.getForObject(m + "/delete/" + menuId, String.class);
        admin.getForObject(m + "/delete", String.class);
        // After the full delete, get returns no body.
        assertThat(admin.getForObject(m + "/get", String.class)).isNull();

        String openId = "oMsg" + System.nanoTime();
        assertThat(admin.postForObject("/wx/message/sendMessage?openID=" + openId + "&content=hi", null, Map.class)).containsEntry("data", "发送成功");
        assertThat(admin.postForObject("/wx/message/sendKfMessage?openID=" + openId + "&title=t&url=http://a&PicUrl=http://p&description=d", null, Map.class)).containsEntry("code", 0);
        assertThat(admin.postForObject("/wx/message/sendTemplateMessage?openID=" + openId + "&templateID=T1&url=http://a", null, Map.class)).containsEntry("code", 0);
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // The overridden getFilename gives the part a filename; without one the multipart form
        // would not carry this resource as a file part.
        form.add("file", new ByteArrayResource(new byte[]{1, 2, 3}) {
            @Override
            public String getFilename() {
                return "cover.jpg";
            }
        });
        form.add("title", "开学通知");
        form.add("content", "正文");
        HttpHeaders headers = new HttpHeaders();
        // These multipart headers are reused by both material uploads below.
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        assertThat(admin.postForObject("/wx/message/sendNoHaveMessage", new HttpEntity<>(form, headers), Map.class)).containsEntry("data", "发送成功");

        // the uploads send the posted image
        MultiValueMap<String, Object> material = new LinkedMultiValueMap<>();
        material.add("image", new ByteArrayResource(new byte[]{1, 2, 3}) {
            @Override
            public String getFilename() {
                return "horse.jpg";
            }
        });
        assertThat(admin.exchange("/wx/material/uploadTemporary", HttpMethod.POST, new HttpEntity<>(material, headers), String.class).getStatusCodeValue()).isEqualTo(200);
        assertThat(admin.exchange("/wx/material/uploadPermanent", HttpMethod.POST, new HttpEntity<>(material, headers), String.class).getStatusCodeValue()).isEqualTo(200);

        assertThat((String) rest.getForObject("/wx/open/redirect/build?url=http://h5/bind", Map.class).get("data")).contains("/connect/oauth2/authorize?appid=" + appId);
        HttpHeaders referer = new HttpHeaders();
        referer.set("Referer", "http://h5/page");
        assertThat((Map<String, Object>) rest.exchange("/wx/open/redirect/create", HttpMethod.GET, new HttpEntity<>(referer), Map.class).getBody().get("data"))
                .containsEntry("url", "http://h5/page").containsKey("signature");
        // Each code is fresh, so greet always sees an unbound user. The data it returns is the
        // WeChat openID used for binding.
        Map<String, Object> greet = rest.getForObject("/wx/open/redirect/greet?code=c" + System.nanoTime(), Map.class);
        assertThat(greet).containsEntry("message", "用户未绑定");
        String wxUser = (String) greet.get("data");
        // The password is sent as the MD5 hex of the plain text, so a wrong value is refused with
        // code -1.
        assertThat(admin.exchange("/wx/redirect/binding?openID=" + wxUser + "&username=admin&password=wrong", HttpMethod.PUT, null, Map.class).getBody()).containsEntry("code", -1);
        assertThat(admin.exchange("/wx/redirect/binding?openID=" + wxUser + "&username=admin&password=" + DigestUtils.md5Hex("Admin@123"), HttpMethod.PUT, null, Map.class).getBody()).containsEntry("code", 0);
        assertThat((Map<String, Object>) rest.getForObject("/wx/open/redirect/getUserInfo?openID=" + wxUser, Map.class).get("data")).containsEntry("userId", "admin")
                .doesNotContainKey("password");
        // a login name is no WeChat openID
        assertThat(rest.getForObject("/wx/open/redirect/getUserInfo?openID=admin", Map.class)).containsEntry("message", "用户不存在");
        // No openID is passed: the unbind acts through the admin session, and afterwards the bound
        // openID no longer resolves.
        admin.exchange("/wx/redirect/unbind", HttpMethod.PUT, null, Map.class);
        assertThat(rest.getForObject("/wx/open/redirect/getUserInfo?openID=" + wxUser, Map.class)).containsEntry("message", "用户不存在");
    }
}
