// Stand-in for Android's wallpaper host and GL thread under Robolectric: starts APODWallpaper
// the way Android does (service created, engine made, surface created, sized and shown), then
// does the GL thread's part with the GL stand-in: the first surface change creates and sizes the
// app, each frame processes input and renders. A tap is a touch down and up followed by a frame.
package stubs;

import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.meltevo.nasaapod.common.APODWallpaper;
import com.meltevo.nasaapodlite.NasaAPODAndroid;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;

public class WallpaperHost {
    public final APODWallpaper service;
    public final AndroidLiveWallpaperService.AndroidWallpaperEngine engine;
    public final NasaAPODAndroid app;
    private final AndroidGraphics graphics;
    private final GL10 gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (p, m, a) -> null);

    public WallpaperHost(int width, int height) throws IOException {
        APODServerStub.proxy();
        service = Robolectric.setupService(APODWallpaper.class);
        engine = (AndroidLiveWallpaperService.AndroidWallpaperEngine) service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
        engine.onVisibilityChanged(true);
        graphics = (AndroidGraphics) service.getLiveWallpaper().getGraphics();
        app = (NasaAPODAndroid) service.getLiveWallpaper().getApplicationListener();
        Gdx.gl = Gdx.gl20 = GLStub.create();
        // This runs on the test thread, where Android calls it from GLSurfaceView's render thread
        // once EGL has a surface.
        graphics.onSurfaceChanged(gl10, width, height);
    }

    public void frame() {
        graphics.onDrawFrame(gl10);
    }

    /** Like a device, hands the tap to the engine only when it asked for touch events. */
    public void tap(int x, int y) throws ReflectiveOperationException {
        Field flags = WallpaperService.Engine.class.getDeclaredField("mWindowFlags");
        flags.setAccessible(true);
        if ((flags.getInt(engine) & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) return;
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp, a press of no length, where a real finger's up comes
        // later.
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        frame();
    }
}
