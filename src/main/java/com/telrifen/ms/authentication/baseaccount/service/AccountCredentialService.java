/*
 * Declares the account-credential operations: saving, updating, listing and deleting credentials,
 * changing their state, and resolving the account that owns a credential by name, optionally also
 * by credential type.
 */
package com.telrifen.ms.authentication.baseaccount.service;

import java.util.List;

public interface AccountCredentialService {

    void saveCredential(AccountCredential accountCredential);

    void updCredential(AccountCredential accountCredential);

    List<AccountCredential> listAccountCredential(AccountCredential accountCredential);

    void delCredentialByAccountId(String owningAccoutId);

    void deleteAccountCredential(String[] ids);

    AccountCredential getCredentialByName(String accountCredentialName);

    /**
     * 修改凭证
     * @param credentialIds
     */
    void updateCredentialStatus(String[] credentialIds,Integer stats);

    void addToCredential(String userId,String credentialName,Integer credentialType);

    Account getAccountByName(String credentialName);

    Account getAccountByName(String credentialName, Integer credentialType);
}
