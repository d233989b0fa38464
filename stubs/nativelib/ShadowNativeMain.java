/*
 * Robolectric shadow bound by class name to the app's engine bridge, so during tests each
 * annotated static method here runs in place of the native method with the same signature. Every
 * method passes its own name and all its arguments to EngineLog.hear; the callbacks do nothing
 * further. Queries return fixed values regardless of input: false for the three flag checks, 0
 * from GetAdStartXPos and String2ID, null from ID2String and GetAdID, a fixed battery message, and
 * a store address ending in the package name of the app's generated R class.
 */
package nativelib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the engine (native-lib, not rebuilt): the native methods of
 * com.obsavik.util.NativeMain. Each call is recorded and printed by EngineLog; queries answer plainly.
 */
@Implements(className = "com.obsavik.util.NativeMain", isInAndroidSdk = false)
public class ShadowNativeMain
{
	@Implementation
	protected static boolean IsEnableInternalDebugBuild()
	{
		EngineLog.hear("IsEnableInternalDebugBuild");
		return false;
	}

	@Implementation
	protected static boolean IsAdsRemoved()
	{
		EngineLog.hear("IsAdsRemoved");
		return false;
	}

	@Implementation
	protected static void InitializeNative()
	{
		EngineLog.hear("InitializeNative");
	}

	@Implementation
	protected static void InitRenderMainNative()
	{
		EngineLog.hear("InitRenderMainNative");
	}

	@Implementation
	protected static void ReleaseNative()
	{
		EngineLog.hear("ReleaseNative");
	}

	@Implementation
	protected static boolean IsDebug()
	{
		EngineLog.hear("IsDebug");
		return false;
	}

	@Implementation
	protected static void OnPauseNative()
	{
		EngineLog.hear("OnPauseNative");
	}

	@Implementation
	protected static void OnResumeNative()
	{
		EngineLog.hear("OnResumeNative");
	}

	@Implementation
	protected static void OnTouchBeginNative(int nIndex, float fX, float fY)
	{
		EngineLog.hear("OnTouchBeginNative", nIndex, fX, fY);
	}

	@Implementation
	protected static void OnTouchEndNative(int nIndex, float fX, float fY)
	{
		EngineLog.hear("OnTouchEndNative", nIndex, fX, fY);
	}

	@Implementation
	protected static void OnTouchMoveNative(int nIndex, float fX, float fY)
	{
		EngineLog.hear("OnTouchMoveNative", nIndex, fX, fY);
	}

	@Implementation
	protected static void OnTouchCancelNative()
	{
		EngineLog.hear("OnTouchCancelNative");
	}

	@Implementation
	protected static void RenderGameNative()
	{
		EngineLog.hear("RenderGameNative");
	}

	@Implementation
	protected static void OnBackPressedNative()
	{
		EngineLog.hear("OnBackPressedNative");
	}

	@Implementation
	protected static void SetScreenResolution(int nWidth, int nHeight)
	{
		EngineLog.hear("SetScreenResolution", nWidth, nHeight);
	}

	@Implementation
	protected static void SetAdSize(int nWidth, int nHeight)
	{
		EngineLog.hear("SetAdSize", nWidth, nHeight);
	}

	@Implementation
	protected static void SetDisplayCutoutSizeNative(int nSize)
	{
		EngineLog.hear("SetDisplayCutoutSizeNative", nSize);
	}

	@Implementation
	protected static int GetAdStartXPos()
	{
		EngineLog.hear("GetAdStartXPos");
		return 0;
	}

	@Implementation
	protected static void SetInternalStoragePath(String szPath)
	{
		EngineLog.hear("SetInternalStoragePath", szPath);
	}

	@Implementation
	protected static void OnFetchFileCallbackNative(int nErrorCode, byte[] byBuffer, String strUser)
	{
		EngineLog.hear("OnFetchFileCallbackNative", nErrorCode, byBuffer, strUser);
	}

	@Implementation
	protected static void AutoSignupCallbackNative(boolean success, String userName, String objectID, int nSearchID)
	{
		EngineLog.hear("AutoSignupCallbackNative", success, userName, objectID, nSearchID);
	}

