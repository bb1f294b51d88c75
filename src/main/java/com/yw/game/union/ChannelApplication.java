/*
 * Application subclass adding no behaviour of its own.
 */
package com.yw.game.union;

import android.app.Application;

public class ChannelApplication extends Application {
}
