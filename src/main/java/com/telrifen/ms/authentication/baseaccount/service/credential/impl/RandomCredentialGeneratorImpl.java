/*
 * Maps the numeric complexity codes of a password-strength setting to RandomChar checkers, one per
 * code in the order given. A null array gives an empty list. Codes outside 1 to 4 are skipped
 * rather than rejected, and a repeated code adds a repeated checker.
 */
package com.telrifen.ms.authentication.baseaccount.service.credential.impl;

import com.telrifen.ms.authentication.baseaccount.service.config.AccountSecurityConfig;
import com.telrifen.ms.authentication.baseaccount.service.credential.random.RandomChar;
import com.telrifen.ms.authentication.baseaccount.service.credential.random.impl.LowerLetterRandomChar;
import com.telrifen.ms.authentication.baseaccount.service.credential.random.impl.NumberRandomChar;
import com.telrifen.ms.authentication.baseaccount.service.credential.random.impl.SpecialRandomChar;
import com.telrifen.ms.authentication.baseaccount.service.credential.random.impl.UpperLetterRandomChar;

import java.util.ArrayList;
import java.util.List;

public class RandomCredentialGeneratorImpl {

    /**
     * The character classes of the given complexity codes (AccountSecurityConfig.PASSWORD_COMPLEXTY_*).
     */
    public static List<RandomChar> getRandomChar(Integer[] complexityRule) {
        List<RandomChar> chars = new ArrayList<>();
        if (complexityRule == null) {
            return chars;
        }
        // For example, {1, 3, 4} gives [NumberRandomChar, UpperLetterRandomChar,
        // SpecialRandomChar], and {2, 9} gives only [LowerLetterRandomChar].
        for (Integer rule : complexityRule) {
            // Calling equals on the constant means a null element does not throw; it simply
            // matches no branch and is skipped.
            if (AccountSecurityConfig.PASSWORD_COMPLEXTY_NUMBER.equals(rule)) {
                chars.add(new NumberRandomChar());
            } else if (AccountSecurityConfig.PASSWORD_COMPLEXTY_LETTER_LOWERCASE.equals(rule)) {
                chars.add(new LowerLetterRandomChar());
            } else if (AccountSecurityConfig.PASSWORD_COMPLEXTY_LETTER_UPPER.equals(rule)) {
                chars.add(new UpperLetterRandomChar());
            } else if (AccountSecurityConfig.PASSWORD_COMPLEXTY_SPECIAL.equals(rule)) {
                chars.add(new SpecialRandomChar());
            }
        }
        return chars;
    }
}
