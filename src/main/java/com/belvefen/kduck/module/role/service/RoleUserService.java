package com.belvefen.kduck.module.role.service;

import org.springframework.stereotype.Service;

/**
 * Injected by the information controllers, which call nothing on it.
 */
@Service
public class RoleUserService {
}
