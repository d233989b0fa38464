/*
 * Manages AdMob interstitials, one rewarded video and native ads for MainActivity through a
 * singleton that is created lazily, with static *Static wrappers that forward to it. Interstitials
 * live in a fixed array indexed by slot. Each slot loads during initialization, reports load,
 * show, close and failure through NativeMain callbacks, reloads after a close, and retries one
 * minute after a failure. The rewarded video follows the same cycle with a single SDK instance and
 * the m_isVideoLoaded flag. Native ads are requested in batches and stored under 1-based keys;
 * their icon pixels go to NativeMain, and one ad at a time is later shown in an overlay positioned
 * by screen fractions. Initialize must run after MainActivity exists and before the request or
 * display calls, because those calls use the SDK objects it creates.
 */
package com.obsavik.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.obsavik.food.MainActivity;
import com.obsavik.food.R;
import com.vungle.mediation.VungleAdapter;
import com.vungle.mediation.VungleExtrasBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Interstitial slots are static and shared by every caller, while the video and native-ad state
 * lives on the single instance. Most SDK and view work is posted to the UI thread through
 * MainActivity.runOnUiThread.
 */
public class AdmobManager {
    /**
     * Becomes true when a rewarded video finishes loading. It is cleared when a shown video closes
     * or a new SDK instance is taken. It gates both IsVideoReady and RequestVideo.
     */
    boolean m_isVideoLoaded = false;

    /**
     * One interstitial slot: a label and unit ID, the SDK object created for it in
     * InitInterstitials, and a flag for whether a loaded ad is waiting to be shown.
     */
    static class InterstitialContext {
        public final String name;
        public final String unitID;
        public InterstitialAd interstitial = null;
        /**
         * Set by onAdLoaded and cleared on failure or close. IsInterstitialReady reads this flag
         * rather than asking the SDK.
         */
        public boolean isLoaded = false;

        public InterstitialContext(String name, String unitID) {
            this.name = name;
            this.unitID = unitID;
        }
    }

    // This is to match the interstitial unit index.
    static InterstitialContext[] sInterstitialContexts = new InterstitialContext[] {
            new InterstitialContext("after_level_up", "YOUR_ADMOB_AFTER_LEVEL_UP_UNIT_ID"),
            new InterstitialContext("after_boat", "YOUR_ADMOB_AFTER_BOAT_UNIT_ID"),
            new InterstitialContext("after_foodfair", "YOUR_ADMOB_AFTER_FOODFAIR_UNIT_ID"),
            new InterstitialContext("after_fever", "YOUR_ADMOB_AFTER_FEVER_UNIT_ID"),
            new InterstitialContext("after_visit", "YOUR_ADMOB_AFTER_VISIT_UNIT_ID"),
            new InterstitialContext("after_camera", "YOUR_ADMOB_AFTER_CAMERA_UNIT_ID"),
            new InterstitialContext("after_reward", "YOUR_ADMOB_AFTER_REWARD_UNIT_ID"),
            new InterstitialContext("triggered_found_ad", "YOUR_ADMOB_TRIGGERED_FOUND_AD_UNIT_ID"),
    };

    /**
     * Created on the first GetInstance call and returned by every later call.
     */
    static AdmobManager sInst = null;
    public static AdmobManager GetInstance() {
        if (sInst == null)
            sInst = new AdmobManager();
        return sInst;
    }

    /**
     * Entry point that builds the singleton if needed and sets up all ad types on it.
     */
    public static void InitializeStatic() {
        AdmobManager.GetInstance().Initialize();
    }

