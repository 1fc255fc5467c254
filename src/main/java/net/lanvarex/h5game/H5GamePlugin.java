/*
 * Exposes device readings to JavaScript through Cordova: battery percent, received-traffic rate,
 * SIM operator code and available memory. execute matches the action name and hands the callback
 * to one helper, which answers with a single success value. The last byte count and timestamp are
 * shared by pluginInitialize and getNetSpeed, so each speed reading covers the time since the
 * previous reading. The memory-info holder is created once and refilled on later calls.
 */
package net.lanvarex.h5game;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.TrafficStats;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;

public class H5GamePlugin extends CordovaPlugin {
    private static final String TAG = "H5GamePlugin";
    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;
    /**
     * Created on first use in getFreeMemory and refilled in place by getMemoryInfo on each call.
     */
    private ActivityManager.MemoryInfo memoryInfo;

    // The first net speed reading measures from the plugin's start.
    @Override
    protected void pluginInitialize() {
        lastTotalRxBytes = getTotalRxBytes();
        lastTimeStamp = System.currentTimeMillis();
    }

    /**
     * Executes the request.
     *
     * @param action          The action to execute.
     * @param args            The arguments for the plugin.
     * @param callbackContext The callback id used when calling back into JavaScript.
     * @return True if the action was valid, or false if not.
     */
    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        if (action.equals("getBatteryLevel")) {
            getBatteryLevel(callbackContext);
            return true;
        }else if(action.equals("getNetSpeed")){
            getNetSpeed(callbackContext);
            return true;
        }
        else if(action.equals("getSimOperator")){
            getSimOperator(callbackContext);
            return true;
        }
        else if(action.equals("getFreeMemory")){
            getFreeMemory(callbackContext);
            return true;
        }
        // Any other action name reaches here; returning false tells Cordova the action is not
        // handled.
        return false;
    }

    private void getFreeMemory(CallbackContext callbackContext) {
        ActivityManager activityManager = (ActivityManager) webView.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if(memoryInfo == null){
            memoryInfo = new ActivityManager.MemoryInfo();
        }
        // Overwrites the held object's fields, so availMem reflects this call only.
        activityManager.getMemoryInfo(memoryInfo);
        callbackContext.success(String.valueOf(memoryInfo.availMem));
    }

    private void getBatteryLevel(CallbackContext callbackContext) {
        // With a null receiver nothing is registered; the call returns the last sticky battery
        // broadcast.
        Intent batteryIntent = cordova.getActivity().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Dividing as float keeps the fraction, e.g. level 45 and scale 100 give 0.45, then 45
        // below.
        float batteryPct = level / (float) scale;
        Log.i(TAG, "Battery Level Requested " + batteryPct * 100);
        // The cast truncates, so 0.457 becomes 45, not 46.
        int batteryPercent = (int) (batteryPct * 100);

        callbackContext.success(batteryPercent);
    }

    // Received KB per second since the previous call.
    private void getNetSpeed(CallbackContext callbackContext) {
        long total = getTotalRxBytes();
        long current = System.currentTimeMillis();
        // Multiplying before dividing keeps integer precision: 300 KB over 1500 ms gives 300000 /
        // 1500 = 200. Math.max avoids dividing by zero when two calls land in the same
        // millisecond.
        long netSpeed = (total - lastTotalRxBytes) * 1000 / Math.max(1, current - lastTimeStamp);
        // Stored only after the rate is computed, so the next call measures from this point.
        lastTimeStamp = current;
        lastTotalRxBytes = total;
        callbackContext.success(String.valueOf(netSpeed));
    }

    private void getSimOperator(CallbackContext callbackContext) {
        TelephonyManager telephonyManager = (TelephonyManager) cordova.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Returns the numeric MCC+MNC code of the SIM, not a display name.
        String carrierName = telephonyManager.getSimOperator();
        callbackContext.success(carrierName);
    }

    // Total received KB on the device, or 0 if traffic stats are unsupported.
    private long getTotalRxBytes() {
        // Dividing by 1024 turns bytes into whole KB, dropping any remainder.
        return TrafficStats.getUidRxBytes(cordova.getContext().getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);
    }
}
