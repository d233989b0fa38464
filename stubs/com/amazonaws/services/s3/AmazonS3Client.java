// Stand-in for the AWS SDK's com.amazonaws.services.s3.AmazonS3Client (host tests only): only
// handed to TransferUtility; the stand-in S3 is a local folder (see TransferUtility).
package com.amazonaws.services.s3;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;

public class AmazonS3Client
{
	public AmazonS3Client(CognitoCachingCredentialsProvider provider)
	{
	}
}
