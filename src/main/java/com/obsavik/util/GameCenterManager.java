/*
 * Wraps Google Play Games sign-in, achievements and leaderboards behind static methods. Initialize
 * builds one shared GameHelper with a listener. The activity lifecycle methods then forward start,
 * stop and result events. On start they choose between resuming a live session, silently
 * reconnecting a user who signed in before, or prompting once on first launch. Whether the user
 * has signed in, and whether that first prompt was shown, persist in private shared preferences.
 * Any exception from the helper drops it to null, after which every method that uses it returns
 * early until Initialize runs again.
 */
package com.obsavik.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.Achievements;
import com.google.example.games.basegameutils.GameHelper;
import com.obsavik.food.MainActivity;

public class GameCenterManager
{
	private static final String TAG = "HLabs";
	
	private static final String FIRST_SIGN_IN = "fsn";
	private static final String SIGNED_IN_FIELD = "gcsignin";
	private static final String PREFERENCE_FILE = "com.obsavik.util";
	
	private static final String COIN_LEADERBOARD 	= "CgkIt6Go_b0SEAIQDw";
	private static final String APPEAL_LEADERBOARD	= "CgkIt6Go_b0SEAIQEA";
	
	/**
	 * Set true only by the sign-in listener; cleared by Initialize, Release and a failed sign-in.
	 * It decides whether onActivityStart and onActivityStop forward to the helper.
	 */
	private static boolean s_bLoginSuccess = false;
	/**
	 * Asks the listener to sync achievements after the next successful sign-in. It is set when the
	 * achievements screen is requested while signed out, and cleared by Initialize and
	 * onActivityStart.
	 */
	private static boolean s_bAutoLoadAchievements = false;
	/**
	 * Null until Initialize succeeds and again after any helper call throws; each method that
	 * touches it checks for null first.
	 */
	private static GameHelper s_GameHelper = null;

	/**
	 * commit writes synchronously, so the flag is on disk before the caller continues; with no
	 * MainActivity nothing is saved.
	 */
	private static void SaveBoolean(String field, boolean value)
	{
		MainActivity activity = MainActivity.GetActivity();
		if(activity == null) return;
		
		SharedPreferences.Editor editor = activity.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE).edit();
		editor.putBoolean(field, value);
		editor.commit();
	}
	/**
	 * Without a MainActivity this returns false whatever defaultValue is, so isFirstTimeSignin
	 * then reports false.
	 */
	private static boolean GetBoolean(String field, boolean defaultValue)
	{
		MainActivity activity = MainActivity.GetActivity();
		if(activity == null) return false;
		
		SharedPreferences prefs = activity.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		return prefs.getBoolean(field, defaultValue);
	}
