package com.telrifen.ms.authentication.config;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.stereotype.Component;

/**
 * Settings under telrifen.authentication; the password grant gets one authenticator per
 * UserDetailsService bean (authenticateAction).
 */
@Component
@ConfigurationProperties(prefix = "telrifen.authentication")
public class AuthServerProperties {

    private final Oauth2 oauth2 = new Oauth2();

    private List<UserDetailsService> authenticateAction;

    public Oauth2 getOauth2() {
        return oauth2;
    }

    public List<UserDetailsService> getAuthenticateAction() {
        return authenticateAction;
    }

    @Autowired
    public void setAuthenticateAction(List<UserDetailsService> authenticateAction) {
        this.authenticateAction = authenticateAction;
    }

    public static class Oauth2 {

        /** JWT access tokens signed with the KeyPair bean; false keeps tokens in the database */
        private boolean jwtEnabled = true;

        public boolean isJwtEnabled() {
            return jwtEnabled;
        }

        public void setJwtEnabled(boolean jwtEnabled) {
            this.jwtEnabled = jwtEnabled;
        }
    }
}
