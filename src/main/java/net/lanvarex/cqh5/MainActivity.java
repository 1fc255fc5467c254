/*
 * Starts the game's web content inside a Cordova activity whose base class has already set up the
 * SDK. onCreate first enables cutout handling and keeps the screen on. It may then send the task
 * to the background, and finally builds a file URL to www/index.html under the app's files
 * directory, inside the current CodePush deployment folder when one exists, and loads it. The two
 * notch helpers call a vendor utility class through reflection and return defaults when that class
 * or method is not present.
 */
package net.lanvarex.cqh5;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.microsoft.cordova.CodePush;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;

import net.lanvarex.cssdk.CSSdkActivity;

public class MainActivity extends CSSdkActivity {
    /**
     * Log tag for the reflection failures below.
     */
    private static String TAG = MainActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the cutout listener; it only acts later, when the system dispatches window
        // insets.
        initDisplay();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When the launching intent asks to start in the background, the task is moved behind
            // other apps, though loading still continues below.
            boolean cdvStartInBackground = bundle.getBoolean("cdvStartInBackground", false);
            if (cdvStartInBackground) {
                moveTaskToBack(true);
            }
        }

        File cordovaJsPath = getFilesDir();
        String deploymentPath = CodePush.getCurrentDeploymentPath(this);

        // With no deployment the page becomes filesDir + "/www/index.html"; otherwise the
        // deployment path plus a trailing slash is concatenated straight after the files-dir
        // string.
        if (deploymentPath == null) {
            deploymentPath = "/";
        } else {
            deploymentPath = deploymentPath + "/";
        }

        deploymentPath = cordovaJsPath + deploymentPath + "www/index.html";
        try {
            // The File is turned into a file: URL string for the web view; if URL creation fails,
            // the error is only printed and no page is loaded.
            loadUrl(new File(deploymentPath).toURI().toURL().toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Every failure is logged and swallowed, and the return inside finally means a value always
     * comes back: false unless the reflective call succeeds.
     */
    public boolean hasNotchInScreen(Context context) {
        boolean ret = false;
        try {
            //用Try将加载失败的几率降到最低
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The utility method is static, so the receiver passed to invoke is ignored.
            ret = (Boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e(TAG, "hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }

    //调用该方法获取刘海屏尺寸数据
    //int[0]值为刘海宽度 int[1] 值为刘海高度
    public int[] getNotchSize(Context context) {
        // Width and height default to {0, 0}, which is what callers get whenever the lookup or
        // call fails.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e(TAG, "getNotchSize Exception");
        } finally {
            return ret;
        }
    }

    /**
     * 初始化刘海屏
     */
    private void initDisplay() {
        // Below API 20 no insets listener is installed at all.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            return;
        }
        //获取DecorView实例
        View decorView = getWindow().getDecorView();
        decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                // A cutout is reported only on displays that have one, so other devices keep the
                // normal layout.
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout != null) {
                    //去掉状态栏，显示内容全屏
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    // Short-edges mode lets the content extend into the cutout area along the
                    // short screen edges.
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    getWindow().setAttributes(lp);
                }
                // Insets are returned unconsumed, so child views still receive them.
                return insets;
            }
        });
    }

}
