/*
 * Downloads Astronomy Picture of the Day pages and images, caches a resized copy on device storage
 * and records each picture's metadata through APODData. getLattestImages and getRandomImages pick
 * yyMMdd date strings and hand each one to loadPhotoInfoImage. That method either reuses a stored
 * item and its cached image, or starts a chain of asynchronous HTTP calls: getPhotoInfo fetches
 * the page, parsePage pulls out the title and image link, getImage fetches the picture and
 * storeImage writes the file and metadata. Finished items join the shared apodData active list in
 * whatever order responses arrive.
 */
package com.meltevo.nasaapod.apod;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.net.NetJavaImpl;
import com.mindprod.common11.BigDate;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import net.coobird.thumbnailator.Thumbnails;

public class APOD {

	protected static final String TAG = "APOD";
	protected static String APP_CACHE_LOCATION = "/cache/";
	/**
	 * Captures the text between the title tags; DOTALL and the leading and trailing .* let
	 * matches() cover the whole page.
	 */
	private static final Pattern pTitle = Pattern.compile(
			".*<title>(.*)</title>.*", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
	/**
	 * Captures an IMG SRC value ending in JPG, in any letter case, which getImage appends to the
	 * site's apod path.
	 */
	private static final Pattern pLink = Pattern.compile(
			".*<IMG SRC=\"(.*?.JPG)\".*", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
	private final Random rand = new Random();
	/**
	 * Number of random pictures and of consecutive-day pictures that each call tries to load.
	 */
	private int prefRandNumImages = 3;
	private int prefNumImages = 3;
	
	protected APODData apodData = new APODData();
	
	public APODData getAPODData() {
		return this.apodData;
	}

	/**
	 * Sends one asynchronous GET with a 10-second timeout through a new NetJavaImpl; results
	 * arrive only through the listener.
	 */
	private void get(String s, Net.HttpResponseListener listener) {
		Net.HttpRequest httpGet = new Net.HttpRequest(Net.HttpMethods.GET);
		httpGet.setUrl(s);
		httpGet.setTimeOut(10000);
		
		NetJavaImpl net = new NetJavaImpl();
		net.sendHttpRequest(httpGet, listener);
	}
	
	public void getPhotoInfo(String date, String type) {
		get("http://apod.nasa.gov/apod/ap" + date + ".html", new Net.HttpResponseListener() {
			private String date;
			private String type;

			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				HttpStatus status = httpResponse.getStatus();
				if (status.getStatusCode() >= 200 && status.getStatusCode() < 300) {
					String responseString = httpResponse.getResultAsString();
					parsePage(responseString, date, type);
				}
			}

			public void failed(Throwable t) {
			}

			public void cancelled() {
			}
			
			private Net.HttpResponseListener init(String date, String type) {
				this.date = date;
				this.type = type;
				return this;
			}
		}.init(date, type));
	}

	public void getRandomImages() {
		getRandomImages(0);
	}

	private void getRandomImages(int startingNum) {
		// Dates are drawn from a fixed oldest date up to today; days must be positive or nextInt
		// throws.
		BigDate bdOldest = new BigDate("1995-06-20");
		BigDate bdNow = BigDate.localToday();
		int days = bdNow.getOrdinal() - bdOldest.getOrdinal();

		SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
		sdf.setTimeZone(TimeZone.getDefault());
		for (int i = 0; i < prefRandNumImages; i++) {
			BigDate bdRand = BigDate.localToday();
			// nextInt(days) yields 0 to days-1, so the chosen date is today or up to days-1 days
			// earlier.
			bdRand.addDays(-rand.nextInt(days));
			String dateString = sdf.format(bdRand.getLocalDate());
			// A skipped date does not count, so the loop runs until prefRandNumImages dates are
			// accepted, and each retry draws a new random date.
			if (!loadPhotoInfoImage(dateString, APODDataItem.TYPE_RANDOM)) {
				i--;
			}
		}
	}

	public void getLattestImages() {
		BigDate bdate = BigDate.localToday();
		SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
		sdf.setTimeZone(TimeZone.getDefault());

		for (int i = 0; i < prefNumImages; i++) {
			// Today is tried first and the date moves back one day on every pass, including after
			// a skip. With prefNumImages 3 and yesterday skipped, the loop accepts today, two days
			// ago and three days ago.
			String dateString = sdf.format(bdate.getLocalDate());
			if (!loadPhotoInfoImage(dateString, APODDataItem.TYPE_CURRENT)) {
				i--;
			}
			bdate.addDays(-1);
		}
	}

	/**
	 * Looks in external storage first, then in local storage, under the cache folder, and returns
	 * null when neither has the file. An exception during the external check is logged and the
	 * lookup falls back to local.
	 */
	public FileHandle loadPhotoFile(APODDataItem item) {
		FileHandle imgFile = null;
		boolean isExtAvailable = Gdx.files.isExternalStorageAvailable();
		String fileLocation = APOD.APP_CACHE_LOCATION + item.fileName;
		Gdx.app.debug(TAG, "fileLocation->" + fileLocation);
		if (isExtAvailable) {
			try {
				imgFile = Gdx.files.external(fileLocation);
				if (!imgFile.exists()) {
					imgFile = null;
				} else {
					Gdx.app.debug(TAG, "Load from SD");
				}
			} catch (Exception e) {
				Gdx.app.error(TAG, "Load from SD - " + item.fileName, e);
			}
		}
		if (imgFile == null) {
			imgFile = Gdx.files.local(fileLocation);
			if (!imgFile.exists()) {
				Gdx.app.debug(TAG, "Image Not Found - " + item.fileName);
				imgFile = null;
			} else {
				Gdx.app.debug(TAG, "Loaded from Local");
			}
		}

		if (imgFile != null)
			Gdx.app.debug(TAG,
					"Loaded -> {" + imgFile.file().getAbsolutePath() + "}");
		return imgFile;
	}
	
	/**
	 * Returns false only when a stored item has a type other than current or random, such as a
	 * parse error, so the callers try another date. True means the image is cached or a download
	 * was started.
	 */
	private boolean loadPhotoInfoImage(String dateString, String photoType) {
		APODDataItem item = apodData.get(dateString);
		if (item == null) {
			// With no stored item, the page is fetched and the item is created later by
			// storeImage.
			getPhotoInfo(dateString, photoType);
		} else {
			Gdx.app.debug(TAG, "Photo info already in DB - {" + dateString + "}");
			if (item.type.equals(APODDataItem.TYPE_CURRENT)
					|| item.type.equals(APODDataItem.TYPE_RANDOM)) {
				FileHandle imgFile = loadPhotoFile(item);
				// loadPhotoFile returns null when the cached image is missing. It is fetched again,
				// and storeImage makes the item active.
				if (imgFile == null) {
					getImage(item.photoId, item.type, item.title, item.photoLink);
				} else {
					Gdx.app.debug(TAG, "Photo image already in storage - {" + dateString + "}");
					apodData.setActive(item);
				}
			} else {
				Gdx.app.debug(TAG, "Image skipped - {" + dateString + "}");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Called from the page callback. Both patterns must match; otherwise an item of the
	 * parse-error type with an empty title is saved, so later passes skip that date.
	 */
	public void parsePage(String html, String date, String type) {
		try {
			Matcher mTitle = pTitle.matcher(html);
			Matcher mLink = pLink.matcher(html);

			if (mTitle.matches() && mLink.matches()) {
				// Strips the "APOD: " prefix and keeps the text after the first dash, so "Archive
				// - Orion Nebula" becomes "Orion Nebula"; a title with more dashes keeps only the
				// piece between the first and second.
				String title = mTitle.group(1).trim().replaceAll("APOD: ", "");
				if (title.indexOf("-") != -1) {
					title = title.split("-")[1].trim();
				}
				String link = mLink.group(1).trim();

				Gdx.app.debug(TAG, title);
				Gdx.app.debug(TAG, link);
				getImage(date, type, title, link);
			} else {
				Gdx.app.debug(TAG, "Could not find title or image - "
						+ date);
				APODDataItem item = apodData.create(date, APODDataItem.TYPE_ERROR_PARSE, "");
				apodData.saveItem(item);
			}
		} catch (Exception e) {
			Gdx.app.error(TAG, date, e);
		}
	}
	
	private void getImage(String date, String type, String title, String link) {
		get("http://apod.nasa.gov/apod/"+link, new Net.HttpResponseListener() {
			private String date;
			private String type;
			private String title;
			private String link;

			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				HttpStatus status = httpResponse.getStatus();
				if (status.getStatusCode() >= 200 && status.getStatusCode() < 300) {
					byte[] responseBytes = httpResponse.getResult();
					storeImage(responseBytes, date, type, title, link);
				}
			}

			public void failed(Throwable t) {
			}

			public void cancelled() {
			}
			
			private Net.HttpResponseListener init(String date, String type, String title, String link) {
				this.date = date;
				this.type = type;
				this.title = title;
				this.link = link;
				return this;
			}
		}.init(date, type, title, link));
	}

	/**
	 * Any exception is logged and leaves no item saved, including image bytes ImageIO cannot read,
	 * since it then returns null and the call to getWidth fails.
	 */
	protected void storeImage(byte [] image, String date, String type, String title, String link) {
		try {
			BufferedImage bitmapOrg = ImageIO.read(new ByteArrayInputStream(image));

			// Image size & filename
			int width = bitmapOrg.getWidth();
			int height = bitmapOrg.getHeight();
			// The file name comes from the yyMMdd date, and loadPhotoFile later resolves it
			// against the same cache folder.
			String fileName = "P-" + date + ".jpg";
			
			// First set external then local
			boolean isExtAvailable = Gdx.files.isExternalStorageAvailable();
			FileHandle outFile;
			if (isExtAvailable) {
				outFile = Gdx.files.external(APP_CACHE_LOCATION + fileName);
			} else {
				outFile = Gdx.files.local(APP_CACHE_LOCATION + fileName);
			}
			// Resize to 1024x1024
			BufferedImage resizedBitmap = Thumbnails.of(bitmapOrg).forceSize(1024, 1024).asBufferedImage();
			
			// Write the resized image as JPEG
			try (OutputStream out = outFile.write(false)) {
				ImageIO.write(resizedBitmap, "jpg", out);
			}
			
			// A stored item is reused, keeping its rating. create() adds the id to the id list
			// before the meta file below is saved.
			APODDataItem item = apodData.get(date);
			if (item == null) item = apodData.create(date, type, title);
			
			item.photoLink = link;
			item.width = width;
			item.height = height;
			item.fileName = fileName;

			apodData.saveItem(item);
			apodData.setActive(item);

		} catch (Exception e) {
			Gdx.app.error(TAG, date, e);
		}
	}

}
