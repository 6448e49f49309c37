package com.telrifen.ms.authentication.config;

import com.telrifen.ms.authentication.baseaccount.service.CredentialPrecodingService;
import com.telrifen.ms.authentication.basecore.service.CaptchaService;
import com.telrifen.ms.authentication.security.CustomAuthenticationProvider;

import java.security.KeyPair;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.core.annotation.Order;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.ProviderManager;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.session.SessionRegistry;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.security.oauth2.config.annotation.configurers.ClientDetailsServiceConfigurer;
import org.springframework.security.oauth2.config.annotation.web.configuration.AuthorizationServerConfigurerAdapter;
import org.springframework.security.oauth2.config.annotation.web.configuration.AuthorizationServerEndpointsConfiguration;
import org.springframework.security.oauth2.config.annotation.web.configuration.AuthorizationServerSecurityConfiguration;
import org.springframework.security.oauth2.config.annotation.web.configurers.AuthorizationServerEndpointsConfigurer;
import org.springframework.security.oauth2.config.annotation.web.configurers.AuthorizationServerSecurityConfigurer;
import org.springframework.security.oauth2.provider.CompositeTokenGranter;
import org.springframework.security.oauth2.provider.TokenGranter;
import org.springframework.security.oauth2.provider.TokenRequest;
import org.springframework.security.oauth2.provider.approval.ApprovalStore;
import org.springframework.security.oauth2.provider.approval.ApprovalStoreUserApprovalHandler;
import org.springframework.security.oauth2.provider.approval.TokenApprovalStore;
import org.springframework.security.oauth2.provider.approval.UserApprovalHandler;
import org.springframework.security.oauth2.provider.client.ClientCredentialsTokenGranter;
import org.springframework.security.oauth2.provider.client.JdbcClientDetailsService;
import org.springframework.security.oauth2.provider.code.AuthorizationCodeServices;
import org.springframework.security.oauth2.provider.code.AuthorizationCodeTokenGranter;
import org.springframework.security.oauth2.provider.code.JdbcAuthorizationCodeServices;
import org.springframework.security.oauth2.provider.implicit.ImplicitTokenGranter;
import org.springframework.security.oauth2.provider.password.ResourceOwnerPasswordTokenGranter;
import org.springframework.security.oauth2.provider.refresh.RefreshTokenGranter;
import org.springframework.security.oauth2.provider.request.DefaultOAuth2RequestFactory;
import org.springframework.security.oauth2.provider.token.DefaultTokenServices;
import org.springframework.security.oauth2.provider.token.DefaultUserAuthenticationConverter;
import org.springframework.security.oauth2.provider.token.TokenStore;
import org.springframework.security.oauth2.provider.token.store.JdbcTokenStore;
import org.springframework.security.oauth2.provider.token.store.JwtAccessTokenConverter;
import org.springframework.security.oauth2.provider.token.store.JwtTokenStore;
import org.springframework.util.Assert;

@Configuration
//启用授权服务器
@Import(AuthorizationServerEndpointsConfiguration.class)
public class AuthorizationServerConfig extends AuthorizationServerConfigurerAdapter {

    /**
     * Both are set once in the constructor; keyPair is handed to accessTokenConverter for signing
     * and verifying JWTs.
     */
    AuthenticationManager authenticationManager;
    KeyPair keyPair;

    @Autowired
    PasswordEncoder passwordEncoder;

    @Autowired
    DataSource dataSource;
    @Autowired
    SessionRegistry sessionRegistry;

    @Autowired
    AuthServerProperties authServerProperties;

    @Autowired
    CaptchaService captchaService;

    @Autowired
    private CredentialPrecodingService encodeService;
    public AuthorizationServerConfig(
            AuthenticationManager authenticationManager,
            KeyPair keyPair,
            @Value("${telrifen.authentication.oauth2.jwt-enabled:true}") boolean jwtEnabled) throws Exception {
        this.authenticationManager = authenticationManager;
        this.keyPair = keyPair;
    }

    /***
     * 授权服务器端点配置
     */
    @Override
    public void configure(AuthorizationServerEndpointsConfigurer endpoints) {
        // The custom tokenGranter replaces the endpoint's default granters, so only the grant
        // types built in getDefaultTokenGranters are served; reuseRefreshTokens(false) makes each
        // refresh grant issue a new refresh token.
        endpoints.tokenStore(tokenStore())
                .reuseRefreshTokens(false)
                .tokenGranter(tokenGranter())
                .authorizationCodeServices(authorizationCodeServices());
        // The converter is registered only in JWT mode, the same condition tokenStore uses, so the
        // store and the encoding of token values always agree.
        if (authServerProperties.getOauth2().isJwtEnabled()) {
            endpoints.accessTokenConverter(accessTokenConverter());

        }
    }




