package nativelib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the engine (native-lib, not rebuilt): the native methods of
 * com.obsavik.util.IAPManager. Each call is recorded and printed by EngineLog; queries answer plainly.
 */
@Implements(className = "com.obsavik.util.IAPManager", isInAndroidSdk = false)
public class ShadowIAPManager
{
	@Implementation
	protected static String getPublicLicenseKey()
	{
		EngineLog.hear("getPublicLicenseKey");
		return null;
	}

	@Implementation
	protected static void queryProductInformationCallback(int nErrorCode, String strResult)
	{
		EngineLog.hear("queryProductInformationCallback", nErrorCode, strResult);
	}

	@Implementation
	protected static boolean getIsConsumable(String strProductId)
	{
		EngineLog.hear("getIsConsumable", strProductId);
		return false;
	}

	@Implementation
	protected static void tryPurchaseCallback(int nErrorCode, String strJsonResult)
	{
		EngineLog.hear("tryPurchaseCallback", nErrorCode, strJsonResult);
	}

	@Implementation
	protected static void tryRestorePurchaseCallback(int nErrorCode, String strJsonResult)
	{
		EngineLog.hear("tryRestorePurchaseCallback", nErrorCode, strJsonResult);
	}
}
