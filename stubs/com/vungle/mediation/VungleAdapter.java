// Stand-in for the Vungle AdMob mediation adapter class. It is only used as the key under which
// Vungle's network extras are attached to an AdRequest.
package com.vungle.mediation;

public class VungleAdapter {
}
