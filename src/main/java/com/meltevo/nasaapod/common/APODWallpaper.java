package com.meltevo.nasaapod.common;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.meltevo.nasaapodlite.NasaAPODAndroid;

public class APODWallpaper extends AndroidLiveWallpaperService {	
    @Override
    public void onCreateApplication() {
    	super.onCreateApplication();
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        // Each wallpaper application gets a new NasaAPODAndroid bound to this service; taps reach
        // its input processor only when asked for.
        cfg.getTouchEventsForLiveWallpaper = true;
        initialize(new NasaAPODAndroid(this), cfg);
    }
}
