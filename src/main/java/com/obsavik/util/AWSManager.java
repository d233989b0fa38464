/*
 * Connects the game's native side to AWS: a Cognito identity, named Lambda functions and S3 file
 * transfers. Every static entry point goes through one lazily built instance, whose Initialize
 * creates a single credentials provider shared by the Lambda proxy and the S3 TransferUtility. A
 * Lambda request arrives as a function name plus a JSON string and is parsed into a typed
 * parameter object. An AsyncTask then calls the proxy off the main thread and, back on the UI
 * thread, reports Gson JSON or an error code to NativeMain together with the caller's funcID. S3
 * transfers report through TransferUtility listener callbacks instead.
 */
package com.obsavik.util;

import android.os.AsyncTask;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunction;
import com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunctionException;
import com.amazonaws.mobileconnectors.lambdainvoker.LambdaInvokerFactory;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.util.StringUtils;
import com.google.gson.Gson;
import com.obsavik.food.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance state is reached only through the static wrappers below, and no method hands out the
 * instance, so every call shares the one set of clients built by Initialize.
 */
public class AWSManager
{
	/**
	 * Passed to both the Lambda invoker factory and the S3 client, so Lambda calls and transfers
	 * act under the same Cognito identity.
	 */
	private CognitoCachingCredentialsProvider sCredentialsProvider;
	private LambdaInvokerFactory sLambdaFactory;
	private AWSLambdaInterface sLambdaInterface;
	private TransferUtility sTransferUtility;
	/**
	 * Last known identity id. It is null until the provider already had one cached at start-up or
	 * AWSGetIdentityTask stores a fetched one, and both HasIdentity and GetIdentity decide from
	 * it.
	 */
	private String sCachedId;
	/**
	 * Directory that downloads are written into. It is static so SetFilePath can run before the
	 * instance exists.
	 */
	private static String s_filePath;
	/**
	 * Created on the first static call and never replaced afterwards.
	 */
	private static AWSManager sAWSManager;

	/**
	 * Builds the instance on first use and runs Initialize exactly once. Whichever static call
	 * comes first therefore sets up all clients with the context MainActivity.GetActivity()
	 * returns at that moment.
	 */
	private static AWSManager GetInstance()
	{
		if (null == sAWSManager)
		{
			sAWSManager = new AWSManager();
			sAWSManager.Initialize();
		}
		return sAWSManager;
	}

	/**
	 * Needs to be called before any download. DownloadFileFromS3 joins this value with the target
	 * name, e.g. "/files" and "m1.dat" give "/files/m1.dat" with Android's "/" separator.
	 */
	public static void SetFilePath(String i_filePath)
	{
		s_filePath = i_filePath;
	}

	/**
	 * Only forces creation, so the clients and the cached identity id exist before later calls
	 * need them.
	 */
	public static void InitializeStatic()
	{
		GetInstance();
	}

	/**
	 * The id is not returned here; it arrives through NativeMain.OnAWSGetIdentity, either within
	 * this call or after a background fetch.
	 */
	public static void GetIdentityStatic()
	{
		AWSManager aws_manager = GetInstance();
		aws_manager.GetIdentity();
	}

	/**
	 * Reads only the cached id and never starts a fetch. It stays false until GetIdentity has
	 * completed with an id, or the provider had one cached at start-up.
	 */
	public static boolean HasIdentityStatic()
	{
		AWSManager aws_manager = GetInstance();
		return aws_manager.HasIdentity();
	}

	/**
	 * Returns null while no identity is known.
	 */
	public static String GetCachedIdStatic()
	{
		AWSManager aws_manager = GetInstance();
		return aws_manager.GetCachedId();
	}

	/**
	 * Returns at once. The outcome reaches NativeMain.OnAWSCallLambda later with the same funcID,
	 * or during this call for an unknown name or unparsable JSON.
	 */
	public static void CallLambdaStatic(int funcID, String funcName, String paramsJson)
	{
		AWSManager aws_manager = GetInstance();
		aws_manager.CallLambda(funcID, funcName, paramsJson);
	}

	/**
	 * fetchFileType plays no part in locating the file. It is only handed back in the completion
	 * or error callback, so the caller can tell which download finished.
	 */
	public static void DownloadFileFromS3Static(final int fetchFileType, final String i_key, final String i_fileTo)
	{
		AWSManager aws_manager = GetInstance();
		aws_manager.DownloadFileFromS3(fetchFileType, i_key, i_fileTo);
	}

	/**
	 * i_key is the object key in the bucket. The bytes are staged in a temp file first because
	 * TransferUtility uploads from a File.
	 */
	public static void UploadFileToS3Static(final String i_key, final byte[] i_bytes)
	{
		AWSManager aws_manager = GetInstance();
		aws_manager.UploadFileToS3(i_key, i_bytes);
	}

	/**
	 * Order matters: the credentials provider has to exist before the Lambda factory and the S3
	 * client, which both take it. All services use the same region as the identity pool.
	 */
	private void Initialize()
	{
		// Identity
		sCredentialsProvider = new CognitoCachingCredentialsProvider(
				MainActivity.GetActivity(),
				"us-east-1:YOUR_IDENTITY_POOL_ID", // Identity Pool ID
				Regions.US_EAST_1 // Region
		);

		// Lambda
		sLambdaFactory = new LambdaInvokerFactory(MainActivity.GetActivity(), Regions.US_EAST_1, sCredentialsProvider);
		// The proxy invokes, for each interface method, the Lambda function of that name and
		// blocks until the response arrives. That is why every call is made from an AsyncTask's
		// background step.
		sLambdaInterface = sLambdaFactory.build(AWSLambdaInterface.class);

		// S3
		AmazonS3Client s3Client = new AmazonS3Client(sCredentialsProvider);
		// TransferUtility needs an Android context. Its transfers run in the background and report
		// only through listeners set on the returned TransferObserver.
		sTransferUtility = new TransferUtility(s3Client, MainActivity.GetActivity());

		// Cache Identity Id
		sCachedId = sCredentialsProvider.getCachedIdentityId();
	}

	/**
	 * Two paths. With a cached id the native callback fires synchronously inside this call.
	 * Otherwise the id is fetched on a background thread and the callback comes later from
	 * onPostExecute, possibly with null.
	 */
	private void GetIdentity()
	{
		if (null != sCachedId)
		{
			NativeMain.OnAWSGetIdentity(sCachedId);
		}
		else
		{
			AWSGetIdentityTask task = new AWSGetIdentityTask();
			task.execute();
		}
	}

	private boolean HasIdentity()
	{
		String cachedId = GetCachedId();
		return cachedId != null;
	}

	private String GetCachedId()
	{
		return sCachedId;
	}

