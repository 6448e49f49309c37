/*
 * Reports whether the text holds an ASCII lower-case letter a to z; accented and other-script
 * letters do not count.
 */
package com.telrifen.ms.authentication.baseaccount.service.credential.random.impl;

import com.telrifen.ms.authentication.baseaccount.service.credential.random.RandomChar;

public class LowerLetterRandomChar implements RandomChar {

    @Override
    public boolean isType(String text) {
        return text.chars().anyMatch(c -> c >= 'a' && c <= 'z');
    }
}
