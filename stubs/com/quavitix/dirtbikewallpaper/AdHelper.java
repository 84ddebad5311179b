// Stand-in for the ad service, which is not part of this project: it loads no ad and leaves the
// layout empty.
package com.quavitix.dirtbikewallpaper;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdHelper {
    private AdHelper() {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout) {
    }
}
