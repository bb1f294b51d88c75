/*
 * Splash base class whose subclasses draw their content after the standard onCreate.
 */
package com.yw.game.union;

import android.app.Activity;
import android.os.Bundle;

public abstract class ChannelSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reDrawContent(true);
    }

    /**
     * onCreate here always passes true.
     */
    protected abstract void reDrawContent(boolean isInit);
}
