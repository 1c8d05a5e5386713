// Stand-in for Umeng's share SDK (not served by a registry): an image to share, a drawable
// resource or a Bitmap, with its thumb.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public final int resourceId;
    public final Bitmap bitmap;
    public UMImage thumb;

    public UMImage(Context context, int resourceId) {
        this.resourceId = resourceId;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.resourceId = 0;
        this.bitmap = bitmap;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
