/*
 * Registers a RestTemplate bean with default settings for injection elsewhere.
 */
package com.belvefen.module.user.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

/**
 * 注册时下载微信头像所用的RestTemplate
 */
@Configuration
public class RestTemplateConfig {

    /**
     * Spring calls this once and shares the single instance.
     */
    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }
}
