/*
 * Registers EncryptProperties as a Spring configuration-properties bean so the encryption
 * components can inject it.
 */
package com.belvefen.encrypt;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(EncryptProperties.class)
public class EncryptConfiguration {
}
