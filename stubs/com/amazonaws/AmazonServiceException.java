// Stand-in for the AWS SDK's com.amazonaws.AmazonServiceException (host tests only): an error
// answered by a service, with its HTTP status code and the service's error code.
package com.amazonaws;

public class AmazonServiceException extends RuntimeException
{
	private String m_errorCode;
	private int m_statusCode;

	public AmazonServiceException(String message)
	{
		super(message);
	}

	public String getErrorCode()
	{
		return m_errorCode;
	}

	public void setErrorCode(String errorCode)
	{
		m_errorCode = errorCode;
	}

	public int getStatusCode()
	{
		return m_statusCode;
	}

	public void setStatusCode(int statusCode)
	{
		m_statusCode = statusCode;
	}
}
