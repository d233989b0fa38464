// Stand-in for the AdMob SDK's NativeContentAd: a content native ad holding its text assets
// (in NativeAd), images and logo.
package com.google.android.gms.ads.formats;

import java.util.List;

public class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    private final CharSequence mAdvertiser;
    private final List<Image> mImages;
    private final Image mLogo;

    public NativeContentAd(CharSequence headline, CharSequence body, CharSequence callToAction,
            CharSequence advertiser, List<Image> images, Image logo) {
        super(headline, body, callToAction);
        mAdvertiser = advertiser;
        mImages = images;
        mLogo = logo;
    }

    public CharSequence getAdvertiser() {
        return mAdvertiser;
    }

    public List<Image> getImages() {
        return mImages;
    }

    public Image getLogo() {
        return mLogo;
    }
}
