/* Stand-in for the Google Mobile Ads SDK (not served here): an ad network with no fill. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** Delivers a no-fill error later on the main looper, as a real load would. */
    public static void deliverNoFill(java.util.function.Consumer<LoadAdError> receiver) {
        new Handler(Looper.getMainLooper()).post(() -> receiver.accept(new LoadAdError(ERROR_CODE_NO_FILL, "No fill.")));
    }
}
