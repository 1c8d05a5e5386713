/*
 * Checks WXmanager against the real WeChat SDK under Robolectric. One test wraps the SDK's IWXAPI
 * in a recording proxy to see which pay requests are built from JSON strings. The other sends
 * WeChat's refresh broadcast and counts the SDK's registration logs. WeChat is absent, so the SDK
 * refuses every call, and the tests look only at what was handed to it.
 */
package com.cymezo.buyu.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXmanagerTest {

    @Test
    public void paySendsTheRequestBuiltFromTheJsonAndNoneWithAKeyMissing() {
        // Setting up the activity runs JZCore.init and sets the engine's static context before
        // WXmanager.init.
        Robolectric.buildActivity(AppActivity.class).setup();
        WXmanager.init();
        // Records what reaches the real SDK, which refuses it here: WeChat is not installed.
        List<BaseReq> sent = new ArrayList<>();
        IWXAPI sdk = WXmanager.api;
        // Every call is still forwarded to the saved SDK, so return values and logging are
        // unchanged; only sendReq's argument is recorded.
        WXmanager.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                    }
                    return method.invoke(sdk, args);
                });

        WXmanager.pay("{\"partnerid\":\"1900000109\",\"prepay_id\":\"wx2014102720093955\",\"package\":\"Sign=WXPay\","
                + "\"nonce_str\":\"5K8264ILTKCH16CQ\",\"timeunix\":\"1412000000\",\"sign\":\"C380BEC2BFD727A4\"}");
        // This JSON lacks package, nonce_str, timeunix and sign. The count of 1 below shows that
        // only the complete JSON produced a request.
        WXmanager.pay("{\"partnerid\":\"1900000109\",\"prepay_id\":\"wx2014102720093955\"}");
        assertEquals(1, sent.size());
        PayReq request = (PayReq) sent.get(0);
        // Each JSON key fills one PayReq field: partnerid gives partnerId, prepay_id gives
        // prepayId, package gives packageValue, nonce_str gives nonceStr, timeunix gives timeStamp
        // and sign gives sign. appId comes from WXmanager, not the JSON.
        assertEquals(WXmanager.APP_ID, request.appId);
        assertEquals("1900000109", request.partnerId);
        assertEquals("wx2014102720093955", request.prepayId);
        assertEquals("Sign=WXPay", request.packageValue);
        assertEquals("5K8264ILTKCH16CQ", request.nonceStr);
        assertEquals("1412000000", request.timeStamp);
        assertEquals("C380BEC2BFD727A4", request.sign);
    }

    @Test
    public void weChatsBroadcastRegistersBothApps() {
        Robolectric.buildActivity(AppActivity.class).setup().get()
                .sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        // The broadcast is delivered on the paused main looper, so the looper must be idled before
        // the logs are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The real SDK logs each registerApp; it refuses here, as WeChat is not installed.
        long registered = ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .filter(item -> item.msg.startsWith("register app")).count();
        // Two register app lines mean the broadcast led to two registerApp calls.
        assertEquals(2, registered);
    }
}
