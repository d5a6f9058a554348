package com.pelrorio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void phoneNumbersAreElevenDigitsFromOne() {
        assertTrue(StringUtils.isPhoneNumber("13800138000"));
        assertFalse(StringUtils.isPhoneNumber("23800138000"));
        assertFalse(StringUtils.isPhoneNumber("1380013800"));
        assertFalse(StringUtils.isPhoneNumber(null));
    }

    @Test
    public void pricesInFenShowAsYuan() {
        assertEquals("19.90", StringUtils.formatPrice(1990));
        assertEquals("0.05", StringUtils.formatPrice(5));
    }

    @Test
    public void aStylesRuleMatchesTheWholeNameAndNoRuleAcceptsAll() {
        assertTrue(StringUtils.matchesRegular("张三", "^[\\u4e00-\\u9fa5]{2,4}$"));
        assertFalse(StringUtils.matchesRegular("Tom", "^[\\u4e00-\\u9fa5]{2,4}$"));
        assertTrue(StringUtils.matchesRegular("Tom", ""));
    }
}
