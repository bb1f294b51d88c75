/*
 * Splash activity that, when the SDK splash ends, calls its empty public onSplashStop hook.
 */
package com.seldenix;

import com.seldenix.base.utils.LogUtil;
import com.ixlefen.game.unionsdk.YWSplashActivity;

public class XSdkLaunchActivity extends YWSplashActivity {


    @Override
    protected void onSplashEnd() {
        LogUtil.d("onSplashEnd call onSplashStop");
        onSplashStop();
    }

    public void onSplashStop() {

    }
}
