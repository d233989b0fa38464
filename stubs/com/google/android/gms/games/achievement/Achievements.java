// Stand-in for Play Games' Achievements API, kept in memory per player. unlock marks an
// achievement unlocked; increment adds steps (there are no server-side definitions, so steps
// never unlock anything by themselves). load returns every achievement the player has touched,
// unlocked or revealed, through a PendingResult. Calls on a client that is not connected throw
// IllegalStateException.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Achievements {
    private static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    public interface LoadAchievementsResult {
        List<Achievement> getAchievements();
    }

    private static class Progress {
        boolean unlocked = false;
        int steps = 0;
    }

    // Player id -> achievement id -> progress.
    private final Map<String, Map<String, Progress>> mPlayers = new HashMap<>();

    public synchronized PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
        final List<Achievement> achievements = new ArrayList<>();
        for (Map.Entry<String, Progress> entry : playerProgress(client).entrySet()) {
            int state = entry.getValue().unlocked ? Achievement.STATE_UNLOCKED : Achievement.STATE_REVEALED;
            achievements.add(new Achievement(entry.getKey(), state));
        }
        LoadAchievementsResult result = () -> achievements;
        return new PendingResult<>(result);
    }

    public synchronized void unlock(GoogleApiClient client, String achievementId) {
        progress(client, achievementId).unlocked = true;
    }

    public synchronized void increment(GoogleApiClient client, String achievementId, int numSteps) {
        progress(client, achievementId).steps += numSteps;
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent(ACTION_SHOW_ACHIEVEMENTS);
    }

    private Map<String, Progress> playerProgress(GoogleApiClient client) {
        String playerId = client.getPlayerId();
        Map<String, Progress> progress = mPlayers.get(playerId);
        if (progress == null) {
            progress = new LinkedHashMap<>();
            mPlayers.put(playerId, progress);
        }
        return progress;
    }

    private Progress progress(GoogleApiClient client, String achievementId) {
        Map<String, Progress> player = playerProgress(client);
        Progress progress = player.get(achievementId);
        if (progress == null) {
            progress = new Progress();
            player.put(achievementId, progress);
        }
        return progress;
    }
}
