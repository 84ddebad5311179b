/*
 * Common base for the app's activities. onCreate lets the subclass set its layout, then shows the
 * toolbar's Up arrow when isParentReachable() says so. An Up press starts the first loadable class
 * named by getParentClassNamesArray() and finishes this screen. ThemeHelper does that lookup by
 * name with Class.forName.
 */
package com.quavitix.dirtbikewallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: the subclass sets its layout in setContentView(), and the action
 * bar shows Up when a parent activity is reachable.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here, so the subclass finds its views after super.onCreate.
        setContentView();
        // The support action bar can be absent, for example under a theme without one, so it is
        // checked before use.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> parent = ThemeHelper.findParentClass(this);
        // Only the home (Up) item with a loadable parent is handled here. Any other item, or Up
        // when no parent loads, goes to the superclass.
        if (item.getItemId() == android.R.id.home && parent != null) {
            Intent upIntent = new Intent(this, parent);
            // CLEAR_TOP with SINGLE_TOP brings an existing parent instance in the task to the
            // front instead of stacking a new one. finish() then removes this screen as well.
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(upIntent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    public void onDelayedAdLoad() {
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    public static class ThemeHelper {
        /**
         * @return Whether one of the activity's parent classes can be loaded
         */
        public boolean isParentReachable(AndromoActivity activity, String themeName) {
            return findParentClass(activity) != null;
        }

        /**
         * Names are tried in array order and the first class that loads wins; names that fail to
         * load are skipped. An empty array, or no loadable name, gives null.
         */
        static Class<?> findParentClass(AndromoActivity activity) {
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    return Class.forName(className);
                } catch (ClassNotFoundException ignored) {
                }
            }
            return null;
        }
    }
}