	/**
	 * Dispatches by funcName. Each branch reads its keys with org.json opt getters, which return 0
	 * for a missing int and "" for a missing string instead of throwing, so absent keys quietly
	 * become 0 or "". Only an unparsable paramsJson, or an exception while building or starting a
	 * task, reaches the catch.
	 */
	private void CallLambda(int funcID, String funcName, String paramsJson)
	{
		HLLog.d("call lambda func id: " + funcID + ", name: " + funcName + " with params: " + paramsJson);
		try
		{
			JSONObject jsonObject = new JSONObject(paramsJson);
			switch (funcName)
			{
				case "restaurant_updateSelf":
				{
					// For example, {"id":7} yields id 7, every other int 0, and empty pname, sname
					// and deviceType.
					int id = jsonObject.optInt("id");
					int coins = jsonObject.optInt("coins");
					int lvl = jsonObject.optInt("lvl");
					int dia = jsonObject.optInt("dia");
					int avatar = jsonObject.optInt("avatar");
					int appeal = jsonObject.optInt("appeal");
					int d_time = jsonObject.optInt("d_time");
					int p_lang = jsonObject.optInt("p_lang");
					String pname = jsonObject.optString("pname");
					String sname = jsonObject.optString("sname");
					String deviceType = jsonObject.optString("device_type");

					// Runs before and independently of the server call, so the local score is
					// pushed even if restaurant_updateSelf later fails.
					GameCenterManager.UpdateScore(coins, appeal);

					// The JSON key "device_type" ends up in the field device_type; every other
					// value keeps its key name.
					UpdateSelfParam myUpdateSelfParam = new UpdateSelfParam( id, coins, lvl, dia, avatar, appeal, d_time, p_lang, pname, sname, deviceType );

					UpdateSelfAsyncTask task = new UpdateSelfAsyncTask(funcID, funcName);
					// A new task object is made per request because an AsyncTask instance can be
					// executed only once. On current Android, execute queues tasks on one shared
					// serial executor, so requests run one after another in call order.
					task.execute(myUpdateSelfParam);
					break;
				}
				case "restaurant_get_ranking":
				{
					int p_lang = jsonObject.optInt("p_lang");
					// Presence of the key alone sets the flag: {"appeal":0} and {"appeal":true}
					// both give 1, and only omitting the key gives 0.
					boolean is_appeal = jsonObject.has("appeal");
					GetRankingParam param = new GetRankingParam(p_lang, is_appeal ? 1 : 0);
					GetRankingsAsyncTask task = new GetRankingsAsyncTask(funcID, funcName);
					task.execute(param);
					break;
				}
				case "restaurant_follow":
				{
					int follower_id = jsonObject.optInt("follower_id");
					int target_id = jsonObject.optInt("target_id");
					FollowParam param = new FollowParam(follower_id, target_id);
					FollowAsyncTask task = new FollowAsyncTask(funcID, funcName);
					task.execute(param);
					break;
				}
				case "restaurant_unfollow":
				{
					int follower_id = jsonObject.optInt("follower_id");
					int target_id = jsonObject.optInt("target_id");
					UnFollowParam param = new UnFollowParam(follower_id, target_id);
					UnFollowAsyncTask task = new UnFollowAsyncTask(funcID, funcName);
					task.execute(param);
					break;
				}
				case "restaurant_getFollowing":
				{
					int id = jsonObject.optInt("id");
					GetFollowingParam param = new GetFollowingParam(id);
					GetFollowingAsyncTask task = new GetFollowingAsyncTask(funcID, funcName);
					task.execute(param);
					break;
				}
				case "restaurant_getFollowers":
				{
					int id = jsonObject.optInt("id");
					GetFollowersParam param = new GetFollowersParam(id);
					GetFollowerAsyncTask task = new GetFollowerAsyncTask(funcID, funcName);
					task.execute(param);
					break;
				}
				case "restaurant_getUserInfo":
				{
					// Unlike the other branches, the fallbacks are explicit: no "id" gives 0, and
					// no "name" gives null rather than an empty string.
					int id = jsonObject.optInt("id", 0);
					String name = jsonObject.optString("name", null);
					GetUserInfoParam param = new GetUserInfoParam(id, name);
					GetUserInfoAsyncTask task = new GetUserInfoAsyncTask(funcID, funcName);
					task.execute(param);
					break;
				}
				case "restaurant_getThenDeleteTips":
				{
					int target_id = jsonObject.optInt("target_id");
					GetThenDeleteTipsParam param = new GetThenDeleteTipsParam(target_id);
					GetThenDeleteTipsAsyncTask task = new GetThenDeleteTipsAsyncTask(funcID, funcName);
					task.execute(param);
					break;
				}
				case "restaurant_giveTip":
				{
					int target_id = jsonObject.optInt("target_id");
					int src_id = jsonObject.optInt("src_id");
					int avatar = jsonObject.optInt("avatar");
					int x_pos = jsonObject.optInt("x_pos");
					int y_pos = jsonObject.optInt("y_pos");
					String name = jsonObject.optString("name");
					GiveTipParam param = new GiveTipParam(target_id, src_id, avatar, x_pos, y_pos, name);
					GiveTipAsyncTask task = new GiveTipAsyncTask(funcID, funcName);
					task.execute(param);
					break;
				}
				case "restaurant_checkCanTip":
				{
					int id = jsonObject.optInt("id");
					int target_id = jsonObject.optInt("target_id");
					CheckCanTipParam param = new CheckCanTipParam(id, target_id);
					CheckCanTipAsyncTask task = new CheckCanTipAsyncTask(funcID, funcName);
					task.execute(param);
					break;
				}
				case "restaurant_enterInvite":
				{
					int target_id = jsonObject.optInt("target_id");
					int src_id = jsonObject.optInt("src_id");
					int avatar = jsonObject.optInt("avatar");
					String pname = jsonObject.optString("pname");
					EnterInviteParam param = new EnterInviteParam(target_id, src_id, avatar, pname);
					EnterInviteAsyncTask task = new EnterInviteAsyncTask(funcID, funcName);
					task.execute(param);
					break;
				}
				case "restaurant_getInvites":
				{
					int target_id = jsonObject.optInt("target_id");
					int free_num = jsonObject.optInt("free_num");
					GetInvitesParam param = new GetInvitesParam(target_id, free_num);
					GetInvitesAsyncTask task = new GetInvitesAsyncTask(funcID, funcName);
					task.execute(param);
					break;
				}
				case "getServerTime":
				{
					// getServerTime takes no parameter object, so this task is executed with no
					// arguments.
					GetServerTimeAsyncTask task = new GetServerTimeAsyncTask(funcID, funcName);
					task.execute();
					break;
				}
				case "restaurant_getSupportMail":
				{
					int target_id = jsonObject.optInt("target_id");
					GetSupportMailParam param = new GetSupportMailParam(target_id);
					GetSupportMailAsyncTask task = new GetSupportMailAsyncTask(funcID, funcName);
					task.execute(param);
					break;
				}
				case "restaurant_replySupportMail":
				{
					int id = jsonObject.optInt("id");
					int target_id = jsonObject.optInt("target_id");
					int ver = jsonObject.optInt("ver");
					ReplySupportMailParam param = new ReplySupportMailParam(id, target_id, ver);
					ReplySupportMailAsyncTask task = new ReplySupportMailAsyncTask(funcID, funcName);
					task.execute(param);
					break;
				}
				case "restaurant_getGlobalMail":
				{
					int id = jsonObject.optInt("id");
					int mail_id = jsonObject.optInt("mail_id");
					GetGlobalMailParam param = new GetGlobalMailParam(id, mail_id);
					GetGlobalMailAsyncTask task = new GetGlobalMailAsyncTask(funcID, funcName);
					task.execute(param);
					break;
				}
				case "restaurant_new_id":
				{
					HLLog.v("restaurant new id");
					// Carries no fields, so the request payload is an empty object.
					GetNewIDParam param = new GetNewIDParam();
					GetNewIDAsyncTask task = new GetNewIDAsyncTask(funcID, funcName);
					task.execute(param);
					break;
				}
				default:
				{
					// Unknown function names are reported during this call, with no data, under
					// this fixed code rather than an ErrorCodes constant.
					NativeMain.OnAWSCallLambda(funcID, funcName, null, 309);
					break;
				}
			}
		}
		catch (Exception e)
		{
			HLLog.e("Error calling lambda: " + e.getLocalizedMessage());
			e.printStackTrace();
			// Parse failures of paramsJson get their own code, so native code can tell a bad
			// request string from other failures such as an exception while creating or starting a
			// task.
			if( e instanceof JSONException)
			{
				NativeMain.OnAWSCallLambda(funcID, funcName, null, ErrorCodes.SERVER_CALL_JSON_ERROR);
			}
			else
			{
				NativeMain.OnAWSCallLambda(funcID, funcName, null, ErrorCodes.SERVER_CALL_ERROR);
			}
		}
	}

