/*
 * Draws one line of white text in a bundled font into a shared 128x128 bitmap and returns the
 * pixels for use as a texture. Initialize must run first to set the paint and typeface. Each call
 * reuses the same bitmap and the same result array, so a call overwrites the previous result.
 */
package com.obsavik.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class FontManager {
    private static Paint            m_cPaint = new Paint();
    private static Bitmap           m_cBitmap = Bitmap.createBitmap(128,128,Bitmap.Config.ARGB_8888);
    private static Canvas           m_Canvas = new Canvas(m_cBitmap);
    // width, height, then the pixels
    private static int[]            m_cColorArray = new int[128 * 128 + 2];
    private static Typeface         m_cTypeface = null;

    /**
     * Indexed by the font id; an id outside 0 to 21 throws and gives null.
     */
    private static final float[]    m_fFontSizes = {
            40, 30, 64, 50, 40,
            38, 36, 34, 32, 30,
            28, 26, 24, 22, 20,
            18, 16, 14, 12, 32,
            24, 30
    };

    public static boolean Initialize(Activity a_cActivity)
    {
        m_cPaint.setAntiAlias(true);
        m_cPaint.setTextAlign(Paint.Align.LEFT);
        m_cPaint.setARGB(255, 255, 255, 255);

        m_cTypeface = Typeface.createFromAsset(a_cActivity.getAssets(), "fonts/BPreplayBold.otf");

        m_cPaint.setTypeface(m_cTypeface);

        return true;
    }

    public static int [] GetTextureInfo(String a_strText,int a_iFont)
    {
        int   iWidth;
        int   iHeight;

        try
        {
            m_cPaint.setTextSize(m_fFontSizes[a_iFont]);

            m_cBitmap.eraseColor(0);

            // Adding 0.9 before truncating rounds a fraction of 0.1 or more up: 57.3 becomes 58,
            // 57.0 stays 57.
            iWidth = (int)(m_cPaint.measureText(a_strText) + 0.9f) ;
            iHeight = (int)(m_cPaint.getFontSpacing() + 0.9f);
            // Text larger than the bitmap gives null instead of being clipped.
            if(128 < iWidth || 128 < iHeight)
            {
                HLLog.d("Error: size too big for :" + a_strText + " " + iWidth + "x" + iHeight);
                return null;
            }
            m_cColorArray[0] = iWidth; // width
            m_cColorArray[1] = iHeight; // height
            // Ascent is negative, so with ascent -30 the baseline is y=32 and glyph tops sit about
            // two pixels below the top edge.
            m_Canvas.drawText(a_strText,0,(2-(int)m_cPaint.ascent()),m_cPaint);
            // Packs rows with stride iWidth from index 2, so the array holds width, height, then
            // iWidth*iHeight pixels; entries after those keep data from earlier calls.
            m_cBitmap.getPixels(m_cColorArray,2,iWidth,0,0,iWidth,iHeight);
        }
        catch (Exception e)
        {
            return null;
        }

        return m_cColorArray;
    }
}
