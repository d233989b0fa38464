// Stand-in for the AWS SDK's com.amazonaws.mobileconnectors.s3.transferutility.TransferState (host
// tests only): how a transfer ended.
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState
{
	COMPLETED,
	FAILED
}
