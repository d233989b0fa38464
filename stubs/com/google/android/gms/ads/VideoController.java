// Stand-in for the AdMob SDK's VideoController. The stand-in native ads carry no video, so the
// callbacks it holds are never called.
package com.google.android.gms.ads;

public class VideoController {
    private VideoLifecycleCallbacks mCallbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
