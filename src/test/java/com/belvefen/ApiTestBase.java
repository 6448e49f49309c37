package com.belvefen;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import stubs.StubServer;

/**
 * Runs the program on a random port against MariaDB, with the stand-in servers started in-process.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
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
}
