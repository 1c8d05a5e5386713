/*
 * Checks that starting AppActivity loads the saved accounts. With empty preferences getAccountInfo
 * is empty. After encrypted entries are written to Cocos2dxPrefsFile, a second launch gives each
 * account as name,password,id, joined by && and ending in the preferred index.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.cocos2dx.androidCore.AesDecodeUtil;
import org.cocos2dx.androidCore.JZCore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * 32 characters give a 32-byte key, AES-256; JZCoreTest uses it too.
     */
    public static final String KEY = "11111111222222223333333344444444";

    @Test
    public void startLoadsSavedAccounts() {
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals("", JZCore.getAccountInfo());

        // Every value is encrypted with KEY. "7|9" lists which logon_user_ and logon_user_pwd_
        // pairs to read, and in that order: ann,pw1,7, then bob,pw2,9, then index 1.
        RuntimeEnvironment.getApplication().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit()
                .putString("logon_user_id_string", AesDecodeUtil.encrypt(KEY, "7|9"))
                .putString("logon_user_7", AesDecodeUtil.encrypt(KEY, "ann"))
                .putString("logon_user_pwd_7", AesDecodeUtil.encrypt(KEY, "pw1"))
                .putString("logon_user_9", AesDecodeUtil.encrypt(KEY, "bob"))
                .putString("logon_user_pwd_9", AesDecodeUtil.encrypt(KEY, "pw2"))
                .putString("logon_preUserIndex", AesDecodeUtil.encrypt(KEY, "1"))
                .commit();
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals("ann,pw1,7&&bob,pw2,9&&1", JZCore.getAccountInfo());
    }
}
