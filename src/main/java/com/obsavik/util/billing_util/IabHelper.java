package com.obsavik.util.billing_util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.obsavik.util.HLLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Client of the Play Store's in-app billing service (API version 3, "inapp" items only).
 *
 * startSetup binds the service; the rest may be called only after setup succeeded, from the main
 * thread. Store queries run on a background thread and every listener is called on the main
 * thread. One async operation runs at a time: starting another throws IabAsyncInProgressException.
 * A purchase flow counts as running until handleActivityResult receives its result.
 *
 * Every purchase is checked against the public key given to the constructor. One that fails the
 * check (a null or empty key fails every check) is never reported: it is left out of the
 * inventory, and the purchase flow reports a verification failure without it.
 */
public class IabHelper
{
	private static final int	API_VERSION		= 3;
	private static final String	ITEM_TYPE_INAPP	= "inapp";
	private static final int	SKU_BATCH_SIZE	= 20;	// the store answers at most 20 SKUs per call

	// store response codes
	private static final int	BILLING_RESPONSE_RESULT_OK					= 0;
	private static final int	BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE	= 3;

	// helper's own result codes
	private static final int	IABHELPER_REMOTE_EXCEPTION			= -1001;
	private static final int	IABHELPER_BAD_RESPONSE				= -1002;
	private static final int	IABHELPER_VERIFICATION_FAILED		= -1003;
	private static final int	IABHELPER_SEND_INTENT_FAILED		= -1004;
	private static final int	IABHELPER_USER_CANCELLED			= -1005;
	private static final int	IABHELPER_UNKNOWN_PURCHASE_RESPONSE	= -1006;
	private static final int	IABHELPER_MISSING_TOKEN				= -1007;

	// keys of the store's bundles
	private static final String	RESPONSE_CODE				= "RESPONSE_CODE";
	private static final String	DETAILS_LIST				= "DETAILS_LIST";
	private static final String	ITEM_ID_LIST				= "ITEM_ID_LIST";
	private static final String	BUY_INTENT					= "BUY_INTENT";
	private static final String	INAPP_PURCHASE_DATA			= "INAPP_PURCHASE_DATA";
	private static final String	INAPP_DATA_SIGNATURE		= "INAPP_DATA_SIGNATURE";
	private static final String	INAPP_PURCHASE_ITEM_LIST	= "INAPP_PURCHASE_ITEM_LIST";
	private static final String	INAPP_PURCHASE_DATA_LIST	= "INAPP_PURCHASE_DATA_LIST";
	private static final String	INAPP_DATA_SIGNATURE_LIST	= "INAPP_DATA_SIGNATURE_LIST";
	private static final String	INAPP_CONTINUATION_TOKEN	= "INAPP_CONTINUATION_TOKEN";

	private static final String	BIND_ACTION		= "com.android.vending.billing.InAppBillingService.BIND";
	private static final String	STORE_PACKAGE	= "com.android.vending";

	private Context					m_cContext;
	private final String			m_strPublicKey;
	private final Handler			m_cMainHandler = new Handler(Looper.getMainLooper());
	private IInAppBillingService	m_cService;
	private ServiceConnection		m_cServiceConn;

	private boolean	m_bSetupDone			= false;
	private boolean	m_bDisposed				= false;
	private boolean	m_bDisposeAfterAsync	= false;
	private boolean	m_bAsyncInProgress		= false;
	private String	m_strAsyncOperation		= "";

	// the purchase flow waiting for handleActivityResult
	private int								m_nPurchaseRequestCode;
	private OnIabPurchaseFinishedListener	m_cPurchaseListener;

