/*
 * Exposes static helpers that take a screenshot through the app's renderer and open the system
 * share chooser for a cached PNG or a plain-text message. Each helper reaches the app through
 * MainActivity's static accessors and does nothing when they return null. Both share helpers start
 * the chooser with ActivityCode.PhotoManager, so onActivityResult sends one reply to NativeMain
 * for either kind.
 */
package com.obsavik.util;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.obsavik.food.MainActivity;
import com.obsavik.food.OpenGLRenderer;

import java.io.File;

public class PhotoManager {
    public static void TakeScreenshot()
    {
        OpenGLRenderer renderer = MainActivity.GetRenderer();
        // Without a renderer the request is only logged and dropped.
        if(renderer == null){
            HLLog.v("Error!");
            return;
        }
        renderer.takeScreenShot();
    }

    public static void SharePhoto(String subject){
        HLLog.v("SharePhoto:" + subject);

        MainActivity ma = MainActivity.GetActivity();
        if(ma == null) return;

        // The shared file is always cacheDir/images/image.png; its existence is never checked
        // here. FileProvider throws if this path is outside the provider's configured roots.
        File imagesFolder = new File(ma.getApplicationContext().getCacheDir(), "images");
        File newFile = new File(imagesFolder, "image.png");
        Uri contentUri = FileProvider.getUriForFile(ma.getApplicationContext(), "com.obsavik.food.fileprovider", newFile);
        if (contentUri == null) {
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Lets the receiving app read the content URI without its own storage access.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        String mime = ma.getContentResolver().getType(contentUri);
        shareIntent.setDataAndType(contentUri, mime);
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TITLE, subject);
        shareIntent.setType("image/png");
        // The chooser's result returns through onActivityResult below.
        ma.startActivityForResult(Intent.createChooser(shareIntent, subject), ActivityCode.PhotoManager);
    }

    public static void ShareMessage(String message){
        HLLog.v("ShareMessage:" + message);
        MainActivity ma = MainActivity.GetActivity();
        if(ma == null) return;

        // No URI grant is needed because the text travels in the extras.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, message);
        shareIntent.putExtra(Intent.EXTRA_TITLE, message);
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        shareIntent.setType("text/plain");
        ma.startActivityForResult(Intent.createChooser(shareIntent, message), ActivityCode.PhotoManager);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Text shares use the same code, so they also report here. Every return counts as success,
        // whatever the resultCode.
        if(requestCode == ActivityCode.PhotoManager)
        {
            NativeMain.OnSharePhotoReply(true);
        }
    }
}
