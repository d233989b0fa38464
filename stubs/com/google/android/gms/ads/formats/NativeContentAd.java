// Stand-in for the AdMob SDK's NativeContentAd: a content native ad holding its text assets,
// images and logo.
package com.google.android.gms.ads.formats;

import java.util.List;

public class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    private final CharSequence mHeadline;
    private final CharSequence mBody;
    private final CharSequence mCallToAction;
    private final CharSequence mAdvertiser;
    private final List<Image> mImages;
    private final Image mLogo;

    public NativeContentAd(CharSequence headline, CharSequence body, CharSequence callToAction,
            CharSequence advertiser, List<Image> images, Image logo) {
        mHeadline = headline;
        mBody = body;
        mCallToAction = callToAction;
        mAdvertiser = advertiser;
        mImages = images;
        mLogo = logo;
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
