/*
 * Measures a BannerView at an exact width with unspecified height and checks that its height is
 * four ninths of the width inside its padding.
 */
package com.zenlenix.widget;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The home feed's banner: its height follows its width without padding. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerViewTest {

    private static BannerView measure(int width, int padding) {
        Application app = RuntimeEnvironment.getApplication();
        BannerView banner = new BannerView(app);
        // Pads left and right by the same amount, so the width inside the padding is width − 2 ×
        // padding.
        banner.setPadding(padding, 0, padding, 0);
        banner.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return banner;
    }

    @Test
    public void heightIsFourNinthsOfTheWidthLessPadding() {
        BannerView plain = measure(900, 0);
        assertEquals(900, plain.getMeasuredWidth());
        // 900 × 4 / 9 = 400.
        assertEquals(400, plain.getMeasuredHeight());

        BannerView padded = measure(900, 45);
        // The measured width is 900 − 2 × 45 = 810, and 810 × 4 / 9 = 360.
        assertEquals(810, padded.getMeasuredWidth());
        assertEquals(360, padded.getMeasuredHeight());
    }
}
