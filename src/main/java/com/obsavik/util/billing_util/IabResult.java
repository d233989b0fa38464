package com.obsavik.util.billing_util;

/**
 * Outcome of a billing operation. The code is a store response code (0 is OK) or one of the
 * helper's own negative codes; only 0 counts as success.
 */
public class IabResult
{
	private final int		m_nResponse;
	private final String	m_strMessage;

	public IabResult(int nResponse, String strMessage)
	{
		m_nResponse = nResponse;
		m_strMessage = (strMessage == null) ? "" : strMessage;
	}

	public boolean isSuccess()
	{
		return m_nResponse == 0;
	}

	public boolean isFailure()
	{
		return !isSuccess();
	}

	public String getMessage()
	{
		return m_strMessage;
	}

	@Override
	public String toString()
	{
		return "IabResult: " + m_strMessage + " (response " + m_nResponse + ")";
	}
}
