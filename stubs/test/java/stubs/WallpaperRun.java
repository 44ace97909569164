// The Android start under Robolectric, which stands in for Android: starts the live wallpaper
// through WallpaperHost against the server stand-in and renders about 30 frames a second for
// -Dwallpaper.seconds (default 60), printing each picture it shows and, at the end, the cache.
// Run: mvn test -Dtest=WallpaperRun
package stubs;

import com.meltevo.nasaapod.apod.APODDataItem;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperRun {
    @Test
    public void run() throws Exception {
        WallpaperHost host = new WallpaperHost(480, 800);
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("wallpaper.seconds", 60);
        APODDataItem shown = null;
        while (System.currentTimeMillis() < end) {
            host.frame();
            if (host.app.getActiveItem() != shown) {
                shown = host.app.getActiveItem();
                System.out.println("showing " + shown.photoId + ": " + shown.title);
            }
            Thread.sleep(33);
        }
        File cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cache");
        System.out.println("cache " + cache + ": " + Arrays.toString(cache.list()));
    }
}
