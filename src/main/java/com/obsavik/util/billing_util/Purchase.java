package com.obsavik.util.billing_util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase as the store reports it: the purchase JSON exactly as received (the signed
 * data) and its signature. Only purchases whose signature has been checked are ever built by
 * IabHelper.
 */
public class Purchase
{
	private final String	m_strOriginalJson;
	private final String	m_strSignature;
	private final String	m_strOrderId;
	private final String	m_strSku;
	private final String	m_strToken;

	Purchase(String strJsonPurchaseInfo, String strSignature) throws JSONException
	{
		JSONObject o = new JSONObject(strJsonPurchaseInfo);
		m_strOriginalJson = strJsonPurchaseInfo;
		m_strSignature = strSignature;
		// Test purchases carry no orderId; it is kept as "" so callers can test isEmpty().
		m_strOrderId = o.optString("orderId", "");
		m_strSku = o.optString("productId", "");
		m_strToken = o.optString("purchaseToken", "");
	}

	public String getSku()
	{
		return m_strSku;
	}

	public String getOrderId()
	{
		return m_strOrderId;
	}

	public String getOriginalJson()
	{
		return m_strOriginalJson;
	}

	public String getSignature()
	{
		return m_strSignature;
	}

	String getToken()
	{
		return m_strToken;
	}

	@Override
	public String toString()
	{
		return "Purchase:" + m_strOriginalJson;
	}
}
