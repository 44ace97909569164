/*
 * Runs NasaAPODAndroid under Robolectric through WallpaperHost, which sizes the screen, draws
 * frames and sends taps. The tests check that stored settings are read at start and that later
 * edits reach a running wallpaper. They also check that a font size change waits for the next
 * frame, and that a double tap shows the info overlay, whose own tap opens InfoActivity.
 */
package com.meltevo.nasaapod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.badlogic.gdx.Gdx;
import com.meltevo.nasaapodlite.NasaAPODAndroid;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.WallpaperHost;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class APODWallpaperTest {
    /**
     * The same preferences file the settings screen writes, so edits made here reach the
     * wallpaper's listener.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(NasaAPODAndroid.SHARED_PREFS_NAME, 0);

    /**
     * Draws frames until a picture is active, because fetching and loading happen over several
     * frames.
     */
    private static WallpaperHost showingPicture() throws Exception {
        WallpaperHost host = new WallpaperHost(480, 800);
        TestEnv.waitFor(() -> { host.frame(); return host.app.getActiveItem() != null; });
        return host;
    }

    private static Object field(Object target, String name) throws Exception {
        return TestEnv.field(NasaAPOD.class, target, name);
    }

    @Test
    public void wallpaperRunsWithStoredSettingsAndShowsStoredPictures() throws Exception {
        // Written before the host exists, so these values must come from storage at start.
        prefs.edit().putInt("nasaapod_display_secs", 1).putInt("nasaapod_title_opacity", 70).commit();
        WallpaperHost host = new WallpaperHost(480, 800);
        assertEquals(1, host.app.prefDisplayLength);
        assertEquals(70, host.app.prefTitleOpacity);
        host.frame();
        assertTrue(((Text) field(host.app, "textLoading")).isVisible());

        // The first frame only shows the loading text; the picture becomes active once it has been
        // fetched.
        TestEnv.waitFor(() -> { host.frame(); return host.app.getActiveItem() != null; });
        assertFalse(((Text) field(host.app, "textLoading")).isVisible());
        String id = host.app.getActiveItem().photoId;
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        assertTrue(new File(files, "data/" + id + "-meta.json").exists());
        // Metadata lands under files/data and the picture under files/cache, stored at 1024 by
        // 1024.
        Bitmap stored = BitmapFactory.decodeFile(new File(files, "cache/P-" + id + ".jpg").getPath());
        assertEquals(1024, stored.getWidth());
        assertEquals(1024, stored.getHeight());
    }

    @Test
    public void settingChangeReachesTheWallpaperAndRebuildsFontsOnTheNextFrame() throws Exception {
        WallpaperHost host = new WallpaperHost(480, 800);
        Object title = field(host.app, "textTitle");
        prefs.edit().putInt("nasaapod_panspeed", 60).commit();
        assertEquals(60, host.app.prefPanSpeed);
        // A pan speed change takes effect at once and doesn't ask for new fonts.
        assertFalse(host.app.prefChangeFont);

        prefs.edit().putString("nasaapod_title_size", "40").commit();
        assertEquals(40, host.app.prefTitleFontSize);
        // The size is a string setting. Its value updates at once, but the Text objects are
        // rebuilt only on the next frame.
        assertSame(title, field(host.app, "textTitle"));
        host.frame();
        assertNotSame(title, field(host.app, "textTitle"));
    }

    @Test
    public void defaultsAndZoomMinNeverAboveMax() throws Exception {
        WallpaperHost host = new WallpaperHost(480, 800);
        assertEquals(20, host.app.prefDisplayLength);
        assertEquals(32, host.app.prefTitleFontSize);
        assertTrue(host.app.prefTitleEnabled);
        // A minimum above the maximum is lowered to it: 120 over 105 gives 105.
        prefs.edit().putInt("nasaapod_zoom_min", 120).putInt("nasaapod_zoom_max", 105).commit();
        assertEquals(105, host.app.prefZoomMin);
    }

    @Test
    public void doubleTapShowsTheInfoOverlayAndATapOnItOpensTheInfoScreen() throws Exception {
        WallpaperHost host = showingPicture();
        // A single tap shows nothing. A second tap 10 and 5 pixels away counts as a double tap.
        host.tap(100, 100);
        assertFalse(host.app.infoSprite.isVisible());
        host.tap(110, 95);
        assertTrue(host.app.infoSprite.isVisible());
        // Tap y counts from the top while libGDX draws from the bottom, so the overlay's y is 800
        // - 95 = 705.
        assertEquals(800 - 95, host.app.infoSprite.getY(), 0.5f);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A tap on the shown overlay hides it and starts InfoActivity. Starting an activity from
        // outside an activity needs FLAG_ACTIVITY_NEW_TASK.
        host.tap(105, 100);
        assertFalse(host.app.infoSprite.isVisible());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals("com.meltevo.nasaapodlite.InfoActivity", intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(host.app.lastPhotoID, intent.getStringExtra("com.meltevo.nasaapodlite.PhotoId"));
        assertEquals(host.app.getActiveItem().photoId, host.app.lastPhotoID);
    }

    @Test
    public void farOrLateSecondTapShowsNothing() throws Exception {
        WallpaperHost host = new WallpaperHost(480, 800);
        host.tap(100, 100);
        // A second tap 20 times the density away, truncated to whole pixels, already counts as too
        // far.
        host.tap(100 + (int) (20 * Gdx.graphics.getDensity()), 100);
        assertFalse(host.app.infoSprite.isVisible());
        // Moving infoSpriteTime 750 ms back makes the next tap, on the same spot as the last one,
        // count as too late.
        host.app.infoSpriteTime -= 750;
        host.tap(100 + (int) (20 * Gdx.graphics.getDensity()), 100);
        assertFalse(host.app.infoSprite.isVisible());
    }
}
