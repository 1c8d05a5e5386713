/*
 * Launches AppActivity through create, start and resume, then prints the saved accounts, as a
 * runnable entry point that asserts nothing.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.androidCore.JZCore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start: Android (here Robolectric) launches AppActivity; the app's log goes to stdout. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        // Set before the launch, so start-up logs are printed too.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AppActivity.class).create().start().resume();
        System.out.println("AppActivity started; saved accounts: \"" + JZCore.getAccountInfo() + "\"");
    }
}
