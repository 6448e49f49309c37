/*
 * Adds, updates, deletes and fetches users, and can assign an account when adding one.
 */
package com.belvefen.kduck.module.user.service;

public interface UserService {

    void addUser(User user);

    void addUserAndAssignAccount(User user);

    void updateUser(User user);

    void deleteUser(String[] userIds);

    User getUser(String userId);
}
