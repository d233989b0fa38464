// Stand-in for the AdMob SDK's RewardedVideoAd. Every load is filled: loadAd posts to the main
// looper, then onRewardedVideoAdLoaded is called. show() on a loaded video uses it up and posts
// onRewardedVideoAdOpened, onRewardedVideoStarted, onRewarded and onRewardedVideoAdClosed.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private static final String TAG = "RewardedVideoAd";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener mListener;
    private boolean mLoaded = false;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        mLoaded = false;
        mHandler.post(() -> {
            mLoaded = true;
            Log.d(TAG, "loaded rewarded video " + adUnitId);
            if (mListener != null) {
                mListener.onRewardedVideoAdLoaded();
            }
        });
    }

    public void show() {
        if (!mLoaded) {
            Log.w(TAG, "show() called before the rewarded video was loaded");
            return;
        }
        mLoaded = false;
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onRewardedVideoAdOpened();
                mListener.onRewardedVideoStarted();
                mListener.onRewarded(new RewardItem());
                mListener.onRewardedVideoAdClosed();
            }
        });
    }
}
