// Stand-in for Play Games' Achievement: one achievement's id and state as loaded for a player.
package com.google.android.gms.games.achievement;

public class Achievement {
    public static final int STATE_UNLOCKED = 0;
    static final int STATE_REVEALED = 1;

    private final String mAchievementId;
    private final int mState;

    Achievement(String achievementId, int state) {
        mAchievementId = achievementId;
        mState = state;
    }

    public String getAchievementId() {
        return mAchievementId;
    }

    public int getState() {
        return mState;
    }
}