	@Implementation
	protected static void AutoLoginCallbackNative(int nErrorCode, String userName, String objectID, int nSearchID)
	{
		EngineLog.hear("AutoLoginCallbackNative", nErrorCode, userName, objectID, nSearchID);
	}

	@Implementation
	protected static void OnSearchUserCallbackNative(int nError, String szResult)
	{
		EngineLog.hear("OnSearchUserCallbackNative", nError, szResult);
	}

	@Implementation
	protected static void OnFollowCallbackNative(int nError, String szResult)
	{
		EngineLog.hear("OnFollowCallbackNative", nError, szResult);
	}

	@Implementation
	protected static void OnUnFollowCallbackNative(int nError)
	{
		EngineLog.hear("OnUnFollowCallbackNative", nError);
	}

	@Implementation
	protected static void OnPersonaliseAccountCallbackNative(int nError)
	{
		EngineLog.hear("OnPersonaliseAccountCallbackNative", nError);
	}

	@Implementation
	protected static void OnEnterInviteCodeCallbackNative(int nError, int nSearchID)
	{
		EngineLog.hear("OnEnterInviteCodeCallbackNative", nError, nSearchID);
	}

	@Implementation
	protected static void OnSaveLoginSNSCallbackNative(int nError)
	{
		EngineLog.hear("OnSaveLoginSNSCallbackNative", nError);
	}

	@Implementation
	protected static void OnFetchCloudCodeNative(int nFunctionIndex, int nErrorCode, String szSrcJsonString, String szResult)
	{
		EngineLog.hear("OnFetchCloudCodeNative", nFunctionIndex, nErrorCode, szSrcJsonString, szResult);
	}

	@Implementation
	protected static void OnRestoreAccountLoginCallbackNative(int nError, String username, String objectID, int nSearchID)
	{
		EngineLog.hear("OnRestoreAccountLoginCallbackNative", nError, username, objectID, nSearchID);
	}

	@Implementation
	protected static void OnRestoreAccountViaMailCallbackNative(int nError, String url)
	{
		EngineLog.hear("OnRestoreAccountViaMailCallbackNative", nError, url);
	}

	@Implementation
	protected static void OnSendMailCallbackNative(int nError)
	{
		EngineLog.hear("OnSendMailCallbackNative", nError);
	}

	@Implementation
	protected static void OnRestoreAccountViaSNSCallbackNative(int nError, String url)
	{
		EngineLog.hear("OnRestoreAccountViaSNSCallbackNative", nError, url);
	}

	@Implementation
	protected static String ID2String(int nID)
	{
		EngineLog.hear("ID2String", nID);
		return null;
	}

	@Implementation
	protected static int String2ID(String str)
	{
		EngineLog.hear("String2ID", str);
		return 0;
	}

	@Implementation
	protected static void OnReceiveRewardParam(String szRewardType, String szRewardName, int nRewardAmount, int nExtra, byte[] byData)
	{
		EngineLog.hear("OnReceiveRewardParam", szRewardType, szRewardName, nRewardAmount, nExtra, byData);
	}

	@Implementation
	protected static String GetAdID(int nID)
	{
		EngineLog.hear("GetAdID", nID);
		return null;
	}

	@Implementation
	protected static void FacebookLoginCallbackNative(int nErrorCode, String accessToken)
	{
		EngineLog.hear("FacebookLoginCallbackNative", nErrorCode, accessToken);
	}

	@Implementation
	protected static void FacebookFetchSelfInfoCallbackNative(int nErrorCode, String selfInfo)
	{
		EngineLog.hear("FacebookFetchSelfInfoCallbackNative", nErrorCode, selfInfo);
	}

	@Implementation
	protected static void ClearCrossPromoDataNative()
	{
		EngineLog.hear("ClearCrossPromoDataNative");
	}

	@Implementation
	protected static void OnReceiveCrossPromoInfoNative(String szImageUrl, String szPackageName)
	{
		EngineLog.hear("OnReceiveCrossPromoInfoNative", szImageUrl, szPackageName);
	}

