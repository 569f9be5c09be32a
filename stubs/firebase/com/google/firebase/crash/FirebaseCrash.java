/*
 * Stand-in for com.google.firebase.crash.FirebaseCrash (firebase-crash, no longer served). It has
 * only what the app calls and does nothing against any server: a report is written to the device
 * log with android.util.Log.
 */
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {
    private static final String TAG = "FirebaseCrash";

    private FirebaseCrash() {
    }

    public static void report(Throwable throwable) {
        Log.e(TAG, "report", throwable);
    }
}
