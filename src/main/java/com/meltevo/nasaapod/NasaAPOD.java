/*
 * Runs a slideshow that picks a random active photo at a fixed interval, loads it into one of two
 * alternating sprites, and cross-fades between them while each visible sprite slowly zooms and
 * pans. create builds the camera, batch, placeholder sprites and fonts, and registers the tween
 * accessors. render then refreshes the latest and random photo lists on timers, swaps photos
 * through updatePhoto and setImage, advances the tweens, moves the sprites and draws everything.
 * The pref fields hold the speeds, sizes and timings, and the tween manager, both photo sprites
 * and the title and date texts are state that render and setImage both change.
 */
package com.meltevo.nasaapod;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.meltevo.nasaapod.apod.APOD;
import com.meltevo.nasaapod.apod.APODData;
import com.meltevo.nasaapod.apod.APODDataItem;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

public class NasaAPOD implements ApplicationListener {
    public enum Layout {PORTRAIT, LANDSCAPE}

    private static final String TAG = "NasaAPOD";
    private OrthographicCamera camera;
    private SpriteBatch batch;

    /**
     * These are the placeholder textures. Once setImage swaps a sprite's texture, dispose frees
     * the texture through the sprite itself rather than through these fields.
     */
    private Texture photoTexture1;
    private APODSprite photoSprite1;
    private Texture photoTexture2;
    private APODSprite photoSprite2;
    /**
     * Both photo layers in draw order, so render can move them in one loop.
     */
    private final ArrayList<APODSprite> photoSprites = new ArrayList<APODSprite>();
    private Texture infoTexture;
    public APODSprite infoSprite;
    private Texture infoTextTexture;
    public APODSprite infoTextSprite;
    /**
     * Time in milliseconds when the info sprites were shown; render hides both once more than 5000
     * ms have passed since then.
     */
    public long infoSpriteTime;
    private int screenWidth;
    private int screenHeight;

    private Layout screenLayout;
    /**
     * Recomputed every frame from the percent prefs, so prefZoomMax 105 gives a scale of 1.05.
     */
    private float maxScale;
    private float minScale;
    /**
     * Pan limits for a sprite's centre offset, recomputed for each sprite every frame.
     */
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;
    private APOD apod;

    private APODDataItem activeItem;
    private APODData apodData;
    private Text textDate;
    private Text textTitle;
    private Text textLoading;

    private TweenManager tweenManager;

    private Stage ui;

    private Date now = new Date();
    /**
     * These all start at 0, so on the first render every threshold is already exceeded: it fetches
     * the latest and random images and changes the photo at once.
     */
    private long lastPhotoChange, lastUpdate, lastRandUpdate;

    private final Random rand = new Random();

    // parameters
    protected int prefDelay = 50;
    /**
     * Percent values divided by 100 when used; 30 gives a top pan speed of 0.3 pixels per frame.
     */
    protected int prefPanSpeed = 30;
    protected int prefZoomSpeed = 40;
    protected int prefZoomMin = 25;
    protected int prefZoomMax = 105;
    /**
     * Seconds each photo stays; prefRandRefresh is in hours.
     */
    protected int prefDisplayLength = 30;
    protected int prefRandRefresh = 1;
    protected int prefTitleFontSize = 32;
    protected int prefDateFontSize = 28;
    protected int prefTitlePositionV = 20;
    /**
     * Percent; this is the target alpha for the title and date and also for the incoming photo.
     */
    protected int prefTitleOpacity = 90;
    /**
     * Seconds before the title and date fade out; 0 turns the fade off.
     */
    protected int prefTextFade = 0;
    protected int prefNumImages;
    protected int prefRandNumImages;
    protected boolean prefTitleEnabled = true;
    protected boolean prefDateEnabled = true;
    protected boolean prefChangeFont = false;

    /**
     * updatePhoto compares against this to avoid showing the same photo twice in a row.
     */
    public String lastPhotoID = "";
    /**
     * Starts at 2, so the first setImage loads into sprite 1, which matches the alphas set when
     * the loading text is hidden.
     */
    private int activeLayer = 2;

