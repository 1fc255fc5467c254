/*
 * Reads the app's display name from the string resources through a caller's Context.
 */
package net.lanvarex.cqh5;

import android.content.Context;

public class Utils {

    /**
     * The app's name, @string/app_name, as the SDK shows it on the pay page.
     */
    public static String getAppName(Context context) {
        return context.getString(R.string.app_name);
    }
}
