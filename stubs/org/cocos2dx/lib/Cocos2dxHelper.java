// Stand-in for the engine's Cocos2dxHelper (the engine is not rebuilt here): init2 only logs that
// the engine was handed the activity.
package org.cocos2dx.lib;

import android.app.Activity;
import android.util.Log;

public class Cocos2dxHelper {
    public static void init2(Activity activity) {
        Log.d("Cocos2dxHelper", "init2 " + activity.getClass().getName());
    }
}