	/**
	 * Any failure while staging the file or starting the transfer is reported as an unknown S3
	 * error. After the transfer has started, the listener reports completion or error.
	 */
	void UploadFileToS3(String i_key, byte[] i_bytes){
		final String key = i_key;
		HLLog.v("AWS TryUpload file => " + key);
		try
		{
			// Created with prefix "map" and suffix "dat" in the platform temp directory. The name
			// is unique per call, so overlapping uploads never write to the same staging file.
			final File currentMap = File.createTempFile("map", "dat");
			FileOutputStream outputStream = new FileOutputStream (currentMap);
			try {
				outputStream.write(i_bytes);
			} finally {
				outputStream.close();
			}
			// The bucket is fixed, so i_key alone selects the object that is written.
			TransferObserver observer = sTransferUtility.upload("happyrestaurant", i_key, currentMap);
			observer.setTransferListener(new TransferListener()
			{
				@Override
				public void onStateChanged(int id, TransferState state)
				{
					// Only COMPLETED is forwarded from here. Other state changes produce no
					// callback. The staged file is deleted once the transfer has ended.
					if (TransferState.COMPLETED == state) {
						currentMap.delete();
						NativeMain.OnAWSUploadFileToS3(ErrorCodes.OK);
					}
				}

				// Progress is ignored, so the native side learns only the final outcome.
				@Override
				public void onProgressChanged(int id, long bytesCurrent, long bytesTotal)
				{
				}

				@Override
				public void onError(int id, Exception ex)
				{
					// Deletes the staged file on failure too, so an upload error does not leave it
					// behind.
					currentMap.delete();
					NativeMain.OnAWSUploadFileToS3(ErrorCodes.SERVER_AWS_S3_ERR_UNKNOWN);
				}
			});
		}
		catch (Exception ignored)
		{
			NativeMain.OnAWSUploadFileToS3(ErrorCodes.SERVER_AWS_S3_ERR_UNKNOWN);
		}
	}

	/**
	 * Writes directly to the target path under s_filePath. Only COMPLETED and errors produce
	 * callbacks, and both carry fetchFileType back.
	 */
	void DownloadFileFromS3(final int fetchFileType, String i_key, String i_fileTo){
		final String key = i_key;
		final String fileTo = i_fileTo;
		// fileTo is relative; for example, "maps/a.dat" resolves below s_filePath.
		String targetFile = s_filePath + File.separator + fileTo;

		HLLog.v("AWS TryDownload:" + key + " => " + targetFile);
		try
		{
			File currentMap = new File(targetFile);

			TransferObserver observer = sTransferUtility.download("happyrestaurant", key, currentMap);
			observer.setTransferListener(new TransferListener()
			{
				@Override
				public void onStateChanged(int id, TransferState state)
				{
					// Other states, such as IN_PROGRESS or WAITING, are ignored, so success is
					// signalled exactly when the transfer reaches COMPLETED.
					if (TransferState.COMPLETED == state)
					{
						NativeMain.OnAWSDownloadFileFromS3(fetchFileType, ErrorCodes.OK);
					}
				}

				@Override
				public void onProgressChanged(int id, long bytesCurrent, long bytesTotal)
				{
				}

				@Override
				public void onError(int id, Exception ex)
				{
					// Default for every error except an S3 404.
					int errorCode = ErrorCodes.SERVER_AWS_S3_ERR_UNKNOWN;
					if ((ex instanceof AmazonS3Exception)) {
						AmazonS3Exception ase = (AmazonS3Exception)ex;
						// A 404 status means the key is not in the bucket. It is reported with its
						// own code, so the caller can treat a missing file apart from a failed
						// transfer.
						if ((ase != null) && (ase.getStatusCode() == 404)) {
							errorCode = ErrorCodes.SERVER_AWS_S3_ERR_KEY_NOT_FOUND;
						}
					}
					NativeMain.OnAWSDownloadFileFromS3(fetchFileType, errorCode);
				}
			});
		}
		catch (Exception ignored)
		{
			// Reached when the download cannot be started, for example if starting the transfer
			// throws. The unknown S3 code is reported through OnAWSDownloadFileFromS3Native with
			// the same fetchFileType.
			NativeMain.OnAWSDownloadFileFromS3Native(fetchFileType, ErrorCodes.SERVER_AWS_S3_ERR_UNKNOWN);
		}
	}

	/**
	 * Runs the possibly blocking identity lookup off the main thread. AsyncTask then delivers the
	 * result on the UI thread, which is where sCachedId is written.
	 */
	private class AWSGetIdentityTask extends AsyncTask<Void, Void, String>
	{
		@Override
		protected String doInBackground(Void... params)
		{
			String result = null;
			try
			{
				// Asks the provider for the identity id; on any exception the result stays null.
				result = sCredentialsProvider.getIdentityId();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result)
		{
			// Overwrites the cache even with null, so a failed fetch leaves HasIdentity false and
			// a later GetIdentity tries again.
			sCachedId = result;
			NativeMain.OnAWSGetIdentity(sCachedId);
		}

		@Override
		protected void onCancelled()
		{
			// Cancellation reports null and leaves sCachedId untouched.
			NativeMain.OnAWSGetIdentity(null);
		}
	}

