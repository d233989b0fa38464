// Stand-in for Play Games' Leaderboards API: each player's best submitted score per leaderboard is
// kept in memory. Submitting on a client that is not connected throws IllegalStateException.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards {
    private static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

    // Player id -> leaderboard id -> best score.
    private final Map<String, Map<String, Long>> mBestScores = new HashMap<>();

    public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        String playerId = client.getPlayerId();
        Map<String, Long> scores = mBestScores.get(playerId);
        if (scores == null) {
            scores = new HashMap<>();
            mBestScores.put(playerId, scores);
        }
        Long best = scores.get(leaderboardId);
        if (best == null || score > best) {
            scores.put(leaderboardId, score);
        }
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent(ACTION_SHOW_LEADERBOARDS);
    }
}