//////////////////////////////////////////////////////////////////////////////////////////
	private static void SaveSignedInBefore()
	{
		SaveBoolean(SIGNED_IN_FIELD, true);
	}
	private static boolean hasSignedInBefore()
	{
		return GetBoolean(SIGNED_IN_FIELD, false);
	}
	
	/**
	 * These remember which screen DisplayGPGSUI wanted when it had to start sign-in, so the
	 * listener can open that screen once sign-in succeeds.
	 */
	private static boolean s_FirstTimeSignInAchievement = false;
	private static boolean s_FirstTimeSignInLeaderboard = false;
	/**
	 * The first-launch flag is stored inverted: absent means the prompt is still due, false means
	 * it was already shown.
	 */
	private static void SaveFirstTimeSignInDone()
	{
		SaveBoolean(FIRST_SIGN_IN, false);
	}
	private static boolean isFirstTimeSignin()
	{
		return GetBoolean(FIRST_SIGN_IN, true);//true is defaultValue
	}
	
	/**
	 * Any result other than SUCCESS, such as missing or outdated services, counts as unavailable,
	 * and so does an exception.
	 */
	private static boolean IsGooglePlayServicesAvailable(Activity activity)
	{
		try
		{
			GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
			int resultCode = apiAvailability.isGooglePlayServicesAvailable(activity);
			
			if(resultCode == ConnectionResult.SUCCESS) return true;
		}
		catch(Exception e)
		{
			HLLog.e(TAG, "err:" + e.getMessage());
		}
		return false;
	}
	
	public static void Initialize(Activity activity)
	{
		HLLog.d(TAG, "[Initialize]");
		
		if(!IsGooglePlayServicesAvailable(activity)) return;
		
		try
		{
			s_GameHelper = new GameHelper(activity, 9);
			s_GameHelper.setup(new GameCenterXBridgeListener());
			
			// Reset so a new helper starts without a session until its listener reports one.
			s_bLoginSuccess = false;
			s_bAutoLoadAchievements = false;
		}
		catch(Exception e)
		{
			HLLog.e(TAG, "Err: " + e.getMessage());
			s_GameHelper = null;
		}
	}
	public static void Release()
	{
		if(s_GameHelper != null)
		{
			s_GameHelper.onStop();
			s_GameHelper = null;
			s_bLoginSuccess = false;
		}
	}
	/**
	 * Takes one of three paths: resume the connected helper, reconnect a user stored as signed in
	 * before, or on Android 4.0 and later start interactive sign-in once on first launch. A user
	 * who dismissed that first prompt is not asked again here, only through DisplayGPGSUI.
	 */
	public static void onActivityStart(Activity activity)
	{
		if(s_GameHelper == null) return;
		
		// Cleared on every start, so an achievements sync requested before this point does not run
		// on a later sign-in.
		s_bAutoLoadAchievements = false;
		if(s_bLoginSuccess)
		{
			HLLog.d(TAG, "already login");
			
			try
			{
				// Activity started, start GoogleAPIClient here
				s_GameHelper.onStart(activity);
			}
			catch(Exception e)
			{
				HLLog.e(TAG, "Err: " + e.getMessage());
				s_GameHelper = null;
			}
			return;
		}
		
		if(hasSignedInBefore())
		{
			HLLog.d(TAG, "trying to auto sign in");
			try
			{
				s_GameHelper.reconnectClient();
			} 
			catch (Exception e)
			{
				HLLog.e("Unable to reconnectClient.\n"+e);
			}
		}
		else
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && isFirstTimeSignin())
			{
				if(activity == null)
				{
					return;
				}
				
				HLLog.d("First time sign in GPS");
				
				// Saved before sign-in begins, so a failed or cancelled first sign-in is not
				// retried on the next start.
				SaveFirstTimeSignInDone();
				
				HLLog.e("TODO: ChartboostManager.SkipDisplayInterstitial()");
				
				try
				{
					s_GameHelper.beginUserInitiatedSignIn();
				}
				catch (Exception e)
				{
					HLLog.e("Unable to beginUserInitiatedSignIn().\n" + e);
				}
			}
		}
	}
	/**
	 * Stops the helper only when a session exists, matching onActivityStart, which forwards
	 * onStart only in that case.
	 */
	public static void onActivityStop()
	{
		if(s_GameHelper == null) return;
		
		if(s_bLoginSuccess)
		{
			try
			{
				s_GameHelper.onStop();
			}
			catch(Exception e)
			{
				HLLog.e("Err: " + e.getMessage());
				s_GameHelper = null;
			}
		}
	}
	/**
	 * Returns true whenever a helper existed on entry, even if forwarding threw and the helper was
	 * dropped; it returns false only when there was none.
	 */
	public static boolean onActivityResult(int requestCode, int responseCode, Intent intent)
	{
		if(s_GameHelper == null) return false;
		
		try
		{
			s_GameHelper.onActivityResult(requestCode, responseCode, intent);
		}
		catch(Exception e)
		{
			HLLog.e("Err: " + e.getMessage());
			s_GameHelper = null;
		}
		return true;
	}
	
	/**
	 * Fetches the achievement list without forcing a reload. In the callback it unlocks each
	 * achievement that Play Games does not yet show as unlocked but for which IsAchievementCleared
	 * returns true, so server state catches up with local progress.
	 */
	public static void LoadAchievements()
	{
		HLLog.d(TAG, "LoadAchievements");
		
		if(s_GameHelper == null) return;
		
		try
		{
			PendingResult<Achievements.LoadAchievementsResult> pendingResult =
					Games.Achievements.load(s_GameHelper.getApiClient(), false);
			
			pendingResult.setResultCallback(new ResultCallback<Achievements.LoadAchievementsResult>() {
				
				@Override
				public void onResult(Achievements.LoadAchievementsResult result)
				{
					// The callback runs later; if the activity is gone by then, no unlocks are
					// sent.
					if(MainActivity.GetActivity() == null) return;
					
					try
					{
						for(Achievement item : result.getAchievements())
						{
							int state = item.getState();
							if(state == Achievement.STATE_UNLOCKED) continue;
							
							String achievementID = item.getAchievementId();
							if(IsAchievementCleared(achievementID))
							{
								HLLog.d("unlocking:" + achievementID);
								UnlockAchievement(achievementID);
							}
						}
					}
					catch(Exception e)
					{
						HLLog.e("err:" + e.getMessage());
					}
				}
			});
		}
		catch(Exception e)
		{
			HLLog.e("err:" + e.getMessage());
		}
	}
	/**
	 * Implemented in native code; LoadAchievements unlocks an achievement only when this returns
	 * true.
	 */
	public static native boolean IsAchievementCleared(String achievementID);
	
	/**
	 * Calls made while signed out are dropped, not queued; LoadAchievements can later reconcile
	 * unlocks from the native side.
	 */
	public static void UnlockAchievement(String achievementID)
	{
		HLLog.d(TAG, "[UnlockAchievement] " + achievementID);		
		if(s_GameHelper == null) return;
		
		try
		{
			if(s_GameHelper.isSignedIn())
			{
				Games.Achievements.unlock(s_GameHelper.getApiClient(), achievementID);
			}
		}
		catch(Exception e)
		{
			HLLog.e("Err: " + e.getMessage());
			s_GameHelper = null;
		}
	}
	/**
	 * Like UnlockAchievement, this drops calls made while signed out, and no later step replays
	 * the steps.
	 */
	public static void IncrementAchievement(String achievementID, int steps)
	{
		if(s_GameHelper == null) return;
		
		try
		{
			if(s_GameHelper.isSignedIn())
			{
				Games.Achievements.increment(s_GameHelper.getApiClient(), achievementID, steps);
			}
		}
		catch(Exception e)
		{
			HLLog.e("Err: " + e.getMessage());
			s_GameHelper = null;
		}
	}

	/**
	 * Submits each value to its own leaderboard; signed-out calls are dropped, and a failure here
	 * keeps the helper instead of dropping it.
	 */
	public static void UpdateScore(int coins, int appeal)
	{
		HLLog.d(TAG, "[UpdateScore] coins:" + coins + " appeal:" + appeal);
		
		if(s_GameHelper == null) return;
		if(!s_GameHelper.isSignedIn()) return;
		
		try
		{
			Games.Leaderboards.submitScore(s_GameHelper.getApiClient(), COIN_LEADERBOARD, coins);
			Games.Leaderboards.submitScore(s_GameHelper.getApiClient(), APPEAL_LEADERBOARD, appeal);
		}
		catch(Exception ex)
		{
			HLLog.e("err: "+ex);
		}
	}
	
	/**
	 * Runs on the UI thread. Signed in, it opens the achievements screen or the leaderboard list.
	 * Signed out, it records the choice and starts sign-in, and the listener later calls this
	 * method again. Example: achievements requested while signed out set both achievement flags;
	 * on success the listener syncs achievements and calls DisplayGPGSUI(true), which now opens
	 * the screen.
	 */
	public static void DisplayGPGSUI(final boolean bAchievements)
	{
		if(s_GameHelper == null) return;
		
		final MainActivity activity = MainActivity.GetActivity();
		if(activity == null) return;
		
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				try
				{
					// Fetched again because the activity may have gone between posting the
					// runnable and running it.
					MainActivity innerActivity = MainActivity.GetActivity();
					if(innerActivity == null) return;
					
					HLLog.e("TODO: ChartboostManager.SkipDisplayInterstitial()");
					
					if(!s_GameHelper.isSignedIn())
					{
						if(bAchievements)
						{
							s_FirstTimeSignInAchievement = true;
							s_bAutoLoadAchievements = true;
						}
						else
						{
							s_FirstTimeSignInLeaderboard = true;
						}
						s_GameHelper.beginUserInitiatedSignIn();
					}
					else
					{
						if (bAchievements)
						{
							// Starts a sync that completes asynchronously, so its unlocks may land
							// after the screen has opened.
							LoadAchievements();
							innerActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(s_GameHelper.getApiClient()), ActivityCode.GameCenterManager);
						}
						else
						{
							innerActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(s_GameHelper.getApiClient()), ActivityCode.GameCenterManager);
						}
					}
				}
				catch(Exception e)
				{
					HLLog.e("Err: " + e.getMessage());
					s_GameHelper = null;
				}
			}
		});
	}
	
	/**
	 * Receives the helper's sign-in outcome and completes any work that DisplayGPGSUI deferred
	 * until sign-in.
	 */
	private static class GameCenterXBridgeListener implements GameHelper.GameHelperListener {

		@Override
		public void onSignInSucceeded() {
			MainActivity activity = MainActivity.GetActivity();
			// With no activity the success is ignored entirely: the login flag and the stored
			// signed-in-before flag stay unchanged.
			if(activity == null) return;

			HLLog.d(TAG, "signed in success");
			s_bLoginSuccess = true;
			SaveSignedInBefore();

			if(s_bAutoLoadAchievements)
			{
				s_bAutoLoadAchievements = false;
				LoadAchievements();
			}

			// An achievements request wins over a pending leaderboard request and clears both
			// flags, so only one screen opens.
			if(s_FirstTimeSignInAchievement)
			{
				s_FirstTimeSignInAchievement = false;
				s_FirstTimeSignInLeaderboard = false;
				DisplayGPGSUI(true);
			}
			else if (s_FirstTimeSignInLeaderboard) {
				s_FirstTimeSignInLeaderboard = false;
				DisplayGPGSUI(false);
			}
		}

		@Override
		public void onSignInFailed() {
			HLLog.e(TAG, "sign in failed");
			s_bLoginSuccess = false;
		}
	}
}
