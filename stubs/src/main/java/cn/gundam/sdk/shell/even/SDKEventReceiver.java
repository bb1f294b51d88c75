// Stand-in for the UC channel SDK (sign-in and billing), which is not available here.
// Base class for event receivers: the SDK calls each method of the subclass that carries
// @Subscribe(event = N) when event N happens.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
