// Stand-in for the AdMob SDK's MediaView: an empty FrameLayout placed by layout XML where a native
// ad's main media would be shown.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
