/*
 * Callback for a tap on an item, given that item's position.
 */
package com.quavitix.dirtbikewallpaper;

public interface ItemClickListener {
    void onItemClick(int position);
}
