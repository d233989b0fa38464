/*
 * Turns a view intent's URI into a host, an action and an otp query, and forwards them as extras
 * to MainActivity before closing itself. onCreate calls parseUrlSchemeIfExists first, so the
 * fields are set before the forwarding intent is built.
 */
package com.obsavik.food;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obsavik.util.HLLog;

public class RedirectActivity extends Activity {
    String mHost = null;
    String mAction = null;
    String mQuery = null;

    static {
        System.loadLibrary("native-lib");
    }

    public static final String KEY_HOST = "redirect_host";
    public static final String KEY_ACTION = "redirect_action";
    public static final String KEY_QUERY = "redirect_query";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        HLLog.v("RedirectActivity.onCreate");


        super.onCreate(savedInstanceState);

        parseUrlSchemeIfExists();

        try {
            Intent intent = new Intent(this, Class.forName("com.obsavik.food.MainActivity"));
            // With both flags an existing MainActivity on the task is reused and the activities
            // above it are removed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Verify that there is an activity to handle this intent
            if (intent.resolveActivity(getPackageManager()) != null) {
                intent.putExtra(KEY_HOST, mHost);
                intent.putExtra(KEY_ACTION, mAction);
                intent.putExtra(KEY_QUERY, mQuery);
                startActivity(intent);
            }
        } catch (ClassNotFoundException e) {
            HLLog.e("MainActivity class not found");
        }

        // Runs whether or not MainActivity was found, so this activity does not remain.
        finish();

    }


    public void parseUrlSchemeIfExists() {
        try
        {
            // Defaults apply to a non-view intent or to a failure before any field is set.
            mHost = "";
            mAction = "";
            mQuery = "";
            Intent intent = getIntent();
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri uri = intent.getData();
                // A null URI or host throws here and is caught below.
                if (uri.getHost().compareTo("action") == 0)
                {
                    //pattern is: <scheme>://action/[action]?otp=value
                    mHost = uri.getHost();
                    // A path of /abc splits into "" and "abc", and the last element is used.
                    String[] strvals = uri.getPath().split("/");
                    if (strvals != null)
                        mAction = strvals[strvals.length - 1];    //last value
                    else
                        mAction = null;
                    mQuery = uri.getQueryParameter("otp");
                    // A missing otp leaves mQuery null, while the other branch uses an empty
                    // string.
                    if (mQuery != null)
                        mQuery = "otp=" + mQuery;
                }
                else
                {
                    //host is the last path segment, action and otp are query params
                    String[] strvals = uri.getPath().split("/");
                    String query = uri.getQueryParameter("otp");
                    String action = uri.getQueryParameter("action");
                    if (query == null)
                        query = "";
                    else
                        query = "otp=" + query;
                    if (action == null)
                        action = "";

                    mHost = strvals[strvals.length - 1];
                    mAction = action;
                    mQuery = query;
                }
            } else {
                HLLog.e("no URL scheme:" + intent.getAction());
            }
        }
        catch(Exception e)
        {
            HLLog.e("SetURLSchemeIfExists err:" + e.getLocalizedMessage());
        }
    }
}
