// Stand-in for the BaseGameUtils sample helper: nothing to resolve, errors shown as a short Toast.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class BaseGameUtils {
    private BaseGameUtils() {
    }

    /** Returns false: there is nothing to resolve here. */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
            ConnectionResult result, int requestCode, String fallbackText) {
        return false;
    }

    public static void showActivityResultError(Activity activity, int requestCode, int resultCode, int errorCode) {
        Toast.makeText(activity, "Sign-in failed (result " + resultCode + ")", Toast.LENGTH_SHORT).show();
    }
}
