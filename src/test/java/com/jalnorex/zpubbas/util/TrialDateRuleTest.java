package com.jalnorex.zpubbas.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The trial check of UserLoginFragment.initCheckTryTime: login stays enabled while
 * compareTime1WithTime2("2023-12-31", today) is true.
 */
public class TrialDateRuleTest {

    private static final String TRIAL_END = "2023-12-31";

    /** Past the end date the check refuses today; it passes for days up to and including the end date. */
    @Test
    public void trialEndsAfterItsLastDay() {
        assertFalse(TimeUtil.compareTime1WithTime2(TRIAL_END, TimeUtil.getNowYMD()));
        assertFalse(TimeUtil.compareTime1WithTime2(TRIAL_END, "2024-01-01"));
        assertTrue(TimeUtil.compareTime1WithTime2(TRIAL_END, "2023-12-31"));
        assertTrue(TimeUtil.compareTime1WithTime2(TRIAL_END, "2023-06-30"));
    }
}
