// Stand-in for the AdMob SDK's NativeAd: the common base of the native ad kinds, holding the text
// assets both kinds have, and the Image asset type (a drawable).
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

    private final CharSequence mHeadline;
    private final CharSequence mBody;
    private final CharSequence mCallToAction;

    NativeAd(CharSequence headline, CharSequence body, CharSequence callToAction) {
        mHeadline = headline;
        mBody = body;
        mCallToAction = callToAction;
    }

    public CharSequence getHeadline() {
        return mHeadline;
    }

    public CharSequence getBody() {
        return mBody;
    }

    public CharSequence getCallToAction() {
        return mCallToAction;
    }
}
