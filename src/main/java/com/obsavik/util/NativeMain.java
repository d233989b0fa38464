/*
 * Bridges the Java side of the app to a native engine through JNI declarations. Two patterns
 * appear. Query and setter natives such as IsDebug, SetScreenResolution or ID2String are called
 * directly and run on the caller's thread. Event and callback natives instead get a public Java
 * wrapper that wraps the native call in an anonymous Runnable and hands it to
 * MainActivity.runOnGLThread. Lifecycle, touch, account, cloud, ad and sharing results all reach
 * the native side through that one entry point. RemoteConfigManager, for example, reports its
 * fetch outcome through OnRemoteConfigValuesFetched.
 */
package com.obsavik.util;

import com.obsavik.food.MainActivity;

public class NativeMain
{
	/**
	 * These three natives have no wrapper: they run synchronously on whichever thread calls them
	 * and return their value directly, unlike the posted events below.
	 */
	public static native boolean IsEnableInternalDebugBuild();
	public static native boolean IsAdsRemoved();
	public static native void InitializeNative();
	
	/**
	 * Initialize only hands InitializeNative to MainActivity.runOnGLThread. The native
	 * initialization happens when that Runnable runs, not necessarily before this method returns,
	 * so callers should not rely on native state being ready on return.
	 */
	public static void Initialize()
	{
		MainActivity.runOnGLThread( new Runnable()
		{
			public void run()
			{
				InitializeNative();
			}
		});
    }
	
	/**
	 * InitRenderMainNative is declared without a posting wrapper, so whatever calls it runs it on
	 * its own thread.
	 */
	public static native void InitRenderMainNative();
	public static native void ReleaseNative();
	
	/**
	 * Release posts ReleaseNative the same way Initialize posts InitializeNative, so teardown
	 * happens when the Runnable runs, not at the moment of this call.
	 */
	public static void Release()
	{        
		MainActivity.runOnGLThread( new Runnable()
		{
			public void run()
	    	{
				ReleaseNative();
			}
		});
    }

	public static native boolean IsDebug();
	public static native void OnPauseNative();

	/**
	 * Pause and resume reach the native side only through runOnGLThread, in the same way as every
	 * other posted event in this class.
	 */
	public static void OnPause()
	{        
		MainActivity.runOnGLThread( new Runnable()
		{
			public void run()
	    	{
				OnPauseNative();
			}
		});
	}
	
	public static native void OnResumeNative();
	
	public static void OnResume()
	{
		MainActivity.runOnGLThread( new Runnable()
		{
			public void run()
	    	{
				OnResumeNative();
			}
		});
	}
	
	/**
	 * Each touch event carries a pointer index plus a coordinate pair, passed unchanged from the
	 * Java caller to the native side.
	 */
	public static native void OnTouchBeginNative( int nIndex, float fX, float fY );

	public static void OnTouchBegin( int nIndex, float fX, float fY )
	{
		// The final copies exist so the anonymous Runnable can capture them. The values are fixed
		// at posting time, so the native side receives the coordinates as they were when
		// OnTouchBegin was called, even if it runs later.
		final int nIdx = nIndex;
		final float fXx = fX;
		final float fYy = fY;
		
		MainActivity.runOnGLThread( new Runnable()
		{
			public void run()
	    	{
				OnTouchBeginNative( nIdx, fXx, fYy );
			}
		});
	}
	
	public static native void OnTouchEndNative( int nIndex, float fX, float fY );
	
	public static void OnTouchEnd( int nIndex, float fX, float fY )
	{
		final int nIdx = nIndex;
		final float fXx = fX;
		final float fYy = fY;
		
		MainActivity.runOnGLThread( new Runnable()
		{
			public void run()
			{
				OnTouchEndNative( nIdx, fXx, fYy );
			}
		});
	}
	
	public static native void OnTouchMoveNative( int nIndex, float fX, float fY );
	
	public static void OnTouchMove( int nIndex, float fX, float fY )
	{
		final int nIdx = nIndex;
		final float fXx = fX;
		final float fYy = fY;
		
		MainActivity.runOnGLThread( new Runnable()
		{
			public void run()
			{
				OnTouchMoveNative( nIdx, fXx, fYy );
			}
		});
	}
	
	/**
	 * Cancel takes no index or coordinates, unlike the begin, move and end events above.
	 */
	public static native void OnTouchCancelNative();
	
	public static void OnTouchCancel()
	{
		MainActivity.runOnGLThread( new Runnable()
		{
			public void run()
			{
				OnTouchCancelNative();
			}
		});
	}
	
	/**
	 * RenderGameNative has no Java wrapper in this class, so it runs on whichever thread calls it.
	 */
	public static native void RenderGameNative();
	