	public interface OnIabSetupFinishedListener
	{
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener
	{
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener
	{
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener
	{
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/** Thrown when an async operation is started while another one is still running. */
	public static class IabAsyncInProgressException extends Exception
	{
		private static final long serialVersionUID = 1L;

		public IabAsyncInProgressException(String strMessage)
		{
			super(strMessage);
		}
	}

	/**
	 * strBase64PublicKey is the app's licence key from the store console; purchases are checked
	 * against it. It is used as given: null or empty makes every purchase fail verification.
	 */
	public IabHelper(Context ctx, String strBase64PublicKey)
	{
		m_cContext = ctx.getApplicationContext();
		m_strPublicKey = strBase64PublicKey;
	}

	/**
	 * Binds the store's billing service and checks that it supports API 3 in-app items. The
	 * listener hears the outcome once; when the service cannot be bound it hears billing
	 * unavailable (3) at once.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener)
	{
		checkNotDisposed();
		if (m_bSetupDone || m_cServiceConn != null)
		{
			throw new IllegalStateException("IAB helper is already set up.");
		}

		m_cServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name)
			{
				HLLog.d("Billing service disconnected.");
				m_cService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service)
			{
				if (m_bDisposed)
				{
					return;
				}
				m_cService = IInAppBillingService.Stub.asInterface(service);
				if (m_bSetupDone)
				{
					// reconnected after a disconnect: the setup was already reported
					return;
				}

				IabResult result;
				if (m_cService == null)
				{
					result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
				}
				else
				{
					try
					{
						int nResponse = m_cService.isBillingSupported(API_VERSION, m_cContext.getPackageName(), ITEM_TYPE_INAPP);
						if (nResponse == BILLING_RESPONSE_RESULT_OK)
						{
							m_bSetupDone = true;
							result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.");
						}
						else
						{
							result = new IabResult(nResponse, "Error checking for billing v3 support.");
						}
					}
					catch (RemoteException e)
					{
						result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
					}
				}

				if (!m_bSetupDone)
				{
					// nobody keeps a helper whose setup failed: let go of the service now
					dispose();
				}
				if (listener != null)
				{
					listener.onIabSetupFinished(result);
				}
			}
		};

		Intent serviceIntent = new Intent(BIND_ACTION);
		serviceIntent.setPackage(STORE_PACKAGE);
		boolean bBound;
		try
		{
			bBound = m_cContext.bindService(serviceIntent, m_cServiceConn, Context.BIND_AUTO_CREATE);
		}
		catch (SecurityException e)
		{
			HLLog.e("Billing service bind refused: " + e.getMessage());
			bBound = false;
		}

		if (!bBound)
		{
			m_cServiceConn = null;
			dispose();
			if (listener != null)
			{
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
			}
		}
	}

	/**
	 * Releases the service once no async operation is running: at once when idle, otherwise when
	 * the running operation ends (its listener is still called).
	 */
	public void disposeWhenFinished()
	{
		synchronized (this)
		{
			if (m_bAsyncInProgress)
			{
				HLLog.d("Will dispose after async operation finishes: " + m_strAsyncOperation);
				m_bDisposeAfterAsync = true;
				return;
			}
		}
		dispose();
	}

	private void dispose()
	{
		m_bSetupDone = false;
		if (m_cServiceConn != null && m_cContext != null)
		{
			try
			{
				m_cContext.unbindService(m_cServiceConn);
			}
			catch (IllegalArgumentException e)
			{
				HLLog.w("Billing service was not bound: " + e.getMessage());
			}
		}
		m_bDisposed = true;
		m_cContext = null;
		m_cServiceConn = null;
		m_cService = null;
		m_cPurchaseListener = null;
	}

	/** Same as queryInventoryAsync(false, null, listener): owned purchases only. */
	public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException
	{
		queryInventoryAsync(false, null, listener);
	}

	/**
	 * Reads the owned purchases and, when bQuerySkuDetails is set, the details of the owned SKUs
	 * and of cMoreSkus. SKUs the store does not know are left out of the details.
	 */
	public void queryInventoryAsync(final boolean bQuerySkuDetails, final List<String> cMoreSkus,
			final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException
	{
		checkNotDisposed();
		checkSetupDone("queryInventory");
		flagStartAsync("refresh inventory");

		final IInAppBillingService cService = m_cService;
		final String strPackage = m_cContext.getPackageName();
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				Inventory inv = new Inventory();
				IabResult result;
				try
				{
					int nResponse = queryPurchases(cService, strPackage, inv);
					if (nResponse != BILLING_RESPONSE_RESULT_OK)
					{
						result = new IabResult(nResponse, "Error refreshing inventory (querying owned items).");
					}
					else
					{
						nResponse = bQuerySkuDetails ? querySkuDetails(cService, strPackage, inv, cMoreSkus) : BILLING_RESPONSE_RESULT_OK;
						if (nResponse != BILLING_RESPONSE_RESULT_OK)
						{
							result = new IabResult(nResponse, "Error refreshing inventory (querying prices of items).");
						}
						else
						{
							result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
						}
					}
				}
				catch (RemoteException e)
				{
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
				}
				catch (JSONException e)
				{
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
				}

				final IabResult resultF = result;
				final Inventory invF = resultF.isSuccess() ? inv : null;
				m_cMainHandler.post(new Runnable() {
					@Override
					public void run()
					{
						flagEndAsync();
						if (listener != null)
						{
							listener.onQueryInventoryFinished(resultF, invF);
						}
					}
				});
			}
		}).start();
	}

	/** Owned purchases, page by page; only those whose signature checks out go in. */
	private int queryPurchases(IInAppBillingService cService, String strPackage, Inventory inv) throws RemoteException, JSONException
	{
		String strContinueToken = null;
		do
		{
			Bundle cOwned = cService.getPurchases(API_VERSION, strPackage, ITEM_TYPE_INAPP, strContinueToken);
			int nResponse = getResponseCode(cOwned);
			if (nResponse != BILLING_RESPONSE_RESULT_OK)
			{
				HLLog.e("getPurchases failed: " + nResponse);
				return nResponse;
			}

			ArrayList<String> cDataList = cOwned.getStringArrayList(INAPP_PURCHASE_DATA_LIST);
			ArrayList<String> cSignatureList = cOwned.getStringArrayList(INAPP_DATA_SIGNATURE_LIST);
			if (!cOwned.containsKey(INAPP_PURCHASE_ITEM_LIST) || cDataList == null || cSignatureList == null
					|| cDataList.size() != cSignatureList.size())
			{
				HLLog.e("getPurchases returned an incomplete bundle.");
				return IABHELPER_BAD_RESPONSE;
			}

			for (int i = 0; i < cDataList.size(); i++)
			{
				String strData = cDataList.get(i);
				String strSignature = cSignatureList.get(i);
				if (Security.verifyPurchase(m_strPublicKey, strData, strSignature))
				{
					inv.addPurchase(new Purchase(strData, strSignature));
				}
				else
				{
					HLLog.w("Owned purchase left out: signature verification failed.");
				}
			}

			strContinueToken = cOwned.getString(INAPP_CONTINUATION_TOKEN);
		}
		while (strContinueToken != null && !strContinueToken.isEmpty());

		return BILLING_RESPONSE_RESULT_OK;
	}

	/** Details of the owned SKUs and cMoreSkus, asked in batches of SKU_BATCH_SIZE. */
	private int querySkuDetails(IInAppBillingService cService, String strPackage, Inventory inv, List<String> cMoreSkus)
			throws RemoteException, JSONException
	{
		ArrayList<String> cSkus = new ArrayList<String>(inv.getAllOwnedSkus());
		if (cMoreSkus != null)
		{
			for (String strSku : cMoreSkus)
			{
				if (strSku != null && !cSkus.contains(strSku))
				{
					cSkus.add(strSku);
				}
			}
		}

		for (int nStart = 0; nStart < cSkus.size(); nStart += SKU_BATCH_SIZE)
		{
			ArrayList<String> cBatch = new ArrayList<String>(cSkus.subList(nStart, Math.min(nStart + SKU_BATCH_SIZE, cSkus.size())));
			Bundle cQuery = new Bundle();
			cQuery.putStringArrayList(ITEM_ID_LIST, cBatch);

			Bundle cDetails = cService.getSkuDetails(API_VERSION, strPackage, ITEM_TYPE_INAPP, cQuery);
			int nResponse = getResponseCode(cDetails);
			if (nResponse != BILLING_RESPONSE_RESULT_OK)
			{
				HLLog.e("getSkuDetails failed: " + nResponse);
				return nResponse;
			}
			ArrayList<String> cDetailsList = cDetails.getStringArrayList(DETAILS_LIST);
			if (cDetailsList == null)
			{
				HLLog.e("getSkuDetails returned no DETAILS_LIST.");
				return IABHELPER_BAD_RESPONSE;
			}
			for (String strJson : cDetailsList)
			{
				inv.addSkuDetails(new SkuDetails(strJson));
			}
		}
		return BILLING_RESPONSE_RESULT_OK;
	}

	/**
	 * Asks the store for a buy intent for strSku and starts it for a result with nRequestCode. A
	 * store refusal is reported to the listener at once; otherwise the listener hears the outcome
	 * when the activity result is passed to handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, String strSku, int nRequestCode, OnIabPurchaseFinishedListener listener)
			throws IabAsyncInProgressException
	{
		checkNotDisposed();
		checkSetupDone("launchPurchaseFlow");
		flagStartAsync("launchPurchaseFlow");

		IabResult result;
		try
		{
			Bundle cBuyIntentBundle = m_cService.getBuyIntent(API_VERSION, m_cContext.getPackageName(), strSku, ITEM_TYPE_INAPP, "");
			int nResponse = getResponseCode(cBuyIntentBundle);
			PendingIntent cPendingIntent = (nResponse == BILLING_RESPONSE_RESULT_OK) ? (PendingIntent) cBuyIntentBundle.getParcelable(BUY_INTENT) : null;
			if (nResponse != BILLING_RESPONSE_RESULT_OK)
			{
				HLLog.e("Unable to buy item, error response: " + nResponse);
				result = new IabResult(nResponse, "Unable to buy item " + strSku);
			}
			else if (cPendingIntent == null)
			{
				result = new IabResult(IABHELPER_BAD_RESPONSE, "No buy intent for item " + strSku);
			}
			else
			{
				m_nPurchaseRequestCode = nRequestCode;
				m_cPurchaseListener = listener;
				act.startIntentSenderForResult(cPendingIntent.getIntentSender(), nRequestCode, new Intent(), 0, 0, 0);
				return;
			}
		}
		catch (IntentSender.SendIntentException e)
		{
			HLLog.e("SendIntentException while launching purchase flow for sku " + strSku);
			result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
		}
		catch (RemoteException e)
		{
			HLLog.e("RemoteException while launching purchase flow for sku " + strSku);
			result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
		}

		m_cPurchaseListener = null;
		flagEndAsync();
		if (listener != null)
		{
			listener.onIabPurchaseFinished(result, null);
		}
	}

	/**
	 * Takes the activity result of the purchase flow. Returns false when the result is not the
	 * flow's (other request code, or no flow waiting); otherwise the listener hears the outcome
	 * and true is returned.
	 */
	public boolean handleActivityResult(int nRequestCode, int nResultCode, Intent data)
	{
		if (nRequestCode != m_nPurchaseRequestCode || m_cPurchaseListener == null)
		{
			return false;
		}

		OnIabPurchaseFinishedListener listener = m_cPurchaseListener;
		m_cPurchaseListener = null;
		flagEndAsync();

		IabResult result;
		Purchase purchase = null;
		if (nResultCode == Activity.RESULT_OK)
		{
			int nResponse = (data == null) ? IABHELPER_BAD_RESPONSE : getResponseCode(data.getExtras());
			if (nResponse != BILLING_RESPONSE_RESULT_OK)
			{
				result = new IabResult(nResponse, "Problem purchasing item.");
			}
			else
			{
				String strData = data.getStringExtra(INAPP_PURCHASE_DATA);
				String strSignature = data.getStringExtra(INAPP_DATA_SIGNATURE);
				if (strData == null || strSignature == null)
				{
					result = new IabResult(IABHELPER_BAD_RESPONSE, "IAB returned null purchase data or signature.");
				}
				else if (!Security.verifyPurchase(m_strPublicKey, strData, strSignature))
				{
					// the unverified purchase is not handed on
					result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
				}
				else
				{
					try
					{
						purchase = new Purchase(strData, strSignature);
						result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
					}
					catch (JSONException e)
					{
						result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
					}
				}
			}
		}
		else if (nResultCode == Activity.RESULT_CANCELED)
		{
			result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
		}
		else
		{
			result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response: " + nResultCode);
		}

		if (result.isFailure())
		{
			HLLog.e("Purchase flow failed: " + result);
		}
		if (listener != null)
		{
			listener.onIabPurchaseFinished(result, purchase);
		}
		return true;
	}

	/**
	 * Consumes a purchase so its SKU can be bought again. listener may be null.
	 */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException
	{
		checkNotDisposed();
		checkSetupDone("consume");
		flagStartAsync("consume");

		final IInAppBillingService cService = m_cService;
		final String strPackage = m_cContext.getPackageName();
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				IabResult result;
				String strToken = purchase.getToken();
				if (strToken.isEmpty())
				{
					result = new IabResult(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + purchase.getSku());
				}
				else
				{
					try
					{
						int nResponse = cService.consumePurchase(API_VERSION, strPackage, strToken);
						if (nResponse == BILLING_RESPONSE_RESULT_OK)
						{
							result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
						}
						else
						{
							result = new IabResult(nResponse, "Error consuming sku " + purchase.getSku());
						}
					}
					catch (RemoteException e)
					{
						result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming sku " + purchase.getSku());
					}
				}

				final IabResult resultF = result;
				m_cMainHandler.post(new Runnable() {
					@Override
					public void run()
					{
						flagEndAsync();
						if (listener != null)
						{
							listener.onConsumeFinished(purchase, resultF);
						}
					}
				});
			}
		}).start();
	}

	private static int getResponseCode(Bundle b)
	{
		// a missing code means OK in the store's bundles
		Object o = (b == null) ? null : b.get(RESPONSE_CODE);
		if (o == null)
		{
			return (b == null) ? IABHELPER_BAD_RESPONSE : BILLING_RESPONSE_RESULT_OK;
		}
		if (o instanceof Integer)
		{
			return ((Integer) o).intValue();
		}
		if (o instanceof Long)
		{
			return (int) ((Long) o).longValue();
		}
		HLLog.e("Unexpected type for RESPONSE_CODE: " + o.getClass().getName());
		return IABHELPER_BAD_RESPONSE;
	}

	private void checkNotDisposed()
	{
		if (m_bDisposed)
		{
			throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
		}
	}

	private void checkSetupDone(String strOperation)
	{
		if (!m_bSetupDone)
		{
			throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + strOperation);
		}
	}

	private synchronized void flagStartAsync(String strOperation) throws IabAsyncInProgressException
	{
		if (m_bAsyncInProgress)
		{
			throw new IabAsyncInProgressException("Can't start async operation (" + strOperation
					+ ") because another async operation (" + m_strAsyncOperation + ") is in progress.");
		}
		m_strAsyncOperation = strOperation;
		m_bAsyncInProgress = true;
	}

	private void flagEndAsync()
	{
		boolean bDispose;
		synchronized (this)
		{
			m_strAsyncOperation = "";
			m_bAsyncInProgress = false;
			bDispose = m_bDisposeAfterAsync;
			m_bDisposeAfterAsync = false;
		}
		if (bDispose && !m_bDisposed)
		{
			dispose();
		}
	}
}
