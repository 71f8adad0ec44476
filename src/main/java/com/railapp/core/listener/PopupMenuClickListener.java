/*
 * Every item click flips the stored 24-hour setting and reports the click as handled. It refreshes
 * no screen itself.
 */
package com.railapp.core.listener;

import android.content.Context;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.railapp.core.prefs.AppPreferences;

/**
 * The popup menu's one item switches times between 24-hour and 12-hour form.
 */
public class PopupMenuClickListener implements PopupMenu.OnMenuItemClickListener {

    private final AppPreferences appPreferences;

    public PopupMenuClickListener(Context context) {
        appPreferences = new AppPreferences(context);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Reads and then writes the same preference, so true becomes false and a second click
        // brings it back.
        appPreferences.set24HourFormat(!appPreferences.is24HourFormat());
        return true;
    }
}
