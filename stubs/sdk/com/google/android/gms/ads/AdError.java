/* Stand-in for the Google Mobile Ads SDK (not served here): an ad network with no fill. */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(int code, String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
