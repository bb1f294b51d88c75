/*
 * Base splash screen: draws a full-screen, centre-cropped image, and on the initial draw schedules
 * the subclass's onSplashEnd on the main thread.
 */
package com.ixlefen.game.unionsdk;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.yw.game.union.ChannelSplashActivity;

/**
 * Shows the splash image, then hands on to the game through onSplashEnd.
 */
public abstract class YWSplashActivity extends ChannelSplashActivity {
    private static final long SPLASH_MILLIS = 1500;

    @Override
    protected void reDrawContent(boolean isInit) {
        ImageView splash = new ImageView(this);
        splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
        splash.setImageResource(R.mipmap.yw_splash);
        setContentView(splash);
        // Redraws with isInit false only replace the image, so onSplashEnd is posted once per
        // initial draw, 1500 ms later.
        if (isInit) {
            new Handler(Looper.getMainLooper()).postDelayed(this::onSplashEnd, SPLASH_MILLIS);
        }
    }

    protected abstract void onSplashEnd();
}
