/*
 * Sends JSON bodies by POST through one shared JDK HttpClient, reused for every call, and returns
 * the response text.
 */
package com.eltavel.sdk.util;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

public class HttpUtils {

    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    /**
     * 以 application/json 提交请求体，返回响应内容
     */
    public static String post(String url, String json) throws IOException, InterruptedException {
        // Blocks until the whole response arrives; the body is returned whatever the status code,
        // so callers must read any error from the body itself.
        HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                .header("Content-Type", "application/json;charset=UTF-8")
                .POST(HttpRequest.BodyPublishers.ofString(json, StandardCharsets.UTF_8))
                .build();
        return CLIENT.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8)).body();
    }
}
