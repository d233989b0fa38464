// Stand-in for the AdMob SDK's NativeAdOptions: built with an image orientation that the stand-in
// ad service does not act on.
package com.google.android.gms.ads.formats;

public class NativeAdOptions {
    public static final int ORIENTATION_LANDSCAPE = 2;

    private final int mImageOrientation;

    private NativeAdOptions(int imageOrientation) {
        mImageOrientation = imageOrientation;
    }

    public static class Builder {
        private int mImageOrientation;

        public Builder setImageOrientation(int orientation) {
            mImageOrientation = orientation;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(mImageOrientation);
        }
    }
}
