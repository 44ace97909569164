/*
 * The wallpaper's libGDX application. It supplies APODAndroid and the Android tap handler, and
 * copies stored preferences into the inherited pref fields. The copy runs once when createAPOD
 * runs and again on every preference change.
 */
package com.meltevo.nasaapodlite;

import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.meltevo.nasaapod.APODInputProcessor;
import com.meltevo.nasaapod.NasaAPOD;
import com.meltevo.nasaapod.apod.APOD;
import com.meltevo.nasaapod.common.APODInputProcessorAndroid;
import com.meltevo.nasaapod.common.APODWallpaper;
import com.meltevo.nasaapod.common.apod.APODAndroid;

public class NasaAPODAndroid extends NasaAPOD implements SharedPreferences.OnSharedPreferenceChangeListener {
	public final static String SHARED_PREFS_NAME = "nasaapodsettings";
	protected final static String TAG = "APOD";

	/**
	 * The tap handler joins APP_BASE and INFO_ACTIVITY to form the class name of the activity it
	 * starts.
	 */
	public static String APP_BASE = "com.meltevo.nasaapodlite";
	public static String INFO_ACTIVITY = ".InfoActivity";

	public SharedPreferences mPrefs;
	private APODWallpaper apodWallpaper;
	
	public NasaAPODAndroid(APODWallpaper wallpaper) {
		super();
		this.apodWallpaper = wallpaper;
	}

	@Override
	protected APOD createAPOD() {			
		// Mode 0 opens a private preferences file, and the prefs are loaded before the APOD object
		// exists.
		mPrefs = apodWallpaper.getSharedPreferences(SHARED_PREFS_NAME, 0);
		mPrefs.registerOnSharedPreferenceChangeListener(this);
		// A null key loads every value without raising prefChangeFont.
		onSharedPreferenceChanged(mPrefs, null);

		return new APODAndroid();
	}
	
	@Override
	protected APODInputProcessor createAPODInputProcessor() {
		return new APODInputProcessorAndroid(this);
	}
	
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		Gdx.app.debug(TAG, "onSharedPreferenceChanged->"+key);
		// Each default applies when the key has never been stored.
		prefDelay = prefs.getInt("nasaapod_delay", 50);
		prefPanSpeed = prefs.getInt("nasaapod_panspeed", 30);
		prefZoomSpeed = prefs.getInt("nasaapod_zoomspeed", 30);
		prefZoomMin = prefs.getInt("nasaapod_zoom_min", 25);
		prefZoomMax = prefs.getInt("nasaapod_zoom_max", 105);
		prefDisplayLength = prefs.getInt("nasaapod_display_secs", 20);
		prefNumImages = prefs.getInt("nasaapod_numimages", 1);
		prefRandNumImages = prefs.getInt("nasaapod_rand_numimages", 5);
		prefRandRefresh = prefs.getInt("nasaapod_refresh_rand", 5);
		prefTitlePositionV = prefs.getInt("nasaapod_title_position", 20);
		prefTitleOpacity = prefs.getInt("nasaapod_title_opacity", 80);
		prefTextFade = prefs.getInt("nasaapod_text_fade", 15);
		prefTitleEnabled = prefs.getBoolean("nasaapod_title_enabled", true);
		prefDateEnabled = prefs.getBoolean("nasaapod_date_enabled", true);
		
		// Zoom min is clamped to zoom max: a min of 120 with a max of 105 becomes 105.
		if(prefZoomMin > prefZoomMax) prefZoomMin = prefZoomMax;
		
		// Font sizes are stored as strings; a non-numeric value makes parseInt throw
		// NumberFormatException.
		prefTitleFontSize = Integer.parseInt(prefs.getString("nasaapod_title_size", "32"));
		prefDateFontSize  = Integer.parseInt(prefs.getString("nasaapod_date_size", "28"));
		
		// Only changes to the two size keys set prefChangeFont, so other settings leave the font
		// flag alone.
		if(key!= null && (key.equals("nasaapod_title_size") || key.equals("nasaapod_date_size"))) {
			prefChangeFont = true;
		}		
	}

	public APODWallpaper getApodWallpaper() {
		return apodWallpaper;
	}
	
}