	// region Errors
	public interface AWSLambdaInterface
	{
		/**
		 * Each method name is the Lambda function invoked. The parameter object is sent as the
		 * JSON payload and the response is bound into the result type, so renaming a method or a
		 * field changes what goes over the wire.
		 */
		@LambdaFunction
		public GetServerTimeResult getServerTime();

		@LambdaFunction
		public UpdateSelfResult restaurant_updateSelf(UpdateSelfParam param);

		@LambdaFunction
		public GetRankingResult restaurant_get_ranking(GetRankingParam param);

		@LambdaFunction
		public FollowResult restaurant_follow(FollowParam param);

		@LambdaFunction
		public UnFollowResult restaurant_unfollow(UnFollowParam param);

		@LambdaFunction
		public GetFollowingResult restaurant_getFollowing(GetFollowingParam param);

		@LambdaFunction
		public GetFollowersResult restaurant_getFollowers(GetFollowersParam param);

		@LambdaFunction
		public GetUserInfoResult restaurant_getUserInfo(GetUserInfoParam param);

		@LambdaFunction
		public GetThenDeleteTipsResult restaurant_getThenDeleteTips(GetThenDeleteTipsParam param);

		@LambdaFunction
		public GiveTipResult restaurant_giveTip(GiveTipParam param);

		@LambdaFunction
		public CheckCanTipResult restaurant_checkCanTip(CheckCanTipParam param);

		@LambdaFunction
		public EnterInviteResult restaurant_enterInvite(EnterInviteParam param);

		@LambdaFunction
		public GetInvitesResult restaurant_getInvites(GetInvitesParam param);

		@LambdaFunction
		public GetSupportMailResult restaurant_getSupportMail(GetSupportMailParam param);

		@LambdaFunction
		public ReplySupportMailResult restaurant_replySupportMail(ReplySupportMailParam param);

		@LambdaFunction
		public GetGlobalMailResult restaurant_getGlobalMail(GetGlobalMailParam param);

		/**
		 * The payload for restaurant_new_id is always a GetNewIDParam, which has no fields.
		 */
		@LambdaFunction
		public GetNewIDResult restaurant_new_id(GetNewIDParam param);
	}

	/**
	 * Turns a failed invocation into a game error code. For a LambdaFunctionException the details
	 * are parsed as JSON whose errorMessage is itself a JSON string holding "code". Details
	 * {"errorMessage":"{\"code\":12}"} give 12. An errorMessage without "code" gives
	 * SERVER_CALL_JSON_ERROR, and a missing errorMessage keeps SERVER_CALL_ERROR.
	 */
	public int getErrorCode(Exception e)
	{
		int errorCode = ErrorCodes.SERVER_CALL_ERROR;
		try
		{
			if (e instanceof LambdaFunctionException)
			{
				LambdaFunctionException lfe = (LambdaFunctionException) e;
				String details = lfe.getDetails();
				JSONObject json = new JSONObject(details);
				String errorMessage = json.optString("errorMessage", null);
				if (errorMessage != null)
				{
					// the error message carries a JSON object with the game's own code
					JSONObject error = new JSONObject(errorMessage);
					errorCode = error.optInt("code", ErrorCodes.SERVER_CALL_JSON_ERROR);
				}
			}
			else if (e instanceof AmazonServiceException)
			{
				// Only a 403 status changes the code; any other service error keeps
				// SERVER_CALL_ERROR.
				AmazonServiceException ase = (AmazonServiceException) e;
				String error = ase.getErrorCode();
				int statusCode = ase.getStatusCode();

				if ((403 == statusCode) && (error == ase.getErrorCode()))
				{
					// Forbidden (403) Amazon Service error
					errorCode = 408;
				}
			}
		}
		catch (Exception e2)
		{
			// For example, details that are not JSON throw a JSONException and land here.
			errorCode = ErrorCodes.SERVER_CALL_ERROR;
			e2.printStackTrace();
		}
		finally
		{
			// Returning from finally means the method always yields a code and never throws to the
			// AsyncTask.
			return errorCode;
		}
	}

	// endregion


	//region defs

	public class DefaultResult
	{
		/**
		 * Every onPostExecute treats 0 as success. After a failed call, this holds the code from
		 * getErrorCode.
		 */
		int code;
		public void setCode(int _code) { code = _code; }
		public int getCode() { return code; }
	}

	/**
	 * The field names, not the constructor parameter names, become the keys of the request JSON,
	 * so renaming a field changes the key sent.
	 */
	public class UpdateSelfParam
	{
		int id;
		int coins;
		int lvl;
		int dia;
		int avatar;
		int appeal;
		int d_time;
		int p_lang;
		String pname;
		String sname;
		String device_type;

		public UpdateSelfParam(int id, int coins, int lvl, int dia, int avatar, int appeal, int d_time, int p_lang, String pname, String sname, String device_type)
		{
			this.id = id;
			this.coins = coins;
			this.lvl = lvl;
			this.dia = dia;
			this.avatar = avatar;
			this.appeal = appeal;
			this.d_time = d_time;
			this.p_lang = p_lang;
			this.pname = pname;
			this.sname = sname;
			this.device_type = device_type;
		}
	}

	/**
	 * On success, every field including code is passed to native code as Gson JSON.
	 */
	public class UpdateSelfResult extends DefaultResult
	{
		float sTime;
		int ads_removed;
	}

	/**
	 * appeal is a 0 or 1 flag that CallLambda sets from the mere presence of the "appeal" key.
	 */
	public class GetRankingParam
	{
		int p_lang;
		int appeal;

		public GetRankingParam(int p_lang, int appeal)
		{
			this.appeal = appeal;
			this.p_lang = p_lang;
		}
	}

	public class GetRankingResult extends DefaultResult
	{
		class Ranking
		{
			int user_id;
			int coin;
			int lv;
			int appeal;
			String pname;
			int avatar;
		}

		/**
		 * If the response has no such list, the array stays null, and Gson's default toJson then
		 * omits the key from the JSON sent to native code.
		 */
		Ranking[] result;
	}

	public class FollowParam
	{
		int follower_id;
		int target_id;

		public FollowParam(int follower_id, int target_id)
		{
			this.follower_id = follower_id;
			this.target_id = target_id;
		}
	}

	public class FollowResult extends DefaultResult
	{
		float sTime;

		class Target
		{
			int id;
			int lvl;
			String pname;
			int avatar;
		}

		/**
		 * A single object here, where the following and followers calls return arrays.
		 */
		Target target;
	}

	public class UnFollowParam
	{
		int follower_id;
		int target_id;

		public UnFollowParam(int follower_id, int target_id)
		{
			this.follower_id = follower_id;
			this.target_id = target_id;
		}
	}

	public class UnFollowResult extends DefaultResult
	{
		float sTime;
		/**
		 * Echoed back in the result JSON alongside code and sTime.
		 */
		int target_id;
	}

	public class GetFollowingParam
	{
		int id;

		public GetFollowingParam(int id)
		{
			this.id = id;
		}
	}

	public class GetFollowingResult extends DefaultResult
	{
		float sTime;

