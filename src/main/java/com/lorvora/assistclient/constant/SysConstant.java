package com.lorvora.assistclient.constant;

import java.util.regex.Pattern;

public class SysConstant {

    /**
     * Whether the whole input matches the regex.
     */
    public static boolean accept(String regex, String input) {
        return Pattern.compile(regex).matcher(input).matches();
    }
}
