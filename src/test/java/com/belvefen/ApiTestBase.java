package com.belvefen;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import stubs.StubServer;

/**
 * Runs the program on a random port against MariaDB, with the stand-in servers started in-process.
 */
@SpringBootTest(classes = AdmissionsApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class ApiTestBase {

    protected static HttpServer stubServer;

    @Autowired
    protected TestRestTemplate rest;

    @DynamicPropertySource
    static void stubProperties(DynamicPropertyRegistry registry) throws IOException {
        if (stubServer == null) {
            stubServer = StubServer.start(0);
        }
        registry.add("stub.base-url", () -> "http://127.0.0.1:" + stubServer.getAddress().getPort());
    }

    private static String adminToken;
    private static String adminTokenRoot;

    /** Password login at /oauth/token with the seeded client; answers the token response. */
    protected Map<String, Object> tokenResponse(String account, String password) {
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("grant_type", "password");
        form.add("username", account);
        form.add("password", password);
        form.add("client_id", "admissions-web");
        form.add("client_secret", "admissions-secret");
        return rest.postForObject("/oauth/token", form, Map.class);
    }

    /** The access token of a password login (null when refused). */
    protected String login(String account, String password) {
        return (String) tokenResponse(account, password).get("access_token");
    }

    /** A token of the seeded administrator (admin, the MD5 hex of Admin@123), kept for this program run. */
    protected String adminToken() {
        if (adminToken == null || !rest.getRootUri().equals(adminTokenRoot)) {
            adminToken = login("admin", DigestUtils.md5Hex("Admin@123"));
            adminTokenRoot = rest.getRootUri();
        }
        return adminToken;
    }

    /** A started SMTP server without login on port 25 of a loopback address of its own, which the outer:email send way names. */
    protected static GreenMail startMail(JdbcTemplate jdbc) {
        String host = "127." + (1 + (int) (System.nanoTime() % 250)) + "." + (int) (Math.random() * 250) + "." + (2 + (int) (Math.random() * 250));
        GreenMail mail = new GreenMail(new ServerSetup(25, host, "smtp")).withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        mail.start();
        jdbc.update("UPDATE k_global_send_way SET SEND_CONFIG = ? WHERE SEND_WAY_CODE = 'outer:email'", "host=" + host + "&username=admissions@localhost&defaultEncoding=UTF-8&fromUserName=招生办");
        return mail;
    }

    /** A client that sends the administrator's token with every request. */
    protected TestRestTemplate admin() {
        return new TestRestTemplate(new RestTemplateBuilder().rootUri(rest.getRootUri())
                .defaultHeader("Authorization", "Bearer " + adminToken()));
    }
}