		class Following
		{
			int id;
			int lvl;
			String pname;
			int avatar;
		}

		/**
		 * Holds id, lvl, pname and avatar per entry; the result JSON uses these same names.
		 */
		Following[] following;
	}

	public class GetFollowersParam
	{
		int id;

		public GetFollowersParam(int id)
		{
			this.id = id;
		}
	}

	public class GetFollowersResult extends DefaultResult
	{
		float sTime;

		class Follower
		{
			int id;
			int lvl;
			String pname;
			int avatar;
		}

		Follower[] followers;
	}

	public class GetUserInfoParam
	{
		int id;
		String name;

		public GetUserInfoParam(int id, String name)
		{
			this.id = id;
			this.name = name;
		}
	}

	public class GetUserInfoResult extends DefaultResult
	{
		float sTime;

		class User
		{
			int lvl;
			int avatar;
			String pname;
			int d_time;
			int ssb;
			int id;
		}

		User[] users;
	}

	public class GetThenDeleteTipsParam
	{
		int target_id;
		/**
		 * The constructor argument is named id but is stored as target_id, which is the key
		 * actually sent.
		 */
		public GetThenDeleteTipsParam(int id) { target_id = id; }
	}

	public class GetThenDeleteTipsResult extends DefaultResult
	{
		float sTime;

		class Tip
		{
			int src_id;
			int target_id;
		}

		Tip[] tips;
	}

	public class GiveTipParam
	{
		int target_id;
		int src_id;
		int avatar;
		int x_pos;
		int y_pos;
		String name;

		/**
		 * The constructor argument order differs from the CallLambda read order only by name; the
		 * field names alone decide the JSON keys.
		 */
		public GiveTipParam(int target_id, int src_id, int avatar, int x_pos, int y_pos, String name)
		{
			this.target_id = target_id;
			this.src_id = src_id;
			this.avatar = avatar;
			this.name = name;
			this.x_pos = x_pos;
			this.y_pos = y_pos;
		}
	}

	public class GiveTipResult extends DefaultResult
	{
		float sTime;
	}

	public class CheckCanTipParam
	{
		int id;
		int target_id;
		public CheckCanTipParam(int id, int target_id)
		{
			this.id = id;
			this.target_id = target_id;
		}
	}

	public class CheckCanTipResult extends DefaultResult
	{
		float sTime;
		/**
		 * canTip and the optional tip object both pass through to native code unchanged in the
		 * result JSON.
		 */
		boolean canTip;

		class Tip
		{
			int src_id;
			int target_id;
			int x_pos;
			int y_pos;
		}

		Tip tip;
	}

	public class EnterInviteParam
	{
		int target_id;
		int src_id;
		String pname;
		int avatar;

		/**
		 * Takes avatar before pname, unlike the field order; the JSON keys come from the field
		 * names, so order does not matter.
		 */
		public EnterInviteParam(int target_id, int src_id, int avatar, String pname)
		{
			this.target_id = target_id;
			this.src_id = src_id;
			this.avatar = avatar;
			this.pname = pname;
		}
	}

	public class EnterInviteResult extends DefaultResult
	{
		float sTime;
		int target_id;
	}

	public class GetInvitesParam
	{
		int target_id;
		/**
		 * free_num is read from the request JSON with optInt, so it defaults to 0 when absent.
		 */
		int free_num;

		public GetInvitesParam(int target_id, int free_num)
		{
			this.target_id = target_id;
			this.free_num = free_num;
		}
	}

	public class GetInvitesResult extends DefaultResult
	{
		float sTime;

		class Invite
		{
			int src_id;
			int target_id;
			String pname;
			int avatar;
		}

		Invite[] invites;
	}

	public class GetServerTimeResult extends DefaultResult
	{
		float sTime;
	}

	public class GetSupportMailParam
	{
		int target_id;

		public GetSupportMailParam(int target_id)
		{
			this.target_id = target_id;
		}
	}

	public class GetSupportMailResult extends DefaultResult
	{
		float sTime;
		class Mail {
			int id;
			int diamonds;
			int coins;
			int target_id;
			int sent;
			int replied;
			int reset;
			int transfer;
			int transfer_nid;
		}
		/**
		 * A single mail object rather than an array, unlike restaurant_getGlobalMail.
		 */
		Mail mail;
	}

	public class ReplySupportMailParam
	{
		int id;
		int target_id;
		int ver;

		public ReplySupportMailParam(int id, int target_id, int ver)
		{
			this.id = id;
			this.target_id = target_id;
			this.ver = ver;
		}
	}

	public class ReplySupportMailResult extends DefaultResult
	{
		float sTime;
		int id;
	}

	public class GetGlobalMailParam
	{
		int id;
		int mail_id;

		public GetGlobalMailParam(int id, int mail_id)
		{
			this.id = id;
			this.mail_id = mail_id;
		}
	}

	public class GetGlobalMailResult extends DefaultResult
	{
		float sTime;

		public class Mail {
			int id;
			int dia;
			int coins;
			/**
			 * start_time and end_time are doubles while the other numbers are ints, so Gson writes
			 * them back with a decimal part, e.g. 5.0.
			 */
			double start_time;
			double end_time;
			String created;
			int type;
		}
		Mail[] mails;
	}

	public class GetNewIDParam
	{
	}

	public class GetNewIDResult extends DefaultResult
	{
		/**
		 * The id returned by restaurant_new_id, passed to native code in the result JSON.
		 */
		int id;
	}

	//endregion

	public class UpdateSelfAsyncTask extends AsyncTask<UpdateSelfParam, Void, UpdateSelfResult>
	{
		/**
		 * Carried through unchanged, so the native callback can be matched to the request that
		 * started this task.
		 */
		public final int funcID;
		public final String funcName;

		public UpdateSelfAsyncTask(int funcID, String funcName)
		{
			this.funcID = funcID;
			this.funcName = funcName;
		}

		/**
		 * Runs on a worker thread; objects[0] is the single parameter CallLambda passed to
		 * execute. Any exception, whether from the network or the function, becomes a fresh result
		 * holding only the mapped code, so onPostExecute receives an object in the failure case
		 * too.
		 */
		@Override
		protected UpdateSelfResult doInBackground(UpdateSelfParam... objects)
		{
			UpdateSelfResult result = null;

			try
			{
				result = sLambdaInterface.restaurant_updateSelf(objects[0]);
			}
			catch (Exception e)
			{
				int errorCode = getErrorCode(e);
				result = new UpdateSelfResult();
				result.setCode(errorCode);
			}
			return result;
		}

		/**
		 * Runs on the UI thread. A code of 0, the value an int field keeps when never set, becomes
		 * ErrorCodes.OK. On OK the whole result is serialized with Gson and sent as data; on any
		 * other code data stays null.
		 */
		@Override
		protected void onPostExecute(UpdateSelfResult result)
		{
			String data = null;
			int errorCode = result.getCode();
			if (errorCode == 0)
			{
				errorCode = ErrorCodes.OK;
			}

			if (errorCode == ErrorCodes.OK)
			{
				// Encodes the JSON to UTF-8 bytes and decodes them with the platform default
				// charset, which on Android is UTF-8, so the text reaches native code unchanged.
				data = new String(new Gson().toJson(result).getBytes(StringUtils.UTF8));
			}
			NativeMain.OnAWSCallLambda(funcID, funcName, data, errorCode);
		}
	}

