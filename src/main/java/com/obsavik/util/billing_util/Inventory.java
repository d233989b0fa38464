package com.obsavik.util.billing_util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What one inventory query found: SKU details in the order the store listed them, and the
 * verified purchases the user owns.
 */
public class Inventory
{
	private final Map<String, SkuDetails>	m_cSkuMap		= new LinkedHashMap<String, SkuDetails>();
	private final Map<String, Purchase>		m_cPurchaseMap	= new LinkedHashMap<String, Purchase>();

	Inventory() {}

	public List<SkuDetails> getAllSkuDetails()
	{
		return new ArrayList<SkuDetails>(m_cSkuMap.values());
	}

	public List<Purchase> getAllPurchases()
	{
		return new ArrayList<Purchase>(m_cPurchaseMap.values());
	}

	List<String> getAllOwnedSkus()
	{
		return new ArrayList<String>(m_cPurchaseMap.keySet());
	}

	void addSkuDetails(SkuDetails d)
	{
		m_cSkuMap.put(d.getSku(), d);
	}

	void addPurchase(Purchase p)
	{
		m_cPurchaseMap.put(p.getSku(), p);
	}
}
