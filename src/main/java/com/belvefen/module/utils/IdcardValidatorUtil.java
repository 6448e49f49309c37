/*
 * Validates an ID number by its shape, region code and birth date. Both lengths share
 * checkRegionAndBirth, and only the 18-character form also compares a weighted check sum with its
 * last character.
 */
package com.belvefen.module.utils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;

/**
 * Checks mainland China resident ID numbers: 15 digits (old form, 2-digit year) or 17 digits plus
 * a check character (0-9 or X), with a known province code and a real, past birth date.
 */
public class IdcardValidatorUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";

    public static boolean isValidatedAllIdcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        // Upper-casing lets a lowercase final x pass the pattern and match the 'X' in CHECK_CODES.
        idcard = idcard.trim().toUpperCase();
        if (idcard.length() == 15) {
            // The old form holds a two-digit year at positions 6 to 11, so "19" is prefixed: the
            // digits 850315 there become the date 19850315.
            return idcard.matches("\\d{15}") && checkRegionAndBirth(idcard, "19" + idcard.substring(6, 12));
        }
        if (idcard.length() != 18 || !idcard.matches("\\d{17}[\\dX]") || !checkRegionAndBirth(idcard, idcard.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum of the first 17 digits picks the expected check character by its
        // remainder mod 11: a sum of 255 leaves 2 and so requires 'X'.
        return CHECK_CODES[sum % 11] == idcard.charAt(17);
    }

    private static boolean checkRegionAndBirth(String idcard, String birth) {
        // Commas wrap both the list and the probe so only a whole two-digit entry matches; without
        // them, "2331" would contain "33".
        if (!PROVINCES.contains("," + idcard.substring(0, 2) + ",")) {
            return false;
        }
        try {
            // STRICT resolution with the uuuu year rejects impossible dates such as 19990230
            // instead of adjusting them, and any parse failure returns false.
            LocalDate date = LocalDate.parse(birth, DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return date.getYear() >= 1900 && !date.isAfter(LocalDate.now());
        } catch (Exception e) {
            return false;
        }
    }
}
