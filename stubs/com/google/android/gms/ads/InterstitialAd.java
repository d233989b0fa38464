// Stand-in for the AdMob SDK's InterstitialAd. Every load is filled: loadAd posts to the main
// looper, then the ad is loaded and onAdLoaded is called. show() on a loaded ad uses it up
// (isLoaded turns false at once) and posts onAdOpened followed by onAdClosed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private static final String TAG = "InterstitialAd";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mLoading = false;
    private boolean mLoaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void loadAd(AdRequest request) {
        mLoading = true;
        mLoaded = false;
        mHandler.post(() -> {
            mLoading = false;
            mLoaded = true;
            Log.d(TAG, "loaded interstitial " + mAdUnitId);
            if (mAdListener != null) {
                mAdListener.onAdLoaded();
            }
        });
    }

    public void show() {
        if (!mLoaded) {
            Log.w(TAG, "show() called before the interstitial was loaded");
            return;
        }
        mLoaded = false;
        mHandler.post(() -> {
            if (mAdListener != null) {
                mAdListener.onAdOpened();
                mAdListener.onAdClosed();
            }
        });
    }
}