	public static native void OnBackPressedNative();
	public static void OnBackPressed()
    {
    	MainActivity.runOnGLThread( new Runnable()
    	{
    		public void run()
    		{
    			OnBackPressedNative();
    		}
    	});
    }
   
    /**
     * These setters and getters are not posted; each one runs synchronously on the calling thread
     * before the call returns.
     */
    public static native void SetScreenResolution( int nWidth, int nHeight );
    public static native void SetAdSize(int nWidth, int nHeight);
    
    public static native void SetDisplayCutoutSizeNative(int nSize);
    
    public static native int GetAdStartXPos();
    
    /**
     * The storage path string is passed straight to native code on the caller's thread, with no
     * posting.
     */
    public static native void SetInternalStoragePath( String szPath );

	static native void OnFetchFileCallbackNative( int nErrorCode, byte[] byBuffer, String strUser );
	/**
	 * The parameters are captured directly, which Java allows because they are never reassigned.
	 * For byByBuffer only the array reference is captured, so any change the caller makes to the
	 * array before the Runnable runs is visible to the native side.
	 */
	public static void OnFetchFileCallback( int nErrorCode, byte[] byBuffer, String strUser )
	{
		MainActivity.runOnGLThread( new Runnable()
		{
			public void run()
			{
				OnFetchFileCallbackNative( nErrorCode, byBuffer, strUser );
			}
		});
	}

	
	public static native void AutoSignupCallbackNative( boolean success, String userName, String objectID, int nSearchID );
	/**
	 * All four values, including nSearchID, are forwarded unchanged. The wrapper adds nothing but
	 * the hop through runOnGLThread.
	 */
	public static void AutoSignupCallback( boolean success, String userName, String objectID, int nSearchID )
	{
		final boolean bSuccess = success;
		final String userNameStr = userName;
		final String objectIDStr = objectID;
		final int nSearchIDVal = nSearchID;
		
		MainActivity.runOnGLThread( new Runnable()
		{
			public void run()
			{
				AutoSignupCallbackNative( bSuccess, userNameStr, objectIDStr, nSearchIDVal );
			}
		});
	}
	
	public static native void AutoLoginCallbackNative( int nErrorCode, String userName, String objectID, int nSearchID );
	/**
	 * Same shape as AutoSignupCallback, but it reports an int error code instead of a success
	 * flag.
	 */
	public static void AutoLoginCallback( int nErrorCode, String userName, String objectID, int nSearchID )
	{
		final int nErrorCodeVal = nErrorCode;
		final String userNameStr = userName;
		final String objectIDStr = objectID;
		final int nSearchIDVal = nSearchID;
		MainActivity.runOnGLThread( new Runnable()
		{
			public void run()
			{
				AutoLoginCallbackNative( nErrorCodeVal, userNameStr, objectIDStr, nSearchIDVal );
			}
		});
	}
	
	public static native void OnSearchUserCallbackNative( int nError, String szResult );
	/**
	 * The search, follow, unfollow, personalise, invite-code and save-login callbacks below all
	 * follow one form: copy the arguments into finals, then post the matching native call.
	 */
	public static void OnSearchUserCallback( int nError, String szResult )
	{
		final int errorVal = nError;
		final String resultStr = szResult;
		MainActivity.runOnGLThread( new Runnable()
		{
			public void run()
			{
				OnSearchUserCallbackNative( errorVal, resultStr );
			}
		});
	}
	
	public static native void OnFollowCallbackNative( int nError, String szResult );
	public static void OnFollowCallback( int nError, String szResult )
	{
		final int errorVal = nError;
		final String resultStr = szResult;
		MainActivity.runOnGLThread( new Runnable()
		{
			public void run()
			{
				OnFollowCallbackNative( errorVal, resultStr );
			}
		});
	}
	
	public static native void OnUnFollowCallbackNative( int nError );
	public static void OnUnFollowCallback( int nError )
	{
		final int errorVal = nError;
		MainActivity.runOnGLThread( new Runnable()
		{
			public void run()
			{
				OnUnFollowCallbackNative( errorVal );
			}
		});
	}
	
	static native void OnPersonaliseAccountCallbackNative( int nError );
	public static void OnPersonaliseAccountCallback( int nError )
	{
		final int errorVal = nError;
		MainActivity.runOnGLThread( new Runnable()
		{
			public void run()
			{
				OnPersonaliseAccountCallbackNative( errorVal );
			}
		});
	}
	
