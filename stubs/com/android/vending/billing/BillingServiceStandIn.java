/*
 * Stand-in for the Play Store's in-app billing service (billing API version 3), which only the
 * Play Store app provides. The host binds it for IabHelper's bind intent; nothing in the app starts
 * it. It answers as the store does for a user who pays for nothing: products come from the
 * catalogue.json resource beside this class, nothing is owned, every purchase flow ends unpaid and
 * nothing can be consumed.
 */
package com.android.vending.billing;

import android.app.ActivityThread;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingServiceStandIn extends IInAppBillingService.Stub
{
	private static final String CATALOGUE = "catalogue.json";
	private static final String ITEM_TYPE_INAPP = "inapp";
	private static final String PURCHASE_ACTION = "com.android.vending.billing.PURCHASE";
	private static final String STORE_PACKAGE = "com.android.vending";

	private static final int RESULT_OK = 0;
	private static final int RESULT_BILLING_UNAVAILABLE = 3;
	private static final int RESULT_ITEM_UNAVAILABLE = 4;
	private static final int RESULT_DEVELOPER_ERROR = 5;
	private static final int RESULT_ITEM_NOT_OWNED = 8;

	/** Catalogue entries by productId, in file order. */
	private final Map<String, JSONObject> m_cCatalogue = new LinkedHashMap<String, JSONObject>();

	public BillingServiceStandIn()
	{
		try (InputStream in = BillingServiceStandIn.class.getResourceAsStream(CATALOGUE))
		{
			if (in == null)
			{
				throw new IllegalStateException("com/android/vending/billing/" + CATALOGUE + " is not on the class path");
			}
			JSONArray aItems = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			for (int i = 0; i < aItems.length(); i++)
			{
				JSONObject o = aItems.getJSONObject(i);
				m_cCatalogue.put(o.getString("productId"), o);
			}
		}
		catch (IOException | JSONException e)
		{
			throw new IllegalStateException("cannot read " + CATALOGUE, e);
		}
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type)
	{
		return (apiVersion >= 3 && ITEM_TYPE_INAPP.equals(type)) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
	}

	/** DETAILS_LIST holds the requested SKUs found in the catalogue; the others are left out. */
	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
	{
		Bundle b = new Bundle();
		ArrayList<String> cSkus = (skusBundle == null) ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
		if (cSkus == null)
		{
			b.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
			return b;
		}

		ArrayList<String> cDetails = new ArrayList<String>();
		for (String strSku : cSkus)
		{
			JSONObject o = m_cCatalogue.get(strSku);
			if (o == null || !ITEM_TYPE_INAPP.equals(type))
			{
				continue;
			}
			try
			{
				JSONObject d = new JSONObject();
				d.put("productId", strSku);
				d.put("type", ITEM_TYPE_INAPP);
				d.put("price", o.getString("price"));
				d.put("price_amount_micros", o.getLong("price_amount_micros"));
				d.put("price_currency_code", o.getString("price_currency_code"));
				d.put("title", o.getString("title"));
				d.put("description", o.getString("description"));
				cDetails.add(d.toString());
			}
			catch (JSONException e)
			{
				throw new IllegalStateException("bad catalogue entry " + strSku, e);
			}
		}
		b.putInt("RESPONSE_CODE", RESULT_OK);
		b.putStringArrayList("DETAILS_LIST", cDetails);
		return b;
	}

	/**
	 * A buy intent for a catalogue SKU (item unavailable, 4, for any other). The screen it opens
	 * takes no payment: the host hands back RESULT_CANCELED, or RESPONSE_CODE 1 (user cancelled).
	 */
	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
	{
		Bundle b = new Bundle();
		if (!ITEM_TYPE_INAPP.equals(type) || !m_cCatalogue.containsKey(sku))
		{
			b.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
			return b;
		}

		Context ctx = ActivityThread.currentApplication();
		Intent cPurchase = new Intent(PURCHASE_ACTION);
		cPurchase.setPackage(STORE_PACKAGE);
		cPurchase.putExtra("productId", sku);
		b.putInt("RESPONSE_CODE", RESULT_OK);
		b.putParcelable("BUY_INTENT", PendingIntent.getActivity(ctx, 0, cPurchase, PendingIntent.FLAG_UPDATE_CURRENT));
		return b;
	}

	/** Nothing is owned: all three lists are empty and there is no continuation token. */
	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
	{
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", RESULT_OK);
		b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
		b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
		b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
		return b;
	}

	/** Nothing is owned, so nothing can be consumed. */
	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
	{
		return RESULT_ITEM_NOT_OWNED;
	}
}
