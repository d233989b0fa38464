// Stand-in for the AdMob SDK's NativeAd: the common base of the native ad kinds, and the Image
// asset type (a drawable).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public static class Image {
        private final Drawable mDrawable;

        public Image(Drawable drawable) {
            mDrawable = drawable;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }
    }
}
