// Stand-in for the AdMob SDK's AdRequest: a built request carrying the mediation network extras
// it was given. The stand-in ad service fills every request whatever it holds.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    private final Map<Class<?>, Bundle> mNetworkExtras;

    private AdRequest(Map<Class<?>, Bundle> networkExtras) {
        mNetworkExtras = networkExtras;
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> mNetworkExtras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            mNetworkExtras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new HashMap<>(mNetworkExtras));
        }
    }
}
