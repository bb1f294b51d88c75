// Stand-in for the Unity engine's player activity, which is not rebuilt: a plain Activity that the
// game activity extends.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
