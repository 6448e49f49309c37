package com.telrifen.ms.authentication.config;

import org.springframework.security.oauth2.provider.token.DefaultTokenServices;

/**
 * The token services of the authorization server's granters.
 */
public class BkTokenServices extends DefaultTokenServices {
}
