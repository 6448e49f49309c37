/*
 * Guards password-grant token requests. It keeps one in-memory FailRecord per submitted user name,
 * refuses names that are locked, runs the pre-check handlers, and then passes the request on and
 * judges the outcome by the response status. A 200 status removes the record; any other status
 * counts a failure and may set lockUntil. The records live only in this instance's map, so they
 * are lost on restart and are not shared between servers.
 */
package com.telrifen.ms.authentication.filter;

import com.belvefen.kduck.web.json.JsonObject;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.telrifen.ms.authentication.baseaccount.service.AccountConfigService;
import com.telrifen.ms.authentication.baseaccount.service.config.LoginConfig;
import com.telrifen.ms.authentication.execption.AuthenticationFailureException;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Runs before a password login at /oauth/token. Counts failed logins per account name within
 * LOGIN_CONFIG's lockControlTimeMinutes; from addFailTimesForLock failures the name is refused
 * for lockDurationMinutes. Before each attempt the strategy handlers that support the record run
 * in turn until one answers true (no further checks); a handler's AuthenticationFailureException
 * is answered as JSON {code, message, data}.
 */
@Component
public class AuthenticationFailureStrategyFilter extends OncePerRequestFilter {

    @Autowired
    private List<AuthenticationFailureStrategyHandler> handlers;

    @Autowired
    private AccountConfigService accountConfigService;

    /**
     * Keyed by the raw username parameter, so names that differ only in case get separate records.
     */
    private final Map<String, FailRecord> failRecords = new ConcurrentHashMap<>();

    @Override
    protected boolean shouldNotFilter(HttpServletRequest request) {
        // The filter runs only when all three conditions hold: the path is /oauth/token,
        // grant_type is password, and a username parameter is present.
        return !"/oauth/token".equals(request.getServletPath()) || !"password".equals(request.getParameter("grant_type"))
                || request.getParameter("username") == null;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        String username = request.getParameter("username");
        // LOGIN_CONFIG is loaded on every request, so a saved change applies from the next
        // attempt.
        LoginConfig.LoginSecurity security = accountConfigService.loadConfig("LOGIN_CONFIG", LoginConfig.class).getLoginSecurity();
        // computeIfAbsent hands every concurrent request for one name the same record, and the
        // synchronized blocks guard that record.
        FailRecord record = failRecords.computeIfAbsent(username, k -> new FailRecord());
        long now = System.currentTimeMillis();
        synchronized (record) {
            // Once more than lockControlTimeMinutes have passed since the first failure and no
            // lock is in force, the count restarts at zero. With a 60-minute window, a first
            // failure at t=0 followed by an attempt at t=3,660,000 ms resets the count, because
            // 3,660,000 > 3,600,000.
            if (now - record.firstFailTime > security.getLockControlTimeMinutes() * 60000L && record.lockUntil < now) {
                record.failTotalNum = 0;
            }
        }
        try {
            // A name that is still locked is refused here, before any handler or the password
            // check runs, with code -3 and status 400.
            if (record.lockUntil > now) {
                throw new AuthenticationFailureException(-3, "此账号已被锁定，请稍后再试", "登录失败次数过多");
            }
            PreAuthenticationToken token = new PreAuthenticationToken(username, record);
            // Handlers run in the order of the injected list. One whose authenticate returns true
            // ends the loop, and one that throws AuthenticationFailureException stops the request.
            for (AuthenticationFailureStrategyHandler handler : handlers) {
                if (handler.supports(token, request) && handler.authenticate(token, request)) {
                    break;
                }
            }
        } catch (AuthenticationFailureException e) {
            response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
            response.setContentType(MediaType.APPLICATION_JSON_VALUE);
            response.setCharacterEncoding("UTF-8");
            // Because the chain is not called on this path, a refused attempt is not counted as
            // another failure.
            new ObjectMapper().writeValue(response.getWriter(), new JsonObject(e.getDetail(), e.getCode(), e.getMessage()));
            return;
        }
        chain.doFilter(request, response);
        // The status is read after the chain runs, so any answer other than 200 counts as a
        // failure, not only a wrong password. A success forgets all earlier failures for the name.
        if (response.getStatus() == HttpServletResponse.SC_OK) {
            failRecords.remove(username);
            return;
        }
        synchronized (record) {
            // The post-increment tests the old count, so firstFailTime is stamped only on the
            // first failure of a window.
            if (record.failTotalNum++ == 0) {
                record.firstFailTime = now;
            }
            // With the initial values, the sixth failure inside the window sets lockUntil to now
            // plus 1440 × 60000 = 86,400,000 ms.
            if (record.failTotalNum >= security.getAddFailTimesForLock()) {
                record.lockUntil = now + security.getLockDurationMinutes() * 60000L;
            }
        }
    }

    /** A login check run before the password is looked at. */
    public interface AuthenticationFailureStrategyHandler {

        boolean supports(PreAuthenticationToken authentication, HttpServletRequest httpRequest);

        /**
         * @return true when no further check is needed
         */
        boolean authenticate(PreAuthenticationToken authentication, HttpServletRequest httpRequest);
    }

    /** The account name of a login attempt with its failures so far. */
    public static class PreAuthenticationToken {

        private final String username;
        private final FailRecord failRecord;

        public PreAuthenticationToken(String username, FailRecord failRecord) {
            this.username = username;
            this.failRecord = failRecord;
        }

        public String getUsername() {
            return username;
        }

        public FailRecord getFailRecord() {
            return failRecord;
        }
    }

    public static class FailRecord {

        private int failTotalNum;
        private long firstFailTime;
        private long lockUntil;

        public int getFailTotalNum() {
            return failTotalNum;
        }
    }
}
