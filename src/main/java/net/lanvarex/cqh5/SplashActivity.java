/*
 * Launch screen driven by the SDK's splash base class. It keeps the screen on while it is shown.
 * When the splash finishes, it starts MainActivity and finishes itself, so pressing back never
 * returns here.
 */
package net.lanvarex.cqh5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.lib.csmaster.sdk.CSMasterSplashActivity;

public class SplashActivity extends CSMasterSplashActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onSplashBefore(Context context, Bundle savedInstanceState) {

    }

    @Override
    public void onSplashFinish() {
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }
}
