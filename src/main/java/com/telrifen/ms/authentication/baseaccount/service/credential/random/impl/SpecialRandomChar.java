/*
 * Reports whether the text holds a character that is neither a letter, a digit nor whitespace, so
 * "a b" fails but "a_b" passes.
 */
package com.telrifen.ms.authentication.baseaccount.service.credential.random.impl;

import com.telrifen.ms.authentication.baseaccount.service.credential.random.RandomChar;

public class SpecialRandomChar implements RandomChar {

    @Override
    public boolean isType(String text) {
        return text.chars().anyMatch(c -> !Character.isLetterOrDigit(c) && !Character.isWhitespace(c));
    }
}
