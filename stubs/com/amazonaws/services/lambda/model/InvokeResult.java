// Stand-in for the AWS SDK's com.amazonaws.services.lambda.model.InvokeResult (host tests only):
// the reply of a Lambda call, its payload bytes.
package com.amazonaws.services.lambda.model;

import java.nio.ByteBuffer;

public class InvokeResult
{
	private ByteBuffer m_payload;

	public InvokeResult withPayload(ByteBuffer payload)
	{
		m_payload = payload;
		return this;
	}

	public ByteBuffer getPayload()
	{
		return m_payload;
	}
}
