/*
 * Turns taps on the wallpaper into a double-tap gesture. A second tap within 20 density-scaled
 * pixels and 750 ms of the last one shows the info sprites where it landed. While they are
 * visible, a tap near that spot starts the info activity for app.lastPhotoID, and any tap hides
 * them.
 */
package com.meltevo.nasaapod.common;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.meltevo.nasaapod.APODInputProcessor;
import com.meltevo.nasaapodlite.NasaAPODAndroid;

import java.util.Date;

public class APODInputProcessorAndroid extends APODInputProcessor {
	private NasaAPODAndroid app;
	private int lastScreenX, lastScreenY;
	private Date now = new Date();
	public APODInputProcessorAndroid(NasaAPODAndroid app) {
		super(app);
		this.app = app;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		now.setTime(System.currentTimeMillis());
		if(app.infoSprite.isVisible()) {
			// lastScreenX/Y are not updated while the sprites are visible, so this compares
			// against the tap that showed them.
			if((Math.abs(x - lastScreenX) < 20 * Gdx.graphics.getDensity()) && (Math.abs(y - lastScreenY) < 20 * Gdx.graphics.getDensity())) {
				// open up the View Info activity
				Intent myIntent = new Intent();
				myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				myIntent.setClassName(NasaAPODAndroid.APP_BASE, NasaAPODAndroid.APP_BASE+NasaAPODAndroid.INFO_ACTIVITY);
				myIntent.putExtra(NasaAPODAndroid.APP_BASE+".PhotoId", app.lastPhotoID);
				app.getApodWallpaper().startActivity(myIntent);
			}
			app.infoSprite.setVisible(false);
			app.infoTextSprite.setVisible(false);
		} else {			
			// At density 1.5 the radius is 30 pixels.
			if((Math.abs(x - lastScreenX) < 20 * Gdx.graphics.getDensity()) && (Math.abs(y - lastScreenY) < 20 * Gdx.graphics.getDensity()) && (now.getTime() - app.infoSpriteTime < 750)) {
				float x1 = x;
				// Touch y counts down from the top, but sprite positions count up from the bottom,
				// so y is flipped.
				float y1 = Gdx.graphics.getHeight() - y;
				app.infoSprite.setPosition(x1, y1);
				app.infoSprite.setVisible(true);
				app.infoTextSprite.setPosition(x1, y1);
				app.infoTextSprite.setVisible(true);
			}
			
			lastScreenX = x;
			lastScreenY = y;
			app.infoSpriteTime = now.getTime();
		}
		return false;
	}		
}
