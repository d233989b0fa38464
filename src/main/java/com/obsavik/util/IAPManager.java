/*
 * Connects native game code to an in-app billing helper so the game can look up product prices,
 * buy products and restore earlier purchases. Three static fields hold shared state: the billing
 * helper, the product inventory from the last query, and a flag that stops incomplete-purchase
 * replays from overlapping. Setup, queries, purchase flows and consumes all run asynchronously.
 * Each outcome goes back to a native callback through a perform* wrapper that runs it on the GL
 * thread. Before a purchase or a restore, the code pings a server through IAPChecker, and it
 * checks each real order with IAPChecker.Verify before reporting success.
 */
package com.obsavik.util;

import android.content.Intent;

import com.obsavik.food.MainActivity;
import com.obsavik.util.billing_util.IabHelper;
import com.obsavik.util.billing_util.IabHelper.IabAsyncInProgressException;
import com.obsavik.util.billing_util.IabHelper.OnConsumeFinishedListener;
import com.obsavik.util.billing_util.IabHelper.OnIabPurchaseFinishedListener;
import com.obsavik.util.billing_util.IabHelper.OnIabSetupFinishedListener;
import com.obsavik.util.billing_util.IabHelper.QueryInventoryFinishedListener;
import com.obsavik.util.billing_util.IabResult;
import com.obsavik.util.billing_util.Inventory;
import com.obsavik.util.billing_util.Purchase;
import com.obsavik.util.billing_util.SkuDetails;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class IAPManager {
	/**
	 * Set only after setup succeeds, so null means it was never set up, setup failed, or Release
	 * ran. Every public entry point checks it before using billing.
	 */
	private static IabHelper s_cHelper = null;
	/**
	 * Holds the inventory from the last successful product query. While it is non-null,
	 * queryProductInformation answers from it without asking the billing service again. Release
	 * and a failed query clear it.
	 */
	private static Inventory s_cInventory = null;
	/**
	 * Set just before queryIncompletePurchase starts its inventory query and cleared in that
	 * query's listener, so a second replay is skipped while one is pending.
	 */
	private static boolean s_RestoringPurchasedProducts = false;

	public static void initIapXBridge(MainActivity activity) {}
	
	/**
	 * Returns true only when a helper exists and the request code is ActivityCode.IAPManager, the
	 * code tryPurchase passes to launchPurchaseFlow. Any other code is left for the caller to
	 * handle.
	 */
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (s_cHelper != null)
		{
			// Pass on the activity result to the helper for handling
			if (requestCode == ActivityCode.IAPManager)
			{
				return s_cHelper.handleActivityResult(requestCode, resultCode, data);
			}
		}
		return false;
	}
	
	/**
	 * Lets the helper finish pending work before it is disposed, and drops the cached inventory.
	 * The next query or restore then sets billing up again, while tryPurchase reports 2003 until
	 * that happens.
	 */
	public static void Release()
	{
		if (s_cHelper != null)
		{
			s_cHelper.disposeWhenFinished();
			s_cHelper = null;
		}
		s_cInventory = null;
	}

	//////
	// get iap product public key inside
	//////
	public native static String getPublicLicenseKey();

	/**
	 * When a helper already exists, the listener is called at once with a synthetic success result
	 * (code 0, "OK"). Otherwise a new helper is built with the native public key and stored only
	 * if setup succeeds, so a failed setup leaves s_cHelper null and the next call tries again.
	 */
	private static void setupIabHelp(final OnIabSetupFinishedListener listener)
	{
		if (s_cHelper != null)
		{
			listener.onIabSetupFinished(new IabResult(0, "OK"));
			return;
		}
		
		final IabHelper cHelperF = new IabHelper(MainActivity.GetActivity(), getPublicLicenseKey());
		cHelperF.startSetup(new OnIabSetupFinishedListener() {
		
			@Override
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess())
				{
					// Oh noes, there was a problem.
					HLLog.e("Problem setting up In-app Billing: " + result);
					s_cHelper = null;
				}
				else
				{
					s_cHelper = cHelperF;
				}
				
				listener.onIabSetupFinished(result);
			}
		});
	}
	
	public native static void queryProductInformationCallback(int nErrorCode, String strResult);
	/**
	 * Moves the native callback onto the GL thread. The purchase and restore wrappers below do the
	 * same for their own callbacks.
	 */
	public static void performQueryProductInformationCallback(final int nErrorCode, final String strResult) {
		MainActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				queryProductInformationCallback(nErrorCode, strResult);
			}
		});
	}
	
    /**
     * Checks four cases in order: no ids gives 200 with "[]", a cached inventory is answered from
     * the cache, a missing helper is set up before querying, and otherwise the query runs
     * directly. The cached answer lists every SKU in the stored inventory, whatever ids are passed
     * this time.
     */
    public static void queryProductInformation(final String[] strProductIds) {
		HLLog.d("query product information");
        if( strProductIds.length == 0 )
        {
        	performQueryProductInformationCallback(200, "[]");
        	return;
        }
        
		if (s_cInventory != null)
		{
			JSONArray productArray = getSkuDetailsAsJson();
			if (productArray != null)
			{
				performQueryProductInformationCallback(200, productArray.toString());
			}
            else
            {
				HLLog.e("no products despite already queried");
				// 311 is the code this class uses whenever JSON could not be built.
				performQueryProductInformationCallback(311, null);
            }
			return;
		}

		if (s_cHelper == null)
		{
			setupIabHelp(new OnIabSetupFinishedListener() {
				@Override
				public void onIabSetupFinished(IabResult result) {
					if (!result.isSuccess())
					{
						// Oh noes, there was a problem.
						HLLog.e(result.toString());
						// 300 reports that billing setup failed.
						performQueryProductInformationCallback(300, null);
					}
					else
					{
						queryProductInformationInteral(strProductIds);
					}
				}
			});
			return;
		}
		
		queryProductInformationInteral(strProductIds);
    }
	
	/**
	 * Runs the query on the UI thread and asks for SKU details of the listed ids. On success the
	 * inventory is cached, the product JSON is reported, and the unconsumed purchases are
	 * replayed. Error codes: 300 when there is no helper or activity, 2001 when the query fails,
	 * 2007 when another asynchronous operation is already running.
	 */
	static private void queryProductInformationInteral(final String[] strProductIds) {
		if (s_cHelper == null || MainActivity.GetActivity() == null)
		{
			HLLog.e("no helper!?");
			performQueryProductInformationCallback(300, null);
			return;
		}

		final List<String> cProductList = Arrays.asList(strProductIds);
		MainActivity.GetActivity().runOnUiThread(new Runnable() {
			public void run() {
				try {
					s_cHelper.queryInventoryAsync(true, cProductList ,new QueryInventoryFinishedListener() {
						@Override
						public void onQueryInventoryFinished(IabResult result,
								Inventory inventory) {
							if (result.isFailure())
							{
								HLLog.e("Error querying for products 2:" + result.getMessage());
								// Clearing the cache means the next queryProductInformation call
								// queries again instead of replaying a failure.
								s_cInventory = null;
								performQueryProductInformationCallback(2001, null);
							}
							else
							{
								s_cInventory = inventory;
								
								JSONArray productArray = getSkuDetailsAsJson();
				    	    	if (productArray != null) {
				    	    		performQueryProductInformationCallback(200, productArray.toString());
				    	    	}
				    	    	else {
				    	    		HLLog.e("failed to get products from sku");
				    	    		performQueryProductInformationCallback(311, null);
				    	    	}
								
								
								// Replays purchases the user still owns. Their results reach
								// native code through tryPurchaseCallback, the same way as a fresh
								// purchase.
								MainActivity.GetActivity().runOnUiThread(new Runnable() {
		            				@Override
		            				public void run() {
		            					queryIncompletePurchase();
									}
								});
		            		}
						}
					});
				}
				catch (IabAsyncInProgressException e) {
		            HLLog.e("Error query product information internal because another async operation in progress.");
					performQueryProductInformationCallback(2007, null);
				}
			}
		});
	}

    //////
	// get if the iap item is consumable
	//////
	public native static boolean getIsConsumable(String strProductId);
	
	/**
	 * Queries the purchases the user owns and passes only the consumable ones to
	 * OnPurchaseProduct, which verifies and consumes them. Non-consumable purchases are handled by
	 * restorePurchase instead.
	 */
	private static void queryIncompletePurchase()
	{
		if (s_RestoringPurchasedProducts)
		{
			HLLog.w("Still querying purchased products (previous request in progress)!");
		}
		else if (s_cHelper == null || MainActivity.GetActivity() == null)
		{
			HLLog.e("QueryPurchasedProducts Error!");
		}
		else
		{
			try
			{
				if (s_cHelper == null)
					return;

				s_RestoringPurchasedProducts = true;
					
				s_cHelper.queryInventoryAsync(new QueryInventoryFinishedListener() {
					@Override
					public void onQueryInventoryFinished(IabResult result,
							Inventory inventory) {
						s_RestoringPurchasedProducts = false;
						if (result.isFailure())
						{
							HLLog.e("Error querying purchased products");
						}
						else
						{
							List<Purchase> cPurchases = inventory.getAllPurchases();
							int nQueryPurchaseNum = cPurchases.size();
							HLLog.d("Query Purchase Num:"+nQueryPurchaseNum);
							for (int i=0; nQueryPurchaseNum>i; i++)
							{
								Purchase info = cPurchases.get(i);
								
								// The native side decides which SKUs are consumable.
								boolean isConsumable = getIsConsumable(info.getSku());
								if (isConsumable)
									OnPurchaseProduct(info);
							}
						}
						
						s_RestoringPurchasedProducts = false;
					}
				});
			}
			catch (Exception e)
			{
				HLLog.e("QueryPurchasedProducts error:" + e.getMessage());
			}
		}
	}
	
	/**
	 * Builds one {"id", "price"} object for each SKU detail in the cached inventory, so two SKUs
	 * give a two-element array. s_cInventory must already be set. Returns null if a JSONException
	 * occurs, and callers turn that into 311.
	 */
	private static JSONArray getSkuDetailsAsJson()
	{
		try
		{
			JSONArray productArray = new JSONArray();
    		List<SkuDetails> cSkuDetails =  s_cInventory.getAllSkuDetails();
    		int nSkuDetailSize = cSkuDetails.size();
    		for (int i=0; nSkuDetailSize>i; i++)
    		{
    			JSONObject productObject = new JSONObject();
    			SkuDetails stdProductDetail = cSkuDetails.get(i);
    			productObject.put("id", stdProductDetail.getSku());
    			productObject.put("price", stdProductDetail.getPrice());
    			productArray.put(productObject);
    		}
    		return productArray;
		}
		catch (JSONException e) {
			return null;
		}
	}

	////////////////////////////////
	//Try purchase
	///////////////////////////////
	public native static void tryPurchaseCallback(int nErrorCode, String strJsonResult);
	public static void performTryPurchaseCallback(final int nErrorCode, final String strJsonResult) {
		MainActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				tryPurchaseCallback(nErrorCode, strJsonResult);
			}
		});
	}
	
    /**
     * Needs a helper that a product query or restore has already set up; otherwise it reports 2003
     * at once. A failed server ping reports 21007. After a successful ping, the purchase flow
     * starts on the UI thread, and its result comes back through onActivityResult.
     */
    public static void tryPurchase(final String strProductId) {
		if (s_cHelper == null)
		{
			performTryPurchaseCallback(2003, null);
			return;
		}
		
		IAPChecker.PingServer( new IAPChecker.PingCallbackInterface() {
			@Override
			public void OnPingCallback(boolean bSuccess)
			{
				if( bSuccess )
				{
					if (s_cHelper != null && MainActivity.GetActivity() != null)
					{
						MainActivity.GetActivity().runOnUiThread(new Runnable() {
		    	            @Override
		    	            public void run() {
								try {
									// Checked again because Release may run between the ping
									// callback and this runnable.
									if (s_cHelper == null)
									{
										performTryPurchaseCallback(2005, null);
										return;
									}
		    		        		HLLog.d("buying: \"" + strProductId + "\"");
			    					s_cHelper.launchPurchaseFlow(MainActivity.GetActivity(), strProductId, ActivityCode.IAPManager, new OnIabPurchaseFinishedListener() {
			    					@Override
			    					public void onIabPurchaseFinished(IabResult result,
			    							Purchase info) {
			    						
			    						if (MainActivity.GetActivity() == null)
			    	            		{
			    							performTryPurchaseCallback(2005, null);
			    	            			return;
			    	            		}
			    						if (result.isFailure()) {
			    							HLLog.e("Error purchasing: " + result);
			    							performTryPurchaseCallback(2005, null);
			    							return;
			    						}
			    						else {
			    							HLLog.d("PurchaseFlow complete:" + info.getSku());
			    							// A completed flow is not reported here;
			    							// OnPurchaseProduct verifies and, for consumables,
			    							// consumes it before the native side hears of it.
			    							OnPurchaseProduct(info);
			    						}
			    					}
		    					});
								}
								catch (Exception e) {
									HLLog.e("Try Purchase Failed:" + e.getMessage());
									performTryPurchaseCallback(2005, null);
								}
			        		}
		            	});
					}
					else
					{
						HLLog.d("Try purchase failed because iabHelper or master is null!");
						performTryPurchaseCallback(2005, null);
					}
				}
				else
				{
					performTryPurchaseCallback(21007, null);
				}
			}
		} );
	}
	
	/**
	 * An empty order id marks a test purchase (see the comment below). In a debug build it is
	 * granted with code 200 and no server check. In other builds a consumable test purchase is
	 * consumed with no listener, so nothing is reported, and a non-consumable one is dropped. A
	 * real order goes to IAPChecker.Verify: result 0 leads to code 200, 3 on a non-consumable
	 * leads to 2014 (already owned), and anything else reports 2009.
	 */
	static private void OnPurchaseProduct(final Purchase info)
	{
		HLLog.d("[OnPurchaseProduct]");
		if (MainActivity.GetActivity() == null || s_cHelper == null)
		{
			performTryPurchaseCallback(2005, null);
			return;
		}
		
		if (info.getOrderId().isEmpty())
		{//test無法抓到orderid
			HLLog.d("empty test purchases");
			if (NativeMain.IsDebug())
			{
				OnPurchaseProductConsume(info, 200, info.getSku());
				return;
			}
			else if (getIsConsumable(info.getSku()))
			{
				HLLog.d("test purchase is consumed without rewards");
				MainActivity.GetActivity().runOnUiThread(new Runnable() {
    	            @Override
    	            public void run() {
						try {
							// With no listener, the consume outcome never reaches the native side.
							s_cHelper.consumeAsync(info, null);
						}
            			catch (IabAsyncInProgressException e) {
	        	            HLLog.e("Error consuming test purchase because another async operation in progress.");
	        				// Hands the purchase to OnPurchaseProductConsume with code 2007. For a
	        				// consumable, that method tries consumeAsync again in a new UI
	        				// runnable and, if the consume succeeds, reports 200 with 2007 inside
	        				// the JSON.
	        				OnPurchaseProductConsume(info, 2007, info.getSku());
	        				return;
						}
            		}
            	});
			}
			return;
		}
		
		final boolean isConsumable = getIsConsumable(info.getSku());
		IAPChecker.Verify( info, isConsumable, new IAPChecker.VerifyOrderCallbackInterface() {
			@Override
			public void OnVerifyOrderCallback(int result_code, Purchase purchase) {
				if (result_code == 0)
				{
					// Uses the SKU from the purchase the verifier returns, not from the original
					// info.
					OnPurchaseProductConsume(info, 200, purchase.getSku());
				}
				else
				{

					if (!isConsumable && result_code == 3)
					{ //only non-consumable allow order already purchased.
						HLLog.d("success purchased non-consumable item " + info.getSku());
						OnPurchaseProductConsume(info, 2014, purchase.getSku());
					}
					else
					{
						HLLog.e("error in verify order: " + result_code);
						performTryPurchaseCallback(2009, null); //Error in verify orders
					}
				}
			}
		});
	}
	
	/**
	 * The native error code is 200 on success, and kResultCode is placed inside the JSON, for
	 * example [{"sku_id":"x","code":2014}]. A consumable is reported only after its consume
	 * succeeds; a failed consume reports 2005 and a thrown exception reports 2011. A
	 * non-consumable is reported at once without consuming.
	 */
	static private void OnPurchaseProductConsume(final Purchase info, final int kResultCode, final String productID)
	{
		if (getIsConsumable(productID))
		{
			MainActivity.GetActivity().runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	try
            		{
	            		HLLog.d("[OnPurchaseProductConsume] consuming " + productID);
	            		s_cHelper.consumeAsync(info, new OnConsumeFinishedListener() {
						@Override
						public void onConsumeFinished(Purchase purchase,
								IabResult result) {
							if (result.isSuccess())
							{
								HLLog.d("Order " + productID + " consumed! nErrorCode: " + kResultCode);
								try
								{
									// Takes the SKU from the purchase object the consume listener
									// returns.
									String strJSON = new JSONStringer().array().object()
																	 .key("sku_id").value(purchase.getSku())
																	 .key("code").value(kResultCode).endObject().endArray().toString();
									performTryPurchaseCallback(200, strJSON);
								}
	                			catch (JSONException e2) {
	                				performTryPurchaseCallback(311, null);
	                			}
								
							}
							else
							{
								HLLog.e("purchase consume failure!:" + result);
								performTryPurchaseCallback(2005, null);
	                		}
						}
	            		});
            		}
            		catch (Exception e1) {
            			HLLog.e("consumeAsync error:" + e1.getMessage());
						e1.printStackTrace();
	            		performTryPurchaseCallback(2011, null);
            		}
	            }
			});
		}
		else
		{
			HLLog.d("product "+productID+" is *NOT* consumed.");
    		try {
				String strJSON = new JSONStringer().array().object()
	    										.key("sku_id").value(info.getSku())
	    										.key("code").value(kResultCode).endObject().endArray().toString();
				performTryPurchaseCallback(200, strJSON);
			}
			catch (JSONException e) {
				performTryPurchaseCallback(311, null);
			}
		}
	}
	////////////////////////////////
	//Try purchase ends
	///////////////////////////////
		
	public native static void tryRestorePurchaseCallback(int nErrorCode, String strJsonResult);
	public static void performTryRestorePurchaseCallback(final int nErrorCode, final String strJsonResult) {
		MainActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				tryRestorePurchaseCallback(nErrorCode, strJsonResult);
			}
		});
	}
    /**
     * Sets up the helper on demand, like queryProductInformation; setup failure reports 2006.
     * After setup comes the server ping, and a failed ping reports 21007.
     */
    public static void restorePurchase() {
		if (s_cHelper == null)
		{
			setupIabHelp(new OnIabSetupFinishedListener() {
				@Override
				public void onIabSetupFinished(IabResult result) {
					if (!result.isSuccess())
					{
						performTryRestorePurchaseCallback(2006, null);
					}
					else
					{
						restorePurchasePingServer();
					}
				}
			});
			return;
		}
    	restorePurchasePingServer();
    }
    
    static private void restorePurchasePingServer()
    {
    	IAPChecker.PingServer(new IAPChecker.PingCallbackInterface() {
			@Override
			public void OnPingCallback(boolean bSuccess)
			{
				if (bSuccess)
				{
					onRestorePurchasePingCallback();
				}
				else
				{
					performTryRestorePurchaseCallback(21007, null);
				}
			}
		});
    }
    
    /**
     * With no activity it reports 300. With no helper, or when the inventory query fails or
     * throws, it only logs, so the native restore callback is not called.
     */
    static private void onRestorePurchasePingCallback()
    {
    	if (MainActivity.GetActivity() == null)
    	{
    		performTryRestorePurchaseCallback(300, null);
			return;
    	}
    	
    	if (s_cHelper == null)
    	{
    		HLLog.e("QueryPurchasedProducts Error!");
			return;
    	}
    	
		MainActivity.GetActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	try
        		{
            		// Queries owned purchases only, without SKU details.
            		s_cHelper.queryInventoryAsync(new QueryInventoryFinishedListener() {
                		@Override
                		public void onQueryInventoryFinished(IabResult result,
                			Inventory inventory) {
	            			if (result.isFailure())
	            			{
			    				HLLog.e("Error querying purchased products");
			    			}
			    			else
			    			{
			    				List<Purchase> cPurchases = inventory.getAllPurchases();
			    				// These three arrays share the order of cPurchases and are read
			    				// and written by verify callbacks that may arrive later.
			    				// bIsConsumable true means the entry is left out of the report,
			    				// bHasResult means the entry has its final code, and nErrorCode
			    				// holds that code.
			    				final int nRestoreNum = cPurchases.size();
			    				final int[] nErrorCode = new int[nRestoreNum];
			    				final boolean[] bIsConsumable = new boolean[nRestoreNum];
			    				final boolean[] bHasResult = new boolean[nRestoreNum];
			    				
		    					IAPChecker.VerifyOrderCallbackInterface verifyCallback=null;
			    				for(int i=0; nRestoreNum>i; i++)
			    				{
			    					Purchase info = cPurchases.get(i);

			    					// Each early case leaves this labelled block with its preset
			    					// values. A consumable stays left out. A test purchase with an
			    					// empty order id is reported as 200 in a debug build and stays
			    					// left out otherwise.
			    					preset: {
			    						bHasResult[i] = false;
			    						bIsConsumable[i] = true;
			    						nErrorCode[i] = 2009;
			    						
			    						boolean isConsumable = getIsConsumable(info.getSku());
			    						if (isConsumable)
			    							break preset;
			    						
			    						// test purchases carry no order id; only accepted in debug builds
			    						if (info.getOrderId().isEmpty())
			    						{
			    							if (NativeMain.IsDebug())
			    							{
			    								bIsConsumable[i]= false;
			    								bHasResult[i] = true;
			    								nErrorCode[i] = 200;
			    							}
			    							break preset;
			    						}
			    						
			    						// Marking the entry reportable before Verify starts makes
			    						// OnRestoreCompleteCheck wait for its result.
			    						bIsConsumable[i]= false;
			    						IAPChecker.Verify(info, isConsumable, verifyCallback=new IAPChecker.VerifyOrderCallbackInterface() {
			    							@Override
			    							public void OnVerifyOrderCallback(int result_code, Purchase returnResult) {
			    								if (returnResult==null)
			    								{
			    									performTryRestorePurchaseCallback(2009, null);
			    									return;
			    								}
			    								
			    								// Verify results are matched by SKU, not by index.
			    								// The first reportable entry with that SKU takes the
			    								// code: 0 gives 200, 3 gives 2014, and anything else
			    								// gives 2009. A null purchase reports 2009 for the
			    								// whole restore.
			    								for(int j=0; nRestoreNum>j; j++)
			    								{
			    									if (returnResult.getSku().compareTo(cPurchases.get(j).getSku()) == 0)
			    									{
			    										if (!bIsConsumable[j])
			    										{
			    											if (result_code == 0)
			    												nErrorCode[j] = 200;
			    											else if (result_code == 3)
			    												nErrorCode[j] = 2014;
			    											else
			    												nErrorCode[j] = 2009;
			    											bHasResult[j] = true;
			    											break;
			    										}
			    										// Reached for a matching SKU whose entry is left out
			    										// or has already been reported; the search goes on
			    										// to later entries.
			    										HLLog.e("error - Verifying orders that are consumable");
			    									}
			    								}
			    								// Each verify callback checks again, so the report
			    								// goes out once the last pending entry has its
			    								// result.
			    								OnRestoreCompleteCheck( cPurchases, bIsConsumable, bHasResult, nErrorCode );
			    							}
			    						});
			    					}
			    				}
			    				// Covers restores where no entry waits for verification. For
			    				// example, zero purchases or only consumables report 200 with
			    				// "[]", and verifications that already finished are reported here
			    				// as well.
			    				OnRestoreCompleteCheck( cPurchases, bIsConsumable, bHasResult, nErrorCode );
				    		}
			    		}
                	});
            	}
            	catch (Exception e) {
    				HLLog.e("QueryPurchasedProducts error:" + e.getMessage());
    			}
            }
		});
	}
	
	/**
	 * Returns without reporting while any reportable entry still lacks a result. Once all are
	 * ready, it reports 200 with a JSON array of {"sku_id","code"} for the reportable entries
	 * only. Any exception reports 311.
	 */
	static private void OnRestoreCompleteCheck( List<Purchase> cPurchases, boolean[] bIsConsumable, boolean[] bHasResult, int[] nErrorCode )
	{
		int nRestoreNum = cPurchases.size();
		for( int i = 0; nRestoreNum > i; i++ )
		{
			if( !bIsConsumable[i] && !bHasResult[i] ) return;
		}
		
		JSONStringer cJson = new JSONStringer();
		try {
			cJson.array();
	        for( int i = 0; nRestoreNum > i; i++ )
	        {
	        	if( !bIsConsumable[i] )
	        	{
	        		cJson.object().key( "sku_id" ).value( cPurchases.get(i).getSku() ).key("code").value(nErrorCode[i]).endObject();
	        	}
	        }
	        cJson.endArray();
	        
	        HLLog.d("restore json:" + cJson.toString() );
	        
	        // mark everything as reported so later verify callbacks do not report again
	        for( int i = 0; nRestoreNum > i; i++ )
	        {
	        	bIsConsumable[i] = true;
	        	bHasResult[i] = false;
	        }
	        
	    	performTryRestorePurchaseCallback(200, cJson.toString());
		}
		catch (Exception e) {
			performTryRestorePurchaseCallback(311, null);
		}
	}
	
}
