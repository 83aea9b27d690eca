/*
 * Holds one home-page banner image, given either as a drawable resource id or as an image URL.
 */
package com.kw13.patient.view.fragment.index.home;

import android.support.annotation.DrawableRes;

public class Banner {
    @DrawableRes
    int imageRes;
    String imageUrl;

    public Banner(@DrawableRes int imageRes) {
        this.imageRes = imageRes;
    }

    public Banner(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
