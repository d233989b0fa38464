// Stand-in for the AWS SDK's com.amazonaws.services.lambda.model.InvokeRequest (host tests only):
// a call of a Lambda function named at run time, with an optional JSON payload.
package com.amazonaws.services.lambda.model;

import java.nio.ByteBuffer;

public class InvokeRequest
{
	private String m_functionName;
	private ByteBuffer m_payload;

	public InvokeRequest withFunctionName(String functionName)
	{
		m_functionName = functionName;
		return this;
	}

	public InvokeRequest withPayload(ByteBuffer payload)
	{
		m_payload = payload;
		return this;
	}

	public String getFunctionName()
	{
		return m_functionName;
	}

	/** Null when no payload was set. */
	public ByteBuffer getPayload()
	{
		return m_payload;
	}
}
