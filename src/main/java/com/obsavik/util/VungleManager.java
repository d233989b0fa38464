/*
 * Starts the Vungle SDK once, on the first GetInstance call, and forwards its playback events to
 * NativeMain through a single event listener. Setup needs MainActivity to exist; if it is null,
 * the failure is logged and not retried, because the instance is already stored. The static
 * wrappers go through GetInstance, so any of them can trigger setup, while the instance methods
 * call the SDK singleton directly and catch and log every exception. Release removes the listener,
 * and OnPause and OnResume pass activity lifecycle events to the SDK.
 */
package com.obsavik.util;

import com.obsavik.food.MainActivity;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class VungleManager
{
	static VungleManager sInst = null;

	public static VungleManager GetInstance(){
		if( sInst == null ){
			sInst = new VungleManager();
			InitializeStatic();
		}
		return sInst;
	}

	private static void InitializeStatic() {
		try{
			MainActivity act = MainActivity.GetActivity();
			if( act == null ){
				HLLog.e("Error: initializing vungle because main activity is null!");
			}else {
				final VunglePub vunglePub = VunglePub.getInstance();
				vunglePub.init(act, "YOUR_VUNGLE_APP_ID");
				vunglePub.addEventListeners(new EventListener() {
					// Kept from onVideoView for the report in onAdEnd.
					private int m_nWatchedMillis = 0;
					private int m_nDurationMillis = 0;

					@Override
					public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
						// The end of the ad is reported first, then the view progress; an
						// exception in the first call skips the second.
						try {
							NativeMain.OnVungleAdEnd(wasSuccessfulView, wasCallToActionClicked);
							// View progress is reported here with the milliseconds onVideoView
							// passed; 0 for both when it was not called.
							NativeMain.OnVungleVideoView(wasSuccessfulView, m_nWatchedMillis, m_nDurationMillis);
						} catch (Exception e) {
							HLLog.e("Error: Vungle.EventListener.onAdEnd: " + e.getLocalizedMessage());
							e.printStackTrace();
						}
					}

					@Override
					public void onAdStart() {
						try {
							NativeMain.OnVungleAdStart();
						} catch (Exception e) {
							HLLog.e("Error: Vungle.EventListener.onAdStart: " + e.getLocalizedMessage());
							e.printStackTrace();
						}
					}

					@Override
					public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
						// Only stored here; NativeMain receives these values when onAdEnd runs.
						m_nWatchedMillis = watchedMillis;
						m_nDurationMillis = videoDurationMillis;
					}

					@Override
					public void onAdUnavailable(String reason) {
						// Unavailability and playability changes are only logged and are not
						// forwarded to native code.
						HLLog.d("Vungle ad unavailable: " + reason);
					}

					@Override
					public void onAdPlayableChanged(boolean isAdPlayable) {
						if (isAdPlayable) {
							HLLog.d("Vungle ad changed to playable.");
						} else {
							HLLog.d("Vungle ad changed to not playable.");
						}
					}
				});
			}
		}catch(Exception e){
			HLLog.e("Error: Vungle.Initialize: " + e.getLocalizedMessage());
			e.printStackTrace();
		}
	
	}
	
	public static void ReleaseStatic(){
		VungleManager.GetInstance().Release();
	}
	
	public static boolean IsAdPlayableStatic(){
		return VungleManager.GetInstance().IsAdPlayable();
	}
	
	public static void PlayAdStatic(){
		VungleManager.GetInstance().PlayAd();
	}

	public void Release(){
		try {
			final VunglePub vunglePub = VunglePub.getInstance();
			// Removes all listeners, including the one added in InitializeStatic, so NativeMain
			// gets no further events; GetInstance does not add it again because the instance
			// already exists.
			vunglePub.clearEventListeners();
		} catch (Exception e) {
			HLLog.e("Error: Vungle.Release: " + e.getLocalizedMessage());
			e.printStackTrace();
		}
	}
	
	public boolean IsAdPlayable(){
		// Stays false if the SDK call throws, so callers treat an error as no ad to play.
		boolean ret = false;
		try{
			final VunglePub vunglePub = VunglePub.getInstance();
			ret = vunglePub.isAdPlayable();
		}catch (Exception e) {
			HLLog.e("Error: in Vungle.IsAdPlayable: " + e.getLocalizedMessage());
			e.printStackTrace();
		}
		return ret;
	}
	
	public void PlayAd(){
		try{
			final VunglePub vunglePub = VunglePub.getInstance();
			vunglePub.playAd();
		}catch (Exception e) {
			HLLog.e("Error: in Vungle.PlayAd: " + e.getLocalizedMessage());
			e.printStackTrace();
		}
	}
	
	public void OnPause(){
		try{
      final VunglePub vunglePub = VunglePub.getInstance();
      vunglePub.onPause();
		}catch (Exception e) {
			HLLog.e("Error: in Vungle.OnPause: " + e.getLocalizedMessage());
			e.printStackTrace();
		}
	}
	
	public void OnResume(){
		try{
      final VunglePub vunglePub = VunglePub.getInstance();
      vunglePub.onResume();
		}catch (Exception e) {
			HLLog.e("Error: in Vungle.OnResume: " + e.getLocalizedMessage());
			e.printStackTrace();
		}
	}
}
