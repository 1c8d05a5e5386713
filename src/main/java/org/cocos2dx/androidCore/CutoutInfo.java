/*
 * Reports the first display cutout of the current Cocos2d-x activity as a hand-built JSON string
 * with its bounds and the screen's physical size. Before Android P, when window insets or bounding
 * rects are missing, or on any exception, it returns an empty string.
 */
package org.cocos2dx.androidCore;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class CutoutInfo {

  public static String getCutoutInfo() {
    String ret = "";
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Context context = Cocos2dxActivity.getContext();
        // Window access below relies on the Cocos2d-x context being the activity itself.
        Cocos2dxActivity activity = (Cocos2dxActivity) context;
        WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (windowInsets == null) {
          Log.e("hawang", "1");
          return ret;
        }
        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        List<Rect> rects = displayCutout.getBoundingRects();
        if (rects == null || rects.size() == 0) {
          Log.e("hawang", "1");
          return ret;
        }
        // The display mode's physical size covers the whole panel rather than the app window, so
        // system bars do not reduce sWidth and sHeight.
        Display.Mode mode = activity.getWindowManager().getDefaultDisplay().getMode();
        int height = mode.getPhysicalHeight();
        int width = mode.getPhysicalWidth();
        
        // Only the first bounding rect is reported, and any further cutouts are ignored.
        Rect rect = rects.get(0);
        // The cutout's size wherever it sits: left 0, right 80 and left 1000, right 1080 both give 80.
        int cutout = rect.right - rect.left;
        ret = "{\"top\":" + rect.top + ","
        + "\"bottom\":" + rect.bottom + ","
        + "\"left\":" + rect.left + ","
        + "\"right\":" + rect.right + ","
        + "\"height\":" + cutout + ","
        + "\"sHeight\":" + height + ","
        + "\"sWidth\":" + width + "}";
        Log.e("hawang", ret);
      } else {
        Log.e("hawang", "1");
      }
    } catch (Exception e) {
      Log.e("hawang", "1");
    }
    return ret;
  }

}
