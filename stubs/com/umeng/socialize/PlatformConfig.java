// Stand-in for Umeng's share SDK (not served by a registry): keeps the platforms' ids, keys and
// FileProvider authorities it is given.
package com.umeng.socialize;

public class PlatformConfig {
    public static String weixinId, weixinSecret, wxFileProvider;
    public static String qqZoneId, qqZoneKey, qqFileProvider;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }

    public static void setQQZone(String id, String key) {
        qqZoneId = id;
        qqZoneKey = key;
    }

    public static void setQQFileProvider(String authority) {
        qqFileProvider = authority;
    }
}
