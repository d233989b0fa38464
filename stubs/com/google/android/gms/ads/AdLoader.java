// Stand-in for the AdMob SDK's AdLoader for native ads. loadAds(request, n) posts to the main
// looper and then delivers n ads, one listener call each: app-install and content ads take turns
// (first app-install) when both listeners are set, otherwise every ad is of the one kind set.
// Ads carry plain text fields and solid-colour ColorDrawable images.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.Collections;

public class AdLoader {
    private static final int IMAGE_COLOR = 0xFF3366CC;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener mAppInstallListener;
    private final NativeContentAd.OnContentAdLoadedListener mContentListener;

    private AdLoader(Builder builder) {
        mAppInstallListener = builder.mAppInstallListener;
        mContentListener = builder.mContentListener;
    }

    public void loadAds(AdRequest request, int count) {
        mHandler.post(() -> {
            for (int i = 0; i < count; ++i) {
                boolean appInstall = mContentListener == null
                        || (mAppInstallListener != null && i % 2 == 0);
                if (appInstall && mAppInstallListener != null) {
                    mAppInstallListener.onAppInstallAdLoaded(newAppInstallAd(i + 1));
                } else if (mContentListener != null) {
                    mContentListener.onContentAdLoaded(newContentAd(i + 1));
                }
            }
        });
    }

    private static NativeAd.Image newImage() {
        return new NativeAd.Image(new ColorDrawable(IMAGE_COLOR));
    }

    private static NativeAppInstallAd newAppInstallAd(int number) {
        return new NativeAppInstallAd("App install ad " + number, "Body of app install ad " + number,
                "Install", newImage(), "Free", "Store", 4.0);
    }

    private static NativeContentAd newContentAd(int number) {
        return new NativeContentAd("Content ad " + number, "Body of content ad " + number,
                "Open", "Advertiser", Collections.singletonList(newImage()), newImage());
    }

    public static class Builder {
        private NativeAppInstallAd.OnAppInstallAdLoadedListener mAppInstallListener;
        private NativeContentAd.OnContentAdLoadedListener mContentListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            mAppInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            mContentListener = listener;
            return this;
        }

        // Every request is filled, so the listener's failure callback is never called.
        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
