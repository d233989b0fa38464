// Stand-in for the AWS SDK's com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunctionException
// (host tests only): a Lambda function that failed, with the function's error reply as details.
package com.amazonaws.mobileconnectors.lambdainvoker;

public class LambdaFunctionException extends RuntimeException
{
	private final String m_details;

	public LambdaFunctionException(String message, String details)
	{
		super(message);
		m_details = details;
	}

	public String getDetails()
	{
		return m_details;
	}
}
