// Stand-in for the engine's JavaScript bridge (there is no script engine here): each script it is
// handed is logged, so a run shows what reached the game's scripts.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    /**
     * Only logs; Cocos2d-x evaluates the script.
     */
    public static void evalString(String script) {
        Log.d(TAG, script);
    }
}
