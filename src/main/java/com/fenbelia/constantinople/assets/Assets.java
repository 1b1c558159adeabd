/*
 * Loads and exposes the game's shared assets through static state in two phases. load builds the
 * AssetManager and blocks until the splash and background textures are ready, then queues the text
 * bundle, images and sounds. populate is polled until the manager reports completion, then pulls
 * everything out and builds the shared skin and link style. getBestResolution fixes the pixel
 * ratio that the size conversions here and in ImageAssets multiply by, and the text bundle can
 * later be reloaded for another locale.
 */
package com.fenbelia.constantinople.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.I18NBundleLoader;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.I18NBundle;
import com.fenbelia.constantinople.MyPrefs;
import com.fenbelia.constantinople.utils.Constants;
import com.fenbelia.constantinople.utils.NearestResolutionFileResolver;

import java.util.Locale;

/**
 * Manages the game's main assets which can be loaded on AssetManager.
 */
public class Assets {

    /**
     * Base portrait size of the smallest asset set; the ratio is the chosen resolution's portrait
     * width divided by ASSET_WIDTH, so 480 gives 1.0.
     */
    public static final int ASSET_WIDTH = 480;
    public static final int ASSET_HEIGHT = 800;

    /**
     * The ratio of a physical pixel to a logical pixel.
     * Assets are to be generated based on this ratio.
     */
    public static float ratio;

    public static AssetManager manager;
    public static Skin tableSkin;
    public static ImageTextButton.ImageTextButtonStyle linkLabelStyle;

    /**
     * Candidate asset sets for the resolver, from the base size upward; the same array serves file
     * resolution and the choice of ratio.
     */
    private static NearestResolutionFileResolver.Resolution[] resolutions = {
            new NearestResolutionFileResolver.Resolution(ASSET_WIDTH, ASSET_HEIGHT, "480x800"),
            new NearestResolutionFileResolver.Resolution(768, 1280, "768x1280"),
            new NearestResolutionFileResolver.Resolution(1152, 1920, "1152x1920")
    };

    /**
     * Cached by getBestResolution so the choice and the ratio are computed only once.
     */
    private static NearestResolutionFileResolver.Resolution selectedResolution;
    private static I18NBundle textsBundle;

    public static void load() {
        NearestResolutionFileResolver resolver = new NearestResolutionFileResolver(new InternalFileHandleResolver(),
                resolutions);

        manager = new AssetManager();

        // Only textures and atlases go through the resolver, so their paths map to a
        // resolution-specific file; the text bundle and sounds use the default loaders.
        manager.setLoader(Texture.class, new TextureLoader(resolver));
        manager.setLoader(TextureAtlas.class, new TextureAtlasLoader(resolver));

        // Registers the manager with Texture so that managed textures it loaded can be reloaded by
        // it when the graphics context is lost.
        Texture.setAssetManager(manager);

        manager.load("images/background.jpg", Texture.class);
        manager.load("images/eagle-large.png", Texture.class);
        // Blocks until the two queued textures are ready, so ImageAssets can fetch the splash and
        // background synchronously while the rest loads incrementally through populate.
        manager.finishLoading();
        manager.load("i18n/texts", I18NBundle.class, new I18NBundleLoader.I18NBundleParameter(MyPrefs.getLocale()));
        ImageAssets.load(manager);
        SoundAssets.load(manager);
        FontAssets.load();
    }

