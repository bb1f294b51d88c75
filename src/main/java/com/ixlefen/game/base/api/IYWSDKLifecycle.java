/*
 * Optional activity hooks for a channel; YWChannelProvider forwards each activity event only when
 * the loaded channel also implements this interface.
 */
package com.ixlefen.game.base.api;

import android.app.Activity;
import android.content.Intent;

/**
 * A channel that wants the game activity's lifecycle.
 */
public interface IYWSDKLifecycle {

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onRestart(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    void onDestroy(Activity activity);
}
