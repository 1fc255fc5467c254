/*
 * Checks the CSSdk plugin's actions as the page calls them: login state, login, logout, channel
 * and platform names, pay, role reports, online time, mall and the screen capturer. Each test sets
 * the csmaster user and channel system properties and then starts MainActivity. It sends actions
 * through AppHost.exec and compares either the described results or the SDK's last logged call.
 * Arguments are written with single quotes, which call turns into JSON double quotes.
 */
package net.lanvarex.cssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.lib.csmaster.sdk.CSMasterSDK;

import net.lanvarex.cqh5.AppHost;
import net.lanvarex.cqh5.MainActivity;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CSSdkTest {
    /**
     * One pay order as the page sends it, a JSON array holding one object; tests add terminalId to
     * it or remove amount.
     */
    private static final String PAY = "[{'roleName':'Hero','roleId':'r1','level':'30','vip':'2','zoneId':'z1',"
            + "'zoneName':'Zone 1','balance':'100','developerUrl':'https://cp.example/notify','amount':'6',"
            + "'ratio':10,'productName':'60 gems','productId':'p60','extra':'x','productNameNoCount':'gems',"
            + "'count':60}]";
    /**
     * A role report whose gameAction is filled in by String.format, with every other field the
     * same in each report.
     */
    private static final String ROLE = "[{'roleId':'r1','roleName':'Hero','gameLevel':'30','zoneId':'z1',"
            + "'zoneName':'Zone 1','roleCTime':1700000000,'power':5000,'professionId':3,'profession':'mage',"
            + "'gender':'f','vipLevel':'2','guildId':8,'guildName':'Oaks','guildTitleId':1,'guildTitleName':'lead',"
            + "'firstRechargeAmount':'6','totalRechargeAmount':'60','gameAction':%d}]";

    private Activity main;

    @Before
    public void start() {
        // The SDK logs in as this user; clearing the property makes login fail.
        System.setProperty("csmaster.user", "alice");
        System.setProperty("csmaster.channel", "ch1");
        main = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @After
    public void clearSettings() {
        System.clearProperty("csmaster.user");
        System.clearProperty("csmaster.channel");
        // Only the login test sets age, but it is cleared after every test.
        System.clearProperty("csmaster.age");
    }

    private List<PluginResult> call(String action, String args) {
        // Every single quote becomes a double quote, so the fixtures need no escaping.
        return AppHost.exec(main, "CSSdk", action, args.replace('\'', '"'));
    }

    /** The one result an action sends, as the page sees it. */
    private String answer(String action, String args) {
        List<PluginResult> results = call(action, args);
        // Fails when the action sends no result or more than one.
        assertEquals(1, results.size());
        return AppHost.describe(results.get(0));
    }

    private static String lastSdkCall() {
        String[] lines = AppHost.sdkLog().split("\n");
        // split drops trailing empty strings, so the last element is the last call logged.
        return lines[lines.length - 1];
    }

    @Test
    public void loginAnswersTheAccountAndKeepsTheCallback() throws Exception {
        System.setProperty("csmaster.age", "18");
        // getSdkLoginState answers 0 before login and 1 after it.
        assertEquals("OK 0", answer("getSdkLoginState", "[]"));
        long before = System.currentTimeMillis();
        // login keeps its callback, so a later login result can reach the same JavaScript
        // callback.
        PluginResult result = call("login", "[]").get(0);
        assertEquals(PluginResult.Status.OK.ordinal(), result.getStatus());
        assertTrue(result.getKeepCallback());
        JSONObject user = new JSONObject(result.getMessage());
        assertEquals("alice", user.getString("userName"));
        assertEquals(36, user.getString("token").length());
        // timestamp is in milliseconds and is no earlier than the time read before the call.
        assertTrue(user.getLong("timestamp") >= before);
        assertEquals(18, user.getInt("age"));
        // channelUid carries the same user name.
        assertEquals("alice", user.getString("channelUid"));
        assertEquals("OK 1", answer("getSdkLoginState", "[]"));
    }

    @Test
    public void failedLoginSendsTheErrorCodeAndPayIsRefused() {
        // pay before any login is refused, and the empty message shows as "".
        assertEquals("ERROR \"\"", answer("pay", PAY));
        call("login", "[]");
        System.clearProperty("csmaster.user");
        // With no user set, login fails with code 1001 and still keeps the callback.
        assertEquals("ERROR 1001 kept", answer("login", "[]"));
        // After the failed login, pay is refused even though an earlier login succeeded, and it
        // never reaches doPayBySDK.
        assertEquals("ERROR \"\"", answer("pay", PAY));
        assertFalse(AppHost.sdkLog().contains("doPayBySDK"));
    }

    @Test
    public void logoutChannelAndPlatformName() {
        call("login", "[]");
        // logout answers the name of the user who was logged in.
        assertEquals("OK \"alice\"", answer("logout", "[]"));
        assertEquals("OK 0", answer("getSdkLoginState", "[]"));
        // A second logout, with nobody logged in, fails with 1002.
        assertEquals("ERROR 1002", answer("logout", "[]"));
        assertEquals("OK \"ch1\"", answer("getChannelName", "[]"));
        assertEquals("OK \"ht3yhtest\"", answer("getPlatformName", "[]"));
    }

    @Test
    public void payHandsTheOrderToTheSdkAndAnswersWhatBillingSays() {
        call("login", "[]");
        // Unless billing is told to pay, the order reaches the SDK but the answer is ERROR 2001.
        assertEquals("ERROR 2001", answer("pay", PAY));
        // The logged order shows how page fields are renamed: level becomes gameLevel, vip becomes
        // vipLevel and extra becomes extraData, while the logged-in userName is added and appName
        // comes from Utils.getAppName.
        assertEquals("doPayBySDK [MainActivity, {appName=CQ H5 Game, cpUserInfo={roleName=Hero, roleId=r1, userName=alice, "
                + "gameLevel=30, vipLevel=2, zoneId=z1, zoneName=Zone 1, balance=100}, "
                + "developerUrl=https://cp.example/notify, amount=6, ratio=10, productName=60 gems, productId=p60, "
                + "zoneId=z1, zoneName=Zone 1, extraData=x, productNameNoCount=gems, count=60}]", lastSdkCall());

        // Makes the following pay succeed.
        CSMasterSDK.getInstance().setBillingPays(true);
        PluginResult paid = call("pay", PAY.replace("'count':60", "'count':60,'terminalId':'t9'")).get(0);
        assertEquals(PluginResult.Status.OK.ordinal(), paid.getStatus());
        // The paid answer is a message of 38 characters.
        assertEquals(38, paid.getMessage().length());
        // The optional terminalId is passed on, placed between zoneName and extraData.
        assertTrue(lastSdkCall().contains("zoneName=Zone 1, terminalId=t9, extraData=x"));

        // Without the amount, argument parsing fails, which AppHost reports as JSON_EXCEPTION.
        assertEquals(PluginResult.Status.JSON_EXCEPTION.ordinal(),
                call("pay", PAY.replace("'amount':'6',", "")).get(0).getStatus());
    }

    @Test
    public void roleReportsAndMallReachTheSdk() {
        call("login", "[]");
        String[] actions = {"ENTER_SERVER", "LEVEL_UP", "CREATE_ROLE", "LOGIN", "ROLE_LOGOUT", "LOGIN"};
        // The codes map to the actions above: 0 to 4 follow their order, and 7 also gives LOGIN.
        int[] codes = {0, 1, 2, 3, 4, 7};
        for (int i = 0; i < codes.length; i++) {
            // Role reports send the page no result.
            assertTrue(call("submitUserInfo", String.format(ROLE, codes[i])).isEmpty());
            assertTrue(lastSdkCall(), lastSdkCall().startsWith("submitUserInfo [MainActivity, " + actions[i]
                    + ", {userName=alice, roleId=r1, roleName=Hero, gameLevel=30, zoneId=z1, zoneName=Zone 1, "));
        }
        assertTrue(call("submitOnlineTime", "[{'onlineTime':60,'totalOnlineTime':600}]").isEmpty());
        assertEquals("submitUserOnlineTime [MainActivity, 60, 600]", lastSdkCall());

        assertTrue(call("openSMMall", "[{'roleCE':5000,'transitionNumber':2,'professionId':3,'profession':'mage',"
                + "'guildName':'Oaks','guildId':8,'guildTitleId':1,'guildTitleName':'lead','gender':'f',"
                + "'game_role_name':'Hero','game_role_id':'r1','roleLevel':'30','game_area_id':'z1',"
                + "'game_area':'Zone 1','roleCTime':1700000000,'vipLevel':'2'}]").isEmpty());
        // roleCE arrives as power, and game_role_name, game_role_id, roleLevel, game_area_id and
        // game_area arrive as roleName, roleId, gameLevel, zoneId and zoneName.
        assertTrue(lastSdkCall(), lastSdkCall().startsWith("getMallStatus [MainActivity, {power=5000, "));
        assertTrue(lastSdkCall().contains("userName=alice, roleName=Hero, roleId=r1, gameLevel=30, zoneId=z1, "
                + "zoneName=Zone 1, roleCTime=1700000000, vipLevel=2}]"));
    }

    @Test
    public void screenCapturerGivesTheWindow() {
        // getPlugin creates the plugin on its first request, and this test relies on that step
        // having given the SDK its screen capturer.
        AppHost.plugin(main, "CSSdk");
        Bitmap shot = CSMasterSDK.getInstance().getScreenCapturer().caputureImage();
        View decor = main.getWindow().getDecorView();
        // Makes sure the window was laid out, so the size comparisons mean something.
        assertTrue(decor.getWidth() > 0);
        assertEquals(decor.getWidth(), shot.getWidth());
        assertEquals(decor.getHeight(), shot.getHeight());
    }

    @Test
    public void unknownActionsAreInvalid() {
        // An unknown action on either plugin answers INVALID_ACTION, with the text PluginResult
        // gives that status.
        assertEquals("INVALID_ACTION \"Invalid action\"", answer("nosuch", "[]"));
        assertEquals("INVALID_ACTION \"Invalid action\"",
                AppHost.describe(AppHost.exec(main, "H5GamePlugin", "nosuch", "[]").get(0)));
    }
}
