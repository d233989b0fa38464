/*
 * Drives IAPManager's product query, purchase and restore, and IAPChecker's server calls, reading
 * outcomes from engine callbacks through Host.await or by polling with Host.until. A purchase goes
 * out through the activity's intent sender with request code 10000, and the test answers the buy
 * activity itself. OwnedStandIn, bound with Host.bindBilling, reports one owned item whose
 * signature fails the app's check. In that case restore still answers 200 with an empty list.
 */
package com.obsavik.util.billing_util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.BillingServiceStandIn;
import com.obsavik.food.Host;
import com.obsavik.food.MainActivity;
import com.obsavik.util.IAPChecker;
import com.obsavik.util.IAPManager;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 20-22: in-app products, purchase and restore against the unpaid store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IapTest
{
	static final String SMALL = "com.obsavik.food.coins_small";
	static final String NO_ADS = "com.obsavik.food.remove_ads";

	ActivityController<MainActivity> m_cHost;

	@Before
	public void launch()
	{
		m_cHost = Host.launch();
	}

	@After
	public void close()
	{
		m_cHost.pause().stop().destroy();
	}

	@Test
	public void productQueryListsStorePrices() throws Exception
	{
		// The unknown id is left out, so the array holds only the two known products, in request
		// order, each with its price.
		IAPManager.queryProductInformation(new String[] { SMALL, NO_ADS, "com.obsavik.food.unknown" });
		Object[] aArgs = Host.await("queryProductInformationCallback", 1).get(0).args;
		assertEquals(200, aArgs[0]);
		JSONArray aProducts = new JSONArray((String) aArgs[1]);
		assertEquals(2, aProducts.length());
		assertEquals(SMALL, aProducts.getJSONObject(0).getString("id"));
		assertEquals("$0.99", aProducts.getJSONObject(0).getString("price"));
		assertEquals(NO_ADS, aProducts.getJSONObject(1).getString("id"));
		assertEquals("$2.99", aProducts.getJSONObject(1).getString("price"));
	}

	@Test
	public void unpaidPurchaseReachesStoreAndFails()
	{
		// The product is queried before tryPurchase; emptyQueryAndPurchaseWithoutSetup shows that
		// a purchase without a query answers 2003.
		IAPManager.queryProductInformation(new String[] { SMALL });
		Host.await("queryProductInformationCallback", 1);
		IAPManager.tryPurchase(SMALL);
		ShadowActivity cShadow = shadowOf(m_cHost.get());
		assertTrue(Host.until(() -> cShadow.getLastIntentSenderRequest() != null));
		assertEquals(10000, cShadow.getLastIntentSenderRequest().requestCode);
		// The buy activity carries the productId; answering it with RESULT_CANCELED must give 2005
		// and no purchase data.
		Intent cBuy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SMALL, cBuy.getStringExtra("productId"));
		cShadow.receiveResult(cBuy, Activity.RESULT_CANCELED, null);
		assertArrayEquals(new Object[] { 2005, null }, Host.await("tryPurchaseCallback", 1).get(0).args);
	}

	@Test
	public void restoreWithNothingBought()
	{
		IAPManager.restorePurchase();
		// With nothing owned, restore succeeds with 200 and an empty JSON array.
		assertArrayEquals(new Object[] { 200, "[]" }, Host.await("tryRestorePurchaseCallback", 1).get(0).args);
	}

	/** A store that reports one item owned, signed with a key the app does not hold. */
	static class OwnedStandIn extends BillingServiceStandIn
	{
		/**
		 * volatile, so a write made on the thread that serves getPurchases is seen by the test
		 * thread.
		 */
		volatile boolean m_bAsked;

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
		{
			// Appends to the three lists in the bundle from the base class, at matching positions,
			// so item, data and signature line up.
			Bundle b = super.getPurchases(apiVersion, packageName, type, continuationToken);
			b.getStringArrayList("INAPP_PURCHASE_ITEM_LIST").add(NO_ADS);
			b.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add("{\"orderId\":\"GPA.1\",\"productId\":\"" + NO_ADS + "\",\"purchaseToken\":\"t\"}");
			b.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add("c2lnbmF0dXJl");
			m_bAsked = true;
			return b;
		}
	}

	@Test
	public void restoreLeavesOutPurchasesFailingTheCheck()
	{
		OwnedStandIn cStore = new OwnedStandIn();
		Host.bindBilling(cStore);
		IAPManager.restorePurchase();
		assertArrayEquals(new Object[] { 200, "[]" }, Host.await("tryRestorePurchaseCallback", 1).get(0).args);
		// m_bAsked shows the empty result came from dropping the purchase, not from a store that
		// was never asked.
		assertTrue(cStore.m_bAsked);
	}

	@Test
	public void emptyQueryAndPurchaseWithoutSetup()
	{
		// An empty id array still answers 200 with "[]", while a purchase with no query before it
		// fails with 2003.
		IAPManager.queryProductInformation(new String[0]);
		IAPManager.tryPurchase(SMALL);
		assertArrayEquals(new Object[] { 200, "[]" }, Host.await("queryProductInformationCallback", 1).get(0).args);
		assertArrayEquals(new Object[] { 2003, null }, Host.await("tryPurchaseCallback", 1).get(0).args);
	}

	@Test
	public void checkerReadsServerReplies() throws Exception
	{
		Object[] aReplies = new Object[2];
		// Both answers arrive through callbacks; the slots start null, so the until condition
		// holds only once both have come.
		IAPChecker.PingServer(b -> aReplies[0] = b);
		IAPChecker.Verify(new Purchase("{\"orderId\":\"GPA.2\",\"productId\":\"" + SMALL + "\"}", "c2ln"), false, (r, p) -> aReplies[1] = r);
		assertTrue(Host.until(() -> aReplies[0] != null && aReplies[1] != null));
		// the server answers a ping (no payload) "0"; it echoes a verify request, which holds no "code"
		assertArrayEquals(new Object[] { true, IAPChecker.PURCHASE_RETRY }, aReplies);
	}
}
