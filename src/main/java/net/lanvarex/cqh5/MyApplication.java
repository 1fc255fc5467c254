/*
 * At process start, after the base application's own setup, configures the CSMaster SDK for
 * landscape with the accredit option on, then initializes it with this application.
 */
package net.lanvarex.cqh5;

import com.cs.master.entity.CSMasterConfig;
import com.lib.csmaster.sdk.CSMasterApplication;
import com.lib.csmaster.sdk.CSMasterSDK;

public class MyApplication extends CSMasterApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        CSMasterConfig config = new CSMasterConfig();
        config.setLandscape(true);
        config.setOpenAccredit(true);
        CSMasterSDK.getInstance().initApplication(this,config);
    }
}
