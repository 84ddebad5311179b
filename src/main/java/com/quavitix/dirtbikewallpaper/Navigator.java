/*
 * Starts an activity from the given one, passing the intent to startActivity unchanged.
 */
package com.quavitix.dirtbikewallpaper;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {
    private Navigator() {
    }

    public static void navigate(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
