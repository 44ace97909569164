/*
 * Launches NasaAPOD in a 1024 by 768 LWJGL3 window titled NASA APOD. The Lwjgl3Application
 * constructor runs the render loop until the window closes.
 */
package com.meltevo.nasaapod;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class NasaAPODDesktop {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
        cfg.setTitle("NASA APOD");
        cfg.setWindowedMode(1024, 768);
        new Lwjgl3Application(new NasaAPOD(), cfg);
    }
}
