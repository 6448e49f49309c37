package com.telrifen.ms.authentication.baseaccount.service.config;

import lombok.Data;

/**
 * Account assign rule (key ACCOUNT_ASSIGN_RULE): how a login name is made for a new account
 * (1 pinyin of the name plus digits, 2 phone, 3 e-mail, 20 custom).
 */
@Data
public class AccountCredentialConfig {

    private Integer assignRule;
}
