/*
 * Runs a script with one command per line from the file that the calls system property names, with
 * the app running under Robolectric and the traffic-stats shadow in place. Each line is split into
 * at most three words. A known first word sets up the device, launches the app or acts as the
 * user; any other first word is taken as a plugin service and passed to AppHost.exec. After each
 * line, the SDK log lines it caused and its results are printed, and a line that throws a runtime
 * exception prints the exception while the script goes on. Every later line acts on the activity
 * the last launch started.
 */
package net.lanvarex.cqh5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Insets;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import net.lanvarex.h5game.ShadowRxTrafficStats;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The start command: plays the page's JavaScript, the device and the user from the file that
 * -Dcalls names, a line each (see the README), and prints what each line brought back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRxTrafficStats.class)
public class Play {
    /**
     * Indexed by the window's layoutInDisplayCutoutMode, whose values 0 to 3 come in this order.
     */
    private static final String[] CUTOUT_MODES = {"DEFAULT", "SHORT_EDGES", "NEVER", "ALWAYS"};

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Null until a launch line starts a game activity.
     */
    private Activity activity;
    /**
     * How many SDK log items have been printed so far, so say prints only newer ones.
     */
    private int logsShown;

    @Test
    public void play() throws Exception {
        // If the property is unset or the file can't be read, the whole test fails before any line
        // runs.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            line = line.trim();
            // Blank lines and lines starting with # print nothing.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                // A limit of three words keeps spaces inside the JSON: "CSSdk pay [{...}]" gives
                // service, action and the whole array.
                step(line.split("\\s+", 3));
            } catch (RuntimeException e) {
                say("failed: " + e);
            }
            // Also flushes log lines from a command that printed nothing else.
            say(null);
        }
    }

    /** Prints the SDK's log lines that came since the last call, then the line, if any. */
    private void say(String line) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("CSMasterSDK");
        for (; logsShown < logs.size(); logsShown++) {
            System.out.println("  [CSMasterSDK] " + logs.get(logsShown).msg);
        }
        if (line != null) {
            System.out.println("  " + line);
        }
    }

    private void step(String[] words) throws Exception {
        // A missing second word becomes empty, so a bare plugin service is sent with an empty
        // action.
        String arg = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "codepush":
                File record = new File(app.getFilesDir(), "codepush/currentPackage.json");
                record.getParentFile().mkdirs();
                // Writes the record MainActivity reads when it starts, {"localPath": arg}, so this
                // must come before launch to take effect.
                Files.write(record.toPath(), new JSONObject().put("localPath", arg).toString()
                        .getBytes(StandardCharsets.UTF_8));
                say("recorded " + record);
                break;
            case "launch":
                say("application: " + app.getClass().getName());
                // "launch background" starts MainActivity directly with cdvStartInBackground and
                // skips the splash activity.
                if (arg.equals("background")) {
                    activity = AppHost.start(new Intent(app, MainActivity.class)
                            .putExtra("cdvStartInBackground", true));
                    showStarted();
                    say("task moved to back: " + shadowOf(activity).isTaskMovedToBack());
                    break;
                }
                Activity splash = AppHost.launch();
                say("activity: " + splash.getClass().getName());
                say("keeps screen on: " + ((splash.getWindow().getAttributes().flags
                        & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0));
                say("finishing: " + splash.isFinishing());
                // Null when the splash activity started nothing; activity then keeps its earlier
                // value.
                Intent next = shadowOf(splash).getNextStartedActivity();
                if (next != null) {
                    // The activity the splash asked for is not built unless it is built here.
                    activity = AppHost.start(next);
                    showStarted();
                }
                break;
            case "battery":
                // "battery 999 1000" leaves a sticky broadcast that the plugin reads later;
                // without the third word this throws, and the line is reported as failed.
                app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                        .putExtra(BatteryManager.EXTRA_LEVEL, Integer.parseInt(arg))
                        .putExtra(BatteryManager.EXTRA_SCALE, Integer.parseInt(words[2])));
                break;
            case "sim":
                shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(arg);
                break;
            case "memory":
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                memoryInfo.availMem = Long.parseLong(arg);
                shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
                break;
            case "rx":
                // Gives the device total and the app's own count the same value.
                ShadowRxTrafficStats.setRxBytes(Long.parseLong(arg), Long.parseLong(arg));
                break;
            case "sleep":
                // Real time passes, which the net-speed action measures between two calls.
                Thread.sleep(Long.parseLong(arg));
                break;
            case "cutout":
                int top = Integer.parseInt(arg);
                View decor = game().getWindow().getDecorView();
                // "cutout 0" sends insets without a cutout; any other number is the cutout's
                // height in pixels at the top edge.
                decor.dispatchApplyWindowInsets(new WindowInsets.Builder().setDisplayCutout(top == 0 ? null
                        : new DisplayCutout(Insets.of(0, top, 0, 0), null, null, null, null)).build());
                int flags = decor.getSystemUiVisibility();
                say("systemUiVisibility: "
                        + ((flags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0 ? "SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN " : "")
                        + ((flags & View.SYSTEM_UI_FLAG_LAYOUT_STABLE) != 0 ? "SYSTEM_UI_FLAG_LAYOUT_STABLE " : "")
                        + "(0x" + Integer.toHexString(flags) + ")");
                say("layoutInDisplayCutoutMode: "
                        + CUTOUT_MODES[game().getWindow().getAttributes().layoutInDisplayCutoutMode]);
                break;
            case "back":
                // A full press, down and then up, is dispatched as the device would send it.
                game().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                game().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                // Runs posted work so that any dialog or finish it causes can be seen below.
                shadowOf(Looper.getMainLooper()).idle();
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                // The latest dialog may be left over from an earlier line, so it counts only while
                // it is showing.
                say("dialog: " + (dialog != null && dialog.isShowing() ? shadowOf(dialog).getTitle() : "none"));
                say("finishing: " + game().isFinishing());
                break;
            case "dialog":
                // "dialog positive" clicks the positive button and any other word the negative;
                // with no dialog yet, this throws and the line fails.
                ShadowAlertDialog.getLatestAlertDialog().getButton(arg.equals("positive")
                        ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                say("finishing: " + game().isFinishing());
                break;
            default:
                // Arguments default to an empty JSON array when the line has no third word.
                for (PluginResult result : AppHost.exec(game(), words[0], arg, words.length > 2 ? words[2] : "[]")) {
                    say(AppHost.describe(result));
                }
        }
    }

    private void showStarted() {
        say("activity: " + activity.getClass().getName());
        say("url: " + shadowOf(AppHost.page(activity)).getLastLoadedUrl());
    }

    private Activity game() {
        // Each line that acts on the game needs a launch line first; otherwise it fails with this
        // message and the script continues.
        if (activity == null) {
            throw new IllegalStateException("no game activity: launch first");
        }
        return activity;
    }
}
