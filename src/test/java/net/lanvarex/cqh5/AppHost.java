/*
 * Drives the app under Robolectric the way the platform and Cordova would. launch and start build
 * activities with setup, so each runs to resumed, and then fire the page-load callbacks or idle
 * the main looper so posted work has run before the caller looks. page finds the Cordova web view
 * by its fixed id, plugin reaches the plugin manager through that view, and exec calls a plugin's
 * execute directly, collecting each result it sends. The tests and Play see the app only through
 * these results and through the SDK log that sdkLog reads.
 */
package net.lanvarex.cqh5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part, for the tests and Play: starts activities as Android does, finishes the page
 * load as the web view would, and calls plugins as Cordova's bridge does.
 */
public final class AppHost {
    /** The id CordovaActivity gives its web view. */
    private static final int WEB_VIEW_ID = 100;

    private AppHost() {
    }

    /** Starts the app's launcher activity from its launcher intent and runs what it posts. */
    public static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when no activity is declared as launcher, and start
        // would then fail on getComponent.
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Idling runs work the activity posted, so whatever it started or finished is visible to
        // the caller.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    /** Starts the activity an intent names; a Cordova page it loads finishes loading. */
    public static Activity start(Intent intent) {
        try {
            // The intent must name its component explicitly; an implicit intent has no component
            // here, and getComponent gives null.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup runs create, start, postCreate and resume, so the activity is returned in its
            // resumed state.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Only an activity with a view of id 100 hosts a page; for any other activity the
            // page-load step is skipped.
            if (page(activity) != null) {
                // The shadow web view loads nothing, so the client's successful page-load
                // callbacks are fired by hand so that Cordova treats the start page as loaded.
                shadowOf(page(activity)).performSuccessfulPageLoadClientCallbacks();
            }
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gives null when the activity has no view with this id.
     */
    public static WebView page(Activity activity) {
        return (WebView) activity.findViewById(WEB_VIEW_ID);
    }

    public static CordovaPlugin plugin(Activity activity, String service) {
        // The web view also implements Cordova's EngineView, which leads back to the
        // CordovaWebView and its plugin manager; for an activity with no page this throws.
        CordovaWebView webView = ((CordovaWebViewEngine.EngineView) page(activity)).getCordovaWebView();
        // Gives null when no plugin is registered under that service name.
        return webView.getPluginManager().getPlugin(service);
    }

    /** What cordova.exec(ok, fail, service, action, rawArgs) gets back, in order. */
    public static List<PluginResult> exec(Activity activity, String service, String action, String rawArgs) {
        // Results are kept in the order they are sent, including any sent from work posted to the
        // main looper before the idle below ends.
        final List<PluginResult> results = new ArrayList<>();
        CordovaPlugin plugin = plugin(activity, service);
        if (plugin == null) {
            // Answers like the bridge does for an unknown service, without calling anything.
            results.add(new PluginResult(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION));
            return results;
        }
        CallbackContext callback = new CallbackContext(service + action, plugin.webView) {
            @Override
            public void sendPluginResult(PluginResult result) {
                // Once a result without keepCallback has finished the context, later results are
                // dropped, as the page would never get them; super still receives them.
                if (!isFinished()) {
                    results.add(result);
                }
                super.sendPluginResult(result);
            }
        };
        try {
            // execute returning false means the plugin does not know the action.
            if (!plugin.execute(action, rawArgs, callback)) {
                callback.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
            }
        } catch (JSONException e) {
            // Argument-parsing errors become JSON_EXCEPTION rather than an error message.
            callback.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
        } catch (Exception e) {
            // Any other exception reaches the page as an error carrying its message.
            callback.error(e.getMessage());
        }
        // Lets main-thread work the plugin posted send its results before the list is returned;
        // work on other threads is not waited for.
        shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    /** The SDK stand-in's log so far, a line a call. */
    public static String sdkLog() {
        StringBuilder log = new StringBuilder();
        // Holds every item logged under the SDK's tag since the test began, so the text only grows
        // during one test.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CSMasterSDK")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    /** A result as the page sees it: status, message, and whether the callback is kept. */
    public static String describe(PluginResult result) {
        // The status int indexes PluginResult.Status by ordinal, and getMessage gives the
        // JSON-encoded payload, so a string shows quoted, as OK "alice", and a number bare, as OK
        // 1.
        return PluginResult.Status.values()[result.getStatus()] + " " + result.getMessage()
                + (result.getKeepCallback() ? " kept" : "");
    }
}
