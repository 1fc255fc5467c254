/*
 * Replaces TrafficStats' received-byte counts in tests that list this class among their @Config
 * shadows. Both counts start as UNSUPPORTED and then hold whatever setRxBytes last stored.
 */
package net.lanvarex.h5game;

import android.net.TrafficStats;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTrafficStats;

/**
 * Received bytes that a test sets, for the device and for this app's uid (Robolectric's own shadow
 * has no per-uid count).
 */
@Implements(TrafficStats.class)
public class ShadowRxTrafficStats extends ShadowTrafficStats {
    private static long totalRxBytes = TrafficStats.UNSUPPORTED;
    private static long uidRxBytes = TrafficStats.UNSUPPORTED;

    public static void setRxBytes(long total, long uid) {
        totalRxBytes = total;
        uidRxBytes = uid;
    }

    @Implementation
    protected static long getTotalRxBytes() {
        return totalRxBytes;
    }

    @Implementation
    protected static long getUidRxBytes(int uid) {
        // The uid argument is ignored, so every uid gets the same count.
        return uidRxBytes;
    }
}
