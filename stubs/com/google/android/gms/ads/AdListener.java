// Stand-in for the AdMob SDK's AdListener: the ad lifecycle callbacks an InterstitialAd (or an
// AdLoader) reports to; every method does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
