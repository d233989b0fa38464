/*
 * Wraps FirebaseRemoteConfig in a lazily created singleton, with static entry points that forward
 * to it. InitializeStatic must run first; until mFirebase is set, GetValue returns 0 and
 * FetchValues returns without doing anything. FetchValues reports its outcome to native code
 * through NativeMain.OnRemoteConfigValuesFetched.
 */
package com.obsavik.util;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.obsavik.food.MainActivity;
import com.obsavik.food.R;

public class RemoteConfigManager
{
	private static RemoteConfigManager sInst = null;
	private RemoteConfigManager()
	{
		
	}
	
	/**
	 * The instance is created on the first call and reused afterwards.
	 */
	public static RemoteConfigManager GetInstance()
	{
		if ( sInst == null )
		{
			sInst = new RemoteConfigManager();
		}
		
		return sInst;
	}
	
	public static void InitializeStatic()
	{
		RemoteConfigManager.GetInstance().Initialize();
	}
	
	public static int GetValueStatic( String key )
	{
		return RemoteConfigManager.GetInstance().GetValue( key );
	}
	
	public static void FetchValuesStatic()
	{
		RemoteConfigManager.GetInstance().FetchValues();
	}

	private FirebaseRemoteConfig mFirebase = null;

	/**
	 * Exceptions are logged and swallowed. If getInstance itself throws, mFirebase stays null and
	 * the other methods fall back to their no-op paths.
	 */
	void Initialize()
	{
		try
		{
			mFirebase = FirebaseRemoteConfig.getInstance();
			FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
					.setDeveloperModeEnabled( false ).build();

			mFirebase.setConfigSettings( configSettings );
			mFirebase.setDefaults( R.xml.remote_config_values );
		}
		catch ( Exception e )
		{
			HLLog.e( "Error init remoteconfigmanager: " + e.getLocalizedMessage() );
			e.printStackTrace();
		}
	}

	int GetValue( String keyName )
	{
		if ( mFirebase == null )
		{
			return 0;
		}

		// getLong yields a long that is narrowed to int, keeping the low 32 bits. For example,
		// 4294967297 (2^32 + 1) becomes 1.
		return (int)mFirebase.getLong( keyName );
	}

	void FetchValues()
	{
		if ( mFirebase == null )
		{
			return;
		}

		Task<Void> firebaseTask = mFirebase.fetch();
		// The listener is tied to the current activity through the Tasks activity-scoped overload.
		firebaseTask.addOnCompleteListener( MainActivity.GetActivity(), new OnCompleteListener<Void>()
		{
			@Override
			public void onComplete( @NonNull Task<Void> task )
			{
				// The native side gets true only when the fetch succeeded and activateFetched
				// returned true; every other path reports false.
				if ( task.isSuccessful() )
				{
					if ( !mFirebase.activateFetched() )
					{
						HLLog.d( "WARNING - Failed to activate fetched values." );

						NativeMain.OnRemoteConfigValuesFetched( false );
						return;
					}
					NativeMain.OnRemoteConfigValuesFetched( true );
				}
				else
				{
					HLLog.d( "ERROR - Failed to fetch remote config values because " + task.getException().getLocalizedMessage() );

					NativeMain.OnRemoteConfigValuesFetched( false );
				}
			}
		} );
	}
}
