/*
 * Both methods treat letters as base-26 digits valued 1 to 26, so there is no zero letter.
 */
package com.belvefen.module.utils;

/**
 * Converts between spreadsheet-style letters and numbers: A=1 ... Z=26, AA=27 ...
 */
public class CommonUtils {

    /**
     * Case is ignored: "ab" gives 1, then 1*26+2 = 28. An empty string gives 0.
     */
    public static int letterToNumber(String letter) {
        int number = 0;
        for (char c : letter.toUpperCase().toCharArray()) {
            number = number * 26 + (c - 'A' + 1);
        }
        return number;
    }

    /**
     * Reverses letterToNumber: 28 gives rest 1 ('B'), then 1 gives rest 0 ('A'), so "AB". Zero or
     * a negative number gives "".
     */
    public static String numberToLetter(int number) {
        StringBuilder letter = new StringBuilder();
        while (number > 0) {
            int rest = (number - 1) % 26;
            letter.insert(0, (char) ('A' + rest));
            number = (number - 1) / 26;
        }
        return letter.toString();
    }
}
