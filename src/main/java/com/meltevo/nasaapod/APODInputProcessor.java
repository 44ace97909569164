/*
 * Keeps the NasaAPOD instance for subclasses to use. The desktop adds no handlers, so every
 * InputAdapter method returns false and all input is ignored.
 */
package com.meltevo.nasaapod;

import com.badlogic.gdx.InputAdapter;

/**
 * The input processor NasaAPOD hands to Gdx.input. The desktop program takes no input; the
 * Android subclass turns taps into the info overlay.
 */
public class APODInputProcessor extends InputAdapter {
    protected final NasaAPOD app;

    public APODInputProcessor(NasaAPOD app) {
        this.app = app;
    }
}
