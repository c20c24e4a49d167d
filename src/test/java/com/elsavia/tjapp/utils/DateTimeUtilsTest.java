package com.elsavia.tjapp.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A duration that runs below zero (an overdrawn balance) reads as the same clock with a minus sign.
 */
@RunWith(RobolectricTestRunner.class)
public class DateTimeUtilsTest {

    @Test
    public void negativeDurationReadsWithAMinusSign() {
        assertEquals("1:02:03", DateTimeUtils.formatSignedDurationSafe(3723000));
        assertEquals("-1:02:03", DateTimeUtils.formatSignedDurationSafe(-3723000));
    }
}
