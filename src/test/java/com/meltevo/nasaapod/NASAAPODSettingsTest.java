/*
 * Opens the settings screen under Robolectric and works it as a user would, clicking list rows and
 * dialog buttons. It then checks what reaches the shared preferences and a running wallpaper. It
 * also checks the seek bar's range and live label, and that Cancel stores nothing.
 */
package com.meltevo.nasaapod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meltevo.nasaapodlite.NASAAPODSettings;
import com.meltevo.nasaapodlite.NasaAPODAndroid;
import com.meltevo.nasaapodlite.R;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.WallpaperHost;

@RunWith(RobolectricTestRunner.class)
public class NASAAPODSettingsTest {
    /**
     * Every leaf key the screen must list. Categories are left out because collectKeys walks into
     * groups and records only the preferences inside them.
     */
    private static final Set<String> KEYS = new TreeSet<>(Set.of("nasaapod_delay", "nasaapod_panspeed",
            "nasaapod_zoomspeed", "nasaapod_zoom_min", "nasaapod_zoom_max", "nasaapod_display_secs",
            "nasaapod_numimages", "nasaapod_rand_numimages", "nasaapod_refresh_rand", "nasaapod_title_position",
            "nasaapod_title_opacity", "nasaapod_text_fade", "nasaapod_title_enabled", "nasaapod_date_enabled",
            "nasaapod_title_size", "nasaapod_date_size"));

    /**
     * JUnit makes a new test instance for each method, so each test gets a freshly created and
     * resumed activity.
     */
    private final NASAAPODSettings activity = Robolectric.buildActivity(NASAAPODSettings.class).setup().get();

    private static void collectKeys(PreferenceGroup group, Set<String> keys) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            if (preference instanceof PreferenceGroup) collectKeys((PreferenceGroup) preference, keys);
            else keys.add(preference.getKey());
        }
    }

    /** Clicks the setting in the screen's list, as a user does, and returns the dialog it opens. */
    private Dialog click(String key) {
        ListView list = activity.getListView();
        Preference preference = activity.findPreference(key);
        // Finds the row holding that very Preference object and clicks it with no view; the
        // position is also passed as the id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) list.performItemClick(null, i, i);
        }
        // A checkbox opens no dialog, so for one this returns whichever dialog was shown last, and
        // the caller ignores it.
        return ShadowDialog.getLatestDialog();
    }

    private SeekBar seekBar(Dialog dialog) {
        return (SeekBar) dialog.findViewById(R.id.seekbar);
    }

    @Test
    public void listsEverySettingAndTheRunningWallpaperTakesChanges() throws Exception {
        WallpaperHost host = new WallpaperHost(480, 800);
        Set<String> keys = new TreeSet<>();
        collectKeys(activity.getPreferenceScreen(), keys);
        assertEquals(KEYS, keys);
        assertEquals("NASA APOD settings", activity.getPreferenceScreen().getTitle().toString());

        AlertDialog seek = (AlertDialog) click("nasaapod_panspeed");
        // The pan speed starts at its default of 30.
        assertEquals(30, seekBar(seek).getProgress());
        seekBar(seek).setProgress(60);
        seek.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The checkbox toggles at once, from true to false.
        click("nasaapod_title_enabled");
        AlertDialog sizes = (AlertDialog) click("nasaapod_title_size");
        // The third entry stores "40", as the assertions below confirm.
        sizes.getListView().performItemClick(null, 2, 2);
        // The list posts its dismiss to the dialog's window, which Robolectric leaves unattached.
        sizes.dismiss();
        // Runs work posted to the main looper, such as the dismiss and the change callbacks,
        // before any value is read.
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = activity.getSharedPreferences(NasaAPODAndroid.SHARED_PREFS_NAME, 0);
        assertEquals(60, prefs.getInt("nasaapod_panspeed", 0));
        assertFalse(prefs.getBoolean("nasaapod_title_enabled", true));
        assertEquals("40", prefs.getString("nasaapod_title_size", null));
        assertEquals(60, host.app.prefPanSpeed);
        assertFalse(host.app.prefTitleEnabled);
        assertEquals(40, host.app.prefTitleFontSize);
        // A font size change also marks the fonts to be rebuilt.
        assertTrue(host.app.prefChangeFont);
    }

    @Test
    public void seekBarShowsItsValueAndCancelStoresNothing() {
        AlertDialog seek = (AlertDialog) click("nasaapod_zoom_max");
        // android:max for zoom_max is 200, not the default 100.
        assertEquals(200, seekBar(seek).getMax());
        seekBar(seek).setProgress(150);
        assertEquals("150", ((TextView) seek.findViewById(R.id.seekbar_value)).getText().toString());
        // Cancel leaves the key unwritten, so contains returns false.
        seek.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.getSharedPreferences(NasaAPODAndroid.SHARED_PREFS_NAME, 0).contains("nasaapod_zoom_max"));
    }
}
