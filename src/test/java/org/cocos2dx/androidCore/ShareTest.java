/*
 * Tests image sharing through the Umeng stubs. setUMParams fills PlatformConfig, and shareImage
 * first asks for storage with code 123 and reports nothing. After the grant, AppActivity's
 * permission callback resumes the pending share. Results reach the scripts as
 * JZCore.shareCallBack(code,type).
 */
package org.cocos2dx.androidCore;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.cocos2dx.androidCore.JZCoreTest.install;
import static org.cocos2dx.androidCore.JZCoreTest.scripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.umeng.socialize.PlatformConfig;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /** An image the game saved to share: the placeholder that ships with the app. */
    private static final String IMAGE = "src/main/res/drawable/share_image.png";
    private AppActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The dot-separated fields are the WeChat id, WeChat secret, QQ id and QQ key.
        JZCore.setUMParams("wx1.wxsecret.qq1.qqkey");
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no image file, no bitmap
    }

    @Test
    public void shareAsksForStorageThenReportsEachPlatform() {
        assertEquals("wx1", PlatformConfig.weixinId);
        assertEquals("qqkey", PlatformConfig.qqZoneKey);
        // The QQ provider authority is the app's own, not one of the parameters.
        assertEquals("com.cymezo.buyu.provider", PlatformConfig.qqFileProvider);

        // Storage is not yet granted, so only request 123 goes out and no callback is sent.
        JZCore.shareImage(1, IMAGE, "来玩");
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(scripts().isEmpty());

        shadowOf(activity.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // The permission result is called by hand to resume the pending share.
        activity.onRequestPermissionsResult(123, new String[] {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED});
        JZCore.shareImage(4, IMAGE, "来玩");
        install(activity, "com.tencent.mm", 1);
        JZCore.shareImage(2, IMAGE, "来玩");
        // The resumed type 1 share gives 40003 while WeChat is absent. Type 4 then gives 40002,
        // and type 2 gives 200 once WeChat is installed.
        assertEquals(Arrays.asList("JZCore.shareCallBack(40003,1)", "JZCore.shareCallBack(40002,4)",
                "JZCore.shareCallBack(200,2)"), scripts());
    }

    @Test
    public void shareImageBackUpSharesTheBundledImageOnceStorageIsGranted() {
        // isBackUp is reset, as JZCore's static state can carry over between tests.
        ReflectionHelpers.setStaticField(JZCore.class, "isBackUp", false);
        install(activity, "com.tencent.mm", 1);
        // "inActive" names no file; the test expects the bundled image to be shared instead.
        JZCore.shareImageBackUp(1, "inActive", "来玩");
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(scripts().isEmpty());

        shadowOf(activity.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(123, new String[] {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED});
        // WeChat was installed before the grant, so the resumed backup share of type 1 succeeds
        // with 200.
        assertEquals(Arrays.asList("JZCore.shareCallBack(200,1)"), scripts());
    }
}