	static native void OnEnterInviteCodeCallbackNative( int nError, int nSearchID );
	public static void OnEnterInviteCodeCallback( int nError, int nSearchID )
	{
		final int errorVal = nError;
		final int nSearch = nSearchID;
		MainActivity.runOnGLThread( new Runnable()
		{
			public void run()
			{
				OnEnterInviteCodeCallbackNative( errorVal, nSearch );
			}
		});
	}
	
	static native void OnSaveLoginSNSCallbackNative( int nError );
	public static void OnSaveLoginSNSCallback( int nError )
	{
		final int errorVal = nError;
		MainActivity.runOnGLThread( new Runnable()
		{
			public void run()
			{
				OnSaveLoginSNSCallbackNative( errorVal );
			}
		});
	}
	
	static native void OnFetchCloudCodeNative( int nFunctionIndex, int nErrorCode, String szSrcJsonString, String szResult );
	/**
	 * Carries the function index and the source JSON string alongside the result and error code,
	 * all forwarded unchanged in one posted call.
	 */
	public static void OnFetchCloudCode( int nFunctionIndex, int nErrorCode, String szSrcJsonString, String szResult )
	{
		final int nFunc = nFunctionIndex;
		final int err = nErrorCode;
		final String src = szSrcJsonString;
		final String result = szResult;
	
		MainActivity.runOnGLThread( new Runnable()
		{	
			public void run()
			{
				OnFetchCloudCodeNative( nFunc, err, src, result );
			}
		});
	}
	
	static native void OnRestoreAccountLoginCallbackNative( int nError, String username, String objectID, int nSearchID );
	/**
	 * Forwards the error, user name, object ID and search ID exactly as received.
	 */
	public static void OnRestoreAccountLoginCallback( int nError, String username, String objectID, int nSearchID )
	{
		final int err = nError;
		final String sUsername = username;
		final String sObjectID = objectID;
		final int nSearch = nSearchID;
		
		MainActivity.runOnGLThread( new Runnable()
		{
			public void run()
			{
				OnRestoreAccountLoginCallbackNative( err, sUsername, sObjectID, nSearch );
			}
		});
	}
	
	static native void OnRestoreAccountViaMailCallbackNative( int nError, String url );
	/**
	 * The mail and SNS restore callbacks each forward an error code and a URL string;
	 * OnSendMailCallback forwards only the error.
	 */
	public static void OnRestoreAccountViaMailCallback( int nError, String url )
	{
		final int err = nError;
		final String sUrl = url;
		
		MainActivity.runOnGLThread( new Runnable()
		{
			public void run()
			{
				OnRestoreAccountViaMailCallbackNative( err, sUrl );
			}
		});
	}
	
	static native void OnSendMailCallbackNative( int nError );
	public static void OnSendMailCallback( int nError )
	{
		final int err = nError;
		
		MainActivity.runOnGLThread( new Runnable()
		{
			public void run()
			{
				OnSendMailCallbackNative( err );
			}
		});
	}
	
	static native void OnRestoreAccountViaSNSCallbackNative( int nError, String url );
	public static void OnRestoreAccountViaSNSCallback( int nError, String url )
	{
		final int err = nError;
		final String sUrl = url;
		
		MainActivity.runOnGLThread( new Runnable()
		{
			public void run()
			{
				OnRestoreAccountViaSNSCallbackNative( err, sUrl );
			}
		});
	}
	
	/**
	 * ID2String and String2ID are direct synchronous calls that return their value to the caller
	 * immediately.
	 */
	public static native String ID2String( int nID );
	public static native int String2ID( String str );

	/**
	 * OnReceiveRewardParam has no posting wrapper, so reward data reaches native code on the
	 * caller's thread. byData is handed over as the array reference, not a copy.
	 */
	public static native void OnReceiveRewardParam(String szRewardType, String szRewardName, int nRewardAmount, int nExtra, byte[] byData);
	
	/**
	 * GetAdID is a direct synchronous call that returns its string to the caller.
	 */
	public static native String GetAdID( int nID );

	static native void FacebookLoginCallbackNative(int nErrorCode, String accessToken);
	/**
	 * The two Facebook callbacks pass an error code plus one string each, and are posted like the
	 * account callbacks above.
	 */
	public static void FacebookLoginCallback( int nErrorCode, String accessToken )
	{	
		final int nError = nErrorCode;
		final String szAccessToken = accessToken;
		
		MainActivity.runOnGLThread( new Runnable()
		{	
			public void run()
			{
				FacebookLoginCallbackNative( nError, szAccessToken );
			}
		});
	}
	
