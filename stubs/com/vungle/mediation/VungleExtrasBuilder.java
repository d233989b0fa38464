// Stand-in for the Vungle mediation adapter's VungleExtrasBuilder: builds the network extras
// Bundle holding the Vungle placement ids.
package com.vungle.mediation;

import android.os.Bundle;

public class VungleExtrasBuilder {
    private final String[] mPlacements;

    public VungleExtrasBuilder(String[] placements) {
        mPlacements = placements;
    }

    public Bundle build() {
        Bundle extras = new Bundle();
        extras.putStringArray("placements", mPlacements);
        return extras;
    }
}
