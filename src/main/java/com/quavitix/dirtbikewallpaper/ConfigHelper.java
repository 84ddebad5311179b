/*
 * Static configuration lookups; the private constructor keeps the class from being instantiated.
 */
package com.quavitix.dirtbikewallpaper;

import android.content.Context;

public final class ConfigHelper {
    private ConfigHelper() {
    }

    /**
     * @return The cached configuration id; this app has one configuration only, id 0
     */
    public static int getCachedId(Context context) {
        return 0;
    }
}
