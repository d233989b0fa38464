/*
 * Calls HttpManager and AWSManager and checks each result by the engine callback it produces, read
 * through Host.await. HTTP posts go to a JDK HttpServer on a free loopback port. Lambda calls go
 * through LambdaInvokerFactory's proxy, which hands the JSON payload to LambdaEchoServer and
 * returns its reply. Identities come from CognitoCachingCredentialsProvider, which builds the
 * region name, a colon and a random UUID. The S3 tests set the system property s3.stub.dir to a
 * per-test temporary folder, and close clears it again. getErrorCodeMapsFailures calls
 * getErrorCode directly to pin how each exception maps to a code.
 */
package com.obsavik.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunctionException;
import com.obsavik.food.Host;
import com.obsavik.food.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import nativelib.EngineLog.Call;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 16-19: HTTP POST, AWS identity, Lambda calls, S3 transfers. */
@RunWith(RobolectricTestRunner.class)
public class HttpAwsTest
{
	/**
	 * Lambda names in index order; each call passes its index as the request id, so a reply is
	 * matched back to its name by args[0], whatever its arrival order.
	 */
	static final String[] LAMBDAS = { "restaurant_updateSelf", "restaurant_get_ranking", "restaurant_follow",
			"restaurant_unfollow", "restaurant_getFollowing", "restaurant_getFollowers", "restaurant_getUserInfo",
			"restaurant_getThenDeleteTips", "restaurant_giveTip", "restaurant_checkCanTip", "restaurant_enterInvite",
			"restaurant_getInvites", "getServerTime", "restaurant_getSupportMail", "restaurant_replySupportMail",
			"restaurant_getGlobalMail", "restaurant_new_id" };