	@Implementation
	protected static String GetAppStoreURL()
	{
		EngineLog.hear("GetAppStoreURL");
		return "https://play.google.com/store/apps/details?id=" + com.obsavik.food.R.class.getPackage().getName();
	}

	@Implementation
	protected static void OnTextChangeCallbackNative()
	{
		EngineLog.hear("OnTextChangeCallbackNative");
	}

	@Implementation
	protected static void OnAWSGetIdentityNative(String id)
	{
		EngineLog.hear("OnAWSGetIdentityNative", id);
	}

	@Implementation
	protected static void OnAWSCallLambdaNative(int funcID, String funcName, String jsonResult, int errorCode)
	{
		EngineLog.hear("OnAWSCallLambdaNative", funcID, funcName, jsonResult, errorCode);
	}

	@Implementation
	protected static void OnAWSDownloadFileFromS3Native(int fetchFileType, int errorCode)
	{
		EngineLog.hear("OnAWSDownloadFileFromS3Native", fetchFileType, errorCode);
	}

	@Implementation
	protected static void OnAWSUploadFileToS3Native(int errorCode)
	{
		EngineLog.hear("OnAWSUploadFileToS3Native", errorCode);
	}

	@Implementation
	protected static void OnRemoteConfigValuesFetchedNative(boolean success)
	{
		EngineLog.hear("OnRemoteConfigValuesFetchedNative", success);
	}

	@Implementation
	protected static void SetSchemaParametersNative(String host, String path, String query)
	{
		EngineLog.hear("SetSchemaParametersNative", host, path, query);
	}

	@Implementation
	protected static void SimpleHttpPostCallbackNative(boolean bSuccessful, String reply, long ulNodeID)
	{
		EngineLog.hear("SimpleHttpPostCallbackNative", bSuccessful, reply, ulNodeID);
	}

	@Implementation
	protected static void OnSharePhotoReplyNative(boolean bSuccess)
	{
		EngineLog.hear("OnSharePhotoReplyNative", bSuccess);
	}

	@Implementation
	protected static void OnFetchSelfServerData(boolean bSuccess, byte[] byBuffer)
	{
		EngineLog.hear("OnFetchSelfServerData", bSuccess, byBuffer);
	}

	@Implementation
	protected static void OnScreenshotTakenNative(boolean bSuccess)
	{
		EngineLog.hear("OnScreenshotTakenNative", bSuccess);
	}

	@Implementation
	protected static String GetLowBatteryWarning()
	{
		EngineLog.hear("GetLowBatteryWarning");
		return "Battery low: please charge your device.";
	}

	@Implementation
	protected static void OnAdMobInterstitialFailedToLoadNative(int nAd)
	{
		EngineLog.hear("OnAdMobInterstitialFailedToLoadNative", nAd);
	}

	@Implementation
	protected static void OnAdMobInterstitialLoadNative(int nAd)
	{
		EngineLog.hear("OnAdMobInterstitialLoadNative", nAd);
	}

	@Implementation
	protected static void OnAdMobInterstitialShowNative(int nAd)
	{
		EngineLog.hear("OnAdMobInterstitialShowNative", nAd);
	}

	@Implementation
	protected static void OnAdMobInterstitialCloseNative(int nAd)
	{
		EngineLog.hear("OnAdMobInterstitialCloseNative", nAd);
	}

	@Implementation
	protected static void OnAdMobVideoStartedNative()
	{
		EngineLog.hear("OnAdMobVideoStartedNative");
	}

	@Implementation
	protected static void OnAdMobVideoClosedNative()
	{
		EngineLog.hear("OnAdMobVideoClosedNative");
	}

	@Implementation
	protected static void OnAdMobVideoRewardedNative()
	{
		EngineLog.hear("OnAdMobVideoRewardedNative");
	}

	@Implementation
	protected static void OnReceiveNativeAdNative(int nAdIndex, int[] buffer, int width, int height)
	{
		EngineLog.hear("OnReceiveNativeAdNative", nAdIndex, buffer, width, height);
	}
}
