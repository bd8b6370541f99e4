// Stand-in for Google Play services: the result handed to onConnectionFailed.
package com.google.android.gms.common;

public final class ConnectionResult {
}
