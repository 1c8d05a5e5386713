/*
 * Same broadcast-triggered WeChat registration as the dianyou receiver, but in this package and
 * with its own app ID string.
 */
package com.cymezo.buyu.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp("YOUR_BUYU_WX_APP_ID");
    }
}
