package com.obsavik.util.billing_util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Store details of one in-app product, read from one DETAILS_LIST entry. The price is the
 * store's formatted price string, currency included.
 */
public class SkuDetails
{
	private final String	m_strSku;
	private final String	m_strPrice;

	SkuDetails(String strJsonSkuDetails) throws JSONException
	{
		JSONObject o = new JSONObject(strJsonSkuDetails);
		m_strSku = o.optString("productId", "");
		m_strPrice = o.optString("price", "");
	}

	public String getSku()
	{
		return m_strSku;
	}

	public String getPrice()
	{
		return m_strPrice;
	}

	@Override
	public String toString()
	{
		return "SkuDetails:" + m_strSku + " " + m_strPrice;
	}
}
