/*
 * Opens InfoActivity under Robolectric, once from the intent that a tap on the wallpaper's overlay
 * starts and once from a saved item's id. The tests check the title, date, picture and read-only
 * rating it shows. They also check that its two buttons start the picture's web page and the
 * settings screen.
 */
package com.meltevo.nasaapodlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.meltevo.nasaapod.TestEnv;
import com.meltevo.nasaapod.apod.APODData;
import com.meltevo.nasaapod.apod.APODDataItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.WallpaperHost;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoActivityTest {

    /**
     * Builds the activity from an intent that carries only the photo id extra.
     */
    private static InfoActivity open(String id) {
        Intent intent = new Intent().putExtra("com.meltevo.nasaapodlite.PhotoId", id);
        return Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
    }

    @Test
    public void tapOnTheOverlayOpensTheInfoScreenOfTheShownPicture() throws Exception {
        WallpaperHost host = new WallpaperHost(480, 800);
        TestEnv.waitFor(() -> { host.frame(); return host.app.getActiveItem() != null; });
        APODDataItem item = host.app.getActiveItem();
        item.myRating = 3;
        // Saved so that the info screen, which reads the item back by id, shows rating 3.
        new APODData().saveItem(item);
        // Three taps on one spot: the first two make a double tap that shows the overlay, and the
        // third lands on it and starts InfoActivity.
        host.tap(50, 50);
        host.tap(50, 50);
        host.tap(50, 50);
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class, tapped).setup().get();

        assertEquals(item.title, ((TextView) activity.findViewById(R.id.TextView01)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.ImageView01)).getDrawable());
        RatingBar bar = (RatingBar) activity.findViewById(R.id.RatingBar01);
        assertEquals(3f, bar.getRating(), 0f);
        // The rating is shown but can't be changed here.
        assertFalse(bar.isEnabled());

        Button link = (Button) activity.findViewById(R.id.ButtonLink);
        assertEquals("View more information", link.getText().toString());
        link.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The page address is built from the photo id as ap + yyMMdd + .html.
        assertEquals("http://apod.nasa.gov/apod/ap" + item.photoId + ".html", view.getDataString());

        Button settings = (Button) activity.findViewById(R.id.ButtonSettings);
        assertEquals("Open settings", settings.getText().toString());
        settings.performClick();
        assertEquals(NASAAPODSettings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void titleWithHyphensGivesDateAndName() throws Exception {
        // Only its effect on the environment matters; the host itself is never used.
        new WallpaperHost(480, 800);
        APODData data = new APODData();
        data.saveItem(data.create("010501", APODDataItem.TYPE_RANDOM, "APOD: 2001 May 1 - Moon Rise - Part"));
        InfoActivity activity = open("010501");
        // The name is the text between the first and second " - ", the date is the text between
        // "APOD: " and the first " - ", and the rest is dropped.
        assertEquals("Moon Rise", ((TextView) activity.findViewById(R.id.TextView01)).getText().toString());
        assertEquals("2001 May 1", ((TextView) activity.findViewById(R.id.TextView02)).getText().toString());
        assertNotNull(activity.findViewById(R.id.ImageView01));
        // An item that was never rated shows 0.
        assertEquals(0f, ((RatingBar) activity.findViewById(R.id.RatingBar01)).getRating(), 0f);
    }
}
