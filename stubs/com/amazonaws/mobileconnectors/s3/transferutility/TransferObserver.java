// Stand-in for the AWS SDK's com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
// (host tests only): the outcome of one finished transfer, told to a listener on the main looper:
// progress then COMPLETED, or FAILED then onError.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

public class TransferObserver
{
	private final int m_id;
	private final long m_bytes;
	private final Exception m_error;

	TransferObserver(int id, long bytes, Exception error)
	{
		m_id = id;
		m_bytes = bytes;
		m_error = error;
	}

	public void setTransferListener(final TransferListener listener)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (m_error == null)
				{
					listener.onProgressChanged(m_id, m_bytes, m_bytes);
					listener.onStateChanged(m_id, TransferState.COMPLETED);
				}
				else
				{
					listener.onStateChanged(m_id, TransferState.FAILED);
					listener.onError(m_id, m_error);
				}
			}
		});
	}
}
