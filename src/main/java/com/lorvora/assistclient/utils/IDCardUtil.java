package com.lorvora.assistclient.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 身份证号码校验: a 15- or 18-character resident ID number is checked for its digits, birth date,
 * province code and, with 18 characters, the check character.
 */
public class IDCardUtil {

    /** 省级行政区划代码, the first two digits. */
    private static final List<String> AREA_CODES = Arrays.asList("11", "12", "13", "14", "15",
            "21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45",
            "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91");

    /** Weights of the first 17 digits; the weighted sum mod 11 picks the check character. */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * @return "" when the number is valid, else the message to show
     */
    public String IDCardValidate(String IDStr) throws ParseException {
        // The 17 digits before the check character; a 15-digit number has a two-digit year.
        String digits;
        if (IDStr.length() == 18) {
            digits = IDStr.substring(0, 17);
        } else if (IDStr.length() == 15) {
            digits = IDStr.substring(0, 6) + "19" + IDStr.substring(6, 15);
        } else {
            return "身份证号码长度应该为15位或18位。";
        }
        if (!digits.matches("\\d{17}")) {
            return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字。";
        }

        String birthday = digits.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Date birth = format.parse(birthday);
        // A lenient parse rolls 0230 over to 0302, so an impossible date formats back differently.
        if (!format.format(birth).equals(birthday)) {
            return "身份证生日无效。";
        }
        Calendar earliest = Calendar.getInstance();
        earliest.add(Calendar.YEAR, -150);
        if (birth.after(new Date()) || birth.before(earliest.getTime())) {
            return "身份证生日不在有效范围。";
        }

        if (!AREA_CODES.contains(digits.substring(0, 2))) {
            return "身份证地区编码错误。";
        }

        if (IDStr.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (digits.charAt(i) - '0') * WEIGHTS[i];
            }
            if (CHECK_CODES.charAt(sum % 11) != Character.toUpperCase(IDStr.charAt(17))) {
                return "身份证无效，不是合法的身份证号码。";
            }
        }
        return "";
    }
}