    protected APOD createAPOD() {
        return new APOD();
    }

    protected APODInputProcessor createAPODInputProcessor() {
        return new APODInputProcessor(this);
    }

    /**
     * Order matters: the batch must exist before setupFonts, because each Text takes it, and the
     * accessors must be registered before any Tween targets a Text or APODSprite.
     */
    @Override
    public void create() {
        ui = new Stage();

        APODInputProcessor inputProcessor = this.createAPODInputProcessor();
        Gdx.input.setInputProcessor(inputProcessor);

        apod = this.createAPOD();
        apodData = apod.getAPODData();

        screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();
        // Initial layout from the window size; resize recomputes it.
        if (screenHeight > screenWidth) {
            screenLayout = Layout.PORTRAIT;
        } else {
            screenLayout = Layout.LANDSCAPE;
        }

        // create the camera and the SpriteBatch
        camera = new OrthographicCamera();
        camera.setToOrtho(false, screenWidth, screenHeight);
        batch = new SpriteBatch();

        // use an image as place-holder
        photoTexture1 = new Texture(Gdx.files.internal("gfx/wait.jpg"));
        photoTexture1.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The region is always 1024 by 1024, whatever the image's real size.
        TextureRegion region = new TextureRegion(photoTexture1, 0, 0, 1024, 1024);
        photoSprite1 = new APODSprite(region);
        // Zero size and hidden until the first setImage gives the sprite real dimensions.
        photoSprite1.setSize(0f, 0f);
        photoSprite1.setOrigin(photoSprite1.getWidth() / 2, photoSprite1.getHeight() / 2);
        photoSprite1.setPosition(0f, 0f);
        photoSprite1.setVisible(false);
        photoSprites.add(photoSprite1);

        photoTexture2 = new Texture(Gdx.files.internal("gfx/wait.jpg"));
        photoTexture2.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        region = new TextureRegion(photoTexture2, 0, 0, 1024, 1024);
        photoSprite2 = new APODSprite(region);
        photoSprite2.setSize(0f, 0f);
        photoSprite2.setOrigin(photoSprite2.getWidth() / 2, photoSprite2.getHeight() / 2);
        photoSprite2.setPosition(0f, 0f);
        photoSprite2.setVisible(false);
        photoSprites.add(photoSprite2);

        // setup font
        this.setupFonts(true);

        Tween.registerAccessor(Text.class, new TextAccessor());
        Tween.registerAccessor(APODSprite.class, new APODSpriteAccessor());
        tweenManager = new TweenManager();

        // use info image as place-holder
        infoTexture = new Texture(Gdx.files.internal("gfx/info.png"));
        infoTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        region = new TextureRegion(infoTexture, 0, 0, 64, 64);
        infoSprite = new APODSprite(region);
        infoSprite.setSize(64f, 64f);
        // Scaled by screen density so the 64-pixel icon grows on dense screens.
        infoSprite.setScale(Gdx.graphics.getDensity());
        infoSprite.setPosition(0f, 0f);
        infoSprite.setVisible(false);

        infoTextTexture = new Texture(Gdx.files.internal("gfx/info-text.png"));
        infoTextTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        region = new TextureRegion(infoTextTexture, 0, 0, 64, 64);
        infoTextSprite = new APODSprite(region);
        infoTextSprite.setSize(64f, 64f);
        infoTextSprite.setScale(Gdx.graphics.getDensity());
        infoTextSprite.setPosition(0f, 0f);
        infoTextSprite.setVisible(false);
    }

