// Stand-in for the analytics service, which is not part of this project: it writes each event to
// Logcat.
package com.quavitix.dirtbikewallpaper;

import android.util.Log;

public final class Analytics {
    private Analytics() {
    }

    public static void logEvent(String category, String action, String label) {
        Log.i("Analytics", category + " / " + action + " / " + label);
    }
}