	/**
	 * Same flow as UpdateSelfAsyncTask. On success the JSON carries code and the result array of
	 * rankings.
	 */
	public class GetRankingsAsyncTask extends AsyncTask<GetRankingParam, Void, GetRankingResult>
	{
		public final int funcID;
		public final String funcName;

		public GetRankingsAsyncTask(int funcID, String funcName)
		{
			this.funcID = funcID;
			this.funcName = funcName;
		}

		@Override
		protected GetRankingResult doInBackground(GetRankingParam... objects)
		{
			GetRankingResult result = null;

			try
			{
				result = sLambdaInterface.restaurant_get_ranking(objects[0]);
			}
			catch (Exception e)
			{
				int errorCode = getErrorCode(e);
				result = new GetRankingResult();
				result.setCode(errorCode);
			}
			return result;
		}

		@Override
		protected void onPostExecute(GetRankingResult result)
		{
			String data = null;
			int errorCode = result.getCode();
			if (errorCode == 0)
			{
				errorCode = ErrorCodes.OK;
			}

			if (errorCode == ErrorCodes.OK)
			{
				data = new String(new Gson().toJson(result).getBytes(StringUtils.UTF8));
			}
			NativeMain.OnAWSCallLambda(funcID, funcName, data, errorCode);
		}
	}

	/**
	 * Same request and response pattern. On success the JSON carries code, sTime and the target
	 * object.
	 */
	public class FollowAsyncTask extends AsyncTask<FollowParam, Void, FollowResult>
	{
		public final int funcID;
		public final String funcName;

		public FollowAsyncTask(int funcID, String funcName)
		{
			this.funcID = funcID;
			this.funcName = funcName;
		}

		@Override
		protected FollowResult doInBackground(FollowParam... objects)
		{
			FollowResult result = null;

			try
			{
				result = sLambdaInterface.restaurant_follow(objects[0]);
			}
			catch (Exception e)
			{
				int errorCode = getErrorCode(e);
				result = new FollowResult();
				result.setCode(errorCode);
			}
			return result;
		}

		@Override
		protected void onPostExecute(FollowResult result)
		{
			String data = null;
			int errorCode = result.getCode();
			if (errorCode == 0)
			{
				errorCode = ErrorCodes.OK;
			}

			if (errorCode == ErrorCodes.OK)
			{
				data = new String(new Gson().toJson(result).getBytes(StringUtils.UTF8));
			}
			NativeMain.OnAWSCallLambda(funcID, funcName, data, errorCode);
		}
	}

	/**
	 * Same pattern as the other tasks. On success the JSON carries code, sTime and target_id.
	 */
	public class UnFollowAsyncTask extends AsyncTask<UnFollowParam, Void, UnFollowResult>
	{
		public final int funcID;
		public final String funcName;

		public UnFollowAsyncTask(int funcID, String funcName)
		{
			this.funcID = funcID;
			this.funcName = funcName;
		}

		@Override
		protected UnFollowResult doInBackground(UnFollowParam... objects)
		{
			UnFollowResult result = null;

			try
			{
				result = sLambdaInterface.restaurant_unfollow(objects[0]);
			}
			catch (Exception e)
			{
				int errorCode = getErrorCode(e);
				result = new UnFollowResult();
				result.setCode(errorCode);
			}
			return result;
		}

		@Override
		protected void onPostExecute(UnFollowResult result)
		{
			String data = null;
			int errorCode = result.getCode();
			if (errorCode == 0)
			{
				errorCode = ErrorCodes.OK;
			}

			if (errorCode == ErrorCodes.OK)
			{
				data = new String(new Gson().toJson(result).getBytes(StringUtils.UTF8));
			}
			NativeMain.OnAWSCallLambda(funcID, funcName, data, errorCode);
		}
	}

	/**
	 * Same pattern; the following array is passed to native code as part of the result JSON.
	 */
	public class GetFollowingAsyncTask extends AsyncTask<GetFollowingParam, Void, GetFollowingResult>
	{
		public final int funcID;
		public final String funcName;

		public GetFollowingAsyncTask(int funcID, String funcName)
		{
			this.funcID = funcID;
			this.funcName = funcName;
		}

		@Override
		protected GetFollowingResult doInBackground(GetFollowingParam... objects)
		{
			GetFollowingResult result = null;

			try
			{
				result = sLambdaInterface.restaurant_getFollowing(objects[0]);
			}
			catch (Exception e)
			{
				int errorCode = getErrorCode(e);
				result = new GetFollowingResult();
				result.setCode(errorCode);
			}
			return result;
		}

		@Override
		protected void onPostExecute(GetFollowingResult result)
		{
			String data = null;
			int errorCode = result.getCode();
			if (errorCode == 0)
			{
				errorCode = ErrorCodes.OK;
			}

			if (errorCode == ErrorCodes.OK)
			{
				data = new String(new Gson().toJson(result).getBytes(StringUtils.UTF8));
			}
			NativeMain.OnAWSCallLambda(funcID, funcName, data, errorCode);
		}
	}

	/**
	 * Same pattern, though named GetFollowerAsyncTask; it calls restaurant_getFollowers and
	 * returns the followers array.
	 */
	public class GetFollowerAsyncTask extends AsyncTask<GetFollowersParam, Void, GetFollowersResult>
	{
		public final int funcID;
		public final String funcName;

		public GetFollowerAsyncTask(int funcID, String funcName)
		{
			this.funcID = funcID;
			this.funcName = funcName;
		}

		@Override
		protected GetFollowersResult doInBackground(GetFollowersParam... objects)
		{
			GetFollowersResult result = null;

			try
			{
				result = sLambdaInterface.restaurant_getFollowers(objects[0]);
			}
			catch (Exception e)
			{
				int errorCode = getErrorCode(e);
				result = new GetFollowersResult();
				result.setCode(errorCode);
			}
			return result;
		}

		@Override
		protected void onPostExecute(GetFollowersResult result)
		{
			String data = null;
			int errorCode = result.getCode();
			if (errorCode == 0)
			{
				errorCode = ErrorCodes.OK;
			}

			if (errorCode == ErrorCodes.OK)
			{
				data = new String(new Gson().toJson(result).getBytes(StringUtils.UTF8));
			}
			NativeMain.OnAWSCallLambda(funcID, funcName, data, errorCode);
		}
	}

	/**
	 * Same pattern. Its parameter may carry a null name, which the request JSON then omits under
	 * Gson defaults.
	 */
	public class GetUserInfoAsyncTask extends AsyncTask<GetUserInfoParam, Void, GetUserInfoResult>
	{
		public final int funcID;
		public final String funcName;

