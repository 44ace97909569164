/*
 * Runs NasaAPOD directly on TestEnv's headless backend and calls render by hand. The tests check
 * the loading text, the title and date of fetched pictures, and the switch to the next picture.
 * They also check that a picture whose file won't load is dropped and retried, and that a tall
 * picture keeps its shape on a portrait screen.
 */
package com.meltevo.nasaapod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.meltevo.nasaapod.apod.APODDataItem;

import java.awt.image.BufferedImage;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;

public class NasaAPODTest {
    private NasaAPOD app;

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        app = new NasaAPOD();
        app.create();
        app.resize(800, 600);
        // One second per picture, so the switch to the next picture happens well within waitFor's
        // limit.
        app.prefDisplayLength = 1;
    }

    private Object field(String name) throws Exception {
        return TestEnv.field(NasaAPOD.class, app, name);
    }

    @Test
    public void showsLoadingThenFetchedPicturesWithTitleAndDate() throws Exception {
        app.render();
        assertNull(app.getActiveItem());
        Text loading = (Text) field("textLoading");
        assertTrue(loading.isVisible());

        TestEnv.waitFor(() -> { app.render(); return app.getActiveItem() != null; });
        APODDataItem first = app.getActiveItem();
        assertFalse(loading.isVisible());
        Text title = (Text) field("textTitle");
        Text date = (Text) field("textDate");
        assertEquals(first.title, getText(title));
        // The date comes from the yyMMdd photo id in the locale's medium style; in a US English
        // locale, 240101 gives Jan 1, 2024.
        String expected = DateFormat.getDateInstance(DateFormat.MEDIUM).format(new SimpleDateFormat("yyMMdd").parse(first.photoId));
        assertEquals(expected, getText(date));

        TestEnv.waitFor(() -> { app.render(); return app.getActiveItem() != first; });
        assertNotEquals(first.photoId, app.getActiveItem().photoId);
        app.render();
        // After one more frame the title sits at its set opacity divided by 100.
        assertEquals(app.prefTitleOpacity / 100f, title.getAlpha(), 0.001f);
        APODSprite shown = (APODSprite) field("photoSprite2");
        assertTrue(shown.getWidthScaled() >= 800);
    }

    @Test
    public void pictureThatWillNotLoadLeavesTheActiveListAndIsRetriedIn2s() throws Exception {
        // No file exists for this id, so loading it fails.
        APODDataItem missing = new APODDataItem("240101", APODDataItem.TYPE_CURRENT, "Gone", 800, 600, "P-240101.jpg");
        app.getApodData().setActive(missing);
        long before = System.currentTimeMillis();
        app.render();
        assertSame(missing, app.getActiveItem());
        assertFalse(app.getApodData().getActive().contains(missing));
        // The next switch falls about 2 s after the failed render, bounded by the times taken
        // before and after it.
        long retry = (Long) field("lastPhotoChange") + app.prefDisplayLength * 1000L;
        assertTrue(retry >= before + 2000 && retry <= System.currentTimeMillis() + 2000);
    }

    @Test
    public void tallPictureOnAPortraitScreenKeepsItsShape() throws Exception {
        Gdx.files.external("cache").mkdirs();
        // A real 100 by 1000 JPEG in the cache lets the picture load without a fetch.
        ImageIO.write(new BufferedImage(100, 1000, BufferedImage.TYPE_INT_RGB), "jpg", Gdx.files.external("cache/P-240102.jpg").file());
        app.resize(400, 800);
        app.getApodData().setActive(new APODDataItem("240102", APODDataItem.TYPE_CURRENT, "Tall", 100, 1000, "P-240102.jpg"));
        app.render();
        APODSprite shown = (APODSprite) field("photoSprite1");
        assertEquals(400f, shown.getWidth(), 0.01f);
        // The picture is fitted to the 400 pixel screen width and keeps its 1:10 ratio: 400 * 1000
        // / 100 = 4000.
        assertEquals(4000f, shown.getHeight(), 0.01f);
    }

    /**
     * Reads Text's private text field, which has no getter.
     */
    private static String getText(Text text) throws Exception {
        return (String) TestEnv.field(Text.class, text, "text");
    }
}
