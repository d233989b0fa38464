package com.obsavik.util.sound;

import android.media.SoundPool;

import com.obsavik.food.MainActivity;
import com.obsavik.util.HLLog;
import com.obsavik.util.SoundConstant;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Plays the sound effects of SoundConstant.se on its own thread. run() first loads every effect
 * into the pool, then plays the requests that tryPlaySE queues, in order, until UnloadAndRelease.
 */
public class SoundThread extends Thread
{
	private static class PlayRequest
	{
		final int	m_nIndex;
		final float	m_fVolume;

		PlayRequest( int nIndex, float fVolume )
		{
			m_nIndex = nIndex;
			m_fVolume = fVolume;
		}
	}

	private final SoundPool								m_cSoundPool;
	private final int[]									m_aSoundIDs	= new int[SoundConstant.se.length];
	private final LinkedBlockingQueue<PlayRequest>	m_cRequests	= new LinkedBlockingQueue<PlayRequest>();
	private volatile boolean							m_bRunning	= true;

	public SoundThread( SoundPool cSoundPool )
	{
		super( "SoundThread" );
		m_cSoundPool = cSoundPool;
	}

	@Override
	public void run()
	{
		MainActivity activity = MainActivity.GetActivity();
		if ( activity == null )
		{
			HLLog.e( "SoundThread: no activity to load the sounds from" );
			return;
		}

		for ( int i = 0; i < SoundConstant.se.length; i++ )
		{
			m_aSoundIDs[i] = m_cSoundPool.load( activity, SoundConstant.se[i], 1 );
		}

		while ( m_bRunning )
		{
			PlayRequest cRequest;
			try
			{
				cRequest = m_cRequests.take();
			}
			catch ( InterruptedException e )
			{
				break;
			}

			if ( m_bRunning )
			{
				m_cSoundPool.play( m_aSoundIDs[cRequest.m_nIndex], cRequest.m_fVolume, cRequest.m_fVolume, 1, 0, 1.0f );
			}
		}
	}

	/**
	 * Queues the effect at nIndex of SoundConstant.se. An index out of range is logged and dropped.
	 */
	public void tryPlaySE( int nIndex, float fVolume )
	{
		if ( nIndex < 0 || nIndex >= m_aSoundIDs.length )
		{
			HLLog.e( "SoundThread: no SE at index " + nIndex );
			return;
		}

		m_cRequests.offer( new PlayRequest( nIndex, fVolume ) );
	}

	/**
	 * Stops the thread, then unloads every effect and releases the pool.
	 */
	public void UnloadAndRelease()
	{
		m_bRunning = false;
		interrupt();
		try
		{
			join( 1000 );
		}
		catch ( InterruptedException e )
		{
			HLLog.e( "SoundThread: interrupted while stopping" );
		}

		for ( int nSoundID : m_aSoundIDs )
		{
			if ( nSoundID != 0 )
			{
				m_cSoundPool.unload( nSoundID );
			}
		}
		m_cSoundPool.release();
	}
}
