package com.zalneno.janvajevuingujarati;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * Small checks shared by the screens.
 */
public class Common_Method {

    /**
     * Installer package names that count as a store install.
     */
    private static final List<String> STORE_INSTALLERS = Arrays.asList("com.android.vending", "com.google.android.feedback");

    /**
     * True when the app was installed from the store, as told by its installer package.
     */
    public static boolean isStoreVersion(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // An install with no recorded installer counts as not from the store.
        return installer != null && STORE_INSTALLERS.contains(installer);
    }
}
