/*
 * Stand-in for the WeBank/Tencent Cloud H5 face verification API (人脸核身), served under /face.
 * Issues access tokens and SIGN/NONCE tickets, checks the SHA-1 signatures the program sends,
 * registers each geth5faceid order, and answers the result query from that order: a registered
 * order whose ID number passes the GB 11643 check digit counts as verified; an unknown order or a
 * bad ID number fails. Every answer carries code as a string ("0" = success), as WeBank does.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FaceStub {

    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();   // access_token -> app_id
    private static final Map<String, String> ORDERS = new ConcurrentHashMap<>();   // orderNo -> idNo

    public static void register(HttpServer server) {
        server.createContext("/face/", FaceStub::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/face".length());
        Map<String, String> q = WeChatStub.query(ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        switch (path) {
            case "/api/oauth2/access_token": {
                if (WeChatStub.blank(q.get("app_id")) || WeChatStub.blank(q.get("secret")) || !"client_credential".equals(q.get("grant_type"))) {
                    WeChatStub.json(ex, fail("400101", "不合法的请求参数"));
                    return;
                }
                String token = WeChatStub.sha1(q.get("app_id") + q.get("secret") + System.nanoTime());
                TOKENS.put(token, q.get("app_id"));
                WeChatStub.json(ex, "{\"code\":\"0\",\"msg\":\"请求成功\",\"access_token\":\"" + token + "\",\"expire_in\":7200}");
                return;
            }
            case "/api/oauth2/api_ticket": {
                String app = TOKENS.get(q.getOrDefault("access_token", ""));
                if (app == null || !app.equals(q.get("app_id"))) {
                    WeChatStub.json(ex, fail("400103", "access_token 无效"));
                    return;
                }
                String type = q.get("type");
                if (!"SIGN".equals(type) && !("NONCE".equals(type) && !WeChatStub.blank(q.get("user_id")))) {
                    WeChatStub.json(ex, fail("400101", "不合法的请求参数"));
                    return;
                }
                WeChatStub.json(ex, "{\"code\":\"0\",\"msg\":\"请求成功\",\"tickets\":[{\"value\":\""
                        + ticket(app, type, q.get("user_id")) + "\",\"expire_in\":3600}]}");
                return;
            }
            case "/api/server/h5/geth5faceid": {
                String app = WeChatStub.str(body, "webankAppId"), orderNo = WeChatStub.str(body, "orderNo");
                String name = WeChatStub.str(body, "name"), idNo = WeChatStub.str(body, "idNo"), userId = WeChatStub.str(body, "userId");
                String version = WeChatStub.str(body, "version");
                if (WeChatStub.blank(app) || WeChatStub.blank(orderNo) || WeChatStub.blank(name) || WeChatStub.blank(idNo) || WeChatStub.blank(userId)) {
                    WeChatStub.json(ex, fail("400101", "不合法的请求参数"));
                    return;
                }
                if (!sign(ticket(app, "SIGN", null), app, orderNo, name, idNo, userId, version).equalsIgnoreCase(WeChatStub.str(body, "sign"))) {
                    WeChatStub.json(ex, fail("400102", "签名校验失败"));
                    return;
                }
                ORDERS.put(orderNo, idNo);
                WeChatStub.json(ex, "{\"code\":\"0\",\"msg\":\"请求成功\",\"result\":{\"orderNo\":\"" + orderNo + "\",\"h5faceId\":\""
                        + WeChatStub.sha1(orderNo + userId).substring(0, 32) + "\",\"optimalDomain\":\""
                        + ex.getRequestHeaders().getFirst("Host") + "/face\"}}");
                return;
            }
            case "/api/server/sync": {
                String app = q.get("app_id"), orderNo = q.get("order_no");
                if (WeChatStub.blank(app) || WeChatStub.blank(orderNo)
                        || !sign(ticket(app, "SIGN", null), app, q.get("version"), q.get("nonce"), orderNo).equalsIgnoreCase(q.get("sign"))) {
                    WeChatStub.json(ex, fail("400102", "签名校验失败"));
                    return;
                }
                String idNo = ORDERS.get(orderNo);
                if (idNo == null) {
                    WeChatStub.json(ex, fail("66660004", "订单号不存在或未完成人脸核身"));
                } else if (!validIdNo(idNo)) {
                    WeChatStub.json(ex, fail("66660015", "姓名和身份证号不匹配"));
                } else {
                    WeChatStub.json(ex, "{\"code\":\"0\",\"msg\":\"请求成功\",\"result\":{\"orderNo\":\"" + orderNo + "\",\"liveRate\":\"99\",\"similarity\":\"95.0\"}}");
                }
                return;
            }
            default:
                WeChatStub.json(ex, fail("404", "not found"));
        }
    }

    private static String ticket(String app, String type, String userId) {
        return WeChatStub.sha1("ticket:" + app + ":" + type + ":" + userId).toUpperCase();
    }

    /** WeBank signature: the values and the ticket sorted, joined, SHA-1 in hex. */
    private static String sign(String ticket, String... values) {
        List<String> list = new ArrayList<>(Arrays.asList(values));
        list.add(ticket);
        list.replaceAll(v -> v == null ? "" : v);
        Collections.sort(list);
        return WeChatStub.sha1(String.join("", list));
    }

    private static boolean validIdNo(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static String fail(String code, String msg) {
        return "{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\"}";
    }
}