    /**
     * Returns without setting anything up if the activity is not available yet. The SDK is
     * initialized before any ad objects are built. Interstitials are set up before the rewarded
     * video, so an exception in the interstitial setup is logged and the video is never set up.
     */
    void Initialize() {
        MainActivity cMain = MainActivity.GetActivity();
        if(cMain == null) {
            HLLog.e("Err: MainActivity is null in AdMobManager::Initialize.");
            return;
        }

        try {
            MobileAds.initialize(cMain);
            InitInterstitials();
            InitRewardVideo();
        }
        catch (Exception e) {
            HLLog.e("Failed to init AdMobManager: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Only slots whose interstitial is still null are built, so a second call adds no duplicate
     * listeners or requests. Each new slot gets its own listener and an immediate load request.
     */
    void InitInterstitials() {
        try {
            MainActivity cMain = MainActivity.GetActivity();
            if (cMain == null) {
                return;
            }

            int length = sInterstitialContexts.length;
            for (int index = 0; length > index; ++index) {
                InterstitialContext context = sInterstitialContexts[index];
                if (context.interstitial == null) {
                    context.interstitial = new InterstitialAd(cMain);
                    context.interstitial.setAdUnitId(context.unitID);
                    // This final copy of the loop index is captured by the listener, so each
                    // callback reports its own slot number, for example 2 for after_foodfair.
                    final int nCurrAdIndex = index;
                    context.interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);

                            HLLog.v("Failed to load Admob interstitial " + nCurrAdIndex);
                            // Clears the flag so that a failed slot reads as not ready in
                            // IsInterstitialReady.
                            sInterstitialContexts[nCurrAdIndex].isLoaded = false;
                            try {
                                // After notifying NativeMain, the code posts a reload 60000 ms
                                // (one minute) later on the main looper. RequestInterstitial drops
                                // the retry if a load is already running.
                                NativeMain.OnAdMobInterstitiaFailedToLoad(nCurrAdIndex);

                                // Uup, something wrong happened, let's try again.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        RequestInterstitial(nCurrAdIndex);
                                    }
                                }, 60000);
                            }
                            catch (Exception e) {
                                HLLog.e("Err: " + e.getMessage());
                            }
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();

                            // Marks the slot ready before notifying NativeMain, so a readiness
                            // check made from that callback already sees true.
                            sInterstitialContexts[nCurrAdIndex].isLoaded = true;
                            NativeMain.OnAdMobInterstitialLoad(nCurrAdIndex);
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            // A shown interstitial cannot be shown again. The flag is therefore
                            // cleared before NativeMain hears of the close, and a fresh load is
                            // requested straight after.
                            sInterstitialContexts[nCurrAdIndex].isLoaded = false;
                            NativeMain.OnAdMobInterstitialClose(nCurrAdIndex);

                            // Start loading the next interstitial.
                            RequestInterstitial(nCurrAdIndex);
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();

                            // NativeMain is told when the ad opens. Readiness is left unchanged
                            // until the close.
                            NativeMain.OnAdMobInterstitialShow(nCurrAdIndex);

                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                        }
                    });

