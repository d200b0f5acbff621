/*
 * Accepts an ID number only when it has 17 digits plus a final digit or X in either case, its
 * characters from index 6 to 13 form a real yyyyMMdd date that is not after now, and its last
 * character equals CHECK_CODES at the weighted digit sum mod 11.
 */
package com.soltebex.wxgeriatric_patient.common.manager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 18 位居民身份证号的校验：格式、出生日期与校验码
 */
public class IdCardUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isValid(String idCard) {
        if (idCard == null || !idCard.toUpperCase(Locale.US).matches("\\d{17}[0-9X]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing rejects impossible dates such as 20230230 instead of rolling them
        // over into March.
        format.setLenient(false);
        try {
            if (format.parse(idCard.substring(6, 14)).after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // For example, a sum of 11 gives index 0, so the ID must end in '1'. A lowercase x matches
        // 'X' through toUpperCase.
        return CHECK_CODES[sum % 11] == Character.toUpperCase(idCard.charAt(17));
    }
}
