// Stand-in for Umeng's share SDK (not served by a registry): when the platform's app is missing
// it reports error 2008, else it hands the text to that app with ACTION_SEND.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity activity;
    private String text;
    private UMImage media;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Only the text is sent; the media given to withMedia is never used here, unlike Umeng, which
     * shares it.
     */
    public void share() {
        listener.onStart(platform);
        try {
            activity.getPackageManager().getPackageInfo(platform.appPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(platform, new Throwable("share failed, error code 2008: " + platform.appPackage + " is not installed"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setPackage(platform.appPackage)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(intent);
        listener.onResult(platform);
    }
}
