/*
 * Keeps all sound state in static fields: one MediaPlayer for background music, a SoundThread over
 * a SoundPool for effects, and one AudioTrack for raw PCM buffers. Initialize must run before
 * PlaySE does anything. Music can be preloaded with CacheBGM and then started by PlayBGM with the
 * same index. OnPauseApp and OnResumeApp use a remembered flag so that only music that was playing
 * gets resumed. Release frees the effect thread, the PCM track and the music player.
 */
package com.obsavik.util;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.obsavik.food.MainActivity;
import com.obsavik.util.sound.SoundThread;

public class SoundManager
{
	private static MediaPlayer		m_cBGMPlayer		= null;
	private static SoundThread		m_cSEThread			= null;
	/**
	 * True only when music was playing at the last OnPauseApp; OnResumeApp clears it after using
	 * it.
	 */
	private static boolean			m_bResumeBGMonResumeApp	= false;
	private static AudioTrack		m_cAT				= null; 
	/**
	 * -1 means no cached track is waiting. PlayBGM resets it in both branches, so a cached player
	 * is reused at most once.
	 */
	private static int      		m_nLastCachedBGM    = -1;
	
    public static void Initialize(Activity activity )
    {
    	activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    	// The SoundPool allows at most 10 effect streams at once, played on the music stream.
    	m_cSEThread = new SoundThread(new SoundPool(10, AudioManager.STREAM_MUSIC, 0));
    	m_cSEThread.start();
    	m_nLastCachedBGM = -1;
    }
    
    // -- Play SE --
    
    public static void PlaySE( int nSoundIndex, float fVolume )
    {
    	if ( m_cSEThread == null )
    	{
    		return;
    	}
    	
        m_cSEThread.tryPlaySE( nSoundIndex, fVolume );
    }
    
    // -- Play BGM --
    
    public static void StopBGM()
    {
        if ( m_cBGMPlayer != null )
        {
            m_cBGMPlayer.release();
            m_cBGMPlayer = null;
        }
    }
    
    /**
     * Prepares a player positioned at nPosition milliseconds without starting it, replacing any
     * current music. An out-of-range index, or create returning null, throws inside the try; the
     * error is logged, m_cBGMPlayer stays null, and m_nLastCachedBGM is left unchanged.
     */
    public static void CacheBGM( int nBGMIndex, int nPosition )
    {
        MainActivity activity = MainActivity.GetActivity();
        if( activity == null )
        {
            return;
        }
    
    	StopBGM();
    	
    	try
    	{
	    	m_cBGMPlayer = MediaPlayer.create( activity, SoundConstant.bgm[nBGMIndex] );
	    	m_cBGMPlayer.seekTo( nPosition );
	    	
	    	m_nLastCachedBGM = nBGMIndex;
    	}
    	catch ( Exception ex )
    	{
    		HLLog.e( "CacheBGM error:" + ex.getMessage() );
    	}
    }
    
    public static void PlayBGM( int nBGMIndex, boolean bLooping )
    {
        final MainActivity activity = MainActivity.GetActivity();
        if( activity == null )
        {
            return;
        }

    	// Example: CacheBGM(1, 5000) followed by PlayBGM(1, true) starts the cached player from
    	// 5000 ms. Calling PlayBGM(0, true) instead discards the cached player and starts track 0
    	// from its beginning.
    	if ( m_nLastCachedBGM == nBGMIndex && m_cBGMPlayer != null )
    	{
    		m_nLastCachedBGM = -1;

    		try
    		{
    			m_cBGMPlayer.setLooping( bLooping );
    			m_cBGMPlayer.start();
    		}
    		catch ( Exception ex )
    		{
        		HLLog.e( "PlayBGM error:" + ex.getMessage() );
    		}
        }
    	else
    	{
    		m_nLastCachedBGM = -1;
    		
    		StopBGM();
            
            // An index at or past the array length stops the music and returns silently. A
            // negative index is not checked here; it throws inside the try and is logged.
            if ( SoundConstant.bgm.length <= nBGMIndex )
            {
            	return;
            }
            
            try
            {
                m_cBGMPlayer = MediaPlayer.create( activity, SoundConstant.bgm[nBGMIndex] );
                if ( m_cBGMPlayer != null )
                {
                    m_cBGMPlayer.setLooping( bLooping );
                }
                // If create returned null, this start throws, and the catch below logs it.
                m_cBGMPlayer.start();
            }
            catch ( Exception ex )
            {
                HLLog.e( "PlayBGM error:" + ex.getMessage() );
            }
    	}
    }
    
