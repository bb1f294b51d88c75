package com.seldenix.adapter.unity;

import android.content.Intent;

import com.seldenix.XSdkLaunchActivity;

/**
 * The launcher: after the splash, the game.
 */
public class UnityLaunchActivity extends XSdkLaunchActivity {

    @Override
    public void onSplashStop() {
        startActivity(new Intent(this, UnityGameActivity.class));
        finish();
    }
}
