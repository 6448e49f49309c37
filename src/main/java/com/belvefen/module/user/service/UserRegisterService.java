/*
 * Declares the operation that registers a new user.
 */
package com.belvefen.module.user.service;

import com.belvefen.kduck.module.user.service.User;

public interface UserRegisterService {

    void registerUser(User user) throws Exception;
}
