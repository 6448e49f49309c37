package com.belvefen.kduck.module.message.sender;

import com.belvefen.kduck.module.user.service.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The receivers a sender can reach, and those it cannot.
 */
public class ValidReceiver {

    private final List<User> receivers = new ArrayList<>();

    private final List<User> invalidUsers = new ArrayList<>();

    public void addReceiver(User user) {
        receivers.add(user);
    }

    public void addInvalidUser(User user) {
        invalidUsers.add(user);
    }
}
