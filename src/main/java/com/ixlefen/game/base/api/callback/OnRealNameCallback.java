/*
 * Callback type taken by IYWSDKProvider.getRealNameInfo; it declares no methods.
 */
package com.ixlefen.game.base.api.callback;

public interface OnRealNameCallback {
}
