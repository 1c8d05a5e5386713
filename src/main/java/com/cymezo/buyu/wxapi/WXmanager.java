/*
 * Holds one shared WeChat API handle and turns a JSON payment description into a WeChat pay
 * request. init must run before pay, because pay sends through the static api field, which stays
 * null until init sets it.
 */
package com.cymezo.buyu.wxapi;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class WXmanager {

    public static IWXAPI api;
    public static final String APP_ID = "YOUR_WX_PAY_APP_ID";

    public static void init() {
        api = WXAPIFactory.createWXAPI(AppActivity.app, null);
        api.registerApp(APP_ID);
    }


    public static void pay(String payJson) {
        try {
            JSONObject json = new JSONObject(payJson);

            PayReq request = new PayReq();
            request.appId = APP_ID;
            // Each value is read with getString, so a missing key throws JSONException, caught
            // below, and no request is sent.
            request.partnerId = json.getString("partnerid");
            request.prepayId = json.getString("prepay_id");
            request.packageValue = json.getString("package");
            request.nonceStr = json.getString("nonce_str");
            request.timeStamp = json.getString("timeunix");
            request.sign = json.getString("sign");
            api.sendReq(request);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void payResponse(int result) {
    }

}
