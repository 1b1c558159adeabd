/*
 * Loads and builds the image resources used by the UI. load queues the general atlas and three
 * description textures on the shared manager. populate, called once the manager has finished,
 * reads them back, sets linear filtering and builds the nine-patch and solid-colour drawables.
 * Atlas regions are looked up by name through getTextureRegion, and all size conversions scale by
 * Assets.ratio, so the ratio must be set before populate runs. The splash and background textures
 * come from the manager loaded in Assets.load and are fetched on demand.
 */
package com.fenbelia.constantinople.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fenbelia.constantinople.utils.Constants;

public class ImageAssets {

    public static TextureAtlas generalAtlas;

    public static NinePatchDrawable buttonEnabledBg;
    public static NinePatchDrawable buttonPressedBg;
    public static TextureRegionDrawable buttonCheckedBg;
    public static NinePatchDrawable sectionBorder;

    public static Texture splashScreen;
    public static Texture background;
    public static Texture overlayBg;
    public static Texture overlayRed;

    public static Texture interfaceDesc1;
    public static Texture interfaceDesc2;
    public static Texture interfaceDesc3;

    public static Texture scrollbar;

    public static void load(AssetManager manager) {
        manager.load("images/general.atlas", TextureAtlas.class);
        manager.load("images/interface_desc_1.png", Texture.class);
        manager.load("images/interface_desc_2.png", Texture.class);
        manager.load("images/interface_desc_3.png", Texture.class);
    }

    /**
     * Must run only after the queued assets are loaded, since manager.get throws for assets that
     * are not loaded; generalAtlas is set first because the getTextureRegion calls below read it.
     */
    public static void populate(AssetManager manager) {
        generalAtlas = manager.get("images/general.atlas", TextureAtlas.class);
        interfaceDesc1 = manager.get("images/interface_desc_1.png", Texture.class);
        setLinearFilter(interfaceDesc1);
        interfaceDesc2 = manager.get("images/interface_desc_2.png", Texture.class);
        setLinearFilter(interfaceDesc2);
        interfaceDesc3 = manager.get("images/interface_desc_3.png", Texture.class);
        setLinearFilter(interfaceDesc3);

        // Nine-patch borders are converted to physical pixels so they keep the same logical
        // thickness; with ratio 1.6, 2 becomes 4 and 6 becomes 10.
        buttonEnabledBg = new NinePatchDrawable(new NinePatch(getTextureRegion("bg-box-button"), convertToInt(2), convertToInt(2), convertToInt(2), convertToInt(2)));
        buttonPressedBg = new NinePatchDrawable(new NinePatch(getTextureRegion("bg-box-button-pressed"), convertToInt(6), convertToInt(6), convertToInt(6), convertToInt(6)));
        // One-pixel textures from TextureGenerator are stretched to fill whatever area they are
        // drawn into.
        buttonCheckedBg = new TextureRegionDrawable(new TextureRegion(TextureGenerator.generateBackgroundTexture(Color.valueOf("444444"))));
        sectionBorder = new NinePatchDrawable(new NinePatch(getTextureRegion("bg-box"), convertToInt(2), convertToInt(2), convertToInt(2), convertToInt(2)));
        overlayBg = TextureGenerator.generateBackgroundTexture(Constants.COLOR_OVERLAY_BG);
        scrollbar = TextureGenerator.generateBackgroundTexture(Constants.COLOR_DEFAULT_TEXT);
        overlayRed = TextureGenerator.generateBackgroundTexture(Color.valueOf("f4433699"));

    }

    public static TextureRegion getTextureRegion(String name) {
        // Returns null when the atlas has no region with that name.
        return generalAtlas.findRegion(name);
    }

    /**
     * Convert logical size to physical size.
     * @param size logical size
     * @return physical size (float)
     */
    public static float convert(float size) {
        return size * Assets.ratio;
    }

    /**
     * Converts logical size to physical size, but also casts it from float to int.
     */
    public static int convertToInt(float size) {
        // Rounds up, so the result is never below the scaled value; with ratio 1.6, 2 gives
        // ceil(3.2) = 4.
        return (int) Math.ceil(size * Assets.ratio);
    }

    /**
     * Converts physical size to logical size.
     */
    public static float convertToLogicalSize(float size) {
        // Inverse of convert; with ratio still 0, as before a resolution is chosen, the division
        // gives infinity or NaN.
        return (size / Assets.ratio);
    }

    /**
     * Sets linear filtering for the texture (both min and mag filter)
     */
    public static void setLinearFilter(Texture texture) {
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    public static Texture getSplashScreenTexture() {
        // Relies on Assets.load having finished loading this texture; each call sets the filter
        // again and overwrites the field.
        splashScreen = Assets.manager.get("images/eagle-large.png", Texture.class);
        setLinearFilter(splashScreen);
        return splashScreen;
    }

    public static Texture getBackgroundTexture() {
        background = Assets.manager.get("images/background.jpg", Texture.class);
        setLinearFilter(background);
        return background;
    }

}
