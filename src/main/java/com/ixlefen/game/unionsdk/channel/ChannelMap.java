/*
 * Maps channel names to numeric ids from a fixed table filled in the constructor and shares one
 * lazily created instance. Lookups through get(String) return -1 instead of null.
 */
package com.ixlefen.game.unionsdk.channel;

import java.util.HashMap;

public class ChannelMap extends HashMap<String, Integer> {

    private static ChannelMap instance;

    public static ChannelMap getInstance() {
        if (instance == null) {
            instance = new ChannelMap();

        }
        return instance;
    }

    public ChannelMap() {
        // official and official1 share id 101, so mapping ids back to names is not unique.
        put("official", 101);
        put("official1", 101);
        put("vivo", 1001);
        put("oppo", 1002);
        put("huawei", 1003);
        put("yingyongbao", 1004);
        put("lenovo", 1005);
        put("uc", 1006);
        put("xiaomi", 1007);
        put("nubia", 1008);
        put("meizu", 1009);
        put("kupai", 1010);
        put("jinli", 1011);
        put("honor", 1012);
        put("bilibili", 1013);
        put("shark", 1014);
        put("mumu", 1015);
        put("4399", 1016);
        put("huya", 1018);
        put("kuaishou", 1020);
        put("douyin", 1019);
        put("wanka", 1021);
        put("douyu", 1022);
        put("quick", 1024);
        put("simulation", 888);
    }

    // Returns the channel id for the given name, or -1 if unknown
    public int get(String key) {
        if (key == null) {
            return -1;
        }
        // get("vivo") gives 1001 and get("foo") gives -1. This overloads get(Object), so a caller
        // typed as HashMap still gets null.
        return super.get(key) != null ? super.get(key) : -1;
    }

}
