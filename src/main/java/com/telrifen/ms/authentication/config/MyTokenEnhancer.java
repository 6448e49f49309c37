package com.telrifen.ms.authentication.config;

import com.belvefen.kduck.utils.SpringBeanUtils;

import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.token.TokenEnhancer;
import org.springframework.security.oauth2.provider.token.store.JwtAccessTokenConverter;

/**
 * Turns issued tokens into signed JWTs while jwt-enabled is on, so the JwtTokenStore can read
 * them back (refresh, resource requests).
 */
public class MyTokenEnhancer implements TokenEnhancer {

    @Override
    public OAuth2AccessToken enhance(OAuth2AccessToken accessToken, OAuth2Authentication authentication) {
        if (!SpringBeanUtils.getBean(AuthServerProperties.class).getOauth2().isJwtEnabled()) {
            return accessToken;
        }
        return SpringBeanUtils.getBean(JwtAccessTokenConverter.class).enhance(accessToken, authentication);
    }
}
