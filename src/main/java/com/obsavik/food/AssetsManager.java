/*
 * Reads bundled asset files into byte arrays through a static Activity that InitAssets must set
 * before any load; until then both loaders log and return null. LoadFile reads a whole asset and
 * LoadFileSegment reads a fixed-length slice starting at a byte offset. Each call opens its own
 * stream, and every IOException becomes a logged null, so callers check for null rather than
 * catch.
 */
package com.obsavik.food;

import android.app.Activity;

import com.obsavik.util.HLLog;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class AssetsManager {

    //********************************************************
    // Description:
    //  store the activity used to access assets
    //********************************************************
    private static Activity g_cMainActivity;
    /**
     * Each call replaces the stored activity; loads made before the first call take the null
     * branch below.
     */
    public static void InitAssets(Activity mainActivity) { g_cMainActivity = mainActivity; }

    //********************************************************
    // Description:
    //  Load file from assets
    //********************************************************
    public static byte[] LoadFile(String cFileName) {
        // The check comes first because getAssets needs the activity, and a NullPointerException
        // here would not be caught by the IOException handler.
        if (g_cMainActivity == null) {
            HLLog.d("main activity is not initialised");
            return null;
        }

        InputStream cIs = null;
        try {

            cIs = g_cMainActivity.getAssets().open(cFileName);
            // The size comes from available(), and reads repeat until the buffer is full. An
            // empty asset returns null, not an empty array.
            int iSize = cIs.available();
            if (iSize <= 0) {
                cIs.close();
                return null;
            }
            byte[] bBuffer = new byte[iSize];
            new DataInputStream(cIs).readFully(bBuffer);
            cIs.close();
            return bBuffer;

        } catch (IOException cEx) {
            HLLog.d("IOException:" + cEx.getMessage());
            return null;
        } finally {
            if (cIs != null) {
                try {
                    cIs.close();
                } catch (IOException cEx) {
                    HLLog.d("IOException2:" + cEx.getMessage());
                    return null;
                }
            }
        }
    }

    /**
     * Bounds are checked against available() before any skipping. For an asset where available()
     * reports 100, offset 90 with length 20 reaches byte 110, so the call logs the overrun and
     * returns null without reading. A zero length with an offset inside the asset reads nothing
     * and yields an empty array rather than null.
     */
    public static byte[] LoadFileSegment(String cFileName, int iOffset, int iLength) {

        if (g_cMainActivity == null) {
            HLLog.d("main activity is not initialised");
            return null;
        }

        InputStream cIs = null;
        try {

            cIs = g_cMainActivity.getAssets().open(cFileName);
            int iSize = cIs.available();

            if (iSize < iOffset + iLength) {
                HLLog.d("buffer overrun: " + iSize + ", " + iOffset + " + " + iLength + " = " + (iOffset + iLength));
                cIs.close();
                return null;
            }
            
            // skip and read may each move fewer bytes than asked; a segment that can't be
            // reached or filled whole gives null.
            DataInputStream cDis = new DataInputStream(cIs);
            if (cDis.skipBytes(iOffset) < iOffset) {
                throw new EOFException("skipped short of " + iOffset);
            }

            byte[] bBuffer = new byte[iLength];
            cDis.readFully(bBuffer);
            cIs.close();
            return bBuffer;

        } catch (IOException cEx) {
            HLLog.d("IOException:" + cEx);
            return null;
        } finally {
            if (cIs != null) {
                try {
                    cIs.close();
                } catch (IOException cEx) {
                    HLLog.d("IOException2:" + cEx);
                    return null;
                }
            }
        }
    }
}