	static native void FacebookFetchSelfInfoCallbackNative(int nErrorCode, String selfInfo);
	public static void FacebookFetchSelfInfoCallback( int nErrorCode, String selfInfo )
	{	
		final int nError = nErrorCode;
		final String szSelfInfo = selfInfo;
		
		MainActivity.runOnGLThread( new Runnable()
		{	
			public void run()
			{
				FacebookFetchSelfInfoCallbackNative( nError, szSelfInfo );
			}
		});
	}
	
	// CROSS PROMOTION
	static native void ClearCrossPromoDataNative();
	/**
	 * The cross-promotion clear and receive calls are both posted, so a clear followed by a
	 * receive reaches native code through the same runOnGLThread entry point.
	 */
	public static void ClearCrossPromoData(  )
	{	
		MainActivity.runOnGLThread( new Runnable()
		{	
			public void run()
			{
				ClearCrossPromoDataNative();
			}
		});
	}
	
	static native void OnReceiveCrossPromoInfoNative( String szImageUrl, String szPackageName );
	public static void OnReceiveCrossPromoInfo( String szImageUrl, String szPackageName )
	{
		final String strImageUrl = szImageUrl;
		final String strPackageNaem = szPackageName;
		
		MainActivity.runOnGLThread( new Runnable()
		{	
			public void run()
			{
				OnReceiveCrossPromoInfoNative( strImageUrl, strPackageNaem );
			}
		});
	}
	// ----

	public native static String GetAppStoreURL();
	
	// TEXT EDIT
	private static native void OnTextChangeCallbackNative();
	/**
	 * OnTextChangeCallbackNative is private, so this wrapper is the only route to it from Java,
	 * and every text-change notification goes through runOnGLThread.
	 */
	public static void OnTextChangeCallback( )
	{
		MainActivity.runOnGLThread( new Runnable() 
		{	
			@Override
			public void run() {
				OnTextChangeCallbackNative();
			}
		});
	}
	// ----
	
	// AWS
	static native void OnAWSGetIdentityNative( String id );
	/**
	 * Here the parameters are declared final instead of being copied into locals; the Runnable
	 * captures them in exactly the same way.
	 */
	public static void OnAWSGetIdentity( final String id )
	{
		MainActivity.runOnGLThread( new Runnable() 
		{	
			@Override
			public void run() 
			{
				OnAWSGetIdentityNative( id );
			}
		});
	}
		
	static native void OnAWSCallLambdaNative( int funcID, String funcName, String jsonResult, int errorCode );
	/**
	 * Forwards the lambda's numeric ID and name together with its JSON result and error code, so
	 * all four values arrive in one native call.
	 */
	public static void OnAWSCallLambda( final int funcID, final String funcName, final String jsonResult, final int errorCode )
	{
		MainActivity.runOnGLThread( new Runnable() 
		{	
			@Override
			public void run() 
			{
				OnAWSCallLambdaNative( funcID, funcName, jsonResult, errorCode );
			}
		});
	}
	
	static native void OnAWSDownloadFileFromS3Native( int fetchFileType, int errorCode );
	/**
	 * The S3 download and upload results carry only codes; no file data passes through these
	 * wrappers.
	 */
	public static void OnAWSDownloadFileFromS3( final int fetchFileType, final int errorCode )
	{
		MainActivity.runOnGLThread( new Runnable() 
		{	
			@Override
			public void run() 
			{
				OnAWSDownloadFileFromS3Native( fetchFileType, errorCode );
			}
		});
	}
	
	static native void OnAWSUploadFileToS3Native( int errorCode );
	public static void OnAWSUploadFileToS3( final int errorCode )
	{
		MainActivity.runOnGLThread( new Runnable() 
		{	
			@Override
			public void run() 
			{
				OnAWSUploadFileToS3Native( errorCode );
			}
		});
	}
	// ----
	
	static native void OnRemoteConfigValuesFetchedNative( boolean success );
	/**
	 * RemoteConfigManager.FetchValues calls this with true only when both the fetch and the
	 * activation succeed, and with false otherwise.
	 */
	public static void OnRemoteConfigValuesFetched( final boolean success )
	{
		MainActivity.runOnGLThread( new Runnable()
		{	
			@Override
			public void run()
			{
				OnRemoteConfigValuesFetchedNative( success );
			}
		});
	}
	
	// DEEP LINK
	public static native void SetSchemaParametersNative( String host, String path, String query );
	/**
	 * SetSchemaParametersNative is public, so it can also be called directly without posting; this
	 * wrapper is the posted route for the host, path and query.
	 */
	public static void SetSchemaParameters( final String host, final String path, final String query )
    {
    	MainActivity.runOnGLThread( new Runnable()
    	{
    		public void run()
    		{
    			SetSchemaParametersNative( host, path, query );
    		}
    	});
    }
	// ----
    
