/*
 * Checks Google Play purchases against server functions reached through
 * AmazonManager.CallLambdaFunction and reports results asynchronously through callback interfaces.
 * Verify maps the server's one-letter code to one of the four PURCHASE_ constants and treats every
 * failure as PURCHASE_RETRY.
 */
package com.obsavik.util;

import com.obsavik.util.aws.AmazonManager;
import com.obsavik.util.billing_util.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPChecker
{
	public final static int PURCHASE_SUCCESS = 0;
	public final static int PURCHASE_CHEAT = 1;
	public final static int PURCHASE_RETRY = 2;
	public final static int PURCHASE_DUPLICATE = 3;

	public static void PingServer(final PingCallbackInterface listener)
	{
		HLLog.v("[IAPChecker::PingServer] ping");
		AmazonManager.CallLambdaFunction("hl_gp_iap_ping", null, new AmazonManager.CallLambdaListener()
		{
			@Override
			public void onCallLambdaComplete(boolean succeeded, String response)
			{
				// Only the exact text "0" counts as a successful ping; the succeeded flag is not
				// consulted, so a call that returns null reports false.
				boolean bResult = (response != null && response.compareTo("0") == 0);
				HLLog.v("[IAPChecker::PingServer] result:" + response + "success:" + bResult);
				listener.OnPingCallback(bResult);
			}
		});
	}

	public static void Verify(final Purchase cPurchase, boolean bIsCheat, final VerifyOrderCallbackInterface listener)
	{
		final JSONObject postData = new JSONObject();

		String receipt = cPurchase.getOriginalJson();
		String signature = cPurchase.getSignature();
		// allow_duplicate is sent as the inverse of bIsCheat: false for a purchase flagged as
		// cheating, true otherwise.
		boolean bAllowDuplicate = !bIsCheat;

		try
		{
			postData.put("receipt", receipt);
			postData.put("signature", signature);
			postData.put("gameid", "restaurant");
			postData.put("allow_duplicate", bAllowDuplicate);
		}
		catch(JSONException e)
		{
			// Reported synchronously as retryable, before any server call is made.
			listener.OnVerifyOrderCallback(PURCHASE_RETRY, cPurchase);
			return;
		}

		AmazonManager.CallLambdaFunction("hl_gp_iap_verify", postData.toString(), new AmazonManager.CallLambdaListener()
		{
			@Override
			public void onCallLambdaComplete(boolean succeeded, String response)
			{
				int result = PURCHASE_RETRY;

				if(!succeeded || response == null)
				{
					listener.OnVerifyOrderCallback(result, cPurchase);
					return;
				}

				try
				{
					JSONObject jres = new JSONObject(response);

					String res = jres.getString("code");
					// Example: {"code":"d"} gives PURCHASE_DUPLICATE, while a missing code key
					// throws and yields PURCHASE_RETRY.
					if(res.equals("o"))
						result = PURCHASE_SUCCESS;
					else if(res.equals("c"))
						result = PURCHASE_CHEAT;
					else if(res.equals("d"))
						result = PURCHASE_DUPLICATE;
					else
						result = PURCHASE_RETRY;
				}
				catch(JSONException e)
				{
					result = PURCHASE_RETRY;
				}

				listener.OnVerifyOrderCallback(result, cPurchase);
			}
		});
	}

	public interface PingCallbackInterface
	{
		void OnPingCallback(boolean bSuccess);
	}

	public interface VerifyOrderCallbackInterface
	{
		/**
		 * Receives the same Purchase object passed to Verify, so the caller knows which order the
		 * result belongs to.
		 */
		void OnVerifyOrderCallback(int result, Purchase purchase);
	}
}