		public GetUserInfoAsyncTask(int funcID, String funcName)
		{
			this.funcID = funcID;
			this.funcName = funcName;
		}

		@Override
		protected GetUserInfoResult doInBackground(GetUserInfoParam... objects)
		{
			GetUserInfoResult result = null;

			try
			{
				result = sLambdaInterface.restaurant_getUserInfo(objects[0]);
			}
			catch (Exception e)
			{
				int errorCode = getErrorCode(e);
				result = new GetUserInfoResult();
				result.setCode(errorCode);
			}
			return result;
		}

		@Override
		protected void onPostExecute(GetUserInfoResult result)
		{
			String data = null;
			int errorCode = result.getCode();
			if (errorCode == 0)
			{
				errorCode = ErrorCodes.OK;
			}

			if (errorCode == ErrorCodes.OK)
			{
				data = new String(new Gson().toJson(result).getBytes(StringUtils.UTF8));
			}
			NativeMain.OnAWSCallLambda(funcID, funcName, data, errorCode);
		}
	}

	/**
	 * Same pattern; the tips returned by restaurant_getThenDeleteTips reach native code only
	 * through this task's callback.
	 */
	public class GetThenDeleteTipsAsyncTask extends AsyncTask<GetThenDeleteTipsParam, Void, GetThenDeleteTipsResult>
	{
		public final int funcID;
		public final String funcName;

		public GetThenDeleteTipsAsyncTask(int funcID, String funcName)
		{
			this.funcID = funcID;
			this.funcName = funcName;
		}

		@Override
		protected GetThenDeleteTipsResult doInBackground(GetThenDeleteTipsParam... objects)
		{
			GetThenDeleteTipsResult result = null;

			try
			{
				result = sLambdaInterface.restaurant_getThenDeleteTips(objects[0]);
			}
			catch (Exception e)
			{
				int errorCode = getErrorCode(e);
				result = new GetThenDeleteTipsResult();
				result.setCode(errorCode);
			}
			return result;
		}

		@Override
		protected void onPostExecute(GetThenDeleteTipsResult result)
		{
			String data = null;
			int errorCode = result.getCode();
			if (errorCode == 0)
			{
				errorCode = ErrorCodes.OK;
			}

			if (errorCode == ErrorCodes.OK)
			{
				data = new String(new Gson().toJson(result).getBytes(StringUtils.UTF8));
			}
			NativeMain.OnAWSCallLambda(funcID, funcName, data, errorCode);
		}
	}

	/**
	 * Same pattern, except that the catch below also prints the stack trace before mapping the
	 * code.
	 */
	public class GiveTipAsyncTask extends AsyncTask<GiveTipParam, Void, GiveTipResult>
	{
		public final int funcID;
		public final String funcName;

		public GiveTipAsyncTask(int funcID, String funcName)
		{
			this.funcID = funcID;
			this.funcName = funcName;
		}

		@Override
		protected GiveTipResult doInBackground(GiveTipParam... objects)
		{
			GiveTipResult result = null;

			try
			{
				result = sLambdaInterface.restaurant_giveTip(objects[0]);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				int errorCode = getErrorCode(e);
				result = new GiveTipResult();
				result.setCode(errorCode);
			}
			return result;
		}

		@Override
		protected void onPostExecute(GiveTipResult result)
		{
			String data = null;
			int errorCode = result.getCode();
			if (errorCode == 0)
			{
				errorCode = ErrorCodes.OK;
			}

			if (errorCode == ErrorCodes.OK)
			{
				data = new String(new Gson().toJson(result).getBytes(StringUtils.UTF8));
			}
			NativeMain.OnAWSCallLambda(funcID, funcName, data, errorCode);
		}
	}

	/**
	 * Same pattern, reporting canTip and the optional tip object.
	 */
	public class CheckCanTipAsyncTask extends AsyncTask<CheckCanTipParam, Void, CheckCanTipResult>
	{
		public final int funcID;
		public final String funcName;

		public CheckCanTipAsyncTask(int funcID, String funcName)
		{
			this.funcID = funcID;
			this.funcName = funcName;
		}

		@Override
		protected CheckCanTipResult doInBackground(CheckCanTipParam... objects)
		{
			CheckCanTipResult result = null;

			try
			{
				result = sLambdaInterface.restaurant_checkCanTip(objects[0]);
			}
			catch (Exception e)
			{
				int errorCode = getErrorCode(e);
				result = new CheckCanTipResult();
				result.setCode(errorCode);
			}
			return result;
		}

		@Override
		protected void onPostExecute(CheckCanTipResult result)
		{
			String data = null;
			int errorCode = result.getCode();
			if (errorCode == 0)
			{
				errorCode = ErrorCodes.OK;
			}

			if (errorCode == ErrorCodes.OK)
			{
				data = new String(new Gson().toJson(result).getBytes(StringUtils.UTF8));
			}
			NativeMain.OnAWSCallLambda(funcID, funcName, data, errorCode);
		}
	}

	/**
	 * Same pattern, reporting code, sTime and target_id.
	 */
	public class EnterInviteAsyncTask extends AsyncTask<EnterInviteParam, Void, EnterInviteResult>
	{
		public final int funcID;
		public final String funcName;

		public EnterInviteAsyncTask(int funcID, String funcName)
		{
			this.funcID = funcID;
			this.funcName = funcName;
		}

		@Override
		protected EnterInviteResult doInBackground(EnterInviteParam... objects)
		{
			EnterInviteResult result = null;

			try
			{
				result = sLambdaInterface.restaurant_enterInvite(objects[0]);
			}
			catch (Exception e)
			{
				int errorCode = getErrorCode(e);
				result = new EnterInviteResult();
				result.setCode(errorCode);
			}
			return result;
		}

		@Override
		protected void onPostExecute(EnterInviteResult result)
		{
			String data = null;
			int errorCode = result.getCode();
			if (errorCode == 0)
			{
				errorCode = ErrorCodes.OK;
			}

			if (errorCode == ErrorCodes.OK)
			{
				data = new String(new Gson().toJson(result).getBytes(StringUtils.UTF8));
			}
			NativeMain.OnAWSCallLambda(funcID, funcName, data, errorCode);
		}
	}

	/**
	 * Same pattern, reporting the invites array.
	 */
	public class GetInvitesAsyncTask extends AsyncTask<GetInvitesParam, Void, GetInvitesResult>
	{
		public final int funcID;
		public final String funcName;

		public GetInvitesAsyncTask(int funcID, String funcName)
		{
			this.funcID = funcID;
			this.funcName = funcName;
		}

		@Override
		protected GetInvitesResult doInBackground(GetInvitesParam... objects)
		{
			GetInvitesResult result = null;

			try
			{
				result = sLambdaInterface.restaurant_getInvites(objects[0]);
			}
			catch (Exception e)
			{
				int errorCode = getErrorCode(e);
				result = new GetInvitesResult();
				result.setCode(errorCode);
			}
			return result;
		}

