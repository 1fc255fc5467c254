/*
 * Checks that MainActivity passes each lifecycle event to the SDK, and how the back key quits. One
 * test drives a single activity through every callback and then looks for each call in the SDK
 * log. The back tests switch the csmaster.quitui system property between the app's own
 * confirmation dialog and the platform's quit UI.
 */
package net.lanvarex.cssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;

import net.lanvarex.cqh5.AppHost;
import net.lanvarex.cqh5.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CSSdkActivityTest {

    @After
    public void clearSettings() {
        // System properties live for the whole JVM, so one test's setting would otherwise reach
        // the next.
        System.clearProperty("csmaster.quitui");
    }

    @Test
    public void activityLifeReachesTheSdk() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // onActivityResult and onRequestPermissionsResult are called directly, as the controller
        // has no step for them.
        main.onActivityResult(7, 1, new Intent("result"));
        controller.newIntent(new Intent("again"));
        // A copy of the current configuration still triggers the change callback.
        controller.configurationChange(new Configuration(main.getResources().getConfiguration()));
        controller.saveInstanceState(new Bundle());
        controller.windowFocusChanged(true);
        main.onRequestPermissionsResult(9, new String[]{"p"}, new int[]{0});
        // The chain passes through restart as well as the final stop and destroy, so onRestart is
        // logged.
        controller.pause().stop().restart().start().resume().pause().stop().destroy();
        String log = AppHost.sdkLog();
        // onConfigurationChanged is matched only up to the activity name, which leaves the
        // configuration's text out.
        for (String call : new String[]{"initGameActivity [MainActivity]", "onCreate [MainActivity]",
                "onActivityResult [MainActivity, 7, 1, Intent { act=result }]",
                "onNewIntent [MainActivity, Intent { act=again }]", "onConfigurationChanged [MainActivity",
                "onSaveInstanceState [MainActivity]", "onWindowFocusChanged [true]",
                "onRequestPermissionsResult [MainActivity, 9, [p], [0]]", "onStart [MainActivity]",
                "onResume [MainActivity]", "onPause [MainActivity]", "onStop [MainActivity]",
                "onRestart [MainActivity]", "onDestroy [MainActivity]"}) {
            // A failure names the call that is missing.
            assertTrue(call, log.contains(call));
        }
    }

    @Test
    public void backAsksBeforeQuittingWithoutPlatformQuitUi() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without quitui set, back shows a confirmation dialog rather than finishing.
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出游戏？", shadowOf(dialog).getTitle());
        // The negative button leaves the activity running and the SDK in place.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        assertFalse(AppHost.sdkLog().contains("destroySDK"));

        main.onBackPressed();
        // The positive button finishes the activity and calls destroySDK.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertTrue(AppHost.sdkLog().contains("destroySDK [MainActivity]"));
    }

    @Test
    public void backUsesPlatformQuitUiWhenThereIsOne() {
        // With this set, back goes to the platform's quit and no dialog is made.
        System.setProperty("csmaster.quitui", "true");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        // quit and destroySDK must be consecutive log lines in that order.
        assertTrue(AppHost.sdkLog().contains("quit [MainActivity]\ndestroySDK [MainActivity]"));
        assertTrue(main.isFinishing());
    }
}
