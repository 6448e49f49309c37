/*
 * Authenticates username-password tokens. It loads UserDetails by the entered name, decodes the
 * submitted password with CredentialPrecodingService, matches it against the stored hash with
 * PasswordEncoder, and only then checks the locked and disabled flags. On success it returns an
 * authenticated token whose principal is the loaded user.
 */
package com.telrifen.ms.authentication.security;

import com.telrifen.ms.authentication.baseaccount.service.CredentialPrecodingService;

import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.DisabledException;
import org.springframework.security.authentication.LockedException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * Password login: loads the account by the credential name entered and matches the password
 * against the account's hash.
 */
public class CustomAuthenticationProvider implements AuthenticationProvider {

    private final UserDetailsService userDetailsService;
    private final PasswordEncoder passwordEncoder;
    private final CredentialPrecodingService precodingService;

    public CustomAuthenticationProvider(UserDetailsService userDetailsService, PasswordEncoder passwordEncoder,
                                        CredentialPrecodingService precodingService) {
        this.userDetailsService = userDetailsService;
        this.passwordEncoder = passwordEncoder;
        this.precodingService = precodingService;
    }

    @Override
    public Authentication authenticate(Authentication authentication) {
        UserDetails user;
        try {
            // An unknown name is reported with the same BadCredentialsException message as a wrong
            // password.
            user = userDetailsService.loadUserByUsername(authentication.getName());
        } catch (UsernameNotFoundException e) {
            throw new BadCredentialsException("用户名或密码错误");
        }
        // The credential is cast to String and decoded first. A null result from decode fails the
        // same way as a wrong password.
        String password = precodingService.decode((String) authentication.getCredentials());
        if (password == null || !passwordEncoder.matches(password, user.getPassword())) {
            throw new BadCredentialsException("用户名或密码错误");
        }
        // Lock and disable are checked only after the password matches, so these specific messages
        // are shown only to callers who gave the right password.
        if (!user.isAccountNonLocked()) {
            throw new LockedException("此账号已被锁定，请联系管理员");
        }
        if (!user.isEnabled()) {
            throw new DisabledException("此账号已被禁用，请联系管理员");
        }
        // The three-argument constructor marks the token as authenticated. Credentials are passed
        // as null, so the password is not kept.
        return new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities());
    }

    @Override
    public boolean supports(Class<?> authentication) {
        // authenticate is offered every UsernamePasswordAuthenticationToken or subclass.
        return UsernamePasswordAuthenticationToken.class.isAssignableFrom(authentication);
    }
}
