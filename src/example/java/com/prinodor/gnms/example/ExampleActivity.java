/*
 * Starts the SDK when the Activity is created and forwards the Activity's resume, pause and
 * destroy events to the same GNMSDK singleton. init therefore runs before any of those lifecycle
 * calls reach it.
 */
package com.prinodor.gnms.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.prinodor.gnms.GNMSDK;
import com.prinodor.gnms.base.GNMSLog;
import com.prinodor.gnms.callback.OnHttpRequestCallback;

/**
 * A game's Activity, calling GNMSDK as a game does. The game id comes in the intent's "game".
 */
public class ExampleActivity extends Activity {
    private static final String TAG = "ExampleActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // GNMSLog is set up first, before any GNMSDK call is made.
        GNMSLog.initAdLog(this);
        // The game id is null when the intent has no "game" extra. The callback only logs the
        // result together with its code.
        GNMSDK.getInstance().init(this, getIntent().getStringExtra("game"), "1", false, new OnHttpRequestCallback<String>() {
            @Override
            public void onResult(String result, int code) {
                Log.i(TAG, "init: " + result + " (" + code + ")");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        GNMSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GNMSDK.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GNMSDK.getInstance().onDestroy();
    }
}
