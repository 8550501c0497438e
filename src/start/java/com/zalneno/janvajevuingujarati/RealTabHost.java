package com.zalneno.janvajevuingujarati;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setting: Robolectric's own TabHost and TabSpec shadows keep tabs in a list and build no
 * TabWidget, so these empty shadows take their place and both run their real code, as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * Empty, so every TabSpec call runs the real framework code.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
