/*
 * Checks the device facts H5GamePlugin answers: the battery percent from the sticky battery
 * broadcast, the received speed from TrafficStats through ShadowRxTrafficStats, and the SIM
 * operator and free memory from Robolectric's shadows. Each test starts MainActivity so that the
 * plugin is reachable, then calls one action with empty arguments.
 */
package net.lanvarex.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

import net.lanvarex.cqh5.AppHost;
import net.lanvarex.cqh5.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRxTrafficStats.class)
public class H5GamePluginTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private Activity main;

    @Before
    public void start() {
        main = AppHost.start(new Intent(app, MainActivity.class));
    }

    private String answer(String action) {
        // Reads only the first result, since each of these actions answers once.
        return AppHost.describe(AppHost.exec(main, "H5GamePlugin", action, "[]").get(0));
    }

    @Test
    public void batteryLevelIsATruncatedPercent() {
        // 999 of 1000 is 99.9 percent and the answer is 99, so the fraction is dropped rather than
        // rounded.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 999).putExtra(BatteryManager.EXTRA_SCALE, 1000));
        assertEquals("OK 99", answer("getBatteryLevel"));
    }

    @Test
    public void netSpeedIsReceivedKilobytesPerSecondBetweenCalls() throws Exception {
        // The first call only records the starting count and time; its answer is ignored.
        ShadowRxTrafficStats.setRxBytes(1024 * 1024, 1024 * 1024);
        long start = System.currentTimeMillis();
        answer("getNetSpeed");
        Thread.sleep(500);
        ShadowRxTrafficStats.setRxBytes(3 * 1024 * 1024, 3 * 1024 * 1024);
        long speed = Long.parseLong(answer("getNetSpeed").replaceAll("\\D", ""));
        long elapsed = System.currentTimeMillis() - start;
        // 2048 KB arrive between the calls. At least 500 ms pass, so the speed is at most
        // 2048*1000/500 = 4096 KB/s, and at least 2048*1000 divided by the whole elapsed time.
        assertTrue(speed + " KB/s", speed <= 2048 * 1000 / 500 && speed >= 2048 * 1000 / elapsed);
    }

    @Test
    public void netSpeedIsZeroWhereTrafficStatsAreUnsupported() throws Exception {
        // A uid count of TrafficStats.UNSUPPORTED gives a speed of zero, even though the device
        // total rises.
        ShadowRxTrafficStats.setRxBytes(1024 * 1024, -1);
        answer("getNetSpeed");
        Thread.sleep(20);
        ShadowRxTrafficStats.setRxBytes(3 * 1024 * 1024, -1);
        // The speed is answered as a quoted string, unlike the battery level, which is a number.
        assertEquals("OK \"0\"", answer("getNetSpeed"));
    }

    @Test
    public void simOperatorAndFreeMemory() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.availMem = 123456789L;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
        assertEquals("OK \"46001\"", answer("getSimOperator"));
        // Free memory is availMem, answered as a string.
        assertEquals("OK \"123456789\"", answer("getFreeMemory"));
    }
}
