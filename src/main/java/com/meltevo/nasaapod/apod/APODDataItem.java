/*
 * Holds one picture's metadata, which APODData stores as a JSON meta file and APOD fills in as
 * pages and images are processed. The id is the yyMMdd date string that names both the page and
 * the cached file.
 */
package com.meltevo.nasaapod.apod;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class APODDataItem implements Serializable {

	/**
	 * Current and random items are shown; APOD skips any date whose stored item has another code,
	 * such as the E codes.
	 */
	public static final String TYPE_CURRENT = "C";
	public static final String TYPE_RANDOM = "R";
	public static final String TYPE_ERROR_PARSE = "E1";
	public static final String TYPE_ERROR_SIZE = "E2";
	
	private static final long serialVersionUID = 8220158292157087805L;
	/**
	 * Set by APODData.setRating and sent as a vote only when its integer part is 0 to 5.
	 */
	public float myRating;
	public float globalRating;
	public Date lastGlobalUpdate;
	
	public String photoId;
	public String type;
	public String title;
	public String photoLink;
	public int width;
	public int height;
	public String fileName;
	
	/**
	 * Kept for the JSON reader, which builds items with no arguments and then fills in the fields.
	 */
	public APODDataItem() {
	}

	public APODDataItem(String photoId, String type, String title, int width,
			int height, String fileName) {
		this.photoId = photoId;
		this.type = type;
		this.title = title;
		this.width = width;
		this.height = height;
		this.fileName = fileName;
	}
	
	/**
	 * Width, height and file name start as -1, -1 and null until storeImage sets them.
	 */
	public APODDataItem(String photoId, String type, String title) {
		this(photoId, type, title, -1, -1, null);
	}
	
	public APODDataItem(String photoId) {
		this(photoId, null, null, -1, -1, null);
	}
	
	public String toString() {
		return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
	}

}
