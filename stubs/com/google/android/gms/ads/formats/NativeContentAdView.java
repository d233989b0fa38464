// Stand-in for the AdMob SDK's NativeContentAdView: a FrameLayout (inflated from layout XML) that
// records which child view shows each content ad asset, and the ad it shows.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeContentAdView extends FrameLayout {
    private View mHeadlineView;
    private View mImageView;
    private View mBodyView;
    private View mCallToActionView;
    private View mLogoView;
    private View mAdvertiserView;
    private NativeAd mNativeAd;

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        mHeadlineView = view;
    }

    public View getHeadlineView() {
        return mHeadlineView;
    }

    public void setImageView(View view) {
        mImageView = view;
    }

    public View getImageView() {
        return mImageView;
    }

    public void setBodyView(View view) {
        mBodyView = view;
    }

    public View getBodyView() {
        return mBodyView;
    }

    public void setCallToActionView(View view) {
        mCallToActionView = view;
    }

    public View getCallToActionView() {
        return mCallToActionView;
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

    public void setNativeAd(NativeAd ad) {
        mNativeAd = ad;
    }
}
