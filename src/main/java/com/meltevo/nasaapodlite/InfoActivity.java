/*
 * Shows one stored photo: its title, date, rating and cached image, read from APODData by the id
 * extra that the wallpaper's tap handler sets. Buttons open the photo's web page and the settings
 * screen. When isLiteVersion is set, the rating bar is shown but disabled. Otherwise rating
 * changes are saved back to the item.
 */
package com.meltevo.nasaapodlite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.meltevo.nasaapod.apod.APODData;
import com.meltevo.nasaapod.apod.APODDataItem;

public class InfoActivity extends Activity {

	protected static String APP_BASE = "com.meltevo.nasaapodlite";
	protected static String APP_CACHE_LOCATION = "/cache/";
	protected static Class SETTING_CLASS = NASAAPODSettings.class;
	private static final String TAG = "InfoActivity";
	
	protected static boolean isLiteVersion = true;

	/**
	 * Set again in every onCreate; the settings button's listener reads it to build its intent.
	 */
	private static Context context;

	public static Context getContext() {
		return context;
	}
	
	private APODData apodData;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);		
		setTitle(getText(R.string.nasa_apod_photo_info));
		context = this.getApplicationContext();

		RatingBar ratingBar = (RatingBar)findViewById(R.id.RatingBar01);
		ratingBar.setNumStars(5);
		
		if(isLiteVersion) {
			ratingBar.setEnabled(false);
		}
		
		final Intent myIntent = getIntent();
		// The key must match the extra the input processor puts, which is built from
		// NasaAPODAndroid.APP_BASE, a separate field with the same value.
		String id = myIntent.getStringExtra(APP_BASE+".PhotoId");

		apodData = new APODData();
		final APODDataItem item = apodData.get(id);
		
		String date = "";
		String name = "";
		// The title is split on every "-": "APOD: 2010 March 3 - Comet" gives date "2010 March 3"
		// and name "Comet", while "A - B - C" keeps only "B" as the name.
		if(item.title.indexOf("-") != -1) {
			String[] sTitle = item.title.split("-");
			name = sTitle[1].trim();
			date = sTitle[0].replaceAll("APOD:", "").trim();
		} else {
			name = item.title;
		}

		TextView text = (TextView)findViewById(R.id.TextView01);
		text.setText(name);

		text = (TextView)findViewById(R.id.TextView02);
		text.setText(date);

		
		Button button = (Button) findViewById(R.id.ButtonLink);
		button.setText(getText(R.string.view_more_information_));
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String url = "http://apod.nasa.gov/apod/ap"+item.photoId+".html";
			    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			    startActivity(i);
			}
		});
		
		button = (Button) findViewById(R.id.ButtonSettings);
		button.setText(getText(R.string.open_settings_));
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(InfoActivity.getContext(),SETTING_CLASS);
				startActivity(myIntent);
			}
		});
		
		// A rating of 0 is treated as unrated, and the bar keeps its default.
		if(item.myRating != 0) {
			ratingBar.setRating(item.myRating);
		}

		// The listener is attached after the stored rating is restored, so restoring it does not
		// trigger a save.
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				item.myRating = rating;
				// Saves the whole item, not just the rating.
				apodData.saveItem(item);
			}
		});
				
		loadPhoto(item);
	}


	/**
	 * Resolves the same cache path that APODAndroid writes to. Any exception is swallowed, leaving
	 * the image view unchanged.
	 */
	public void loadPhoto(APODDataItem item) {
		try {		
			if (item.fileName != null) {
				FileHandle imgFile = null;
				String fileLocation = APP_CACHE_LOCATION + item.fileName;
				Gdx.app.debug(TAG, "fileLocation->"+fileLocation);
				imgFile = Gdx.files.local(fileLocation);
				if(!imgFile.exists()) {
					Gdx.app.debug(TAG, "Image Not Found - "+item.fileName);
					imgFile = null;				
				} else 
					Gdx.app.debug(TAG, "Loaded from Local");

				
				if (imgFile != null) {
					Gdx.app.debug(TAG, "Loaded -> {" + imgFile.file().getAbsolutePath() + "}");
				}
				if (imgFile != null && imgFile.exists()) {
					ImageView imageView = (ImageView) findViewById(R.id.ImageView01);

					Bitmap bitmapOrg = BitmapFactory.decodeFile(imgFile.file().getAbsolutePath());
					imageView.setImageBitmap(bitmapOrg);
				}
			}
		} catch (Exception e) {}
	}	

}
