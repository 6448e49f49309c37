/*
 * Sends params as a URL-encoded form, in the query string for GET or in the body for POST. It then
 * parses the UTF-8 JSON response with the shared Gson into clazz.
 */
package com.belvefen.sltas.util;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Form-parameter requests to the payment platform's SSO endpoints; the JSON answer is read into
 * the given class.
 */
public class ApiRequestUtil {

    public enum RequestMethod {GET, POST}

    public static <T> T requestSimpleRes(RequestMethod method, String url, Map<String, Object> params, Class<T> clazz) throws Exception {
        // Keys and values are encoded as UTF-8 form text, so "a b" becomes "a+b", and a null value
        // is sent as the text "null".
        String query = params.entrySet().stream()
                .map(e -> URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8) + "=" + URLEncoder.encode(String.valueOf(e.getValue()), StandardCharsets.UTF_8))
                .collect(Collectors.joining("&"));
        // GET appends the query after "?", or after "&" when the URL already has a query:
        // "/sso/user?t=1" with k=v becomes "/sso/user?t=1&k=v".
        HttpURLConnection connection = (HttpURLConnection) new URL(method == RequestMethod.GET ? url + (url.contains("?") ? "&" : "?") + query : url).openConnection();
        connection.setRequestMethod(method.name());
        if (method == RequestMethod.POST) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(query.getBytes(StandardCharsets.UTF_8));
            }
        }
        // HttpURLConnection throws IOException here for error statuses, so only successful
        // response bodies are parsed.
        try (InputStream in = connection.getInputStream()) {
            return GsonBUILDERUtil.GSON_BUILDER.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), clazz);
        }
    }
}
