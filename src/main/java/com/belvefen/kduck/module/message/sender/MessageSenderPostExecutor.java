package com.belvefen.kduck.module.message.sender;

import com.belvefen.kduck.module.user.service.User;

/**
 * Told the outcome of a message to one receiver.
 */
@FunctionalInterface
public interface MessageSenderPostExecutor {

    void execute(boolean success, String content, User receiver, String linkMessageCode, String failureRes);
}
