/*
 * Wraps the AdColony SDK in a lazily created singleton that native code reaches through the static
 * methods, each of which goes through GetInstance, so the first call of any of them configures the
 * SDK. Setup needs MainActivity to exist; it configures the app and zone, installs the
 * interstitial and reward listeners, and requests the first ad. The interstitial listener keeps
 * the one loaded ad in sAd and reports fill, open, close and expiry to NativeMain, while RequestAd
 * and PlayAd post their SDK calls to the UI thread.
 */
package com.obsavik.util;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.obsavik.food.MainActivity;

public class AdColonyManager {
	
	static final String APP_ID = "YOUR_ADCOLONY_APP_ID";	
	static final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
	
	static AdColonyManager sInst = null;
	static AdColonyRewardListener sRewardListener = null;
	static AdColonyInterstitialListener sInterstialListener = null;
	/**
	 * The latest filled interstitial, shared by the listener callbacks and IsAdCached; cleared
	 * when a request is not filled or when the ad closes or expires.
	 */
	static AdColonyInterstitial sAd = null;
	static boolean sDidInit = false;
	
	public static AdColonyManager GetInstance(){
		if( sInst == null ){
			// Assigned before InitializeStatic so the RequestAdStatic call at the end of setup
			// finds this instance and does not start setup again; if the activity was null on this
			// first call, setup is not tried again later.
			sInst = new AdColonyManager();
			InitializeStatic();
		}
		return sInst;
	}
	
	private static void InitializeStatic(){
		try{
			MainActivity act = MainActivity.GetActivity();
			if( act == null ){
				HLLog.e( "Error initializing adcolony because main activity is null!" );
			}else{
				// configure ad colony
				AdColony.configure( act, APP_ID, ZONE_ID );

				// init callbacks
				if( sInterstialListener == null ){
					sInterstialListener = new AdColonyInterstitialListener(){
						@Override
						public void onRequestFilled(AdColonyInterstitial ad){
							try{
								sAd = ad;
								NativeMain.OnAdColonyRequestFilled( ad.getZoneID() );
							}catch(Exception e){
								HLLog.e("Error adcolony.onRequestFilled: " + e.getLocalizedMessage() );
							}
						}
						
						@Override
				        public void onRequestNotFilled(AdColonyZone zone){
							try{
								sAd = null;
								NativeMain.OnAdColonyRequestNotFilled(zone.getZoneID());
							}catch(Exception e){
								HLLog.e("Error adcolony.onRequestFilled: " + e.getLocalizedMessage() );
							}
						}
						
						@Override
				        public void onOpened(AdColonyInterstitial ad){
							try{
								// Callbacks are matched by identity with sAd, so events for an ad
								// that has since been replaced are ignored.
								if( sAd == ad ){
									NativeMain.OnAdColonyAdOpen();
								}
							}catch(Exception e){
								HLLog.e("Error adcolony.onOpened: " + e.getLocalizedMessage() );
							}
						}
						
						@Override
				        public void onClosed(AdColonyInterstitial ad){
							try{
								if( sAd == ad ){
									sAd = null;
									// Reported as not filled because sAd is now empty, so the
									// native side learns that no ad is cached before it is told of
									// the close.
									NativeMain.OnAdColonyRequestNotFilled( ad.getZoneID() );
									NativeMain.OnAdColonyAdClosed();
								}
							}catch(Exception e){
								HLLog.e("Error adcolony.onClosed: " + e.getLocalizedMessage() );
							}
						}
						
						@Override
				        public void onExpiring(AdColonyInterstitial ad){
							try{
								if( sAd == ad ){
									sAd = null;
									NativeMain.OnAdColonyRequestNotFilled( ad.getZoneID() );
								}
							}catch(Exception e){
								HLLog.e("Error adcolony.onExpiring: " + e.getLocalizedMessage() );
							}
						}
					};
				}
				if( sRewardListener == null ){
					sRewardListener = new AdColonyRewardListener(){
						@Override
					    public void onReward(AdColonyReward reward){
							// Only a successful reward is forwarded; unsuccessful ones are dropped
							// without a log.
							if( reward.success() ){
								NativeMain.OnAdColonyReward();
							}
					    }
					};
					AdColony.setRewardListener(sRewardListener);
				}
				
				
				sDidInit = true;
				RequestAdStatic();
			}
		}catch(Exception e){
			HLLog.e("Error initializing adcolony: " + e.getLocalizedMessage() );
			e.printStackTrace();
		}
	}
	
	public static boolean IsAdCachedStatic(){
		return GetInstance().IsAdCached();
	}
	
	public static void RequestAdStatic(){
		GetInstance().RequestAd();
	}
	
	public static void PlayAdStatic(){
		GetInstance().PlayAd();
	}
	
	boolean IsAdCached(){
		// False until configuration has finished and whenever no filled ad is held.
		return sDidInit && sAd != null;
	}
	
	void RequestAd(){
		MainActivity act = MainActivity.GetActivity();
		act.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
        		if( sDidInit ){
        			AdColony.requestInterstitial(ZONE_ID, sInterstialListener);
        		}
            }
        });
	}
	
	void PlayAd(){
		MainActivity act = MainActivity.GetActivity();
		act.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
        		if( IsAdCached() ){
        			sAd.show();
        		}
            }
        });
	}
	
}