	/**
	 * JUnit makes a new folder for each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder m_cTmp = new TemporaryFolder();
	ActivityController<MainActivity> m_cHost;

	@Before
	public void launch()
	{
		m_cHost = Host.launch();
	}

	@After
	public void close()
	{
		m_cHost.pause().stop().destroy();
		System.clearProperty("s3.stub.dir");
	}

	@Test
	public void httpPostRepliesFromLocalServerOrFails() throws Exception
	{
		// Port 0 lets the system pick a free port, which is read back through getAddress; a
		// backlog of 0 takes the system default.
		HttpServer cServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		cServer.createContext("/", ex -> {
			String strBody = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// The reply echoes the x-api-key header and the body, so the test sees that both
			// reached the server.
			byte[] aReply = (ex.getRequestHeaders().getFirst("x-api-key") + " got " + strBody).getBytes(StandardCharsets.UTF_8);
			// Only the path /ok answers 200; any other path gets 500 with the same reply body.
			ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/ok") ? 200 : 500, aReply.length);
			ex.getResponseBody().write(aReply);
			ex.close();
		});
		cServer.start();
		try
		{
			String strUrl = "http://127.0.0.1:" + cServer.getAddress().getPort();
			// 1L << 40 is 1099511627776, beyond int range, so the callback must carry the id back
			// as an unchanged long.
			HttpManager.doSimpleHttpPost(strUrl + "/ok", "{\"a\":1}", 1L << 40, "k1");
			// A 500 answer with no key: the expected callback is false, a null body, and the id 7
			// as a Long.
			HttpManager.doSimpleHttpPost(strUrl + "/broken", "{}", 7, null);
			List<Call> aCalls = Host.await("SimpleHttpPostCallbackNative", 2);
			assertEquals(2, aCalls.size());
			for (Call c : aCalls)
			{
				// The two replies are told apart by their id, since either request may finish
				// first.
				boolean bOk = (Long) c.args[2] == 1L << 40;
				assertArrayEquals(bOk ? new Object[] { true, "k1 got {\"a\":1}", 1L << 40 } : new Object[] { false, null, 7L }, c.args);
			}
		}
		finally
		{
			// Stopping in finally frees the port even when an assertion fails; 0 means no wait for
			// open exchanges.
			cServer.stop(0);
		}
	}

	@Test
	public void awsIdentityIsHeardThenCached()
	{
		AWSManager.GetIdentityStatic();
		// The id must start with the region name and a colon, and it must then be cached, so
		// HasIdentityStatic and GetCachedIdStatic answer from it.
		String strId = (String) Host.await("OnAWSGetIdentityNative", 1).get(0).args[0];
		assertTrue(strId, strId.startsWith("us-east-1:"));
		assertTrue(AWSManager.HasIdentityStatic());
		assertEquals(strId, AWSManager.GetCachedIdStatic());
	}

	@Test
	public void everyLambdaNameIsAnswered() throws Exception
	{
		// The same payload goes to every function; only the unfollow reply is also checked, for
		// target_id 9.
		String strJson = "{\"id\":7,\"target_id\":9,\"coins\":5,\"appeal\":3,\"p_lang\":1,\"pname\":\"Ann\"}";
		for (int i = 0; i < LAMBDAS.length; i++)
		{
			AWSManager.CallLambdaStatic(i, LAMBDAS[i], strJson);
		}
		List<Call> aCalls = Host.await("OnAWSCallLambdaNative", LAMBDAS.length);
		assertEquals(17, aCalls.size());
		for (Call c : aCalls)
		{
			String strName = LAMBDAS[(Integer) c.args[0]];
			assertEquals(strName, c.args[1]);
			// The function name is the assertion message, so a failure shows which Lambda answered
			// wrongly.
			assertEquals(strName, 200, c.args[3]);
			JSONObject cResult = new JSONObject((String) c.args[2]);
			assertEquals(0, cResult.getInt("code"));
			if (strName.equals("restaurant_unfollow"))
			{
				assertEquals(9, cResult.getInt("target_id"));
			}
		}
	}

	@Test
	public void s3UploadThenDownload() throws Exception
	{
		System.setProperty("s3.stub.dir", m_cTmp.getRoot().getPath());
		byte[] aMap = { 1, 2, 3, 4, 5 };
		// The file is uploaded, then downloaded from the same key into the activity's files
		// directory under a local name, where the bytes must match.
		AWSManager.UploadFileToS3Static("maps/42.dat", aMap);
		assertEquals(200, Host.await("OnAWSUploadFileToS3Native", 1).get(0).args[0]);
		AWSManager.DownloadFileFromS3Static(3, "maps/42.dat", "map.dat");
		assertArrayEquals(new Object[] { 3, 200 }, Host.await("OnAWSDownloadFileFromS3Native", 1).get(0).args);
		assertArrayEquals(aMap, Files.readAllBytes(new File(m_cHost.get().getFilesDir(), "map.dat").toPath()));
	}

	@Test
	public void awsRefusesUnknownNameMalformedJsonAndMissingKey()
	{
		System.setProperty("s3.stub.dir", m_cTmp.getRoot().getPath());
		// There are three failures: an unknown function name, malformed JSON and an S3 key never
		// uploaded. Each Lambda failure must give a null result with its code, 309 or 505, and the
		// download must give 518 and create no local file.
		AWSManager.CallLambdaStatic(1, "restaurant_nope", "{}");
		AWSManager.CallLambdaStatic(2, "restaurant_follow", "{not json");
		AWSManager.DownloadFileFromS3Static(5, "maps/none.dat", "none.dat");
		List<Call> aCalls = Host.await("OnAWSCallLambdaNative", 2);
		assertArrayEquals(new Object[] { 1, "restaurant_nope", null, 309 }, aCalls.get(0).args);
		assertArrayEquals(new Object[] { 2, "restaurant_follow", null, 505 }, aCalls.get(1).args);
		assertArrayEquals(new Object[] { 5, 518 }, Host.await("OnAWSDownloadFileFromS3Native", 1).get(0).args);
		assertFalse(new File(m_cHost.get().getFilesDir(), "none.dat").exists());
	}

	@Test
	public void getErrorCodeMapsFailures()
	{
		AWSManager cAws = new AWSManager();
		// For a LambdaFunctionException, an errorMessage holding JSON with a code yields that code
		// (401); JSON without a code yields 505; a plain-text errorMessage, or no errorMessage at
		// all, yields 502.
		assertEquals(401, cAws.getErrorCode(new LambdaFunctionException("f", "{\"errorMessage\":\"{\\\"code\\\":401}\"}")));
		assertEquals(505, cAws.getErrorCode(new LambdaFunctionException("f", "{\"errorMessage\":\"{}\"}")));
		assertEquals(502, cAws.getErrorCode(new LambdaFunctionException("f", "{\"errorMessage\":\"boom\"}")));
		assertEquals(502, cAws.getErrorCode(new LambdaFunctionException("f", "{}")));
		// For an AmazonServiceException, status 403 maps to 408 and other statuses such as 500 map
		// to 502; any other exception type also maps to 502.
		AmazonServiceException cService = new AmazonServiceException("denied");
		cService.setStatusCode(403);
		assertEquals(408, cAws.getErrorCode(cService));
		cService.setStatusCode(500);
		assertEquals(502, cAws.getErrorCode(cService));
		assertEquals(502, cAws.getErrorCode(new IllegalStateException()));
	}
}
