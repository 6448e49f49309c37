/*
 * Stand-in for the Aliyun SMS API (Dysmsapi, RPC style) at /dysmsapi: SendSms stores the message
 * (sign, template, template parameters, phones) and answers a BizId; QuerySendDetails answers the
 * stored messages of a BizId and phone as delivered (SendStatus 3). Signatures are not checked.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AliyunSmsStub {

    private static final Map<String, List<Map<String, String>>> SENT = new ConcurrentHashMap<>();

    public static void register(HttpServer server) {
        server.createContext("/dysmsapi", AliyunSmsStub::handle);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String requestId = UUID.randomUUID().toString();
        String body;
        if ("SendSms".equals(params.get("Action"))) {
            body = sendSms(params, requestId);
        } else if ("QuerySendDetails".equals(params.get("Action"))) {
            body = querySendDetails(params, requestId);
        } else {
            body = result(requestId, "InvalidAction.NotFound", "Specified api is not found: " + params.get("Action"), "");
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String sendSms(Map<String, String> params, String requestId) {
        String phones = params.get("PhoneNumbers");
        if (isBlank(phones) || !phones.matches("[0-9+,]+")) {
            return result(requestId, "isv.MOBILE_NUMBER_ILLEGAL", "非法手机号", "");
        }
        if (isBlank(params.get("SignName")) || isBlank(params.get("TemplateCode"))) {
            return result(requestId, "isv.INVALID_PARAMETERS", "参数异常", "");
        }
        String bizId = System.currentTimeMillis() + "^" + Math.abs(requestId.hashCode());
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        List<Map<String, String>> messages = new ArrayList<>();
        for (String phone : phones.split(",")) {
            Map<String, String> message = new HashMap<>();
            message.put("PhoneNum", phone);
            message.put("TemplateCode", params.get("TemplateCode"));
            message.put("Content", "【" + params.get("SignName") + "】" + params.get("TemplateCode")
                    + (isBlank(params.get("TemplateParam")) ? "" : params.get("TemplateParam")));
            message.put("SendDate", now);
            message.put("ReceiveDate", now);
            message.put("Day", now.substring(0, 10).replace("-", ""));
            messages.add(message);
        }
        SENT.put(bizId, messages);
        return result(requestId, "OK", "OK", ",\"BizId\":\"" + json(bizId) + "\"");
    }

    private static String querySendDetails(Map<String, String> params, String requestId) {
        StringBuilder details = new StringBuilder();
        int count = 0;
        for (Map<String, String> message : SENT.getOrDefault(String.valueOf(params.get("BizId")), List.of())) {
            if (message.get("PhoneNum").equals(params.get("PhoneNumber"))
                    && (isBlank(params.get("SendDate")) || message.get("Day").equals(params.get("SendDate")))) {
                details.append(count++ == 0 ? "" : ",").append("{\"PhoneNum\":\"").append(json(message.get("PhoneNum")))
                        .append("\",\"SendStatus\":3,\"ErrCode\":\"DELIVERED\",\"TemplateCode\":\"").append(json(message.get("TemplateCode")))
                        .append("\",\"Content\":\"").append(json(message.get("Content")))
                        .append("\",\"SendDate\":\"").append(message.get("SendDate"))
                        .append("\",\"ReceiveDate\":\"").append(message.get("ReceiveDate")).append("\"}");
            }
        }
        return result(requestId, "OK", "OK", ",\"TotalCount\":" + count
                + ",\"SmsSendDetailDTOs\":{\"SmsSendDetailDTO\":[" + details + "]}");
    }

    private static String result(String requestId, String code, String message, String rest) {
        return "{\"RequestId\":\"" + requestId + "\",\"Code\":\"" + code + "\",\"Message\":\"" + json(message) + "\"" + rest + "}";
    }

    private static void parse(String query, Map<String, String> params) {
        if (isBlank(query)) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String json(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
