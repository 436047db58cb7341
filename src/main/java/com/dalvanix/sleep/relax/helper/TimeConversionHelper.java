package com.dalvanix.sleep.relax.helper;

/**
 * Converts a sleep timer amount to milliseconds. The unit is "h", "m" or "s", as in the entries of
 * R.array.CountDownTimerHint; any other unit throws IllegalArgumentException.
 */
public class TimeConversionHelper {

    public long convertHMSToMilli(long amount, String unit) {
        switch (unit.trim().toLowerCase()) {
            case "h":
                return amount * 60 * 60 * 1000;
            case "m":
                return amount * 60 * 1000;
            case "s":
                return amount * 1000;
            default:
                throw new IllegalArgumentException(unit + " not handle as a time unit");
        }
    }
}
