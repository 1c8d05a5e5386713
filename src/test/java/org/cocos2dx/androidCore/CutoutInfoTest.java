/*
 * Checks JZCore.getCutoutInfo on a 360 by 640 dp screen. With no cutout it gives an empty string.
 * With a cutout forced into the decor view's root insets, it gives JSON with the cutout's bounding
 * box, a height and the screen size.
 */
package org.cocos2dx.androidCore;

import static org.junit.Assert.assertEquals;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CutoutInfoTest {
    @Test
    public void cutoutAtTheRightEdgeHasAPositiveHeight() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertEquals("", JZCore.getCutoutInfo());

        // The box spans 1000 to 1080 across and 0 to 100 down, with an 80 px right inset. The
        // expected height is 80, the inset, not the box's 100.
        Rect right = new Rect(1000, 0, 1080, 100);
        WindowInsets insets = new WindowInsets.Builder()
                .setDisplayCutout(new DisplayCutout(Insets.of(0, 0, 80, 0), null, null, right, null)).build();
        // The host's part: the decor view's root insets come from its ViewRootImpl.
        ReflectionHelpers.setField(activity.getWindow().getDecorView().getViewRootImpl(), "mLastWindowInsets", insets);
        // sHeight and sWidth match the w360dp-h640dp qualifier of this test.
        assertEquals("{\"top\":0,\"bottom\":100,\"left\":1000,\"right\":1080,\"height\":80,\"sHeight\":640,\"sWidth\":360}",
                JZCore.getCutoutInfo());
    }
}
