/*
 * Checks an 18-character ID number by summing its first 17 digits times WEIGHTS and matching the
 * sum's remainder mod 11 against the last character.
 */
package com.dordeno.auth.utils;

public class StringUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 校验 18 位居民身份证号: 前 17 位数字, 末位是按 GB 11643 算出的校验码(0-9 或 X)
     */
    public static boolean verForm(String card) {
        if (card == null || !card.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * WEIGHTS[i];
        }
        // The remainder indexes CHECK_CODES, so a remainder of 2 expects 'X'; toUpperCase lets a
        // lowercase x pass as well.
        return Character.toUpperCase(card.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }
}
