// Stand-in for the engine's web view (there is no renderer here): it keeps the WeChat Pay referer
// and the list of schemes that the web view lets through.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxWebView {
    public static String weChatPayReferer;
    public static final List<String> schemes = new ArrayList<>();

    public static void setWeChatPayReferer(String referer) {
        weChatPayReferer = referer;
    }

    public static void resetScheme() {
        schemes.clear();
    }

    public static void addScheme(String scheme) {
        schemes.add(scheme);
    }
}
