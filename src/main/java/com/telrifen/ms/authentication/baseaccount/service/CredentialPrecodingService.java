package com.telrifen.ms.authentication.baseaccount.service;

import org.springframework.stereotype.Service;

/**
 * Turns the password a login form sends into the text the stored hash was made from. The forms
 * send it as entered (as WeChat binding does), so it is passed on unchanged.
 */
@Service
public class CredentialPrecodingService {

    public String decode(String credential) {
        return credential;
    }
}
