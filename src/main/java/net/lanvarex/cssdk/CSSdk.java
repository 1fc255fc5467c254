/*
 * Cordova plugin that bridges JavaScript calls to the CSMaster SDK. execute sends each action name
 * to a handler for login, logout, payment, role and online-time reports, the mall, or a simple
 * query. Login state is shared: csLoginCallback stores the user in userInfo and sends the result
 * to the CallbackContext saved by the latest login call, which it keeps open. Account switches
 * made from the SDK's floating view therefore reach JavaScript too. pay, submitUserInfo and
 * openSMMall read the user name from userInfo and so expect a prior successful login.
 * pluginInitialize must run before any action, because it obtains the SDK instance.
 */
package net.lanvarex.cssdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.cs.master.api.CSScreenCapturer;
import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterCpUserInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.lib.csmaster.sdk.CSMasterApplication;
import com.lib.csmaster.sdk.CSMasterSDK;

import net.lanvarex.cqh5.Utils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.LOG;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class CSSdk extends CordovaPlugin {
    /**
     * Tag used for every log line from this plugin.
     */
    public static String TAG = CSSdk.class.getSimpleName();

    /**
     * SDK singleton; null until pluginInitialize runs.
     */
    private CSMasterSDK masterSDK;
    /**
     * User from the last successful login or account switch; null before any login and after a
     * failed one.
     */
    private CSMasterGotUserInfo userInfo = null;

    /**
     * Context of the most recent login call; each new login replaces it. Results are sent with
     * keep-callback so it stays usable.
     */
    private CallbackContext loginCallBack = null;
    /**
     * Used by both login and the floating-view account switch, so both report through
     * loginCallBack.
     */
    private CSMasterCallBack<CSMasterGotUserInfo> csLoginCallback = new CSMasterCallBack<CSMasterGotUserInfo>() {

        @Override
        public void onSuccess(CSMasterGotUserInfo csMasterGotUserInfo) {
            LOG.d(TAG, "SDK登录成功");
            userInfo = csMasterGotUserInfo;
            try {
                JSONObject ret = new JSONObject();
                ret.put("userName", userInfo.getUserName());
                ret.put("token", userInfo.getToken());
                ret.put("timestamp", userInfo.getTimestamp());
                ret.put("age", userInfo.getAge());
                // The getter name is spelled as the SDK provides it; the JSON key is channelUid.
                ret.put("channelUid", userInfo.getChanenelUid());
                LOG.d(TAG, "SDK登录成功, userName: " + userInfo.getUserName());
                LOG.d(TAG, "SDK登录成功, channelUid: " + userInfo.getChanenelUid());
                // If no login call has been made yet, the result is dropped, but userInfo is still
                // updated.
                if (loginCallBack != null) {
                    PluginResult result = new PluginResult(PluginResult.Status.OK, ret);
                    // Keeping the callback lets the same JavaScript success handler fire again on
                    // later logins or account switches.
                    result.setKeepCallback(true);
                    loginCallBack.sendPluginResult(result);
                }
            } catch (JSONException e) {

            }


        }

        @Override
        public void onFailed(CSMasterErrorInfo csMasterErrorInfo) {
            LOG.d(TAG, "SDK登录失败：" + csMasterErrorInfo.getErrorMsg());
            // Clearing the user makes pay reject requests until the next successful login.
            userInfo = null;
            if (loginCallBack != null) {
                // JavaScript receives the SDK error code; the message is only logged.
                PluginResult result = new PluginResult(PluginResult.Status.ERROR, csMasterErrorInfo.getErrorCode());
                result.setKeepCallback(true);
                loginCallBack.sendPluginResult(result);
            }


        }

    };

    @Override
    protected void pluginInitialize() {
        masterSDK = CSMasterSDK.getInstance();
        // Account switches started from the SDK's floating view reuse the login callback, so
        // JavaScript sees them as new login results.
        masterSDK.setFloatViewSwitchAccountListener(cordova.getActivity(), csLoginCallback);
        // The capturer renders the decor view into its drawing cache and cuts a bitmap of the
        // measured size from it. It then disables and destroys the cache so the cache is not kept
        // after the capture.
        masterSDK.setScreenCapturer(new CSScreenCapturer() {
            @Override
            public Bitmap caputureImage() {
                Activity activity = cordova.getActivity();
                // 获取屏幕
                View decorView = activity.getWindow().getDecorView();
                decorView.setDrawingCacheEnabled(true);
                decorView.buildDrawingCache();
                Bitmap bitmap = Bitmap.createBitmap(decorView.getDrawingCache(), 0, 0, decorView.getMeasuredWidth(), decorView.getMeasuredHeight());
                decorView.setDrawingCacheEnabled(false);
                decorView.destroyDrawingCache();
                return bitmap;
            }
        });
    }


    /**
     * Executes the request.
     *
     * @param action   The action to execute.
     * @param args     The exec() arguments.
     * @param callback The callback context used when calling back into JavaScript.
     * @return Whether the action was valid.
     */
    @Override
    public boolean execute(String action, CordovaArgs args, final CallbackContext callback) throws JSONException {
        // Each known action returns true after dispatch; any other name returns false, which
        // Cordova reports to JavaScript as an invalid action.
        if (action.equals("login")) {
            this.login(callback);
            return true;
        } else if (action.equals("logout")) {
            this.logout(callback);
            return true;
        } else if (action.equals("getChannelName")) {
            this.getChannelName(callback);
            return true;
        } else if (action.equals("pay")) {
            this.pay(args, callback);
            return true;
        } else if (action.equals("submitUserInfo")) {
            // The two submit actions never complete the callback, so JavaScript gets no result
            // from them.
            this.submitUserInfo(args);
            return true;
        } else if (action.equals("submitOnlineTime")) {
            this.submitOnlineTime(args);
            return true;
        } else if (action.equals("getSdkLoginState")) {
            this.getSdkLoginState(callback);
            return true;
        } else if (action.equals("getPlatformName")) {
            this.getPlatformName(callback);
            return true;
        } else if (action.equals("openSMMall")) {
            this.openSMMall(args, callback);
            return true;
        }
        return false;
    }

    private void resetLogin() {
        PluginResult result = new PluginResult(PluginResult.Status.OK, masterSDK.getChannelName());
        result.setKeepCallback(false);
        loginCallBack.sendPluginResult(result);
    }

    /**
     * Reads the static login flag kept by the SDK application class and answers with the number 1
     * or 0.
     */
    private void getSdkLoginState(final CallbackContext callbackContext) {
        if (CSMasterApplication.isLogin) {
            callbackContext.success(1);
        } else {
            callbackContext.success(0);
        }

    }

    private void login(CallbackContext callbackContext) {

        LOG.d(TAG, "login**********");
        // Stored before the SDK call so the shared callback can answer it; a second login replaces
        // the earlier context.
        loginCallBack = callbackContext;
        // execute is not called on the UI thread, so the SDK login is started from the UI thread.
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                masterSDK.login(cordova.getActivity(), csLoginCallback);
            }
        });
    }

    private void submitOnlineTime(CordovaArgs args) throws JSONException {
        // args[0] must be a JSON object holding both integers; a missing key throws JSONException
        // out through execute.
        JSONObject params = args.getJSONObject(0);
        int onlineTime = params.getInt("onlineTime");
        int totalOnlineTime = params.getInt("totalOnlineTime");
        LOG.e(TAG, "submitOnlineTime" + onlineTime, totalOnlineTime);
        masterSDK.submitUserOnlineTime(cordova.getActivity(), onlineTime, totalOnlineTime);
    }

    private void submitUserInfo(CordovaArgs args) throws JSONException {
        JSONObject params = args.getJSONObject(0);
        CSMasterPlatformSubUserInfo.Builder builder = new CSMasterPlatformSubUserInfo.Builder();
        // Only the user name comes from the stored login; every other key is required, so one
        // missing field throws before anything is submitted.
        builder.setUserName(userInfo.getUserName());
        builder.setRoleId(params.getString("roleId"));
        builder.setRoleName(params.getString("roleName"));
        builder.setGameLevel(params.getString("gameLevel"));
        builder.setZoneId(params.getString("zoneId"));
        builder.setZoneName(params.getString("zoneName"));
        builder.setRoleCTime(params.getLong("roleCTime"));
        builder.setPower(params.getInt("power"));
        builder.setProfessionId(params.getInt("professionId"));
        builder.setProfession(params.getString("profession"));
        builder.setGender(params.getString("gender"));
        builder.setVipLevel(params.getString("vipLevel"));
        builder.setGuildId(params.getInt("guildId"));
        builder.setGuildName(params.getString("guildName"));
        builder.setGuildTitleId(params.getInt("guildTitleId"));
        builder.setGuildTitleName(params.getString("guildTitleName"));
        builder.setFirstRechargeAmount(params.getString("firstRechargeAmount"));
        builder.setTotalRechargeAmount(params.getString("totalRechargeAmount"));
        builder.setFriendsList(null);
        CSMasterPlatformSubUserInfo csMasterPlatformSubUserInfo = new CSMasterPlatformSubUserInfo(builder);
        // Codes map as 0 enter server, 1 level up, 2 create role, 3 login, 4 role logout; any
        // other value, for example 7, keeps the LOGIN default.
        CSMasterGameAction gameAction = CSMasterGameAction.LOGIN;
        switch (params.getInt("gameAction")) {
            case 0:
                gameAction = CSMasterGameAction.ENTER_SERVER;
                break;
            case 1:
                gameAction = CSMasterGameAction.LEVEL_UP;
                break;
            case 2:
                gameAction = CSMasterGameAction.CREATE_ROLE;
                break;
            case 3:
                gameAction = CSMasterGameAction.LOGIN;
                break;
            case 4:
                gameAction = CSMasterGameAction.ROLE_LOGOUT;
                break;
            default:
        }
        masterSDK.submitUserInfo(cordova.getActivity(), gameAction, csMasterPlatformSubUserInfo);
    }

    private void pay(CordovaArgs args, final CallbackContext callbackContext) throws JSONException {

        // Without a logged-in user the call fails at once with an empty error message, and no
        // order is created.
        if (userInfo == null) {
            callbackContext.error("");
            return;
        }
        JSONObject params = args.getJSONObject(0);

        final CSMasterCpPayInfo payInfo = new CSMasterCpPayInfo();
        //设置, CP应用名称
        payInfo.setAppName(Utils.getAppName(cordova.getContext()));
        //创建一个用户信息实体类
        CSMasterCpUserInfo.Builder userInfo = new CSMasterCpUserInfo.Builder();

        // The keys here are level and vip, not the gameLevel and vipLevel keys used by
        // submitUserInfo.
        userInfo.setRoleName(params.getString("roleName"))//设置游戏角色名
                .setRoleId(params.getString("roleId"))//设置游戏唯一Id
                .setUserName(this.userInfo.getUserName())//设置登录用户名
                .setGameLevel(params.getString("level"))// 角色等级
                .setVipLevel(params.getString("vip"))// 玩家vip等级
                .setZoneId(params.getString("zoneId"))// 游戏归属服务器id
                .setZoneName(params.getString("zoneName"))
                .setBalance(params.getString("balance"));// 游戏币余额(背包元宝，不包括紫钻和绑定元宝)。非必填，但尽量传
        //将用户信息载入订单
        payInfo.setCpUserInfo(userInfo.build());
        //设置, CP服务器回调地址
        payInfo.setDeveloperUrl(params.getString("developerUrl"));
        //设置, 人民币价格, 比如6元,6分钱
        payInfo.setAmount(params.getString("amount"));
        //设置, 游戏内虚拟货币与人民币的兑换比例.比如1RMB可换均换500钻石(紫钻,金币等)
        payInfo.setRatio(params.getInt("ratio"));
        //设置, 商品名称
        payInfo.setProductName(params.getString("productName"));
        //设置, 商品的唯一ID值
        payInfo.setProductId(params.getString("productId"));
        //设置 提交订单的用户唯一ID
        payInfo.setZoneId(params.getString("zoneId"));
        //设置 提交订单的用户区服的名字
        payInfo.setZoneName(params.getString("zoneName"));
        //设置 提交订单的用户游戏中的终端
        if (params.has("terminalId")) {
            // terminalId is the one optional key; every other key read here must be present, or
            // getString/getInt throws.
            payInfo.setTerminalId(params.getString("terminalId"));
        }
        //设置CP拓展信息
        payInfo.setExtraData(params.getString("extra"));
        // productNameNoCount and count are required as well.
        payInfo.setProductNameNoCount(params.getString("productNameNoCount"));
        payInfo.setCount(params.getInt("count"));
        // The result arrives asynchronously. Success sends the order id stored under key_order_id,
        // which is null if the bundle lacks it; failure sends the SDK error code.
        masterSDK.doPayBySDK(cordova.getActivity(), payInfo, new CSMasterCallBack<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                String orderID = bundle.getString("key_order_id"); //订单号
                callbackContext.success(orderID);
            }

            @Override
            public void onFailed(CSMasterErrorInfo csMasterErrorInfo) {
                callbackContext.error(csMasterErrorInfo.getErrorCode());
            }
        });
    }

    /**
     * Builds role data from its own key names (roleCE, game_role_id, game_area_id and others) plus
     * the stored user name, then asks the SDK for the mall status; the callback is never
     * completed.
     */
    private void openSMMall(CordovaArgs args, final CallbackContext callbackContext) throws JSONException {
        LOG.d(TAG, "openSMMall*********");
        JSONObject params = args.getJSONObject(0);
        CSMasterPlatformSubUserInfo.Builder builder = new CSMasterPlatformSubUserInfo.Builder();
        builder.
                setPower(params.getInt("roleCE")).
                setTransitionNumber(params.getInt("transitionNumber")).
                setProfessionId(params.getInt("professionId")).
                setProfession(params.getString("profession")).
                setGuildName(params.getString("guildName")).
                setGuildId(params.getInt("guildId")).
                setGuildTitleId(params.getInt("guildTitleId")).
                setGuildTitleName(params.getString("guildTitleName")).
                setGender(params.getString("gender")).
                setUserName(this.userInfo.getUserName()).
                setRoleName(params.getString("game_role_name")).
                setRoleId(params.getString("game_role_id")).
                setGameLevel(params.getString("roleLevel")).
                setZoneId(params.getString("game_area_id")).
                setZoneName(params.getString("game_area")).
                setRoleCTime(params.getLong("roleCTime")).
                setVipLevel(params.getString("vipLevel"))//VIP等级
        ;
        masterSDK.getMallStatus(cordova.getActivity(), builder.build());
    }

    private void getPlatformName(CallbackContext callbackContext) {
        LOG.d(TAG, "getPlatformName*********");
        // Answers with a fixed string, whatever the SDK reports.
        callbackContext.success("ht3yhtest");
    }

    private void getChannelName(CallbackContext callback) {
        // Passes through the channel name reported by the SDK.
        callback.success(masterSDK.getChannelName());
    }

    private void logout(final CallbackContext callbackContext) {
        // Runs the SDK logout on the UI thread; success sends the SDK's message and failure its
        // error code. userInfo is not cleared here and changes only through the login callback.
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                masterSDK.logout(cordova.getActivity(), new CSMasterCallBack<String>() {

                    @Override
                    public void onSuccess(String message) {
                        callbackContext.success(message);
                    }

                    @Override
                    public void onFailed(CSMasterErrorInfo csMasterErrorInfo) {
                        callbackContext.error(csMasterErrorInfo.getErrorCode());
                    }
                });
            }
        });
    }


}
