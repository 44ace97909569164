/*
 * Holds a sprite's pan and zoom state in public fields that NasaAPOD reads and updates each frame,
 * plus a visibility flag that starts true. The scaled getters give the size the sprite covers on
 * screen.
 */
package com.meltevo.nasaapod;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A photo or overlay sprite with the pan and zoom state NasaAPOD moves it by, and a visibility
 * flag. currentX and currentY are offsets of the sprite centre from the screen centre.
 */
public class APODSprite extends Sprite {
    public boolean scaleDir;
    public float scaleSpeed;
    public boolean xDir, yDir;
    public float xSpeed, ySpeed;
    public float currentX, currentY;
    public float oldCurrentX, oldCurrentY;
    public long xDirLastChange, yDirLastChange;
    private boolean visible = true;

    public APODSprite(TextureRegion region) {
        super(region);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getAlpha() {
        return getColor().a;
    }

    /**
     * Width after scaling: a sprite 1024 wide at scale 1.5 covers 1536 pixels. The tests use this
     * to check that a picture fills an 800 pixel wide screen.
     */
    public float getWidthScaled() {
        return getWidth() * getScaleX();
    }

    public float getHeightScaled() {
        return getHeight() * getScaleY();
    }
}
