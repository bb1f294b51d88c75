/*
 * Share payload type for IYWSDKProvider.share; it has no fields.
 */
package com.ixlefen.game.base.api.share;

public class YWShareData {
}
