/*
 * Shared base for controller tests: boots the application on a random port against one test
 * database for all three datasources, and runs a local HTTP receiver that the printer and
 * traceability URLs point to. Subclasses seed rows through jdbc, call endpoints through post and
 * get, then inspect received; a reply placed in replies for a path overrides the default answer.
 * Each test starts from emptied tables and cleared request and reply lists.
 */
package com.eltavel.sdk;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * Starts the service on the clinic_test database, with the printer and traceability platform URLs
 * pointed at a receiver that records each request (path and body) and answers the reply set for its
 * path, or by default msg_code "0" with the path as result.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.datasource.dynamic.datasource.mysql.url=" + ControllerTestBase.DB,
        "spring.datasource.dynamic.datasource.mysql4.url=" + ControllerTestBase.DB,
        "spring.datasource.dynamic.datasource.oracle2.url=" + ControllerTestBase.DB})
public abstract class ControllerTestBase {

    static final String DB = "jdbc:mariadb://127.0.0.1:3306/clinic_test?createDatabaseIfNotExist=true";

    // Each entry is {path, body}; a thread-safe list because the receiver's handler thread writes
    // while the test thread reads.
    protected static final List<String[]> received = new CopyOnWriteArrayList<>();

    protected static final Map<String, String> replies = new ConcurrentHashMap<>();

    private static final HttpServer receiver;

    static {
        try {
            // Port 0 lets the system pick a free port, read later by remoteUrls.
            receiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        receiver.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            received.add(new String[]{path, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)});
            // The default reply echoes the path in result.path, so tests can tell which remote
            // path answered.
            byte[] reply = replies.getOrDefault(path, "{\"msg_code\":\"0\",\"msg_info\":\"成功\",\"result\":{\"path\":\"" + path + "\"}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
            // Length is given in bytes, not characters, so multibyte replies are sent complete.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        // Started in the static block, before the Spring context, so the port exists when
        // remoteUrls is resolved.
        receiver.start();
    }

    @DynamicPropertySource
    static void remoteUrls(DynamicPropertyRegistry registry) {
        String base = "http://127.0.0.1:" + receiver.getAddress().getPort();
        registry.add("printer.url", () -> base + "/Api/Open/");
        registry.add("syt.server-url", () -> base);
    }

    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    protected JdbcTemplate jdbc;

    @BeforeEach
    void clean() {
        // Empties every table the tests seed so rows never carry over between tests.
        for (String table : new String[]{"patient", "out_admission", "out_prescription", "out_prescription_drug", "sys_user", "hlyy_result"}) {
            jdbc.update("DELETE FROM " + table);
        }
        received.clear();
        replies.clear();
    }

    protected JSONObject post(String path, String json) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // Parses the raw response text, so error bodies with other fields are still readable.
        return JSONObject.parseObject(rest.postForObject(path, new HttpEntity<>(json, headers), String.class));
    }

    protected JSONObject get(String path) {
        return JSONObject.parseObject(rest.getForObject(path, String.class));
    }
}
