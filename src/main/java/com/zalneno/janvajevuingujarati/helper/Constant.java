/*
 * Holds one shared static MenuItem reference, which stays null until some code assigns it.
 */
package com.zalneno.janvajevuingujarati.helper;

import android.view.MenuItem;

public class Constant {
    public static MenuItem menu_own_msg = null;
}
