// Stand-in for Cocos2d-x's engine activity (the engine is not rebuilt here): it keeps the running
// activity for getContext() and runs GL-thread work at once, as there is no GL thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    /**
     * Runs on the caller's thread; Cocos2d-x queues it for GL.
     */
    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
