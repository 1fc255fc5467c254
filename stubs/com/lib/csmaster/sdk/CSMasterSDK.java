package com.lib.csmaster.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.cs.master.api.CSScreenCapturer;
import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterConfig;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;

import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for the game platform's SDK (sign-in, billing, platform), which is not rebuilt. It has
 * no UI: each call is logged with the tag CSMasterSDK and answered from these system properties:
 * csmaster.user (the account login signs in; unset: login fails), csmaster.age, csmaster.channel,
 * csmaster.quitui (true: the platform has its own quit UI). Billing answers unpaid; only a test's
 * call to setBillingPays(true) makes it pay.
 */
public class CSMasterSDK {
    private static final String TAG = "CSMasterSDK";
    private static final CSMasterSDK instance = new CSMasterSDK();

    private CSMasterConfig config;
    private CSMasterGotUserInfo user;
    private CSMasterCallBack<CSMasterGotUserInfo> switchAccountListener;
    private CSScreenCapturer screenCapturer;
    private boolean billingPays;

    public static CSMasterSDK getInstance() {
        return instance;
    }

    private static void log(String call, Object... values) {
        Log.i(TAG, call + " " + Arrays.toString(values));
    }

    private static String name(Activity activity) {
        return activity.getClass().getSimpleName();
    }

    /** A new application starts with no account signed in and billing unpaid. */
    public void initApplication(Application application, CSMasterConfig config) {
        this.config = config;
        user = null;
        CSMasterApplication.isLogin = false;
        billingPays = false;
        log("initApplication", application.getClass().getSimpleName(), config);
    }

    public void initGameActivity(Activity activity) {
        log("initGameActivity", name(activity));
    }

    public void onCreate(Activity activity) {
        log("onCreate", name(activity));
    }

    public void onStart(Activity activity) {
        log("onStart", name(activity));
    }

    public void onResume(Activity activity) {
        log("onResume", name(activity));
    }

    public void onPause(Activity activity) {
        log("onPause", name(activity));
    }

    public void onStop(Activity activity) {
        log("onStop", name(activity));
    }

    public void onRestart(Activity activity) {
        log("onRestart", name(activity));
    }

    public void onDestroy(Activity activity) {
        log("onDestroy", name(activity));
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult", name(activity), requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent", name(activity), intent);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        log("onConfigurationChanged", name(activity), newConfig.orientation);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        log("onSaveInstanceState", name(activity));
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        log("onWindowFocusChanged", hasFocus);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult", name(activity), requestCode, Arrays.toString(permissions),
                Arrays.toString(grantResults));
    }

    /** The platform's float view, not rebuilt, would call the listener on an account switch. */
    public void setFloatViewSwitchAccountListener(Activity activity, CSMasterCallBack<CSMasterGotUserInfo> listener) {
        switchAccountListener = listener;
        log("setFloatViewSwitchAccountListener", name(activity));
    }

    public void setScreenCapturer(CSScreenCapturer capturer) {
        screenCapturer = capturer;
        log("setScreenCapturer");
    }

    /** The capturer the game handed over, for a test to use as the platform would. */
    public CSScreenCapturer getScreenCapturer() {
        return screenCapturer;
    }

    public void login(Activity activity, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        String account = System.getProperty("csmaster.user");
        if (account == null || account.isEmpty()) {
            log("login", name(activity), "no account");
            callBack.onFailed(new CSMasterErrorInfo(1001, "no account to sign in"));
            return;
        }
        user = new CSMasterGotUserInfo(account, UUID.randomUUID().toString(), System.currentTimeMillis(),
                Integer.getInteger("csmaster.age", 0), account);
        CSMasterApplication.isLogin = true;
        log("login", name(activity), account);
        callBack.onSuccess(user);
    }

    public void logout(Activity activity, CSMasterCallBack<String> callBack) {
        if (user == null) {
            log("logout", name(activity), "not signed in");
            callBack.onFailed(new CSMasterErrorInfo(1002, "not signed in"));
            return;
        }
        String account = user.getUserName();
        user = null;
        CSMasterApplication.isLogin = false;
        log("logout", name(activity), account);
        callBack.onSuccess(account);
    }

    public String getChannelName() {
        String channel = System.getProperty("csmaster.channel");
        log("getChannelName", channel);
        return channel;
    }

    /** For a test only: whether billing pays the orders that follow. */
    public void setBillingPays(boolean pays) {
        billingPays = pays;
    }

    public void doPayBySDK(Activity activity, CSMasterCpPayInfo payInfo, CSMasterCallBack<Bundle> callBack) {
        log("doPayBySDK", name(activity), payInfo);
        if (!billingPays) {
            callBack.onFailed(new CSMasterErrorInfo(2001, "unpaid"));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("key_order_id", UUID.randomUUID().toString());
        callBack.onSuccess(bundle);
    }

    public void submitUserInfo(Activity activity, CSMasterGameAction gameAction, CSMasterPlatformSubUserInfo info) {
        log("submitUserInfo", name(activity), gameAction, info);
    }

    public void submitUserOnlineTime(Activity activity, int onlineTime, int totalOnlineTime) {
        log("submitUserOnlineTime", name(activity), onlineTime, totalOnlineTime);
    }

    public void getMallStatus(Activity activity, CSMasterPlatformSubUserInfo info) {
        log("getMallStatus", name(activity), info);
    }

    public boolean hadPlatformQuitUI() {
        boolean quitUI = Boolean.getBoolean("csmaster.quitui");
        log("hadPlatformQuitUI", quitUI);
        return quitUI;
    }

    /** The platform's own confirm, answered yes. */
    public void quit(Activity activity, CSMasterQuitCallBack callBack) {
        log("quit", name(activity));
        callBack.quit();
    }

    public void destroySDK(Activity activity) {
        log("destroySDK", name(activity));
    }
}
