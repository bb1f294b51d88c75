// Stand-in for the UC channel SDK (sign-in and billing), which is not available here.
// Screen orientation the game asks the SDK to use for its own screens.
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    LANDSCAPE,
    PORTRAIT
}
