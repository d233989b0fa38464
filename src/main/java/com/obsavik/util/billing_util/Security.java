package com.obsavik.util.billing_util;

import android.text.TextUtils;
import android.util.Base64;

import com.obsavik.util.HLLog;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the store's signature on purchase data against the app's public key (base64 X.509 RSA
 * key). Anything missing or malformed fails the check; there is no bypass.
 */
final class Security
{
	private static final String KEY_FACTORY_ALGORITHM	= "RSA";
	private static final String SIGNATURE_ALGORITHM		= "SHA1withRSA";

	private Security() {}

	static boolean verifyPurchase(String strBase64PublicKey, String strSignedData, String strSignature)
	{
		if (TextUtils.isEmpty(strBase64PublicKey) || TextUtils.isEmpty(strSignedData) || TextUtils.isEmpty(strSignature))
		{
			HLLog.e("Purchase verification failed: missing key, data or signature.");
			return false;
		}

		try
		{
			byte[] aKey = Base64.decode(strBase64PublicKey, Base64.DEFAULT);
			PublicKey cKey = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(new X509EncodedKeySpec(aKey));

			Signature cSig = Signature.getInstance(SIGNATURE_ALGORITHM);
			cSig.initVerify(cKey);
			cSig.update(strSignedData.getBytes("UTF-8"));
			if (!cSig.verify(Base64.decode(strSignature, Base64.DEFAULT)))
			{
				HLLog.e("Purchase verification failed: signature does not match.");
				return false;
			}
			return true;
		}
		catch (Exception e)
		{
			// bad base64, bad key, unknown algorithm, ...
			HLLog.e("Purchase verification failed: " + e);
			return false;
		}
	}
}
