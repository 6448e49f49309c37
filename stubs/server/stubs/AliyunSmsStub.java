/*
 * Stand-in for the Aliyun SMS API (Dysmsapi, RPC style) at /dysmsapi: SendSms stores the message
 * (sign, template, template parameters, phones) and answers a BizId; QuerySendDetails answers the
 * stored messages of a BizId and phone as delivered (SendStatus 3). Answers are XML or JSON as the
 * request's Format asks. Signatures are not checked.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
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
        Map<String, String> params = WeChatStub.query(exchange.getRequestURI().getRawQuery());
        params.putAll(WeChatStub.query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String action = String.valueOf(params.get("Action"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("RequestId", UUID.randomUUID().toString());
        if ("SendSms".equals(action)) {
            sendSms(params, answer);
        } else if ("QuerySendDetails".equals(action)) {
            querySendDetails(params, answer);
        } else {
            code(answer, "InvalidAction.NotFound", "Specified api is not found: " + action);
        }
        boolean json = "JSON".equalsIgnoreCase(params.get("Format"));
        String body = json ? json(answer) : "<?xml version='1.0' encoding='UTF-8'?>" + xml(action + "Response", answer);
        WeChatStub.send(exchange, 200, json ? "application/json" : "application/xml", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendSms(Map<String, String> params, Map<String, Object> answer) {
        String phones = params.get("PhoneNumbers");
        if (WeChatStub.blank(phones) || !phones.matches("[0-9+,]+")) {
            code(answer, "isv.MOBILE_NUMBER_ILLEGAL", "非法手机号");
            return;
        }
        if (WeChatStub.blank(params.get("SignName")) || WeChatStub.blank(params.get("TemplateCode"))) {
            code(answer, "isv.INVALID_PARAMETERS", "参数异常");
            return;
        }
        String bizId = System.currentTimeMillis() + "^" + Math.abs(answer.get("RequestId").hashCode());
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        List<Map<String, String>> messages = new ArrayList<>();
        for (String phone : phones.split(",")) {
            Map<String, String> message = new LinkedHashMap<>();
            message.put("PhoneNum", phone);
            message.put("SendStatus", "3");
            message.put("ErrCode", "DELIVERED");
            message.put("TemplateCode", params.get("TemplateCode"));
            // Content here joins the sign, the template code and the raw TemplateParam as given,
            // unlike Aliyun, which delivers the template's own text with the parameters filled in;
            // this stub never checks TemplateParam against the template.
            message.put("Content", "【" + params.get("SignName") + "】" + params.get("TemplateCode")
                    + (WeChatStub.blank(params.get("TemplateParam")) ? "" : params.get("TemplateParam")));
            message.put("SendDate", now);
            message.put("ReceiveDate", now);
            messages.add(message);
        }
        SENT.put(bizId, messages);
        code(answer, "OK", "OK");
        answer.put("BizId", bizId);
    }

    private static void querySendDetails(Map<String, String> params, Map<String, Object> answer) {
        List<Map<String, String>> details = new ArrayList<>();
        for (Map<String, String> message : SENT.getOrDefault(String.valueOf(params.get("BizId")), List.of())) {
            String day = message.get("SendDate").substring(0, 10).replace("-", "");
            // Unlike Aliyun, which requires SendDate, PageSize and CurrentPage, this stub takes a
            // missing or blank SendDate as any day and ignores paging, so it answers every
            // matching message of the BizId at once.
            if (message.get("PhoneNum").equals(params.get("PhoneNumber")) && (WeChatStub.blank(params.get("SendDate")) || day.equals(params.get("SendDate")))) {
                details.add(message);
            }
        }
        code(answer, "OK", "OK");
        answer.put("TotalCount", details.size());
        answer.put("SmsSendDetailDTOs", Map.of("SmsSendDetailDTO", details));
    }

    private static void code(Map<String, Object> answer, String code, String message) {
        answer.put("Code", code);
        answer.put("Message", message);
    }

    @SuppressWarnings("unchecked")
    private static String json(Object value) {
        if (value instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            ((Map<String, Object>) value).forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append('"').append(k).append("\":").append(json(v)));
            return sb.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            ((List<Object>) value).forEach(v -> sb.append(sb.length() > 1 ? "," : "").append(json(v)));
            return sb.append(']').toString();
        }
        return value instanceof Number ? value.toString() : '"' + value.toString().replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    @SuppressWarnings("unchecked")
    private static String xml(String name, Object value) {
        StringBuilder sb = new StringBuilder();
        if (value instanceof List) {
            ((List<Object>) value).forEach(v -> sb.append(xml(name, v)));
            return sb.toString();
        }
        sb.append('<').append(name).append('>');
        if (value instanceof Map) {
            ((Map<String, Object>) value).forEach((k, v) -> sb.append(xml(k, v)));
        } else {
            sb.append(value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        }
        return sb.append("</").append(name).append('>').toString();
    }
}
