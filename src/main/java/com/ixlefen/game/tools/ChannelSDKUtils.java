/*
 * Looks up the manifest channel name in ChannelMap to get the package's channel id, and compares
 * that id with the ids of named channels.
 */
package com.ixlefen.game.tools;

import android.content.Context;

import com.ixlefen.game.unionsdk.channel.ChannelMap;

/**
 * The channel that this package is built for, named by the manifest meta-data YW_CHANNEL_NAME.
 */
public class ChannelSDKUtils {
    public static final String CHANNEL_NAME = "YW_CHANNEL_NAME";
    public static final String CHANNEL_CLASS = "YW_CHANNEL_CLASS";

    public static int getChannelId(Context context) {
        // getMetaString turns a missing meta-data entry into "", and that "" is used as the lookup
        // key.
        return ChannelMap.getInstance().get(PackageInfoUtil.getMetaString(context, CHANNEL_NAME));
    }

    public static boolean isOfficial(Context context) {
        return getChannelId(context) == ChannelMap.getInstance().get("official");
    }

    public static boolean isHuaWei(Context context) {
        return getChannelId(context) == ChannelMap.getInstance().get("huawei");
    }
}
