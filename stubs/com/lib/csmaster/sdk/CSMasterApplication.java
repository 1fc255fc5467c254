package com.lib.csmaster.sdk;

import android.app.Application;

/**
 * Stand-in for the game platform SDK (not rebuilt): the Application the game's own extends.
 */
public class CSMasterApplication extends Application {
    /** True while an account is signed in. */
    public static boolean isLogin;
}
