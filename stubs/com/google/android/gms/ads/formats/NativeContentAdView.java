// Stand-in for the AdMob SDK's NativeContentAdView: a NativeAdView (inflated from layout XML) that
// records which child view shows each content ad asset, and the ad it shows.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeContentAdView extends NativeAdView {
    private View mImageView;
    private View mLogoView;
    private View mAdvertiserView;

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageView(View view) {
        mImageView = view;
    }

    public View getImageView() {
        return mImageView;
    }

    public void setLogoView(View view) {
        mLogoView = view;
    }

    public View getLogoView() {
        return mLogoView;
    }

    public void setAdvertiserView(View view) {
        mAdvertiserView = view;
    }

    public View getAdvertiserView() {
        return mAdvertiserView;
    }
}
