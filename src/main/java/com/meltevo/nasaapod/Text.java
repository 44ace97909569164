/*
 * Owns a BitmapFont and disposes of it, and keeps the text, position, colour and visibility
 * between frames. NasaAPOD can therefore move and fade titles over time and measure them when
 * placing them.
 */
package com.meltevo.nasaapod;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * One line of text in its own font, drawn on the given batch at its position, colour and alpha.
 * The position is the top left of the line, as BitmapFont draws it.
 */
public class Text {
    private final BitmapFont font;
    private final SpriteBatch batch;
    /**
     * Measured only in setText, so getWidth and getHeight follow the text, not the position or
     * colour. Before the first setText both are 0.
     */
    private final GlyphLayout layout = new GlyphLayout();
    /**
     * A private copy: setColor copies the values in, so the caller's Color and this one never
     * change each other.
     */
    private final Color color = new Color(Color.WHITE);
    private String text = "";
    private float x, y;
    /**
     * Starts false, so a new Text draws nothing until setVisible(true), unlike APODSprite.
     */
    private boolean visible;

    public Text(BitmapFont font, SpriteBatch batch) {
        this.font = font;
        this.batch = batch;
    }

    public void setText(String text) {
        this.text = text;
        layout.setText(font, text);
    }

    public void draw() {
        if (!visible) return;
        // Set on every draw because setAlpha only changes the stored colour, and the font takes
        // its colour at draw time.
        font.setColor(color);
        font.draw(batch, text, x, y);
    }

    public void dispose() {
        font.dispose();
    }

    public float getWidth() {
        return layout.width;
    }

    public float getHeight() {
        return layout.height;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setColor(Color color) {
        this.color.set(color);
    }

    public float getAlpha() {
        return color.a;
    }

    public void setAlpha(float alpha) {
        color.a = alpha;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
