// Stand-in for the AWS SDK's com.amazonaws.services.s3.model.AmazonS3Exception (host tests only):
// an error answered by S3, e.g. status 404 for a key the bucket does not hold.
package com.amazonaws.services.s3.model;

import com.amazonaws.AmazonServiceException;

public class AmazonS3Exception extends AmazonServiceException
{
	public AmazonS3Exception(String message)
	{
		super(message);
	}
}
