package com.obsavik.util.aws;

import android.content.Context;
import android.os.AsyncTask;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.lambda.AWSLambdaClient;
import com.amazonaws.services.lambda.model.InvokeRequest;
import com.amazonaws.services.lambda.model.InvokeResult;
import com.amazonaws.util.StringUtils;
import com.obsavik.util.HLLog;

import java.nio.ByteBuffer;

/**
 * Calls Lambda functions by name with a raw JSON payload and hands back the raw reply text. Uses
 * the same Cognito identity pool and region as AWSManager. Initialize must run first; a call made
 * before it reports a failure.
 */
public class AmazonManager
{
	private static CognitoCachingCredentialsProvider sCredentialsProvider;
	private static AWSLambdaClient sLambdaClient;

	public interface CallLambdaListener
	{
		/**
		 * Runs on the main thread. succeeded is false and response null when the call threw.
		 */
		void onCallLambdaComplete(boolean succeeded, String response);
	}

	public static void Initialize(Context context)
	{
		sCredentialsProvider = new CognitoCachingCredentialsProvider(
				context,
				"us-east-1:YOUR_IDENTITY_POOL_ID", // Identity Pool ID
				Regions.US_EAST_1 // Region
		);

		sLambdaClient = new AWSLambdaClient(sCredentialsProvider);
		sLambdaClient.setRegion(Region.getRegion(Regions.US_EAST_1));
	}

	/**
	 * Invokes functionName on a background thread. A null jsonPayload sends no payload. The
	 * listener is called once, on the main thread.
	 */
	public static void CallLambdaFunction(String functionName, String jsonPayload, CallLambdaListener listener)
	{
		HLLog.d("AmazonManager call lambda: " + functionName + " with payload: " + jsonPayload);
		CallLambdaTask task = new CallLambdaTask(sLambdaClient, functionName, jsonPayload, listener);
		task.execute();
	}

	private static class CallLambdaTask extends AsyncTask<Void, Void, String>
	{
		private final AWSLambdaClient lambdaClient;
		private final String functionName;
		private final String jsonPayload;
		private final CallLambdaListener listener;
		private boolean succeeded = false;

		CallLambdaTask(AWSLambdaClient lambdaClient, String functionName, String jsonPayload, CallLambdaListener listener)
		{
			this.lambdaClient = lambdaClient;
			this.functionName = functionName;
			this.jsonPayload = jsonPayload;
			this.listener = listener;
		}

		@Override
		protected String doInBackground(Void... params)
		{
			String response = null;
			try
			{
				if (null == lambdaClient)
				{
					throw new IllegalStateException("AmazonManager is not initialized");
				}

				InvokeRequest request = new InvokeRequest().withFunctionName(functionName);
				if (null != jsonPayload)
				{
					request.withPayload(ByteBuffer.wrap(jsonPayload.getBytes(StringUtils.UTF8)));
				}

				InvokeResult result = lambdaClient.invoke(request);
				ByteBuffer payload = result.getPayload();
				if (null != payload)
				{
					ByteBuffer buffer = payload.duplicate();
					byte[] bytes = new byte[buffer.remaining()];
					buffer.get(bytes);
					response = new String(bytes, StringUtils.UTF8);
				}
				succeeded = true;
			}
			catch (Exception e)
			{
				HLLog.e("AmazonManager error calling lambda " + functionName + ": " + e.getLocalizedMessage());
				succeeded = false;
				response = null;
			}
			return response;
		}

		@Override
		protected void onPostExecute(String response)
		{
			HLLog.d("AmazonManager lambda " + functionName + " done, succeeded: " + succeeded + ", response: " + response);
			if (null != listener)
			{
				listener.onCallLambdaComplete(succeeded, response);
			}
		}
	}
}