    // -- App Controls --
    
    public static void OnPauseApp()
    {
    	// Records whether music was playing so that OnResumeApp restarts only music that the app
    	// pause interrupted, not music that was already paused.
    	m_bResumeBGMonResumeApp = IsBGMPlaying();
    	
    	if ( m_bResumeBGMonResumeApp )
    	{
    		PauseBGM( true );
    	}
    }
    
    public static void OnResumeApp()
    {
    	if ( m_bResumeBGMonResumeApp )
    	{
    		m_bResumeBGMonResumeApp = false;
        	PauseBGM( false );
    	}
    }
    
    public static void EnableBGM( boolean bLooping )
    {
    	if ( m_cBGMPlayer != null )
    	{
			m_cBGMPlayer.setLooping( bLooping );
    	}
    }
    
    /**
     * Acts only when the state differs: it pauses a playing player or starts a stopped one. Any
     * other combination leaves the player as it is.
     */
    public static void PauseBGM( boolean bPause )
    {
    	if ( m_cBGMPlayer != null )
    	{
    		try
    		{
    			if ( m_cBGMPlayer.isPlaying() )
    			{
    				if ( bPause )
    				{
			    		m_cBGMPlayer.pause();
    				}
    			}
    			else
    			{
    				if ( !bPause )
    				{
	    				m_cBGMPlayer.start();
    				}
    			}
    		}
    		catch ( Exception ex )
    		{
        		HLLog.e( "PauseBGM error:" + ex.getMessage() );
    		}
    	}
    }
    
    public static void Release()
    {        
        if ( m_cSEThread != null )
        {
            m_cSEThread.UnloadAndRelease();
        }
        
        StopBuffer();
        StopBGM();
    }
    
    public static void SetBGMVolume( float fVolume )
    {    	
    	if ( m_cBGMPlayer != null )
    	{
    		m_cBGMPlayer.setVolume( fVolume, fVolume );
    	}
    }
    
    public static boolean IsBGMPlaying()
    {
    	if ( m_cBGMPlayer != null )
    	{
    		try
    		{
    			return m_cBGMPlayer.isPlaying();
    		}
    		catch ( Exception ex )
    		{
        		HLLog.e( "IsBGMPlaying error:" + ex.getMessage() );
    		}
    	}
    	
    	return false;
    }
    
    /**
     * Plays baBuffer as 16-bit mono PCM with a base rate of 44100 Hz, and fRate scales the sample
     * rate. For example, 1.5 gives 66150 Hz and faster, higher playback. A 44100-byte buffer holds
     * 22050 samples, which is 0.5 s at rate 1.0.
     */
    public static void PlayBuffer( byte baBuffer[], float fRate )
    {   
    	// Only one buffer plays at a time; any previous track is stopped and released first.
    	StopBuffer();
    	
		try
		{
			final int nBufferSize = baBuffer.length;
			m_cAT = new AudioTrack( AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_MONO,
				   					AudioFormat.ENCODING_PCM_16BIT, nBufferSize, AudioTrack.MODE_STATIC );
			
			m_cAT.write( baBuffer, 0, nBufferSize );
			m_cAT.setPlaybackRate( (int)(fRate * 44100) );
			m_cAT.play();
		}
		catch ( Exception ex )
		{
			HLLog.e( "BGM:PlayBuffer error:" + ex.getMessage() );
		}
	}
	
	public static void StopBuffer()
	{
		if ( m_cAT != null )
		{			
			try
			{
				m_cAT.stop();
	    		m_cAT.release();
	    		m_cAT = null;
			}
			catch ( Exception ex )
			{
				HLLog.e( "BGM:StopBuffer error:" + ex.getMessage() );
			}
		}
	}
}