    /**
     * With init true this also builds the centred loading text; otherwise it only rebuilds the
     * title and date fonts. Each size is multiplied by density, so size 32 at density 2 becomes
     * 64.
     */
    protected void setupFonts(boolean init) {
        // setup font
        FreeTypeFontGenerator fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("font/GenBkBasR.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.shadowColor = Color.BLACK;
        parameter.shadowOffsetX = 1;
        parameter.shadowOffsetY = 1;
        parameter.color = Color.WHITE;
        if (init) {
            parameter.size = (int) (32 * Gdx.graphics.getDensity());
            BitmapFont fontDefault = fontGenerator.generateFont(parameter);
            textLoading = new Text(fontDefault, batch);
            textLoading.setText("Loading...");
            textLoading.setPosition(Gdx.graphics.getWidth() / 2 - textLoading.getWidth() / 2, Gdx.graphics.getHeight() / 2 + textLoading.getHeight() / 2);
            textLoading.setVisible(true);
        }
        parameter.size = (int) (prefTitleFontSize * Gdx.graphics.getDensity());
        BitmapFont fontTitle = fontGenerator.generateFont(parameter);
        parameter.size = (int) (prefDateFontSize * Gdx.graphics.getDensity());
        BitmapFont fontDate = fontGenerator.generateFont(parameter);
        // The generator is released once every font is generated; the fonts it produced stay
        // usable.
        fontGenerator.dispose();
        // Each previous Text is disposed before it is replaced; both are null on the first call.
        if (textTitle != null) textTitle.dispose();
        textTitle = new Text(fontTitle, batch);
        textTitle.setColor(new Color(1f, 1f, 1f, 1f));
        if (textDate != null) textDate.dispose();
        textDate = new Text(fontDate, batch);
        textDate.setColor(new Color(1f, 1f, 1f, 1f));
    }

    @Override
    public void dispose() {
        // Tweens stop first, so none writes to an object after it is released.
        tweenManager.killAll();
        ui.dispose();
        batch.dispose();
        // Frees whatever texture each sprite holds now, which is the last photo loaded into it
        // once setImage has run.
        photoSprite1.getTexture().dispose();
        photoSprite2.getTexture().dispose();
        infoTexture.dispose();
        infoTextTexture.dispose();
        textLoading.dispose();
        textDate.dispose();
        textTitle.dispose();
    }

    @Override
    public void render() {
        now.setTime(System.currentTimeMillis());
        // A font change is requested through the flag and applied here, on the render thread.
        if (prefChangeFont) {
            this.setupFonts(false);
            prefChangeFont = false;
        }

        // 12 hours is 43,200,000 ms.
        if (now.getTime() - lastUpdate > (1000 * 60 * 60 * 12)) { // 12 hrs
            lastUpdate = now.getTime();
            apod.getLattestImages();
        }
        // With prefRandRefresh 1, random images are fetched every 3,600,000 ms.
        if (now.getTime() - lastRandUpdate > (prefRandRefresh * 1000 * 60 * 60)) {
            lastRandUpdate = now.getTime();
            apod.getRandomImages();
        }
        // On failure, the timestamp is set so the next try comes 2 seconds later. With a 30 s
        // display length it is stored 28 s in the past.
        if (now.getTime() - lastPhotoChange > (prefDisplayLength * 1000)) {
            if (this.updatePhoto()) {
                lastPhotoChange = now.getTime();
            } else {
                lastPhotoChange = now.getTime() - (prefDisplayLength * 1000) + 2000;
            }
        }

        // Tweens advance before movement, so this frame's alpha decides which sprites move.
        tweenManager.update(Gdx.graphics.getDeltaTime());
        for (APODSprite img : photoSprites) {
            if (img.isVisible() && img.getAlpha()>0) {
                maxScale = (float) prefZoomMax / 100;
                minScale = (float) prefZoomMin / 100;
                if (screenLayout == Layout.PORTRAIT || screenLayout == Layout.LANDSCAPE) {
                    // The zoom direction flips: shrink above the maximum scale, and grow below the
                    // minimum or whenever the scaled width is narrower than the screen.
                    if (img.getScaleX() > maxScale)
                        img.scaleDir = true;
                    else if (img.getScaleX() < minScale || img.getWidthScaled() < screenWidth)
                        img.scaleDir = false;

                    // Scale is forced up in 0.001 steps until the scaled width covers the screen,
                    // so no black bars show at the sides.
                    while (img.getWidthScaled() < screenWidth)
                        img.setScale(img.getScaleX() + 0.001f);
                } else {
                    if (img.getScaleY() > maxScale)
                        img.scaleDir = true;
                    else if (img.getScaleY() < minScale || img.getHeightScaled() < screenHeight)
                        img.scaleDir = false;

                    while (img.getHeightScaled() < screenHeight)
                        img.setScale(img.getScaleY() + 0.001f);
                }

                // Speed eases toward plus or minus prefZoomSpeed/100 in 10 percent steps. With 40,
                // the target is 0.4 and the step 0.04, so it takes about ten frames to get from 0
                // to full speed, which then changes the scale by 0.0004 per frame.
                if (img.scaleDir) {
                    if (img.scaleSpeed > -((float) prefZoomSpeed / 100)) {
                        img.scaleSpeed += ((float) prefZoomSpeed / 100) * -0.1f;
                    }
                } else {
                    if (img.scaleSpeed < ((float) prefZoomSpeed / 100)) {
                        img.scaleSpeed += ((float) prefZoomSpeed / 100) * 0.1f;
                    }
                }
                img.setScale(img.getScaleX() + (0.001f * img.scaleSpeed));

                // pan along the x axis
                img.oldCurrentX = img.currentX;
                // currentX is the image centre's offset from the screen centre. The speed eases
                // toward the pan limit in steps of 33 percent of it.
                if (img.getWidthScaled() >= screenWidth) {
                    if (img.xDir) {
                        if (img.xSpeed < ((float) prefPanSpeed / 100))
                            img.xSpeed += ((float) prefPanSpeed / 100) * 0.33f;
                    } else if (img.xSpeed > -((float) prefPanSpeed / 100))
                        img.xSpeed += ((float) prefPanSpeed / 100) * -0.33f;

                    img.currentX += img.xSpeed;

                    // These limits keep the image edges off screen: a scaled width of 1500 on a
                    // 1000-pixel screen gives plus or minus 250.
                    xMin = -(img.getWidthScaled() / 2) + screenWidth / 2;
                    xMax = img.getWidthScaled() / 2 - screenWidth / 2;

                    // The direction can flip at most once every 5 seconds, which stops jitter
                    // while the image sits at an edge.
                    if (now.getTime() - img.xDirLastChange > 5000) {
                        if (img.currentX <= xMin) {
                            img.xDirLastChange = now.getTime();
                            img.xDir = true;
                        } else if (img.currentX >= xMax) {
                            img.xDirLastChange = now.getTime();
                            img.xDir = false;
                        }
                    }

                    // The offset is clamped and speed reset to 0, so easing rebuilds speed in the
                    // new direction.
                    if (img.currentX < xMin) {
                        img.currentX = xMin;
                        img.xSpeed = 0;
                    } else if (img.currentX > xMax) {
                        img.currentX = xMax;
                        img.xSpeed = 0;
                    }
                } else {
                    // When the image is narrower than the screen, it drifts back to centre by the
                    // absolute speed per frame and snaps to 0 once within one step.
                    if (img.currentX > Math.abs(img.xSpeed))
                        img.currentX -= Math.abs(img.xSpeed);
                    else if (img.currentX < -Math.abs(img.xSpeed))
                        img.currentX += Math.abs(img.xSpeed);
                    else
                        img.currentX = 0;
                }

                img.oldCurrentY = img.currentY;
                // Vertical easing uses a much smaller step: with 30, 0.0015 per frame, about 200
                // frames to reach 0.3.
                if (img.getHeightScaled() >= screenHeight) {
                    if (img.yDir) {
                        if (img.ySpeed < ((float) prefPanSpeed / 100))
                            img.ySpeed += ((float) prefPanSpeed / 100) * 0.005f;
                    } else if (img.ySpeed > -((float) prefPanSpeed / 100))
                        img.ySpeed += ((float) prefPanSpeed / 100) * -0.005f;

                    img.currentY += img.ySpeed;

                    yMin = -(img.getHeightScaled() / 2) + screenHeight / 2;
                    yMax = img.getHeightScaled() / 2 - screenHeight / 2;

                    if (now.getTime() - img.yDirLastChange > 5000) {
                        if (img.currentY <= yMin) {
                            img.yDirLastChange = now.getTime();
                            img.yDir = true;
                        } else if (img.currentY >= yMax) {
                            img.yDirLastChange = now.getTime();
                            img.yDir = false;
                        }
                    }

                    if (img.currentY < yMin) {
                        img.currentY = yMin;
                        img.ySpeed = 0;
                    } else if (img.currentY > yMax) {
                        img.currentY = yMax;
                        img.ySpeed = 0;
                    }
                } else {
                    if (img.currentY > Math.abs(img.ySpeed))
                        img.currentY -= Math.abs(img.ySpeed);
                    else if (img.currentY < -Math.abs(img.ySpeed))
                        img.currentY += Math.abs(img.ySpeed);
                    else
                        img.currentY = 0;
                }

                // The position is the lower-left corner of the unscaled size. Scaling happens
                // around the centre origin, so the centre lands at the screen centre plus the
                // offset.
                img.setPosition(img.currentX + (screenWidth / 2f) - img.getWidth() / 2f, img.currentY + (screenHeight / 2f) - img.getHeight() / 2f);
            }
        }

        // clear the screen with black. The
        // arguments to glClearColor are the red, green
        // blue and alpha component in the range [0,1]
        // of the color to be used to clear the screen.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // tell the camera to update its matrices.
        camera.update();

        // tell the SpriteBatch to render in the
        // coordinate system specified by the camera.
        batch.setProjectionMatrix(camera.combined);

        // begin a new batch and draw the sprite
        batch.begin();

        batch.enableBlending();

        // Photos are not drawn while the loading text shows.
        if (textLoading.isVisible()) {
            textLoading.draw();
        } else {
            if (photoSprite1.getAlpha() > 0) photoSprite1.draw(batch);
            if (photoSprite2.getAlpha() > 0) photoSprite2.draw(batch);
        }
        // The date is drawn only together with a visible title.
        if (textTitle.isVisible() && textTitle.getAlpha() > 0) {
            textTitle.draw();
            textDate.draw();
        }

        if (infoSprite.isVisible()) {
            infoSprite.draw(batch);
            infoTextSprite.draw(batch);
            if (now.getTime() - infoSpriteTime > 5000) {
                infoSprite.setVisible(false);
                infoTextSprite.setVisible(false);
            }
        }

        // end the batch. Drawing actually happens here.
        batch.end();
    }

    /**
     * Recomputes the layout and the title and date positions. prefTitlePositionV is a percent down
     * from the top: on a 1000-pixel screen, 20 puts the title at y 800.
     */
    @Override
    public void resize(int width, int height) {
        screenHeight = height;
        screenWidth = width;
        if (screenHeight > screenWidth) {
            screenLayout = Layout.PORTRAIT;
        } else {
            screenLayout = Layout.LANDSCAPE;
        }
        camera.setToOrtho(false, screenWidth, screenHeight);
        float x = screenWidth / 2 - textTitle.getWidth() / 2;

        float y = Gdx.graphics.getHeight() - ((screenHeight * prefTitlePositionV) / 100f) ;
        textTitle.setPosition(x, y);
        // The date sits below the title: title y minus 1.1 title heights, minus 2 pixels, minus
        // the date's own height.
        textDate.setPosition(screenWidth / 2 - textDate.getWidth() / 2, textTitle.getY() - (textTitle.getHeight() * 1.1f) - 2 - textDate.getHeight());

    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * Returns false when no photo is active, the pick has no file name, or its file is missing;
     * the missing case also drops it from the active list. A load exception drops the item but
     * still returns true.
     */
    private boolean updatePhoto() {
        boolean ret = true;
        List<APODDataItem> apodDataAll = apodData.getActive();
        int numPhotoAvailable = apodDataAll.size();
        if (numPhotoAvailable > 0) {
            boolean useImage = false;
            int loopSafty = 0;
            APODDataItem item;
            do {
                item = apodDataAll.get(rand.nextInt(numPhotoAvailable));
                // A repeat of the last photo is redrawn, up to 20 draws in all. The 20th draw is
                // accepted even if it repeats, and with only one photo a repeat is taken at once.
                if (numPhotoAvailable > 1 && lastPhotoID.equals(item.photoId) && !useImage) {
                    if (++loopSafty < 20) continue;
                }
                useImage = true;
            } while (!useImage);
            // activeItem and lastPhotoID are updated before loading, even if the load then fails.
            activeItem = item;
            lastPhotoID = item.photoId;
            if (item.fileName != null) {
                FileHandle imgFile = apod.loadPhotoFile(item);
                if (imgFile != null && imgFile.exists()) {
                    try {
                        this.setImage(item, imgFile);
                    } catch (Exception e) {
                        Gdx.app.error(TAG, "Image Error - Inactivate ->" + item.photoId, e);
                        apodData.removeActive(item);
                    }
                } else {
                    // something wrong, delete active photo from list
                    Gdx.app.log(TAG, "Inactivate ->" + item.photoId);
                    apodData.removeActive(item);
                    ret = false;
                }
            } else {
                ret = false;
            }
        } else {
            ret = false;
        }
        return  ret;
    }

    private void setImage(APODDataItem item, FileHandle file) {
        APODSprite sprite;
        int width = item.width;
        int height = item.height;
        String name = item.title;
        // Loaded before the layers change, so a file that will not load leaves the shown photo.
        Texture texture = new Texture(file);
        // The layers alternate. The incoming sprite fades from 0 to the opacity pref over 2 s
        // while the outgoing one fades from that opacity to 0.
        if (activeLayer == 2) {
            activeLayer = 1;
            sprite = photoSprite1;

            Tween.set(photoSprite1, APODSpriteAccessor.ALPHA).target(0f).start(tweenManager);
            Tween.to(photoSprite1, APODSpriteAccessor.ALPHA, 2f).target(prefTitleOpacity / 100f).start(tweenManager);
            Tween.set(photoSprite2, APODSpriteAccessor.ALPHA).target(prefTitleOpacity / 100f).start(tweenManager);
            Tween.to(photoSprite2, APODSpriteAccessor.ALPHA, 2f).target(0f).start(tweenManager);
        } else {
            activeLayer = 2;
            sprite = photoSprite2;

            Tween.set(photoSprite2, APODSpriteAccessor.ALPHA).target(0f).start(tweenManager);
            Tween.to(photoSprite2, APODSpriteAccessor.ALPHA, 2f).target(prefTitleOpacity / 100f).start(tweenManager);
            Tween.set(photoSprite1, APODSpriteAccessor.ALPHA).target(prefTitleOpacity / 100f).start(tweenManager);
            Tween.to(photoSprite1, APODSpriteAccessor.ALPHA, 2f).target(0f).start(tweenManager);
        }
        // The reused sprite's old texture is released only now, after the new one loaded.
        sprite.getTexture().dispose();

        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        TextureRegion region = new TextureRegion(texture, 0, 0, 1024, 1024);
        sprite.setRegion(region);
        sprite.setVisible(true);
        // The photo is fitted to the screen height plus 100 pixels. A 2048 by 1536 photo on a
        // 1000-pixel-high screen gives a ratio of about 1.396, a width of about 1467 and a height
        // of 1100.
        float hRation = (float) height / (screenHeight + 100);
        Gdx.app.debug(TAG, width + " " + height);
        float nWidth = width / hRation;
        float nHeight = screenHeight + 100;
        Gdx.app.debug(TAG, nWidth + " " + nHeight);
        if (screenLayout == Layout.PORTRAIT) {
            // In portrait, a fit narrower than the screen is widened to the screen and its height
            // grown by the same ratio: a width of 500 on a 720 screen gives a ratio of about 0.694
            // and a height of about 1584.
            if (nWidth < screenWidth) {
                float wRation = nWidth / screenWidth;
                nWidth = screenWidth;
                nHeight = nHeight / wRation;
            }
        } else {
            if (nHeight < screenHeight) {
                float nhRation = nHeight / screenHeight;
                nWidth = nHeight * nhRation;
                nHeight = screenHeight;
            }
        }
        sprite.setSize(nWidth, nHeight);
        sprite.setOrigin(nWidth / 2, nHeight / 2);

        // set scale
        sprite.setScale(1.0F);

        // movement speed and direction
        sprite.xSpeed = ((float) prefPanSpeed / 100);
        // The pan starts at full positive speed from the centre.
        sprite.ySpeed = ((float) prefPanSpeed / 100);
        sprite.currentX = 0;
        sprite.currentY = 0;

        String date = "";
        if (prefTitleEnabled) {
            // Stops any scroll or fade still running on the previous title before it is
            // repositioned.
            tweenManager.killTarget(textTitle);
            textTitle.setVisible(true);
            textTitle.setText(name);

            float x = screenWidth / 2 - textTitle.getWidth() / 2;
            float y = Gdx.graphics.getHeight() - ((screenHeight * prefTitlePositionV) / 100f);
            textTitle.setPosition(x, y);
            Tween.set(textTitle, TextAccessor.ALPHA).target(0f).start(tweenManager);
            Tween.to(textTitle, TextAccessor.ALPHA, 1f).target(prefTitleOpacity / 100f).start(tweenManager);
            // Titles wider than the screen scroll back and forth for ever, 7.5 s each way. A
            // 1300-pixel title on a 1000-pixel screen moves between x 5 and x -305.
            if (textTitle.getWidth() > screenWidth) {
                Tween.set(textTitle, TextAccessor.POSITION_X).target(5).start(tweenManager);
                Tween.to(textTitle, TextAccessor.POSITION_X, 7.5f).
                        target(-((textTitle.getWidth() - screenWidth) + 5)).
                        repeatYoyo(-1, 0f).start(tweenManager);
            }
            textTitle.setVisible(true);
        } else {
            textTitle.setVisible(false);
        }
        if (prefDateEnabled) {
            // The photo id is parsed as yyMMdd; on a parse failure the date text is left blank.
            SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
            sdf.setTimeZone(TimeZone.getDefault());
            try {
                Date sdate = sdf.parse(item.photoId);
                DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
                date = df.format(sdate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            textDate.setVisible(true);
            textDate.setText(date);

            textDate.setPosition(screenWidth / 2 - textDate.getWidth() / 2, textTitle.getY() - (textTitle.getHeight() * 1.1f) - 2 - textDate.getHeight());
            Tween.set(textDate, TextAccessor.ALPHA).target(0f).start(tweenManager);
            Tween.to(textDate, TextAccessor.ALPHA, 1f).target(prefTitleOpacity / 100f).start(tweenManager);

        } else {
            textDate.setVisible(false);
        }
        // The fade-out is scheduled only if the display length leaves room for its half second.
        // With a fade of 10 and a length of 30, the text fades between 10 and 10.5 s.
        if (prefTextFade > 0 && (prefDisplayLength >= prefTextFade + .5f)) {
            Tween.to(textTitle, TextAccessor.ALPHA, .5f).target(0f).
                    delay(prefTextFade).start(tweenManager);
            Tween.to(textDate, TextAccessor.ALPHA, .5f).target(0f).
                    delay(prefTextFade).start(tweenManager);
        }
        // On the first successful image the loading text goes away. Sprite 1, which holds that
        // image, is made opaque and sprite 2 transparent.
        if (textLoading.isVisible()) {
            textLoading.setVisible(false);
            photoSprite1.setColor(1, 1, 1, 1);
            photoSprite2.setColor(1, 1, 1, 0);
        }
    }

    public APOD getApod() {
        return apod;
    }

    public APODData getApodData() {
        return apodData;
    }


    /**
     * The item chosen by the last updatePhoto, even if its file failed to load; null before the
     * first pick.
     */
    public APODDataItem getActiveItem() {
        return activeItem;
    }

}
