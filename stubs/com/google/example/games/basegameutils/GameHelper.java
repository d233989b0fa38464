// Stand-in for the Play Games samples' GameHelper. Sign-in always succeeds: beginUserInitiatedSignIn,
// reconnectClient and onStart post to the main looper, where the client connects and the listener
// is told onSignInSucceeded. onStop disconnects the client (signed out until the next sign-in).
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final GoogleApiClient mClient = new GoogleApiClient();
    private GameHelperListener mListener;

    public GameHelper(Activity activity, int clientsToUse) {
    }

    public void setup(GameHelperListener listener) {
        mListener = listener;
    }

    public GoogleApiClient getApiClient() {
        return mClient;
    }

    public boolean isSignedIn() {
        return mClient.isConnected();
    }

    public void onStart(Activity activity) {
        signIn();
    }

    public void onStop() {
        mClient.disconnect();
    }

    public void reconnectClient() {
        signIn();
    }

    public void beginUserInitiatedSignIn() {
        signIn();
    }

    // There is no sign-in resolution activity, so no result is ever meant for the helper.
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }

    private void signIn() {
        mHandler.post(() -> {
            mClient.connect();
            if (mListener != null) {
                mListener.onSignInSucceeded();
            }
        });
    }
}
