/*
 * Drives APOD's fetching through the server proxy. It covers the latest three days, three random
 * days, skipping days already stored, marking pages without a picture, and fetching a missing
 * picture again. It also checks that nothing is stored when a picture can't be read. Results are
 * checked in data/data.json, each item's meta and the external cache.
 */
package com.meltevo.nasaapod.apod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.meltevo.nasaapod.TestEnv;

import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;

public class APODTest {
    /**
     * Milliseconds in a day, used to step back whole days.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    /**
     * The day n days before now as yyMMdd, the form photo ids take.
     */
    private static String day(int daysBack) {
        return new SimpleDateFormat("yyMMdd").format(new Date(System.currentTimeMillis() - daysBack * DAY));
    }

    @Test
    public void latestStoresTodayAndTheTwoDaysBefore() throws Exception {
        APOD apod = new APOD();
        apod.getLattestImages();
        // Fetching runs in the background, so the test waits for three active items.
        TestEnv.waitFor(() -> apod.getAPODData().getActive().size() == 3);

        List<?> ids = new Json().fromJson(List.class, Gdx.files.local("data/data.json"));
        assertTrue(ids.containsAll(List.of(day(0), day(1), day(2))));
        APODDataItem item = new APODData().get(day(1));
        assertEquals(APODDataItem.TYPE_CURRENT, item.type);
        // Title and width come from the page the server proxy serves, whose titles start with "Sky
        // of ".
        assertTrue(item.title, item.title.startsWith("Sky of "));
        assertEquals(1280, item.width);
        assertEquals("P-" + day(1) + ".jpg", item.fileName);
        // The item records a width of 1280, but the stored picture is 1024 by 1024.
        BufferedImage stored = ImageIO.read(apod.loadPhotoFile(item).read());
        assertEquals(1024, stored.getWidth());
        assertEquals(1024, stored.getHeight());
    }

    @Test
    public void randomStoresThreeDaysSinceTheFirst() throws Exception {
        APOD apod = new APOD();
        apod.getRandomImages();
        TestEnv.waitFor(() -> apod.getAPODData().getActive().size() == 3);
        for (APODDataItem item : apod.getAPODData().getActive()) {
            assertEquals(APODDataItem.TYPE_RANDOM, item.type);
            Date date = new SimpleDateFormat("yyMMdd").parse(item.photoId);
            // Random days fall after 950620 and never in the future.
            assertTrue(item.photoId, date.after(new SimpleDateFormat("yyMMdd").parse("950620")) && !date.after(new Date()));
            assertTrue(apod.loadPhotoFile(item).exists());
        }
    }

    @Test
    public void storedDaysAreNotFetchedAgainAndPagesWithoutPictureAreSkipped() throws Exception {
        // Yesterday's page has a title but no image.
        Gdx.files.local("served/apod.nasa.gov/apod/ap" + day(1) + ".html").writeString("<html><title>APOD: video</title></html>", false);
        APOD first = new APOD();
        first.getLattestImages();
        TestEnv.waitFor(() -> first.getAPODData().getActive().size() == 2 && first.getAPODData().get(day(1)) != null);
        // That day is stored as a parse error and is not made active, which leaves 2 active items.
        assertEquals(APODDataItem.TYPE_ERROR_PARSE, first.getAPODData().get(day(1)).type);

        // The second start skips the E1 day and takes the day after the stored ones instead. A
        // stored day whose picture is gone gets its picture again and keeps its rating.
        APODDataItem rated = first.getAPODData().get(day(0));
        rated.myRating = 4;
        first.getAPODData().saveItem(rated);
        // Removing today's picture makes the second start fetch it again.
        Gdx.files.external("cache/P-" + day(0) + ".jpg").delete();
        // Cleared so that only the second start's requests are counted.
        TestEnv.server.requests.clear();
        APOD second = new APOD();
        second.getLattestImages();
        TestEnv.waitFor(() -> second.getAPODData().getActive().size() == 3);
        TestEnv.waitFor(() -> second.loadPhotoFile(second.getAPODData().get(day(0))) != null);
        // Lets late background work finish before counting.
        Thread.sleep(500);
        assertEquals(4f, second.getAPODData().get(day(0)).myRating, 0f);
        assertEquals(3, second.getAPODData().getActive().size());
        // The day whose picture was fetched again stays listed only once.
        assertEquals(1, Collections.frequency(new Json().fromJson(List.class, Gdx.files.local("data/data.json")), day(0)));
        List<String> requests = TestEnv.server.requests;
        // Three requests in all, including day 3's page; neither stored day's page is requested
        // again.
        assertEquals(requests.toString(), 3, requests.size());
        assertTrue(requests.contains("GET apod.nasa.gov/apod/ap" + day(3) + ".html"));
        assertFalse(requests.contains("GET apod.nasa.gov/apod/ap" + day(0) + ".html"));
        assertFalse(requests.contains("GET apod.nasa.gov/apod/ap" + day(1) + ".html"));
    }

    @Test
    public void unreadablePictureStoresNothing() throws Exception {
        APOD apod = new APOD();
        // The image this page points to can't be read, so nothing may be stored or made active.
        apod.parsePage("<title>APOD: 2001 May 1 - Not a picture</title><IMG SRC=\"image/0105/gone.jpg\">", "010501", APODDataItem.TYPE_RANDOM);
        Thread.sleep(500);
        assertNull(apod.getAPODData().get("010501"));
        assertTrue(apod.getAPODData().getActive().isEmpty());
    }
}
