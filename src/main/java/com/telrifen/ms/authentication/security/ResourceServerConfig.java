/*
 * Sets this service up as an OAuth2 resource server. Bearer tokens are resolved by the
 * DefaultTokenServices bean qualified as authorizationServerTokenServices. Paths with an open
 * segment, and the error page, pass without a token, while every other request must be
 * authenticated. A CurrentUserFilter, built from the account service and the data service, is
 * placed in the chain after the point where the token has been read.
 */
package com.telrifen.ms.authentication.security;

import com.belvefen.kduck.service.DefaultService;
import com.telrifen.ms.authentication.baseaccount.service.AccountService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.oauth2.config.annotation.web.configuration.EnableResourceServer;
import org.springframework.security.oauth2.config.annotation.web.configuration.ResourceServerConfigurerAdapter;
import org.springframework.security.oauth2.config.annotation.web.configurers.ResourceServerSecurityConfigurer;
import org.springframework.security.oauth2.provider.token.DefaultTokenServices;
import org.springframework.security.web.authentication.preauth.AbstractPreAuthenticatedProcessingFilter;

/**
 * Every path outside the token endpoints needs "Authorization: Bearer &lt;token&gt;" (else 401),
 * except the open paths (".../open/..."); the token's account becomes the current user.
 */
@Configuration
@EnableResourceServer
public class ResourceServerConfig extends ResourceServerConfigurerAdapter {

    /**
     * Picked by qualifier name and handed to the resource server in configure(resources), so
     * incoming tokens are resolved by this same bean.
     */
    @Autowired
    @Qualifier("authorizationServerTokenServices")
    private DefaultTokenServices tokenServices;

    @Autowired
    private AccountService accountService;

    @Autowired
    private DefaultService defaultService;

    @Override
    public void configure(ResourceServerSecurityConfigurer resources) {
        resources.tokenServices(tokenServices);
    }

    @Override
    public void configure(HttpSecurity http) throws Exception {
        http.authorizeRequests()
                .antMatchers("/**/open/**", "/error").permitAll()
                .anyRequest().authenticated()
                .and()
                .addFilterAfter(new CurrentUserFilter(accountService, defaultService), AbstractPreAuthenticatedProcessingFilter.class);
    }
}