    @Bean
    public ApprovalStore approvalStore() {
        // TokenApprovalStore keeps no table of its own; it derives approvals from the tokens held
        // by tokenStore().
        TokenApprovalStore approvalStore = new TokenApprovalStore();
        approvalStore.setTokenStore(tokenStore());
        return approvalStore;
    }

    @Bean(name = "clientDetailsService")
    public JdbcClientDetailsService jdbcClientDetailsService(){
        return new JdbcClientDetailsService(dataSource);
    }

    @Bean
    public DefaultOAuth2RequestFactory oAuth2RequestFactory() {
        return new DefaultOAuth2RequestFactory(jdbcClientDetailsService());
    }

    @Bean
    public UserApprovalHandler userApprovalHandler() {

        // Approvals are checked in approvalStore, while client settings and request building come
        // from the JDBC client details bean.
        ApprovalStoreUserApprovalHandler userApprovalHandler = new ApprovalStoreUserApprovalHandler();
        userApprovalHandler.setApprovalStore(approvalStore());
        userApprovalHandler.setClientDetailsService(jdbcClientDetailsService());
        userApprovalHandler.setRequestFactory(oAuth2RequestFactory());
        return userApprovalHandler;

    }

    /***
     * 授权码服务
     */
    @Bean
    public AuthorizationCodeServices authorizationCodeServices() {
        //使用 jdbc存储
        return new JdbcAuthorizationCodeServices(dataSource);
    }
    /***
     * 令牌存储策略
     */
    @Bean
    public TokenStore tokenStore() {
        // With the JWT flag on, tokens are self-contained JWTs checked by the converter and are
        // not written to the database. With it off, every access and refresh token is persisted
        // through JdbcTokenStore.
        if (authServerProperties.getOauth2().isJwtEnabled()) {
            // 使用JWT 令牌
            JwtTokenStore jwtTokenStore = new JwtTokenStore(accessTokenConverter());
            return jwtTokenStore;
        }

        // 存储到数据库
        return new JdbcTokenStore(dataSource);
    }

    /***
     * 使用JWT 令牌时必须配置的转换器
     */
    @Bean
    public JwtAccessTokenConverter accessTokenConverter() {
        // setKeyPair makes the converter sign with the private key and verify with the public key,
        // so any party validating these tokens needs the matching public key.
        JwtAccessTokenConverter converter = new JwtAccessTokenConverter();
        converter.setKeyPair(this.keyPair);

        return converter;
    }

    /***
     * 配置客户端信息
     * @param clients 客户端信息配置
     */
    @Override
    public void configure(ClientDetailsServiceConfigurer clients) throws Exception {
        // Client secrets read from the client table are matched with passwordEncoder, so they must
        // be stored in that encoder's format.
        clients.jdbc(dataSource)
                //设置客户端使用的密码编码器
                .passwordEncoder(passwordEncoder);
    }

    /***
     * 令牌端点的安全配置
     */
    @Override
    public void configure(AuthorizationServerSecurityConfigurer oauthServer) {
        oauthServer.tokenKeyAccess("permitAll()")                    //oauth/token_key是公开
                .checkTokenAccess("isAuthenticated()")  //oauth/check_token需要认证
                // 允许通过密码 表单的方式请求令牌
                // 必须设置 和 ClientDetailsServiceConfigurer 匹配的密码编码器
                .allowFormAuthenticationForClients();
    }

    /**
     * Returns a granter whose composite delegate is created on the first grant call. Building it
     * runs getDefaultTokenGranters, which reads authServerProperties and creates the
     * authentication providers, so that work is deferred until a token is actually requested.
     */
    private TokenGranter tokenGranter(){
        return new TokenGranter() {

            private CompositeTokenGranter delegate;

            @Override
            public OAuth2AccessToken grant(String grantType, TokenRequest tokenRequest) {
                if (delegate == null) {
                    delegate = new CompositeTokenGranter(getDefaultTokenGranters() );
                }
                // CompositeTokenGranter asks each granter in list order and returns the first
                // non-null token; a grant type that no granter handles yields null.
                OAuth2AccessToken oAuth2AccessToken = delegate.grant(grantType, tokenRequest);
                return oAuth2AccessToken;
            }
        };
    }


