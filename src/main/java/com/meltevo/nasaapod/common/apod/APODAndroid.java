/*
 * Decodes downloaded image bytes and scales them to 1024 by 1024. The result is written as a
 * quality-90 JPEG under the local cache folder, then recorded in apodData as the active item.
 * loadPhotoFile resolves the same cache path from an item's fileName.
 */
package com.meltevo.nasaapod.common.apod;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.meltevo.nasaapod.apod.APOD;
import com.meltevo.nasaapod.apod.APODDataItem;

import java.io.FileOutputStream;
import java.io.IOException;

public class APODAndroid extends APOD {

	protected static String APP_CACHE_LOCATION = "/cache/";
	
	@Override
	protected void storeImage(byte[] image, String date, String type,
			String title, String link) {
		FileOutputStream out = null;
		try {
			// If decoding fails, bitmapOrg is null, and the next line throws into the catch below,
			// so nothing is saved.
			Bitmap bitmapOrg = BitmapFactory.decodeByteArray(image,
					0, image.length);

			int height = bitmapOrg.getHeight();
			int width = bitmapOrg.getWidth();

			// Each axis is scaled on its own, so the aspect ratio is not kept: a 2048x1024 image
			// gets 0.5 and 1.0, and both end up 1024.
			float scaleWidth = 1024f / width;
			float scaleHeight = 1024f / height;

			// The name depends only on the date, so storing the same date again overwrites its
			// file.
			String fileName = "P-" + date + ".jpg";

			FileHandle outFile = Gdx.files.local(APP_CACHE_LOCATION + fileName);
			Gdx.app.debug(TAG, "outFile->"+outFile);
			FileHandle outDir = Gdx.files.local(APP_CACHE_LOCATION);

			// The folder is created before the stream is opened on a path inside it.
			outDir.mkdirs();

			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0,
					width, height, matrix, true);

			out = new FileOutputStream(outFile.file());
			resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			// The item is made active only after the JPEG was written. An earlier exception skips
			// saving it. A stored item is reused, keeping its rating.
			APODDataItem item = apodData.get(date);
			if (item == null) item = apodData.create(date, type, title);
			item.photoLink = link;
			// The original size is recorded, not the 1024 by 1024 size written to disk.
			item.width = width;
			item.height = height;
			item.fileName = fileName;

			apodData.saveItem(item);
			apodData.setActive(item);
		} catch (Exception e) {
			Gdx.app.error(TAG, date, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Gdx.app.error(TAG, date, e);
				}
			}
		}
	}

	@Override
	public FileHandle loadPhotoFile(APODDataItem item) {
		FileHandle imgFile = null;
		String fileLocation = APP_CACHE_LOCATION + item.fileName;
		Gdx.app.debug(TAG, "fileLocation->"+fileLocation);
		imgFile = Gdx.files.local(fileLocation);
		// Returns null rather than a handle to a missing file, so callers must check for null.
		if(!imgFile.exists()) {
			Gdx.app.debug(TAG, "Image Not Found - "+item.fileName);
			imgFile = null;				
		} else 
			Gdx.app.debug(TAG, "Loaded from Local");

		
		if (imgFile != null) {
			Gdx.app.debug(TAG, "Loaded -> {" + imgFile.file().getAbsolutePath() + "}");
		}
		return imgFile;
	}
	
}
