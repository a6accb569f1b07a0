package com.garmelio.kolesov.plasticinespringflowers.free;

/**
 * Wall-clock time for the promo schedule.
 */
public class Time {
    /**
     * Milliseconds since the epoch, the same scale the tests compare with
     * System.currentTimeMillis().
     */
    public static long GetSystemCurrentTime() {
        return System.currentTimeMillis();
    }
}
