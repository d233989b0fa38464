/*
 * Sends HTTP POST requests through one shared Volley queue and reports each outcome back through
 * NativeMain.SimpleHttpPostCallback, tagged with the caller's node id. OnCreate must run before
 * any post; until then every post fails at once.
 */
package com.obsavik.util;

import android.app.Activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class HttpManager
{
	/**
	 * Holds the application context, not the activity.
	 */
	private static RequestQueue m_cRequestQueue;

	public static void OnCreate(Activity activity)
	{
		m_cRequestQueue = Volley.newRequestQueue(activity.getApplicationContext());
	}

	/**
	 * params is sent as the raw body under a JSON content type, and the x-api-key header is added
	 * only when a key is given. Success reports the response text; failure, including a missing
	 * queue, reports null.
	 */
	public static void doSimpleHttpPost(final String url, final String params, final long ulNodeID, final String strApiKey)
	{
		HLLog.v("[doSimpleHttpPost] url:" + url + " params:" + params);

		if(m_cRequestQueue == null)
		{
			NativeMain.SimpleHttpPostCallback(false, null, ulNodeID);
			return;
		}

		StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
				HLLog.v("[doSimpleHttpPost] response:"+response);
				NativeMain.SimpleHttpPostCallback(true, response, ulNodeID);
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError err)
			{
				if(err != null)
				{
					HLLog.e(err.getLocalizedMessage());
				}
				NativeMain.SimpleHttpPostCallback(false, null, ulNodeID);
			}
		})
		{
			@Override
			public byte[] getBody()
			{
				// getBytes encodes with the platform default charset.
				return (params == null ? null : params.getBytes());
			}

			/**
			 * Passing some request headers
			 * */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError
			{
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json");

				if(strApiKey != null)
					headers.put("x-api-key", strApiKey);

				return headers;
			}
		};

		m_cRequestQueue.add(sr);
	}
}
