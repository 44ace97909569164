/*
 * Builds the screen from the nasaapod_settings XML and stores its values in the named preferences
 * file rather than the default one.
 */
package com.meltevo.nasaapodlite;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The wallpaper's settings, stored in the shared preferences NasaAPODAndroid listens to.
 */
public class NASAAPODSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before addPreferencesFromResource, or the preferences would bind to the app's
		// default file.
		getPreferenceManager().setSharedPreferencesName(NasaAPODAndroid.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.nasaapod_settings);
	}
}
