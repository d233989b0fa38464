// Stand-in for the AdMob SDK's RewardItem: the reward handed to onRewarded. The caller reads
// nothing from it, so it carries nothing.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
