package com.telrifen.ms.authentication.baseaccount.service.credential.random;

/**
 * One class of password characters (digits, letters, specials).
 */
public interface RandomChar {

    /**
     * @return whether the text holds at least one character of this class
     */
    boolean isType(String text);
}
