/*
 * Base Cordova activity that forwards each lifecycle, result, intent, configuration, focus and
 * permission event to the CSMaster SDK singleton, and turns back-press into an exit confirmation.
 * onCreate must run first, because it obtains the SDK instance and registers this activity with
 * the SDK before any other call.
 */
package net.lanvarex.cssdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cs.master.callback.CSMasterQuitCallBack;
import com.lib.csmaster.sdk.CSMasterSDK;

import org.apache.cordova.CordovaActivity;

public class CSSdkActivity extends CordovaActivity {
    /**
     * Set in onCreate; every other override except onWindowFocusChanged uses it.
     */
    private CSMasterSDK masterSDK;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        masterSDK = CSMasterSDK.getInstance();
        // The activity is registered with the SDK before the SDK's own onCreate hook is called.
        masterSDK.initGameActivity(this);
        masterSDK.onCreate(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The results, intents, configuration, saved state and permission results below reach
        // Cordova first, through super, and the SDK second.
        super.onActivityResult(requestCode, resultCode, data);
        masterSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        masterSDK.onNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        masterSDK.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        masterSDK.onSaveInstanceState(this, outState);
    }

    @Override
    protected void onStart() {
        // For start, resume, pause, stop, restart and destroy the SDK is told before the framework
        // method runs.
        masterSDK.onStart(this);
        super.onStart();
    }

    @Override
    protected void onResume() {
        masterSDK.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        masterSDK.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        masterSDK.onStop(this);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        masterSDK.onRestart(this);
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        masterSDK.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When the SDK supplies its own quit screen it is used; otherwise a local confirm dialog
        // is shown. In both cases confirming destroys the SDK and then finishes, while cancelling
        // leaves the activity running.
        if (masterSDK.hadPlatformQuitUI()) {
            masterSDK.quit(this, new CSMasterQuitCallBack() {

                @Override
                public void quit() {
                    masterSDK.destroySDK(CSSdkActivity.this);
                    CSSdkActivity.this.finish();
                }

                @Override
                public void cancel() {

                }
            });
        } else {
            new AlertDialog.Builder(this).setTitle("确认退出游戏？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            masterSDK.destroySDK(CSSdkActivity.this);
                            CSSdkActivity.this.finish();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reaches the same singleton through getInstance instead of the field.
        CSMasterSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        masterSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

}
