/*
 * Keeps one User per thread in a ThreadLocal and offers getters for the user's id and name that
 * return null when no user is set.
 */
package com.belvefen.kduck.module.user;

import com.belvefen.kduck.module.user.service.User;

/**
 * The current request's user, set by the login layer for the request's thread.
 */
public final class UserHolder {

    private static final ThreadLocal<User> CURRENT = new ThreadLocal<>();

    private UserHolder() {
    }

    public static void setUser(User user) {
        CURRENT.set(user);
    }

    /**
     * Uses remove() rather than set(null) to drop the entry. Without this call, a pooled thread
     * would keep the previous request's user.
     */
    public static void clear() {
        CURRENT.remove();
    }

    public static User getUser() {
        return CURRENT.get();
    }

    public static String getUserId() {
        User user = getUser();
        // Returns null instead of throwing when the thread has no user.
        return user == null ? null : user.getUserId();
    }

    public static String getUserName() {
        User user = getUser();
        return user == null ? null : user.getUserName();
    }
}
