// Stand-in for Play services' AdvertisingIdClient: the advertising id is a random UUID made on the
// first call and kept for the life of the process.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    private static Info sInfo;

    public static synchronized Info getAdvertisingIdInfo(Context context) throws IOException,
            GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        if (sInfo == null) {
            sInfo = new Info(UUID.randomUUID().toString());
        }
        return sInfo;
    }

    public static class Info {
        private final String mId;

        private Info(String id) {
            mId = id;
        }

        public String getId() {
            return mId;
        }
    }
}