    @Bean
    public DefaultTokenServices authorizationServerTokenServices(){
        // Every granter issues and refreshes tokens through this bean. Refresh tokens are
        // supported, client records supply per-client settings, and MyTokenEnhancer is applied to
        // each token it creates.
        BkTokenServices bkTokenServices = new BkTokenServices();
        bkTokenServices.setTokenStore(tokenStore());
        bkTokenServices.setSupportRefreshToken(true);
        bkTokenServices.setClientDetailsService(jdbcClientDetailsService());
        bkTokenServices.setTokenEnhancer(new MyTokenEnhancer());
        return bkTokenServices;
    }

    private List<TokenGranter> getDefaultTokenGranters() {

        // Each granter answers only its own grant type; for example, grant_type=refresh_token is
        // handled by the RefreshTokenGranter. All granters share the same token services, client
        // details and request factory beans.
        List<TokenGranter> tokenGranters = new ArrayList<>();
        // OAuth2 的授权码认证模式
        tokenGranters.add(new AuthorizationCodeTokenGranter( authorizationServerTokenServices(),
                //获取授权码的服务
                authorizationCodeServices(),
                jdbcClientDetailsService(),
                oAuth2RequestFactory()));

        // OAuth2 的刷新令牌模式
        tokenGranters.add(new RefreshTokenGranter(
                authorizationServerTokenServices(),
                jdbcClientDetailsService(),
                oAuth2RequestFactory()
        ));

        // OAuth2 的隐式认证模式
        ImplicitTokenGranter implicit = new ImplicitTokenGranter(
                authorizationServerTokenServices(),
                jdbcClientDetailsService(),
                oAuth2RequestFactory()
        );
        tokenGranters.add(implicit);

        // OAuth2 的客户端认证模式
        tokenGranters.add(new ClientCredentialsTokenGranter(
                authorizationServerTokenServices(),
                jdbcClientDetailsService(),
                oAuth2RequestFactory()
        ));

        // 定制认证方式的认证器 必须要配置 AuthenticationManager 才能构建 password授权模式
        ArrayList initAuthenticationManager = initAuthenticationManager();
        // With no authenticate actions configured, the password grant is left out entirely, so no
        // ProviderManager is built from an empty list.
        if (initAuthenticationManager.size() > 0) {
            tokenGranters.add(new ResourceOwnerPasswordTokenGranter(
                    new ProviderManager(initAuthenticationManager),
                    authorizationServerTokenServices(),
                    jdbcClientDetailsService(),
                    oAuth2RequestFactory()
            ));
        }
        return tokenGranters;
    }

    /**
     * Turns each configured authenticate action into a CustomAuthenticationProvider that shares
     * passwordEncoder and encodeService. For example, two actions give two providers, which the
     * ProviderManager tries in list order. A null action list fails the assertion with
     * IllegalArgumentException, and an action that is not a UserDetailsService fails the cast with
     * ClassCastException.
     */
    private ArrayList initAuthenticationManager(){
        //加载定制化认证器
        Assert.notNull(authServerProperties.getAuthenticateAction(), "A AuthenticateAction is required");
        ArrayList customAuthenticationProviderList = new ArrayList();
        for(int i = 0; i < authServerProperties.getAuthenticateAction().size(); i++){
            UserDetailsService newInstance = (UserDetailsService) authServerProperties.getAuthenticateAction().get(i);
            CustomAuthenticationProvider customAuthenticationProvider = new CustomAuthenticationProvider(newInstance,
                    passwordEncoder,encodeService);
            customAuthenticationProviderList.add(customAuthenticationProvider);
        }

        return customAuthenticationProviderList;
    }

    //配置JWK
    @Order(2)
    @Configuration
    class JwkSetEndpointConfiguration extends AuthorizationServerSecurityConfiguration {
        @Override
        protected void configure(HttpSecurity http) throws Exception {

            super.configure(http);

            http
                    .requestMatchers()
                    .mvcMatchers("/.well-known/*")
                    .and()
                    .authorizeRequests()
                    .mvcMatchers("/.well-known/*").permitAll();

        }
    }

    /**
     * Builds the user part of the token claims. sub holds the authentication name, and authorities
     * is added only when non-empty, as a set of authority strings. For example, name u1 with
     * ROLE_USER gives {sub=u1, authorities=[ROLE_USER]}, and with no authorities the result is
     * just {sub=u1}.
     */
    class SubjectAttributeUserTokenConverter extends DefaultUserAuthenticationConverter {
        @Override
        public Map<String, ?> convertUserAuthentication(Authentication authentication) {
            Map<String, Object> response = new LinkedHashMap<>();
            response.put("sub", authentication.getName());

            if (authentication.getAuthorities() != null && !authentication.getAuthorities().isEmpty()) {
                response.put("authorities", AuthorityUtils.authorityListToSet(authentication.getAuthorities()));
            }

            return response;
        }
    }

}
