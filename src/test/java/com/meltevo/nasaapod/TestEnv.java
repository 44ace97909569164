/*
 * Resets libGDX's global state before each test. The application and the server proxy are made
 * once per JVM, while graphics, GL, stored files and the request log are replaced or wiped on
 * every start. Tests therefore share one backend but each begins with empty data.
 */
package com.meltevo.nasaapod;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubs.APODServerStub;
import stubs.GLStub;

/**
 * libGDX's headless backend with the GL stand-in and an 800x600 screen, the server stand-in as
 * the HTTP proxy, and no stored data. Files given to the stand-in go under "served".
 */
public final class TestEnv {
    public static APODServerStub server;

    /**
     * synchronized so that tests starting at the same moment can't make two applications.
     */
    public static synchronized void start() throws IOException {
        if (server == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            config.updatesPerSecond = -1;
            // The adapter's callbacks are empty; tests call NasaAPOD's create, resize and render
            // themselves.
            new HeadlessApplication(new ApplicationAdapter() {
            }, config);
            server = APODServerStub.proxy();
        }
        // Replaced on every start, so each test sees 800x600, density 1 and 0.5 s per frame,
        // whatever earlier tests set.
        Gdx.graphics = new MockGraphics() {
            public int getWidth() { return 800; }
            public int getHeight() { return 600; }
            public float getDensity() { return 1f; }
            public float getDeltaTime() { return 0.5f; }
        };
        Gdx.gl = Gdx.gl20 = GLStub.create();
        Gdx.files.local("data").deleteDirectory();
        Gdx.files.local("served").deleteDirectory();
        Gdx.files.external("cache").deleteDirectory();
        // Cleared so that each test counts only its own requests.
        server.requests.clear();
    }

    /** A private field's value, for what the program keeps to itself. */
    public static Object field(Class<?> type, Object target, String name) throws ReflectiveOperationException {
        // getDeclaredField only sees fields declared on that exact class, which is why the caller
        // passes the type.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times, 50 ms apart, for about 10 s in all. The condition may draw a
        // frame, so it runs on every poll. The final check after the loop lets a success on the
        // last poll pass.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        if (!condition.getAsBoolean()) throw new GdxRuntimeException("timed out");
    }
}