	public static native void SimpleHttpPostCallbackNative( boolean bSuccessful, String reply, long ulNodeID );
	/**
	 * ulNodeID is a long passed through unchanged beside the success flag and reply.
	 */
	public static void SimpleHttpPostCallback( final boolean bSuccessful, final String reply, final long ulNodeID )
	{
		MainActivity.runOnGLThread( new Runnable()
		{	
			@Override
			public void run()
			{
				SimpleHttpPostCallbackNative( bSuccessful, reply, ulNodeID );
			}
		});
	}
	
	
	static native void OnSharePhotoReplyNative(boolean bSuccess);
	/**
	 * The share and screenshot replies each forward only a success flag.
	 */
	public static void OnSharePhotoReply(boolean bSuccess)
	{
		final boolean success = bSuccess;
		MainActivity.runOnGLThread( new Runnable()
		{	
			@Override
			public void run()
			{
				OnSharePhotoReplyNative( success );
			}
		});
	}
	
	/**
	 * OnFetchSelfServerData is not posted; it runs on the caller's thread with the caller's array
	 * reference.
	 */
	public static native void OnFetchSelfServerData(boolean bSuccess, byte[] byBuffer);
	
	static native void OnScreenshotTakenNative(boolean bSuccess);
	public static void OnScreenshotTaken(boolean bSuccess)
	{
		final boolean success = bSuccess;
		MainActivity.runOnGLThread( new Runnable()
		{	
			@Override
			public void run()
			{
				OnScreenshotTakenNative( success );
			}
		});
	}
	
	/**
	 * GetLowBatteryWarning is a direct synchronous query, like GetAppStoreURL.
	 */
	public static native String GetLowBatteryWarning();
	
	static native void OnAdMobInterstitialFailedToLoadNative( int nAd );
	/**
	 * The interstitial load, failure, show and close wrappers each forward only the ad number nAd.
	 */
	public static void OnAdMobInterstitiaFailedToLoad( final int nAd )
	{
		MainActivity.runOnGLThread( new Runnable()
		{	
			@Override
			public void run()
			{
				OnAdMobInterstitialFailedToLoadNative( nAd );
			}
		});
	}
	
	static native void OnAdMobInterstitialLoadNative(int nAd);
	public static void OnAdMobInterstitialLoad(final int nAd)
	{
		MainActivity.runOnGLThread( new Runnable()
		{	
			@Override
			public void run()
			{
				OnAdMobInterstitialLoadNative( nAd );
			}
		});
	}
	
	static native void OnAdMobInterstitialShowNative(int nAd);
	public static void OnAdMobInterstitialShow(final int nAd)
	{
		MainActivity.runOnGLThread( new Runnable()
		{	
			@Override
			public void run()
			{
				OnAdMobInterstitialShowNative( nAd );
			}
		});
	}
	
	static native void OnAdMobInterstitialCloseNative(int nAd);
	public static void OnAdMobInterstitialClose(final int nAd)
	{
		MainActivity.runOnGLThread( new Runnable()
		{	
			@Override
			public void run()
			{
				OnAdMobInterstitialCloseNative( nAd );
			}
		});
	}
	
	static native void OnAdMobVideoStartedNative();
	/**
	 * The video started, closed and rewarded notifications carry no arguments.
	 */
	public static void OnAdMobVideoStarted()
	{
		MainActivity.runOnGLThread( new Runnable()
		{	
			@Override
			public void run()
			{
				OnAdMobVideoStartedNative();
			}
		});
	}
	
	static native void OnAdMobVideoClosedNative();
	public static void OnAdMobVideoClosed()
	{
		MainActivity.runOnGLThread( new Runnable()
		{	
			@Override
			public void run()
			{
				OnAdMobVideoClosedNative();
			}
		});
	}
	
	static native void OnAdMobVideoRewardedNative();
	public static void OnAdMobVideoRewarded()
	{
		MainActivity.runOnGLThread( new Runnable()
		{	
			@Override
			public void run()
			{
				OnAdMobVideoRewardedNative();
			}
		});
	}
	
	static native void OnReceiveNativeAdNative( int nAdIndex, int[] buffer, int width, int height );
	/**
	 * Only the int[] reference is captured. If the caller refills buffer before the Runnable runs,
	 * the native side sees the new contents along with width and height.
	 */
	public static void OnReceiveNativeAd( final int nAdIndex, final int[] buffer, final int width, final int height )
	{
		MainActivity.runOnGLThread( new Runnable()
		{	
			@Override
			public void run()
			{
				OnReceiveNativeAdNative( nAdIndex, buffer, width, height );
			}
		});
	}

}
