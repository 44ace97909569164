/*
 * Keeps picture metadata in local storage as JSON: a list of known ids in data/data.json and one
 * data/<id>-meta.json file per item. It also holds an in-memory active list of items ready to
 * show. The constructor loads the id list; create, get and saveItem maintain the files; setRating
 * saves a rating and then sends it as a vote. Methods that change shared state synchronize on the
 * instance, since APOD calls them from HTTP callbacks.
 */
package com.meltevo.nasaapod.apod;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.net.NetJavaImpl;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class APODData {
	
	private final static String TAG = "APODData";
	private List<String> ids;
	private Json json;
	/**
	 * Filled by setActive once an image is on disk; getActive returns this same list.
	 */
	private ArrayList<APODDataItem> active;

	private static final String DATA_JSON_FILE = "data/data.json";
	
	public APODData() {
		this.json = new Json();
		this.active = new ArrayList<APODDataItem>();
		loadIDs();
	}

	/**
	 * Adds the id and rewrites data.json at once. It does not write the meta file, so callers
	 * follow it with saveItem.
	 */
	public synchronized APODDataItem create(String date, String type, String title) {
		APODDataItem item = new APODDataItem(date, type, title);
		ids.add(item.photoId);
		saveIDs();
		return item;
	}

	/**
	 * Returns null when the meta file is missing or cannot be parsed. The "i" class tag must match
	 * the one saveItem writes.
	 */
	public synchronized APODDataItem get(String id) {
		FileHandle file = Gdx.files.local("data/" + id + "-meta.json");
		APODDataItem item = null;
		if (file.exists()) {
			String text = file.readString();
			json.addClassTag("i", APODDataItem.class);
			try {
				item = json.fromJson(APODDataItem.class, text);
			} catch (Exception e) {
				Gdx.app.error(TAG, "Invalid meta file: " + id + "-meta.json", e);
			}
		}
		return item;
	}
	
	public ArrayList<APODDataItem> getActive() {
		return this.active;
	}
	
	/**
	 * An unparsable file is logged and replaced by an empty list; an empty or missing file also
	 * gives an empty list.
	 */
	public synchronized void loadIDs() {
		FileHandle file = Gdx.files.local(DATA_JSON_FILE);
		if (file.exists()) {
			String text = file.readString();
			if (text != null && text.length() > 0) {
				try {
					ids = Collections.synchronizedList(json.fromJson(ArrayList.class, text));
				} catch (Exception e) {
					Gdx.app.error(TAG, "Invalid data file", e);
					ids = new ArrayList<String>();
				}
			}
			if (ids == null) {
				ids = Collections.synchronizedList(new ArrayList<String>());
			}
		} else {
			ids = Collections.synchronizedList(new ArrayList<String>());
		}
	}

	private void postScore(APODDataItem item) {
		// Sends only ratings whose integer part is 0 to 5, and puts the rating in the path as an
		// integer.
		if ((int)item.myRating >= 0 && (int)item.myRating <= 5) {
			Net.HttpRequest httpPut = new Net.HttpRequest(Net.HttpMethods.PUT);
			httpPut.setUrl("http://votes.example/apod/vote/"+item.photoId+"/"+(int)item.myRating);
			httpPut.setTimeOut(10000);
			httpPut.setHeader("Content-Type", "application/json");
			httpPut.setHeader("APOD", "YOUR_API_KEY");
			
			NetJavaImpl net = new NetJavaImpl();
			net.sendHttpRequest(httpPut, new Net.HttpResponseListener() {

				@Override
				public void failed(Throwable t) {
					Gdx.app.error(TAG, "", t);
				}

				@Override
				public void cancelled() {
				}

				@Override
				public void handleHttpResponse(Net.HttpResponse httpResponse) {
					String status = httpResponse.getResultAsString();
					Gdx.app.debug(TAG, "Vote Responce: "+status);
				}
			});
		}
	}

	public synchronized void removeActive(APODDataItem item) {
		this.active.remove(item);
	}

	private synchronized void saveIDs() {
		String text = json.toJson(ids);
		Gdx.files.local(DATA_JSON_FILE).writeString(text, false);
	}

	public synchronized void saveItem(APODDataItem item) {
		// Writes standard JSON with "i" as the type tag and overwrites the previous meta file.
		json.setOutputType(JsonWriter.OutputType.json);
		json.addClassTag("i", APODDataItem.class);
		String text = json.prettyPrint(item);
		Gdx.files.local("data/" + item.photoId + "-meta.json").writeString(text, false);
	}

	public synchronized void setActive(APODDataItem item) {
		this.active.add(item);
	}
	
	/**
	 * The rating is saved locally before the vote request, so it is kept even if the request
	 * fails.
	 */
	public void setRating(APODDataItem item, int rating) {
		item.myRating = rating;
		saveItem(item);
		postScore(item);
	}
}
