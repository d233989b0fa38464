// Stand-in for the AdMob SDK's NativeAppInstallAd: an app-install native ad holding its text
// assets (in NativeAd), icon, price, store, star rating and a VideoController (no video).
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

public class NativeAppInstallAd extends NativeAd {
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    private final Image mIcon;
    private final CharSequence mPrice;
    private final CharSequence mStore;
    private final Double mStarRating;
    private final VideoController mVideoController = new VideoController();

    public NativeAppInstallAd(CharSequence headline, CharSequence body, CharSequence callToAction,
            Image icon, CharSequence price, CharSequence store, Double starRating) {
        super(headline, body, callToAction);
        mIcon = icon;
        mPrice = price;
        mStore = store;
        mStarRating = starRating;
    }

    public Image getIcon() {
        return mIcon;
    }

    public CharSequence getPrice() {
        return mPrice;
    }

    public CharSequence getStore() {
        return mStore;
    }

    public Double getStarRating() {
        return mStarRating;
    }

    public VideoController getVideoController() {
        return mVideoController;
    }
}
