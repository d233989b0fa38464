// Stand-in for the AWS SDK's com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
// (host tests only). S3 is a local folder: System property "s3.stub.dir" (read at each transfer;
// default <java.io.tmpdir>/s3-stub), one sub-folder per bucket, the key as the file's path below
// it. The copy is made at once; the returned observer tells its listener the outcome. Downloading a
// key the bucket does not hold fails with an AmazonS3Exception of status 404 ("NoSuchKey").
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.AmazonS3Exception;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility
{
	private static final AtomicInteger s_nextId = new AtomicInteger(1);

	public TransferUtility(AmazonS3Client s3, Context context)
	{
	}

	public TransferObserver upload(String bucket, String key, File file)
	{
		return copy(file, objectFile(bucket, key));
	}

	public TransferObserver download(String bucket, String key, File file)
	{
		File object = objectFile(bucket, key);
		if (!object.isFile())
		{
			AmazonS3Exception missing = new AmazonS3Exception("The specified key does not exist: " + bucket + "/" + key);
			missing.setStatusCode(404);
			missing.setErrorCode("NoSuchKey");
			return new TransferObserver(s_nextId.getAndIncrement(), 0, missing);
		}
		return copy(object, file);
	}

	private static File objectFile(String bucket, String key)
	{
		String dir = System.getProperty("s3.stub.dir");
		File root = (dir != null) ? new File(dir) : new File(System.getProperty("java.io.tmpdir"), "s3-stub");
		return new File(new File(root, bucket), key);
	}

	private static TransferObserver copy(File from, File to)
	{
		int id = s_nextId.getAndIncrement();
		try
		{
			File parent = to.getAbsoluteFile().getParentFile();
			if (parent != null)
			{
				parent.mkdirs();
			}
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return new TransferObserver(id, to.length(), null);
		}
		catch (IOException e)
		{
			return new TransferObserver(id, 0, e);
		}
	}
}
