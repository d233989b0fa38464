// Stand-in for Play services' GoogleApiClient: a connected flag, and the id of the signed-in
// player (one local player, a UUID made once per process) for the Games stand-ins to key their
// in-memory data by.
package com.google.android.gms.common.api;

import java.util.UUID;

public class GoogleApiClient {
    private static final String LOCAL_PLAYER_ID = UUID.randomUUID().toString();

    private boolean mConnected = false;

    public synchronized void connect() {
        mConnected = true;
    }

    public synchronized void disconnect() {
        mConnected = false;
    }

    public synchronized boolean isConnected() {
        return mConnected;
    }

    // Not part of the real client: the Games stand-ins ask it for the player. Like the real
    // service calls, it refuses a client that is not connected.
    public synchronized String getPlayerId() {
        if (!mConnected) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return LOCAL_PLAYER_ID;
    }
}
