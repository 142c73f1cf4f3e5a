/*
 * Checks IDCardValidate on valid 18- and 15-digit numbers and on numbers with a bad check
 * character, an impossible birth date or a letter among the digits.
 */
package com.lorvora.assistclient.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class IDCardUtilTest {

    @Test
    public void validatesDigitsBirthDateAndCheckCharacter() throws Exception {
        IDCardUtil util = new IDCardUtil();
        assertEquals("", util.IDCardValidate("11010519491231002X"));
        assertEquals("", util.IDCardValidate("110105491231002"));
        // This number differs from the valid one above only in its last character, so only the
        // check-character test can reject it.
        assertEquals("身份证无效，不是合法的身份证号码。", util.IDCardValidate("110105194912310021"));
        // 30 February, with a check character that would fit the other digits
        assertEquals("身份证生日无效。", util.IDCardValidate("11010519900230001X"));
        assertNotEquals("", util.IDCardValidate("11010519491231A02X"));
    }
}
