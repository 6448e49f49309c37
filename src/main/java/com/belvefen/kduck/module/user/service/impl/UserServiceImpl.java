/*
 * Maps each UserService call onto a DefaultService operation on k_user. addUserAndAssignAccount
 * chains the insert with the account assignment.
 */
package com.belvefen.kduck.module.user.service.impl;

import com.belvefen.kduck.module.assignaccount.service.AccountAssignService;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.module.user.service.UserService;
import com.belvefen.kduck.service.DefaultService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Users in k_user. add() writes the generated userId back into the passed User.
 */
@Service
public class UserServiceImpl extends DefaultService implements UserService {

    public static final String TABLE_CODE = "k_user";

    @Autowired
    private AccountAssignService accountAssignService;

    @Override
    public void addUser(User user) {
        super.add(TABLE_CODE, user);
    }

    /**
     * Runs the insert and the assignment in one transaction, so an unchecked exception from
     * assignAccount rolls back the new user row as well.
     */
    @Override
    @Transactional
    public void addUserAndAssignAccount(User user) {
        // The insert must come first: it writes the generated userId into the same User object
        // that assignAccount then receives.
        addUser(user);
        accountAssignService.assignAccount(user);
    }

    @Override
    public void updateUser(User user) {
        super.update(TABLE_CODE, user);
    }

    @Override
    public void deleteUser(String[] userIds) {
        // Deletes every given id in a single call.
        super.delete(TABLE_CODE, userIds);
    }

    @Override
    public User getUser(String userId) {
        // User::new wraps the row map that getForBean finds for the id.
        return super.getForBean(TABLE_CODE, userId, User::new);
    }
}