    public static void populate() {
        // Each call advances loading by one step and does nothing until update reports every
        // queued asset done; every call after that repeats the whole population.
        if (manager.update()) {
            textsBundle = manager.get("i18n/texts", I18NBundle.class);
            ImageAssets.populate(manager);
            SoundAssets.populate(manager);
            tableSkin = new Skin();
            tableSkin.add("textSmall", new Label.LabelStyle(FontAssets.fontSmall, Constants.COLOR_DEFAULT_TEXT));
            tableSkin.add("textNormal", new Label.LabelStyle(FontAssets.fontNormal, Constants.COLOR_DEFAULT_TEXT));
            tableSkin.add("textNormalLarger", new Label.LabelStyle(FontAssets.fontNormalLarger, Constants.COLOR_DEFAULT_TEXT));
            tableSkin.add("textLarge", new Label.LabelStyle(FontAssets.fontLarge, Constants.COLOR_DEFAULT_TEXT));
            tableSkin.add("textTitle", new Label.LabelStyle(FontAssets.fontTitle, Constants.COLOR_DEFAULT_TEXT));
            tableSkin.add("hintMini", new Label.LabelStyle(FontAssets.fontMini, Constants.COLOR_DEFAULT_TEXT_HINT));
            tableSkin.add("hintSmall", new Label.LabelStyle(FontAssets.fontSmall, Constants.COLOR_DEFAULT_TEXT_HINT));
            tableSkin.add("hintNormal", new Label.LabelStyle(FontAssets.fontNormal, Constants.COLOR_DEFAULT_TEXT_HINT));
            tableSkin.add("hintNormalLarger", new Label.LabelStyle(FontAssets.fontNormalLarger, Constants.COLOR_DEFAULT_TEXT_HINT));
            tableSkin.add("altTextNormal", new Label.LabelStyle(FontAssets.fontAltNormal, Constants.COLOR_ALT_TEXT));
            // CheckBox looks up its style under the name default, so checkboxes built from this
            // skin without a style name use these regions.
            tableSkin.add("default", new CheckBox.CheckBoxStyle(
                    new TextureRegionDrawable(ImageAssets.getTextureRegion("checkbox-off")),
                    new TextureRegionDrawable(ImageAssets.getTextureRegion("checkbox-on")),
                    FontAssets.fontNormal,
                    Constants.COLOR_DEFAULT_TEXT));

            linkLabelStyle = new ImageTextButton.ImageTextButtonStyle();
            linkLabelStyle.font = FontAssets.fontNormalLarger;
            linkLabelStyle.fontColor = Constants.COLOR_DEFAULT_TEXT;
            linkLabelStyle.imageUp = new TextureRegionDrawable(ImageAssets.getTextureRegion("icon-link"));
        }
    }

    /**
     * Returns the best matching display resolution and sets
     * pixel ratio.
     */
    public static NearestResolutionFileResolver.Resolution getBestResolution() {
        // ratio keeps its default of 0 until this runs or setRatio is called, so convert returns 0
        // before then; with 768x1280 chosen the ratio is 768 / 480 = 1.6.
        if (selectedResolution == null) {
            selectedResolution = NearestResolutionFileResolver.choose(resolutions);
            ratio = selectedResolution.portraitWidth / (float) ASSET_WIDTH;
        }
        return selectedResolution;
    }

    public static void setRatio(float ratio) {
        Assets.ratio = ratio;
    }

    /**
     * Converts logical pixel size into physical pixel size.
     * @param size logical size
     * @return converted size (float)
     */
    public static float convert(float size) {
        return size * ratio;
    }

    /**
     * Converts logical size into physical pixel size, also
     * converting float into int.
     * @param size logical size
     * @return converted size (int)
     */
    public static int convertToInt(float size) {
        // Truncates, unlike ImageAssets.convertToInt, which rounds up: with ratio 1.6, a size of 2
        // gives 3 here and 4 there.
        return (int) (size * ratio);
    }

    public static void changeI18NBundle(Locale locale) {
        // Unloading first makes the next load read the bundle with the new locale instead of
        // reusing the one already loaded under this path.
        if (manager.isLoaded("i18n/texts")) {
            manager.unload("i18n/texts");
        }
        manager.load("i18n/texts", I18NBundle.class, new I18NBundleLoader.I18NBundleParameter(locale));
        // finishLoading blocks until every queued asset is loaded, not only the bundle.
        manager.finishLoading();
        textsBundle =  manager.get("i18n/texts", I18NBundle.class);
    }

    public static String getString(String key) {
        // textsBundle is null until populate has completed or changeI18NBundle has run, so an
        // earlier call throws NullPointerException.
        return textsBundle.get(key);
    }
}
