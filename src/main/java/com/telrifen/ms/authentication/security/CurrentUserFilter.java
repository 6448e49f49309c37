/*
 * Resolves the signed-in user for each request. When the SecurityContext holds an
 * OAuth2Authentication that is not client-only, its name is taken as an account id, the account's
 * userId is looked up in k_user, and that row becomes a User. The request goes down the chain
 * wrapped, and UserHolder is set only for that call.
 */
package com.telrifen.ms.authentication.security;

import com.belvefen.kduck.module.user.UserHolder;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;
import com.telrifen.ms.authentication.baseaccount.service.Account;
import com.telrifen.ms.authentication.baseaccount.service.AccountService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * After the token check: puts the user (k_user) of the token's account into UserHolder and
 * answers the "authService.USERID" header with its id. A header of that name sent by the
 * client is never passed on.
 */
public class CurrentUserFilter extends OncePerRequestFilter {

    public static final String USER_ID_HEADER = "authService.USERID";

    private final AccountService accountService;
    private final DefaultService defaultService;

    public CurrentUserFilter(AccountService accountService, DefaultService defaultService) {
        this.accountService = accountService;
        this.defaultService = defaultService;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        User user = null;
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // Client-only tokens carry no account, so they skip the lookup and leave user null.
        if (authentication instanceof OAuth2Authentication && !((OAuth2Authentication) authentication).isClientOnly()) {
            Account account = accountService.getAccount(authentication.getName());
            // A missing account, an account without a userId, or a missing k_user row each end
            // with no user rather than an error.
            ValueMap row = account == null || account.getUserId() == null ? null : defaultService.get("k_user", account.getUserId());
            user = row == null ? null : new User(row);
        }
        String userId = user == null ? null : user.getUserId();
        HttpServletRequest wrapped = new HttpServletRequestWrapper(request) {
            @Override
            public String getHeader(String name) {
                // Header names are compared ignoring case, so no spelling of the name reaches the
                // client's own value. With no user, the header reads as null.
                return USER_ID_HEADER.equalsIgnoreCase(name) ? userId : super.getHeader(name);
            }

            @Override
            public Enumeration<String> getHeaders(String name) {
                if (!USER_ID_HEADER.equalsIgnoreCase(name)) {
                    return super.getHeaders(name);
                }
                return userId == null ? Collections.emptyEnumeration() : Collections.enumeration(Collections.singletonList(userId));
            }

            @Override
            public Enumeration<String> getHeaderNames() {
                // The name list drops every case variant of the header, then adds it once, and
                // only when there is a user.
                List<String> names = new ArrayList<>(Collections.list(super.getHeaderNames()));
                names.removeIf(USER_ID_HEADER::equalsIgnoreCase);
                if (userId != null) {
                    names.add(USER_ID_HEADER);
                }
                return Collections.enumeration(names);
            }
        };
        if (user != null) {
            UserHolder.setUser(user);
        }
        // The finally block clears UserHolder even if the chain throws, so the thread does not
        // carry this user into a later request. clear runs even when no user was set.
        try {
            chain.doFilter(wrapped, response);
        } finally {
            UserHolder.clear();
        }
    }
}
