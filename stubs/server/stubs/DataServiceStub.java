/*
 * Stand-in for the data service (dataService.* settings). GET majorDirection / majorInfo answer
 * the directions and majors it holds, DES-encrypted with the shared key; a POST of a JSON list to
 * either adds to them. POST syncClass / syncStudent check the MD5 sign, decrypt the page and
 * record its items, which a GET on the same path lists. Key: system property
 * dataService.recvKeyPassword (default CHANGEME, as application.yml).
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DataServiceStub {

    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static final String KEY = System.getProperty("dataService.recvKeyPassword", "CHANGEME");

    /** Held data served by the pull interfaces. */
    public static final List<Map<String, Object>> DIRECTIONS = new CopyOnWriteArrayList<>();
    public static final List<Map<String, Object>> MAJORS = new CopyOnWriteArrayList<>();
    /** Items received per push interface ("syncClass", "syncStudent"). */
    public static final Map<String, List<Map<String, Object>>> RECEIVED = new ConcurrentHashMap<>();

    static void register(HttpServer server) {
        server.createContext("/dataService/majorDirection", ex -> pull(ex, DIRECTIONS));
        server.createContext("/dataService/majorInfo", ex -> pull(ex, MAJORS));
        server.createContext("/dataService/syncClass", ex -> push(ex, "syncClass"));
        server.createContext("/dataService/syncStudent", ex -> push(ex, "syncStudent"));
    }

    @SuppressWarnings("unchecked")
    private static void pull(HttpExchange ex, List<Map<String, Object>> data) throws IOException {
        if ("POST".equals(ex.getRequestMethod())) {
            data.addAll(GSON.fromJson(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), List.class));
            JsonObject body = new JsonObject();
            body.addProperty("code", 0);
            reply(ex, body);
            return;
        }
        JsonObject inner = new JsonObject();
        inner.addProperty("strDes", des(Cipher.ENCRYPT_MODE, GSON.toJson(new ArrayList<>(data))));
        JsonObject body = new JsonObject();
        body.add("data", inner);
        reply(ex, body);
    }

    @SuppressWarnings("unchecked")
    private static void push(HttpExchange ex, String name) throws IOException {
        if ("GET".equals(ex.getRequestMethod())) {
            WeChatStub.json(ex, GSON.toJson(RECEIVED.getOrDefault(name, List.of())));
            return;
        }
        Map<String, String> request = GSON.fromJson(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), Map.class);
        JsonObject body = new JsonObject();
        String strDes = request.get("strDes");
        if (strDes == null || !md5(strDes).equals(request.get("signMsg"))) {
            body.addProperty("code", 1);
            body.addProperty("msg", "签名错误");
        } else {
            Map<String, Object> page = GSON.fromJson(des(Cipher.DECRYPT_MODE, strDes), Map.class);
            RECEIVED.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>()).addAll((List<Map<String, Object>>) page.get("data"));
            body.addProperty("code", 0);
        }
        reply(ex, body);
    }

    private static void reply(HttpExchange ex, JsonObject body) throws IOException {
        WeChatStub.json(ex, body.toString());
    }

    private static String des(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