		@Override
		protected void onPostExecute(GetInvitesResult result)
		{
			String data = null;
			int errorCode = result.getCode();
			if (errorCode == 0)
			{
				errorCode = ErrorCodes.OK;
			}

			if (errorCode == ErrorCodes.OK)
			{
				data = new String(new Gson().toJson(result).getBytes(StringUtils.UTF8));
			}
			NativeMain.OnAWSCallLambda(funcID, funcName, data, errorCode);
		}
	}

	/**
	 * Same pattern, with Void as its parameter type because getServerTime takes no input.
	 */
	public class GetServerTimeAsyncTask extends AsyncTask<Void, Void, GetServerTimeResult>
	{
		public final int funcID;
		public final String funcName;

		public GetServerTimeAsyncTask(int funcID, String funcName)
		{
			this.funcID = funcID;
			this.funcName = funcName;
		}

		@Override
		protected GetServerTimeResult doInBackground(Void... objects)
		{
			GetServerTimeResult result = null;

			try
			{
				// The only proxy method called without a parameter object.
				result = sLambdaInterface.getServerTime();
			}
			catch (Exception e)
			{
				int errorCode = getErrorCode(e);
				result = new GetServerTimeResult();
				result.setCode(errorCode);
			}
			return result;
		}

		@Override
		protected void onPostExecute(GetServerTimeResult result)
		{
			String data = null;
			int errorCode = result.getCode();
			if (errorCode == 0)
			{
				errorCode = ErrorCodes.OK;
			}

			if (errorCode == ErrorCodes.OK)
			{
				data = new String(new Gson().toJson(result).getBytes(StringUtils.UTF8));
			}
			NativeMain.OnAWSCallLambda(funcID, funcName, data, errorCode);
		}
	}

	/**
	 * Same pattern, reporting the single mail object.
	 */
	public class GetSupportMailAsyncTask extends AsyncTask<GetSupportMailParam, Void, GetSupportMailResult>
	{
		public final int funcID;
		public final String funcName;

		public GetSupportMailAsyncTask(int funcID, String funcName)
		{
			this.funcID = funcID;
			this.funcName = funcName;
		}

		@Override
		protected GetSupportMailResult doInBackground(GetSupportMailParam... objects)
		{
			GetSupportMailResult result = null;

			try
			{
				result = sLambdaInterface.restaurant_getSupportMail(objects[0]);
			}
			catch (Exception e)
			{
				int errorCode = getErrorCode(e);
				result = new GetSupportMailResult();
				result.setCode(errorCode);
			}
			return result;
		}

		@Override
		protected void onPostExecute(GetSupportMailResult result)
		{
			String data = null;
			int errorCode = result.getCode();
			if (errorCode == 0)
			{
				errorCode = ErrorCodes.OK;
			}

			if (errorCode == ErrorCodes.OK)
			{
				data = new String(new Gson().toJson(result).getBytes(StringUtils.UTF8));
			}
			NativeMain.OnAWSCallLambda(funcID, funcName, data, errorCode);
		}
	}

	/**
	 * Same pattern, reporting code, sTime and id.
	 */
	public class ReplySupportMailAsyncTask extends AsyncTask<ReplySupportMailParam, Void, ReplySupportMailResult>
	{
		public final int funcID;
		public final String funcName;

		public ReplySupportMailAsyncTask(int funcID, String funcName)
		{
			this.funcID = funcID;
			this.funcName = funcName;
		}

		@Override
		protected ReplySupportMailResult doInBackground(ReplySupportMailParam... objects)
		{
			ReplySupportMailResult result = null;

			try
			{
				result = sLambdaInterface.restaurant_replySupportMail(objects[0]);
			}
			catch (Exception e)
			{
				int errorCode = getErrorCode(e);
				result = new ReplySupportMailResult();
				result.setCode(errorCode);
			}
			return result;
		}

		@Override
		protected void onPostExecute(ReplySupportMailResult result)
		{
			String data = null;
			int errorCode = result.getCode();
			if (errorCode == 0)
			{
				errorCode = ErrorCodes.OK;
			}

			if (errorCode == ErrorCodes.OK)
			{
				data = new String(new Gson().toJson(result).getBytes(StringUtils.UTF8));
			}
			NativeMain.OnAWSCallLambda(funcID, funcName, data, errorCode);
		}
	}

	/**
	 * Same pattern, reporting the mails array.
	 */
	public class GetGlobalMailAsyncTask extends AsyncTask<GetGlobalMailParam, Void, GetGlobalMailResult>
	{
		public int funcID;
		public final String funcName;

		public GetGlobalMailAsyncTask(int funcID, String funcName)
		{
			this.funcID = funcID;
			this.funcName = funcName;
		}

		@Override
		protected GetGlobalMailResult doInBackground(GetGlobalMailParam... objects)
		{
			GetGlobalMailResult result = null;

			try
			{
				result = sLambdaInterface.restaurant_getGlobalMail(objects[0]);
			}
			catch (Exception e)
			{
				int errorCode = getErrorCode(e);
				result = new GetGlobalMailResult();
				result.setCode(errorCode);
			}
			return result;
		}

		@Override
		protected void onPostExecute(GetGlobalMailResult result)
		{
			String data = null;
			int errorCode = result.getCode();
			if (errorCode == 0)
			{
				errorCode = ErrorCodes.OK;
			}

			if (errorCode == ErrorCodes.OK)
			{
				data = new String(new Gson().toJson(result).getBytes(StringUtils.UTF8));
			}
			NativeMain.OnAWSCallLambda(funcID, funcName, data, errorCode);
		}
	}


	/**
	 * Same pattern for restaurant_new_id, with extra logging at the UI-thread step.
	 */
	public class GetNewIDAsyncTask extends AsyncTask<GetNewIDParam, Void, GetNewIDResult>
	{
		public final int funcID;
		public final String funcName;

		public GetNewIDAsyncTask(int funcID, String funcName)
		{
			this.funcID = funcID;
			this.funcName = funcName;
		}

		@Override
		protected GetNewIDResult doInBackground(GetNewIDParam... objects)
		{
			GetNewIDResult result = null;

			try
			{
				result = sLambdaInterface.restaurant_new_id(objects[0]);
			}
			catch (Exception e)
			{
				int errorCode = getErrorCode(e);
				result = new GetNewIDResult();
				result.setCode(errorCode);
			}
			return result;
		}

		@Override
		protected void onPostExecute(GetNewIDResult result)
		{
			// Paired with the log in CallLambda's restaurant_new_id branch, so both ends of the
			// round trip show up in the log.
			HLLog.v("restaurant new id onPostExecute ");
			String data = null;
			int errorCode = result.getCode();
			if (errorCode == 0)
			{
				errorCode = ErrorCodes.OK;
			}

			if (errorCode == ErrorCodes.OK)
			{
				data = new String(new Gson().toJson(result).getBytes(StringUtils.UTF8));
			}
			NativeMain.OnAWSCallLambda(funcID, funcName, data, errorCode);
		}
	}


}
