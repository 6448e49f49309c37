/*
 * Declares the security beans: a BCrypt password encoder, an RSA key pair, a session registry and
 * an authentication manager. The manager holds a single CustomAuthenticationProvider, which
 * receives the user details service, this encoder and the credential precoding service. Each
 * password login is therefore checked through that one provider.
 */
package com.telrifen.ms.authentication.security;

import com.telrifen.ms.authentication.baseaccount.service.CredentialPrecodingService;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.ProviderManager;
import org.springframework.security.core.session.SessionRegistry;
import org.springframework.security.core.session.SessionRegistryImpl;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * The beans the authorization server is built from. Passwords and client secrets are plain
 * BCrypt hashes; the JWT signing key pair is made at start.
 */
@Configuration
public class SecurityBeansConfig {

    @Bean
    public PasswordEncoder passwordEncoder() {
        // Uses the library's default strength; this same bean is the encoder passed to the
        // authentication provider below.
        return new BCryptPasswordEncoder();
    }

    @Bean
    public KeyPair keyPair() throws NoSuchAlgorithmException {
        // A new 2048-bit pair is generated at every start, so a restart gives a different pair.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    @Bean
    public SessionRegistry sessionRegistry() {
        return new SessionRegistryImpl();
    }

    @Bean
    public AuthenticationManager authenticationManager(UserDetailsService userDetailsService, PasswordEncoder passwordEncoder,
                                                       CredentialPrecodingService precodingService) {
        // ProviderManager with one provider and no parent: if that provider cannot handle an
        // authentication, there is nothing else to try.
        return new ProviderManager(new CustomAuthenticationProvider(userDetailsService, passwordEncoder, precodingService));
    }
}
