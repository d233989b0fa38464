package com.obsavik.util;

// Request codes for android.app.Activity.startActivityForResult(android.content.Intent, int)
public interface ActivityCode {
    /**
     * Request codes must stay distinct so onActivityResult can route each result by code.
     */
    int IAPManager = 10000;
    int GameCenterManager = 0x1013;
    int PhotoManager = 0x1014;
}
