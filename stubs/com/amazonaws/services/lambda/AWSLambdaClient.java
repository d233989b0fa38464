// Stand-in for the AWS SDK's com.amazonaws.services.lambda.AWSLambdaClient (host tests only): the
// raw invoke for a function named at run time. The UTF-8 payload (none when the request has no
// payload) goes to the local LambdaEchoServer and its reply comes back as the result payload.
// Calls block; run them off the main thread.
package com.amazonaws.services.lambda;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.lambda.model.InvokeRequest;
import com.amazonaws.services.lambda.model.InvokeResult;
import com.amazonaws.stub.LambdaEchoServer;
import com.amazonaws.util.StringUtils;

import java.nio.ByteBuffer;

public class AWSLambdaClient
{
	public AWSLambdaClient(CognitoCachingCredentialsProvider provider)
	{
	}

	public void setRegion(Region region)
	{
	}

	public InvokeResult invoke(InvokeRequest request)
	{
		String payload = null;
		ByteBuffer in = request.getPayload();
		if (in != null)
		{
			ByteBuffer copy = in.duplicate();
			byte[] bytes = new byte[copy.remaining()];
			copy.get(bytes);
			payload = new String(bytes, StringUtils.UTF8);
		}
		String reply = LambdaEchoServer.invoke(request.getFunctionName(), payload);
		return new InvokeResult().withPayload(ByteBuffer.wrap(reply.getBytes(StringUtils.UTF8)));
	}
}
