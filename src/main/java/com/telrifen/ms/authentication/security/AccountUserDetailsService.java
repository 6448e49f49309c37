/*
 * Resolves a credential name to an Account through AccountCredentialService and builds a Spring
 * Security UserDetails from it. The account state is mapped to the disabled and locked flags,
 * which CustomAuthenticationProvider checks after the password matches.
 */
package com.telrifen.ms.authentication.security;

import com.telrifen.ms.authentication.baseaccount.service.Account;
import com.telrifen.ms.authentication.baseaccount.service.AccountCredentialService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

/**
 * Finds the account of a credential name (login name, phone, openId). The user name of the
 * result, and so of the issued token, is the account id.
 */
@Service
public class AccountUserDetailsService implements UserDetailsService {

    @Autowired
    private AccountCredentialService accountCredentialService;

    @Override
    public UserDetails loadUserByUsername(String username) {
        Account account = accountCredentialService.getAccountByName(username);
        // An account without an id also counts as not found, because that id becomes the user
        // name.
        if (account == null || account.getAccountId() == null) {
            throw new UsernameNotFoundException(username);
        }
        // A null hash becomes an empty string because Spring's User rejects a null password; such
        // a hash then never matches. No authorities are granted.
        return User.withUsername(account.getAccountId())
                .password(account.getPassword() == null ? "" : account.getPassword())
                .disabled(Account.ACCOUNT_STATE_DISABLED.equals(account.getAccountState()))
                .accountLocked(Account.ACCOUNT_STATE_LOCKING.equals(account.getAccountState()))
                .authorities(new String[0])
                .build();
    }
}
