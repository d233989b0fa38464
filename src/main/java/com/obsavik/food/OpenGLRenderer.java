/*
 * Drives per-frame rendering by handing GL setup and drawing to native code through NativeMain,
 * and carries requests from other code into the render loop. takeScreenShot and setRedirectParam
 * only store values in fields. onDrawFrame consumes them once, after the native frame is drawn, so
 * a screenshot reads the pixels just rendered. onSurfaceChanged records the surface size that the
 * screenshot uses. Frames are skipped while the app is paused or the battery is low, and a frame
 * that comes sooner than 33 ms after the previous one is padded with a sleep.
 */
package com.obsavik.food;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.obsavik.util.HLLog;
import com.obsavik.util.NativeMain;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class OpenGLRenderer implements GLSurfaceView.Renderer {
    /**
     * Start time in ms of the previous drawn frame, used for the frame cap; it is reset when the
     * surface is created.
     */
    private long m_lPrev = 0;

    /**
     * Set by takeScreenShot and cleared before the capture runs, so one request gives one capture.
     */
    private boolean m_bTakeScreenShot = false;
    /**
     * Time of the last low-battery dialog; starting at 0 lets the first low-battery frame show it
     * at once.
     */
    private long m_lPrevLowBat = 0;

    /**
     * Pending redirect values; if any one is non-null, the next drawn frame hands all three to
     * native code and clears them.
     */
    private String mRedirectHost = null;
    private String mRedirectAction = null;
    private String mRedirectQuery = null;

    private int m_nWidth;
    private int m_nHeight;

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        HLLog.d("OpenGLRenderer.onSurfaceCreated");

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.5f);
        GLES20.glClearDepthf(1.0f);
        // With depth testing and LEQUAL, fragments at the same depth as one already drawn still
        // pass.
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);

        m_lPrev = System.currentTimeMillis();

        MainActivity.CheckDimensions();
        NativeMain.InitRenderMainNative();
        // Drops any screenshot request made before the surface was created.
        m_bTakeScreenShot = false;
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        if (MainActivity.IsAppPaused() || MainActivity.s_bSkipAnythingRenderRelated)
            return;

        long currentTime = System.currentTimeMillis();

        // In low battery the game is not rendered, and the dialog appears at most every 3000 ms;
        // after a dialog at t=0, frames at 1000 and 3000 show nothing and a frame at 3500 shows it
        // again.
        if (MainActivity.IsLowBattery())
        {
            final long WARNING_INTERVAL = 3000;
            if (WARNING_INTERVAL < (currentTime - m_lPrevLowBat))
            {
                String str = NativeMain.GetLowBatteryWarning();
                MainActivity.DisplayDialog(str,str);

                m_lPrevLowBat = currentTime;
            }

            // Returning before m_lPrev is updated means the first frame after low battery sees a
            // large delta and does not sleep.
            return;
        }
        NativeMain.RenderGameNative();

        // The values are copied and the fields cleared before the native call, so each redirect is
        // delivered once.
        if (mRedirectHost != null || mRedirectAction != null || mRedirectQuery != null) {

            String host = mRedirectHost;
            String action = mRedirectAction;
            String query =  mRedirectQuery;

            mRedirectHost = null;
            mRedirectAction = null;
            mRedirectQuery = null;
            NativeMain.SetSchemaParametersNative(host, action, query);
        }

        if (m_bTakeScreenShot) {
            m_bTakeScreenShot = false;
            // XXX: 2.0 doesn't need GL10
            doTakeScreenshot(null);
        }

        // The delta runs from one frame's start to the next and includes the previous sleep; a
        // frame starting 20 ms after the last one sleeps 13 ms.
        long deltaTime =  currentTime - m_lPrev;
        m_lPrev = currentTime;
        final long CAP_FRAME_TIMING = 33; // cap at about 30 fps
        if(deltaTime < CAP_FRAME_TIMING)
        {
            long delta = CAP_FRAME_TIMING - deltaTime;
            try {
                Thread.sleep(delta);
            } catch (java.lang.InterruptedException e) {
                HLLog.d("Sleep interrupted:" + e.getMessage());
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        HLLog.d("OpenGLRenderer.onSurfaceChanged w:" + width + " h:" +  height);
        m_nWidth = width;
        m_nHeight = height;
        GLES20.glViewport(0, 0, width, height);
        MainActivity.CheckDimensions();
    }

    /**
     * Reads the framebuffer, turns it upright, swaps red and blue, and writes it as
     * images/image.png in the cache, overwriting any earlier file. Any exception reports failure
     * to native code.
     */
    private void doTakeScreenshot(GL10 gl) {

        int w = m_nWidth;
        int h = m_nHeight;

        HLLog.d("Taking screenshot:" + w + "," + h);

        try {
            // Four bytes per RGBA pixel; for 1080x1920 that is 8294400 bytes.
            int screenshotSize = w * h;
            ByteBuffer bb = ByteBuffer.allocateDirect(screenshotSize * 4);
            bb.order(ByteOrder.nativeOrder());
            //read opengl pixels into the buffer
            GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, bb);
            int pixelsBuffer[] = new int[screenshotSize];
            // In native order on a little-endian device each int holds A, B, G, R from high byte
            // to low, so red and blue sit where ARGB expects blue and red.
            bb.asIntBuffer().get(pixelsBuffer); //copies bytes into pixel array

            //creates a Bitmap object from our newly acquired pixel array, flipped vertically
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            // glReadPixels returns rows bottom first, so the offset starts at the last row and the
            // negative stride walks upward; for w=4, h=3 the rows start at 8, 4, 0.
            bitmap.setPixels(pixelsBuffer, (screenshotSize-w), -w, 0, 0, w, h);  //offset, stride, x, y, width, height

            short[] sBuffer = new short[screenshotSize];
            ShortBuffer sb = ShortBuffer.wrap(sBuffer);
            bitmap.copyPixelsToBuffer(sb);

            //Swap red and blue channels so the OpenGL pixels match the Android bitmap
            for (int i = 0; i < screenshotSize; ++i) {
                //RGB_565
                final int localR, localG, localB;

                // Sign extension from short is undone by the masks; pure red 0xF800 becomes 0x001F
                // after the swap.
                localR = (sBuffer[i] & 0xf800) >> 11; //top 5 bits to bottom
                localG = (sBuffer[i] & 0x07e0) ; //no shift (still 6 bits)
                localB = (sBuffer[i] & 0x001f) << 11; //bottom 5 bits to top

                sBuffer[i] = (short)( localB  | localG | localR );
            }
            // copyPixelsToBuffer advanced the position, and copyPixelsFromBuffer reads from the
            // current position.
            sb.rewind();
            bitmap.copyPixelsFromBuffer(sb);

            // Save to cache directory
            MainActivity activity = MainActivity.GetActivity();
            File file = new File(activity.getApplicationContext().getCacheDir(), "images");
            file.mkdirs();
            FileOutputStream fo = new FileOutputStream(file + "/image.png");
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fo);
            } finally {
                // Closing in finally releases the file even if compress throws; the exception
                // still reaches the outer catch.
                fo.close();
            }
            NativeMain.OnScreenshotTaken(true);
        } catch (Exception e) {
            HLLog.e("Error:" + e);
            NativeMain.OnScreenshotTaken(false);
        }
    }

    /**
     * The capture happens at the end of the next frame that is actually drawn.
     */
    public void takeScreenShot() {
        m_bTakeScreenShot = true;
    }

    /**
     * A second call before the next drawn frame replaces the first; all three null delivers
     * nothing.
     */
    public void setRedirectParam( String url_host, String action , String query) {
        mRedirectHost = url_host;
        mRedirectAction = action;
        mRedirectQuery = query;
    }
}
