/*
 * Tests JZCore's static helpers, each on a freshly set-up AppActivity. They cover one-time SDK
 * start-up, the device id falling back to the Wi-Fi MAC, the clipboard, and decrypting accounts
 * handed in or copied. They also cover detecting pay apps, setting up the pay web view, asking for
 * storage permission and opening the settings page. scripts and install are shared with the other
 * tests.
 */
package org.cocos2dx.androidCore;

import static android.Manifest.permission.READ_PHONE_STATE;
import static org.cocos2dx.javascript.AppActivityTest.KEY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.cymezo.buyu.wxapi.WXmanager;
import com.umeng.commonsdk.UMConfigure;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.lib.Cocos2dxWebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

@RunWith(RobolectricTestRunner.class)
public class JZCoreTest {
    private AppActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** What reached the game's scripts through the engine's bridge. */
    public static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        // The bridge logs every evalString under this tag, so this list holds the scripts in the
        // order they were sent.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    /** An installed app, as the package manager lists it. */
    public static void install(AppActivity activity, String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // isFlgMhby below compares this value exactly: 700 matches and 701 does not.
        info.versionCode = versionCode;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void permissionInitRunsOnce() {
        // Reset first, since JZCore's static state can carry over from an earlier test in the same
        // sandbox.
        ReflectionHelpers.setStaticField(JZCore.class, "hasSetTelephoneInfo", false);
        JZCore.permissionInit();
        JZCore.permissionInit();
        assertTrue(UMConfigure.getInitStatus());
        assertNotNull(WXmanager.api);
        // A single Cocos2dxHelper log shows the start-up work ran once across the two calls.
        assertEquals(1, ShadowLog.getLogsForTag("Cocos2dxHelper").size());
    }

    @Test
    public void deviceIdIsTheImeiWithPhonePermissionElseTheMac() {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("AA:BB:CC:DD:EE:FF");
        shadowOf(activity.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        assertEquals("AA:BB:CC:DD:EE:FF", JZCore.getMacAddress(activity));

        assertFalse(JZCore.checkPermission(activity, READ_PHONE_STATE));
        // Without READ_PHONE_STATE the device id falls back to the MAC kept by getMacAddr.
        JZCore.setCTelephoneInfo();
        assertEquals(JZCore.getMacAddr(), JZCore.getDeviceID());

        // There is no second setCTelephoneInfo call, so getDeviceID must pick up the new
        // permission and the IMEI by itself.
        shadowOf(activity.getApplication()).grantPermissions(READ_PHONE_STATE);
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        assertTrue(JZCore.checkPermission(activity, READ_PHONE_STATE));
        assertEquals("860000000000001", JZCore.getDeviceID());
    }

    @Test
    public void clipboardGivesBackWhatWasCopied() {
        // An empty clipboard gives an empty string, not null.
        assertEquals("", JZCore.getClipBoardContents());
        JZCore.copyContentToClipboard("房间 8848");
        assertEquals("房间 8848", JZCore.getClipBoardContents());
    }

    @Test
    public void accountsHandedInAreDecrypted() {
        // The text is encrypted with KEY; getAccountFromO giving it back shows JZCore decrypts
        // with the same key.
        JZCore.getAccountParam(JZCore.encrypt(KEY, "ann,pw1,7"));
        assertEquals("ann,pw1,7", JZCore.getAccountFromO());
        JZCore.copyContentToClipboard(JZCore.encrypt(KEY, "bob,pw2,9"));
        JZCore.getAccountClip();
        assertEquals("bob,pw2,9", JZCore.getAccountFromO());
        // Text that fails to decrypt neither throws nor clears the account; the previous one
        // stays.
        JZCore.getAccountParam("not a cipher");
        assertEquals("bob,pw2,9", JZCore.getAccountFromO());
    }

    @Test
    public void payAppsAreReportedAsInstalled() {
        // With nothing installed both apps report 0, always in the order wechat, then alipay.
        assertEquals("wechat=0&alipay=0", JZCore.getPayAppInfo());
        install(activity, "com.tencent.mm", 700);
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.name = "AlipayEntry";
        alipay.activityInfo.applicationInfo = activity.getApplicationInfo();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
        assertEquals("wechat=1&alipay=1", JZCore.getPayAppInfo());

        // Gives 1 only for an installed package whose version code equals the argument; a
        // different code or an absent package gives 0.
        assertEquals(1, JZCore.isFlgMhby("com.tencent.mm", 700));
        assertEquals(0, JZCore.isFlgMhby("com.tencent.mm", 701));
        assertEquals(0, JZCore.isFlgMhby("com.tencent.mobileqq", 1));

        String appInfo = ReflectionHelpers.callStaticMethod(JZCore.class, "prePayWebViewSet", from(String.class,
                "{\"host\":\"https://pay.example.com\",\"package\":\"com.tencent.mm,weixin://pay,com.tencent.mobileqq\"}"));
        assertEquals("wechat=1&alipay=1&p0=1&p1=0&p2=0", appInfo);
        assertEquals("https://pay.example.com", Cocos2dxWebView.weChatPayReferer);

        // The stale entry shows that setSchemeWhiteList replaces the list rather than appending to
        // it, keeping the given order.
        Cocos2dxWebView.addScheme("stale");
        ReflectionHelpers.callStaticMethod(JZCore.class, "setSchemeWhiteList", from(String.class, "weixin,alipays"));
        assertEquals(Arrays.asList("weixin", "alipays"), Cocos2dxWebView.schemes);
    }

    @Test
    public void storagePermissionIsAskedForAndSettingsOpen() {
        JZCore.requestPermission();
        // Storage is requested with code 200 here, not 123, the code whose result AppActivity uses
        // to resume a share.
        assertEquals(200, shadowOf(activity).getLastRequestedPermission().requestCode);

        assertTrue(JZCore.goAndroidSetting());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page opens for this app's own package.
        assertEquals("package:com.cymezo.buyu", settings.getDataString());
    }

    @Test
    public void trustAllHostsSetsTheDefaultSocketFactory() {
        SSLSocketFactory before = HttpsURLConnection.getDefaultSSLSocketFactory();
        // Checks only that the process-wide default factory object was replaced.
        JZCore.trustAllHosts();
        assertNotSame(before, HttpsURLConnection.getDefaultSSLSocketFactory());
    }
}
