/*
 * Checks that formatHHmmss keeps counting hours past a day: 90061999 ms is 90000 s (25 h) plus 61
 * s (1 min 1 s) plus 999 ms, shown as 25:01:01 with the milliseconds dropped.
 */
package com.my.app.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void hoursDoNotWrapAtADay() {
        assertEquals("25:01:01", DateUtils.formatHHmmss(90061999L));
    }
}
