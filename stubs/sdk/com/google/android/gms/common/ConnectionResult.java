/* Stand-in for Google Sign-In (not served here): the person signing in hands back the result Intent; no network, no keys. */
package com.google.android.gms.common;

public class ConnectionResult {
}