                    // Immediately request interstitial.
                    context.interstitial.loadAd(new AdRequest.Builder().build());
                }
            }
        }
        catch (Exception e) {
            HLLog.e("Err: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Static forwarder to RequestInterstitial on the singleton.
     */
    public static void RequestInterstitialStatic(int nAdIndex) {
        AdmobManager.GetInstance().RequestInterstitial(nAdIndex);
    }

    /**
     * Posts a reload for one slot to the UI thread. It relies on InitInterstitials having created
     * that slot's InterstitialAd, and any exception is logged instead of being thrown.
     */
    void RequestInterstitial(final int nAdIndex)
    {
        MainActivity cMain = MainActivity.GetActivity();
        if(cMain == null) {
            return;
        }

        cMain.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Rejects indexes past the end. With the eight slots listed above, index 8
                    // logs an error and nothing is loaded.
                    if (AdmobManager.sInterstitialContexts.length <= nAdIndex) {
                        HLLog.e("Error: request interstitial that is out of range: " + nAdIndex);
                        return;
                    }

                    InterstitialAd interstitial = AdmobManager.sInterstitialContexts[nAdIndex].interstitial;
                    // Skips a request while another load is running, for example when the
                    // close-triggered reload and a caller's request arrive together.
                    if (interstitial.isLoading()) {
                        HLLog.v("Error: request interstitial is already loading: " + nAdIndex);
                        return;
                    }

                    interstitial.loadAd(new AdRequest.Builder().build());
                }
                catch (Exception e) {
                    HLLog.e("Failed to display interstitial : " + e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    public static boolean IsInterstitialReadyStatic(int nAdIndex) {
        return AdmobManager.GetInstance().IsInterstitialReady(nAdIndex);
    }

    /**
     * Runs on the caller's thread and reads only cached state. It returns true only between a
     * slot's onAdLoaded and its next failure or close.
     */
    boolean IsInterstitialReady(int nAdIndex) {
        if (sInterstitialContexts.length <= nAdIndex) {
            HLLog.e("Error: interstitial out of range: " + nAdIndex);
            return false;
        }

        InterstitialContext context = sInterstitialContexts[nAdIndex];
        return context.interstitial != null && context.isLoaded;
    }

    public static void DisplayInterstitialStatic(int nAdIndex) {
        AdmobManager.GetInstance().DisplayInterstitial(nAdIndex);
    }

    /**
     * Posts the show to the UI thread and asks the SDK's own isLoaded instead of the cached flag.
     * If no ad is loaded, nothing happens. This path has no range check, so a bad index throws
     * inside the try and is only logged.
     */
    private void DisplayInterstitial(final int nAdIndex) {
        final MainActivity cMain = MainActivity.GetActivity();
        if(cMain == null) {
            return;
        }

        cMain.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    InterstitialAd interstitial = AdmobManager.sInterstitialContexts[nAdIndex].interstitial;
                    if (interstitial.isLoaded())
                        interstitial.show();
                }
                catch (Exception e) {
                    HLLog.e("Failed to display interstitial : " + e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The SDK's rewarded-video instance, assigned in InitRewardVideo. RequestVideo and
     * DisplayVideo call it directly.
     */
    RewardedVideoAd m_rewardVideo = null;

    /**
     * Takes the SDK instance, resets the loaded flag, attaches the listener and then asks for the
     * first video. The listener is in place before the first load so that no callback is missed.
     */
    void InitRewardVideo()
    {
        try {
            final MainActivity cMain = MainActivity.GetActivity();
            if (cMain == null) {
                return;
            }

            m_rewardVideo = MobileAds.getRewardedVideoAdInstance(cMain);
            // A new instance has loaded nothing yet, whatever the previous one had.
            m_isVideoLoaded = false;
            m_rewardVideo.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    HLLog.v("On admob reward video ad loaded");
                    // Marks the video as ready, which lets IsVideoReady return true and makes
                    // RequestVideo stop issuing loads.
                    m_isVideoLoaded = true;
                }

                @Override
                public void onRewardedVideoAdOpened() {
                    HLLog.v("On admob reward video ad opened.");
                }

                @Override
                public void onRewardedVideoStarted() {
                    HLLog.v("On admob reward video ad started.");
                    // NativeMain is told when playback starts.
                    NativeMain.OnAdMobVideoStarted();
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    HLLog.v("On admob reward video ad closed.");
                    // A watched video is used up. NativeMain is notified, the flag is cleared so
                    // that RequestVideo is not blocked, and the next video is requested.
                    NativeMain.OnAdMobVideoClosed();

                    m_isVideoLoaded = false;
                    RequestVideo();
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    HLLog.v("On admob reward video ad rewarded.");
                    // The reward callback is separate from the close callback, so NativeMain
                    // receives both.
                    NativeMain.OnAdMobVideoRewarded();
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                    HLLog.v("On admob reward video ad left application.");
                }

                @Override
                public void onRewardedVideoCompleted() {
                    HLLog.v("onRewardedVideoCompleted");
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int errorCode) {
                    // The flag stays false, and a retry is scheduled 60000 ms later on the main
                    // looper.
                    HLLog.v("On admob reward video ad failed to load: " + errorCode);

                    try {
                        // Uup, something wrong happened, let's try again.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RequestVideo();
                            }
                        }, 60000);
                    }
                    catch (Exception e)
                    {
                        HLLog.e("Err: " + e.getMessage());
                    }
                }
            });

            RequestVideo();
        }
        catch (Exception e) {
            HLLog.e("Err: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Posts the load to the UI thread. The request carries a Vungle extras bundle with the
     * placement ID so the mediation adapter can serve the video.
     */
    void RequestVideo()
    {
        try {
            final MainActivity cMain = MainActivity.GetActivity();
            if (cMain == null) {
                return;
            }

            cMain.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This avoids asking for another video while one is ready. The flag is cleared
                    // when a shown video closes or a new instance is made.
                    if (m_isVideoLoaded) {
                        HLLog.w("Cannot request video because reward video is already loaded.");
                        return; // Already loaded.
                    }

                    Bundle extras = new VungleExtrasBuilder(new String[]{"YOUR_VUNGLE_PLACEMENT_ID"}).build();
                    AdRequest request = new AdRequest.Builder()
                            .addNetworkExtrasBundle(VungleAdapter.class, extras)
                            .build();

                    m_rewardVideo.loadAd("YOUR_ADMOB_REWARDED_VIDEO_UNIT_ID", request);
                }
            });
        }
        catch (Exception e) {
            HLLog.e("Error requesting admob video because: " + e.getLocalizedMessage());
        }
    }

    /**
     * Static forwarder. The zone is passed through unchanged.
     */
    public static boolean IsVideoReadyStatic(int nZone) {
        return AdmobManager.GetInstance().IsVideoReady(nZone);
    }

    /**
     * The zone argument is not consulted: every zone maps to the one rewarded video.
     */
    boolean IsVideoReady(int nZone)
    {
        return m_isVideoLoaded;
    }

    public static void DisplayVideoStatic(int nZone) {
        AdmobManager.GetInstance().DisplayVideo(nZone);
    }

    /**
     * Posts the show to the UI thread and shows only when the flag says a video is loaded,
     * whatever the zone.
     */
    void DisplayVideo(final int nZone)
    {
        final MainActivity cMain = MainActivity.GetActivity();
        if(cMain == null) {
            return;
        }

        cMain.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (IsVideoReady(nZone)) {
                        m_rewardVideo.show();
                    }
                }
                catch (Exception e) {
                    HLLog.e("Error show admob reward video because: " + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Removes the native ad view currently shown and drops the overlay reference, so the next
     * ShowNativeAd builds a new layout.
     */
    public void OnDestroy() {
        if (m_cCurrentAd != null && m_cCurrentAd.getParent() != null) {
            m_cAdLayout.removeView(m_cCurrentAd);
            m_cCurrentAd = null;
        }

        m_cAdLayout = null;
    }

    /**
     * Overlay layout, created lazily on the first ShowNativeAd and added over the activity
     * content.
     */
    RelativeLayout m_cAdLayout = null;
    /**
     * The native ad view now in the overlay, or null. At most one is shown at a time.
     */
    View m_cCurrentAd = null;
    /**
     * The loader from the most recent RequestNativeAds batch.
     */
    AdLoader m_cAdLoader = null;
    /**
     * Maps 1-based keys to the native ads of the current batch. A new batch replaces the map.
     */
    Map<Integer, NativeAdData> m_cAds = null;
    /**
     * Count of native ads received in the current batch. It is also the key given to the most
     * recent ad.
     */
    int m_nAdLoadedNum = 0;

    /**
     * Wraps one native ad of either format. Each factory sets exactly one field and leaves the
     * other null, and ShowNativeAd branches on which field is set.
     */
    static class NativeAdData
    {
        private NativeAppInstallAd m_cAppInstallAd;
        private NativeContentAd m_cContentAd;

        static NativeAdData nativeAdDataWithAppInstallAd(NativeAppInstallAd cAd)
        {
            NativeAdData cRet = new NativeAdData();
            cRet.m_cAppInstallAd = cAd;
            cRet.m_cContentAd = null;
            return cRet;
        }

        static NativeAdData nativeAdDataWithContentAd(NativeContentAd cAd)
        {
            NativeAdData cRet = new NativeAdData();
            cRet.m_cAppInstallAd = null;
            cRet.m_cContentAd = cAd;
            return cRet;
        }
    }

    public static void RequestNativeAdsStatic(int adNum) {
        AdmobManager.GetInstance().RequestNativeAds(adNum);
    }

    /**
     * On the UI thread this resets the map and counter, so keys from an earlier batch no longer
     * resolve. It then builds a loader that handles both formats, prefers landscape images, adds
     * Vungle extras and asks for adNum ads.
     */
    void RequestNativeAds(final int adNum) {
        final MainActivity cMain = MainActivity.GetActivity();
        if(cMain == null) {
            return;
        }
        cMain.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(m_cAds != null) {
                    m_cAds.clear();
                }

                m_cAds = new HashMap<Integer, NativeAdData>();
                m_nAdLoadedNum = 0;

                AdLoader.Builder cBuilder = new AdLoader.Builder(cMain, "YOUR_ADMOB_NATIVE_AD_UNIT_ID");
                cBuilder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd cAd) {
                        // Without an icon, w and h stay 0 and pixels stays null, so NativeMain
                        // receives (key, null, 0, 0).
                        int w = 0, h = 0;
                        int[] pixels = null;
                        try {
                            NativeAd.Image pIcon = cAd.getIcon();
                            int ICON_W = 128;
                            int ICON_H = 128;
                            if (pIcon != null) {
                                Drawable icon = pIcon.getDrawable();
                                // The icon drawable is scaled into a 128x128 ARGB_8888 bitmap.
                                // getPixels with stride w fills 16384 ints in row-major order.
                                Bitmap pBitmap = Bitmap.createBitmap(ICON_W, ICON_H, Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(pBitmap);
                                icon.setBounds(0, 0, ICON_W, ICON_H);
                                icon.draw(canvas);
                                w = ICON_W;
                                h = ICON_H;
                                pixels = new int[w * h];
                                pBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
                            }

                            // The counter is incremented before the put, so keys start at 1. The
                            // first ad of a batch gets key 1 and the second gets key 2, whatever
                            // their formats.
                            ++m_nAdLoadedNum;
                            m_cAds.put(m_nAdLoadedNum, NativeAdData.nativeAdDataWithAppInstallAd(cAd));
                            NativeMain.OnReceiveNativeAd(m_nAdLoadedNum, pixels, w, h);
                        }
                        catch (Exception e) {
                        }
                    }
                });

                cBuilder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd cAd) {
                        int w = 0, h = 0;
                        int[] pixels = null;
                        try {
                            // Content ads supply a logo instead of an icon. It is rasterized the
                            // same way.
                            NativeAd.Image pIcon = cAd.getLogo();
                            int ICON_W = 128;
                            int ICON_H = 128;
                            if (pIcon != null) {
                                Drawable icon = pIcon.getDrawable();
                                Bitmap pBitmap = Bitmap.createBitmap(ICON_W, ICON_H, Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(pBitmap);
                                icon.setBounds(0, 0, ICON_W, ICON_H);
                                icon.draw(canvas);
                                w = ICON_W;
                                h = ICON_H;
                                pixels = new int[w * h];
                                pBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
                            }

                            ++m_nAdLoadedNum;
                            m_cAds.put(m_nAdLoadedNum, NativeAdData.nativeAdDataWithContentAd(cAd));
                            NativeMain.OnReceiveNativeAd(m_nAdLoadedNum, pixels, w, h);
                        }
                        catch (Exception e) {
                        }
                    }
                });

                // Load failures are ignored. Unlike interstitials and video, native ads get no
                // retry.
                cBuilder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }
                });

                NativeAdOptions cNativeAdOptions = new NativeAdOptions.Builder()
                        .setImageOrientation(NativeAdOptions.ORIENTATION_LANDSCAPE)
                        .build();

                cBuilder.withNativeAdOptions(cNativeAdOptions);
                m_cAdLoader = cBuilder.build();

                Bundle extras = new VungleExtrasBuilder(new String[]{"YOUR_VUNGLE_PLACEMENT_ID"}).build();
                final AdRequest cAdRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(VungleAdapter.class, extras)
                        .build();

                // Requests up to adNum ads. Each arrival goes to one of the two format listeners
                // above.
                m_cAdLoader.loadAds(cAdRequest, adNum);
            }
        });
    }

    public static void ShowNativeAdStatic(int adIndex, float fXRatio, float fYRatio, float fWRatio, float fHRatio) {
        AdmobManager.GetInstance().ShowNativeAd(adIndex, fXRatio, fYRatio, fWRatio, fHRatio);
    }

    /**
     * Looks up the ad on the caller's thread, then builds and places its view on the UI thread. A
     * missing key or a failed view build logs and returns without changing what is shown.
     */
    void ShowNativeAd(int adIndex, final float fXRatio, final float fYRatio, final float fWRatio, final float fHRatio) {
        final MainActivity cMain = MainActivity.GetActivity();
        if(cMain == null) {
            return;
        }

        final NativeAdData adData = m_cAds.get(adIndex);
        if (adData == null) {
            HLLog.v("Cannot find native ad data with key " + adIndex);
            return;
        }

        cMain.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View cAdView = null;
                if (adData.m_cAppInstallAd != null) {
                    cAdView = PrepareAppInstallAd(adData.m_cAppInstallAd, cMain);
                }
                else if (adData.m_cContentAd != null) {
                    cAdView = PrepareContentAd(adData.m_cContentAd, cMain);
                }

                if (cAdView == null) {
                    HLLog.v("Ad view is null ");
                    return;
                }

                if (m_cAdLayout == null) {
                    m_cAdLayout = new RelativeLayout(cMain);
                    cMain.addContentView(m_cAdLayout, new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.FILL_PARENT));
                }

                WindowManager m_pWindowManager = cMain.getWindowManager();
                Point screenSize = new Point();
                // getRealSize includes the system bars on KitKat and later. Older versions use
                // getSize, which excludes them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    m_pWindowManager.getDefaultDisplay().getRealSize(screenSize);
                else
                    m_pWindowManager.getDefaultDisplay().getSize(screenSize);
                int w = screenSize.x;
                int h = screenSize.y;

                // The fractions are scaled by the display size and truncated. On a 1080x1920
                // display, ratios 0.1, 0.5, 0.8 and 0.25 give left 108, top 960, width 864 and
                // height 480.
                int leftMargin = (int)(fXRatio * w);
                int topMargin = (int)(fYRatio * h);
                int width = (int)(fWRatio * w);
                int height = (int)(fHRatio * h);

                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(width, height);

                // Set position
                params.leftMargin = leftMargin;
                params.topMargin = topMargin;

                // The previous ad view is removed before the new one is added, which keeps at most
                // one native ad in the overlay.
                if (m_cCurrentAd != null && m_cCurrentAd.getParent() != null) {
                    m_cAdLayout.removeView(m_cCurrentAd);
                }
                m_cAdLayout.addView(cAdView, params);
                m_cCurrentAd = cAdView;
            }
        });
    }

    public static void HideNativeAdStatic() {
        AdmobManager.GetInstance().HideNativeAd();
    }

    /**
     * On the UI thread this removes the shown native ad and clears the reference. The overlay and
     * the stored ads are kept, so ShowNativeAd can display them again.
     */
    void HideNativeAd() {
        final MainActivity cMain = MainActivity.GetActivity();
        if(cMain == null) {
            return;
        }

        cMain.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(m_cCurrentAd != null && m_cCurrentAd.getParent() != null) {
                    m_cAdLayout.removeView(m_cCurrentAd);
                    m_cCurrentAd = null;
                }
            }
        });
    }

    /**
     * Inflates the app-install layout, registers its child views as asset views, fills them from
     * the ad and binds the ad last. Any exception returns null, which ShowNativeAd logs before
     * giving up.
     */
    NativeAppInstallAdView PrepareAppInstallAd(NativeAppInstallAd cAppInstallAd, MainActivity cMain) {
        if(cMain == null || cAppInstallAd == null) {
            return null;
        }

        try {
            NativeAppInstallAdView adView = (NativeAppInstallAdView) cMain.getLayoutInflater().inflate(R.layout.ad_app_install, null);
            VideoController vc = cAppInstallAd.getVideoController();
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });

            // Registering each child with the ad view lets the view know which child shows which
            // asset. The getters below return these same children.
            adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
            adView.setBodyView(adView.findViewById(R.id.appinstall_body));
            adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
            adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
            adView.setPriceView(adView.findViewById(R.id.appinstall_price));
            adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
            adView.setStoreView(adView.findViewById(R.id.appinstall_store));

            adView.setMediaView((MediaView)adView.findViewById(R.id.appinstall_media));

            ((TextView)adView.getHeadlineView()).setText(cAppInstallAd.getHeadline());
            ((TextView)adView.getBodyView()).setText(cAppInstallAd.getBody());
            ((Button)adView.getCallToActionView()).setText(cAppInstallAd.getCallToAction());
            ((ImageView)adView.getIconView()).setImageDrawable(cAppInstallAd.getIcon().getDrawable());

            // INVISIBLE keeps the view's space in the layout, so the other children do not move
            // when the price, store or rating is absent.
            if (cAppInstallAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView)adView.getPriceView()).setText(cAppInstallAd.getPrice());
            }

            if (cAppInstallAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView)adView.getStoreView()).setText(cAppInstallAd.getStore());
            }

            if (cAppInstallAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar)adView.getStarRatingView())
                        .setRating(cAppInstallAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            // Binds the ad only after every asset view is registered and filled.
            adView.setNativeAd(cAppInstallAd);

            return adView;
        }
        catch(Exception e) {
            HLLog.e(e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Same steps as PrepareAppInstallAd for the content format, with an image, a logo and an
     * advertiser instead of an icon, price, store and rating.
     */
    NativeContentAdView PrepareContentAd(NativeContentAd cContentAd, MainActivity cMain) {
        if(cMain == null || cContentAd == null) {
            return null;
        }

        try {
            NativeContentAdView adView = (NativeContentAdView) cMain.getLayoutInflater().inflate(R.layout.ad_content, null);
            adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
            adView.setImageView(adView.findViewById(R.id.contentad_image));
            adView.setBodyView(adView.findViewById(R.id.contentad_body));
            adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
            adView.setLogoView(adView.findViewById(R.id.contentad_logo));
            adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

            ((TextView)adView.getHeadlineView()).setText(cContentAd.getHeadline());
            ((TextView)adView.getBodyView()).setText(cContentAd.getBody());
            ((TextView)adView.getCallToActionView()).setText(cContentAd.getCallToAction());
            ((TextView)adView.getAdvertiserView()).setText(cContentAd.getAdvertiser());

            List<NativeAd.Image> images = cContentAd.getImages();
            // Only the first image is used. An empty list leaves the image view as the layout
            // defines it.
            if (images.size() > 0) {
                ((ImageView)adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
            }

            NativeAd.Image logo = cContentAd.getLogo();
            // The logo is optional. When it is absent, its view is hidden but still takes up its
            // space.
            if (logo == null) {
                adView.getLogoView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView)adView.getLogoView()).setImageDrawable(logo.getDrawable());
                adView.getLogoView().setVisibility(View.VISIBLE);
            }

            adView.setNativeAd(cContentAd);

            return adView;
        }
        catch(Exception e) {
            HLLog.e(e.getLocalizedMessage());
            return null;
        }
    }
}
