/*
 * Checks the start-up path. The application configures the SDK before any activity exists, and the
 * launcher activity keeps the screen on, starts MainActivity and finishes itself. MainActivity
 * picks its start page either from the files directory or from a code-push record, and the page's
 * layout follows the display cutout. Every activity is started through AppHost, so Cordova's page
 * load has completed before the checks run.
 */
package net.lanvarex.cqh5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The URL the web view was last asked to load, which for MainActivity is its start page.
     */
    private static String loadedUrl(Activity activity) {
        return shadowOf(AppHost.page(activity)).getLastLoadedUrl();
    }

    @Test
    public void launchConfiguresSdkKeepsSplashScreenOnAndStartsMain() {
        // initApplication is already logged before launch, because Robolectric creates the
        // application before the test method runs.
        assertTrue(AppHost.sdkLog().contains("initApplication [MyApplication, {landscape=true, openAccredit=true}]"));
        Activity splash = AppHost.launch();
        // FLAG_KEEP_SCREEN_ON is one bit among the window flags, so it is masked out before the
        // check.
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The splash activity hands over to MainActivity and finishes instead of staying in the
        // back stack.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startPageIsInFilesDirWithoutDeployment() throws Exception {
        Activity main = AppHost.start(new Intent(app, MainActivity.class));
        // With no code-push record, the page is www/index.html under the files directory, given as
        // a file URL.
        assertEquals(new File(app.getFilesDir(), "www/index.html").toURI().toURL().toString(), loadedUrl(main));
        assertFalse(shadowOf(main).isTaskMovedToBack());
    }

    @Test
    public void startPageIsInCodePushDeploymentAndBackgroundStartMovesTaskBack() throws Exception {
        File record = new File(app.getFilesDir(), "codepush/currentPackage.json");
        record.getParentFile().mkdirs();
        // localPath is taken relative to the files directory, so /codepush/deploy/v2 leads to
        // filesDir/codepush/deploy/v2/www/index.html.
        Files.write(record.toPath(), "{\"localPath\":\"/codepush/deploy/v2\"}".getBytes());
        // The cdvStartInBackground extra makes the activity move its task to the back once
        // started.
        Activity main = AppHost.start(new Intent(app, MainActivity.class).putExtra("cdvStartInBackground", true));
        assertEquals(new File(app.getFilesDir(), "codepush/deploy/v2/www/index.html").toURI().toURL().toString(),
                loadedUrl(main));
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }

    @Test
    public void pageExtendsIntoCutoutOnlyWhenThereIsOne() {
        MainActivity main = (MainActivity) AppHost.start(new Intent(app, MainActivity.class));
        View decor = main.getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Insets without a cutout leave both layout flags clear and the cutout mode at DEFAULT.
        decor.dispatchApplyWindowInsets(new WindowInsets.Builder().build());
        assertEquals(0, decor.getSystemUiVisibility() & flags);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT,
                main.getWindow().getAttributes().layoutInDisplayCutoutMode);

        // An 80 px cutout at the top edge sets both flags and switches to SHORT_EDGES, so the page
        // draws under the notch.
        decor.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 0), null, null, null, null)).build());
        // Masking with flags checks the two bits together and ignores any other visibility bits.
        assertEquals(flags, decor.getSystemUiVisibility() & flags);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                main.getWindow().getAttributes().layoutInDisplayCutoutMode);

        // no vendor notch utility here
        assertFalse(main.hasNotchInScreen(main));
        // With no notch reported, the size comes back as two zeros.
        assertArrayEquals(new int[]{0, 0}, main.getNotchSize(main));
    }
}
