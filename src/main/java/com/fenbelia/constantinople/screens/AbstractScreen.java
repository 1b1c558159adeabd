/*
 * Base for the game's screens: each owns a Stage on an ExtendViewport that uses the game's shared
 * camera and batch, holding two groups added in order so backgroundGroup always draws beneath
 * mainStageGroup. Subclasses build their UI in their constructors, usually through
 * initDefaultScreen, which adds a full-screen background, a bordered title bar and an optional
 * back button. show makes the stage the input processor, render clears to backgroundColor and then
 * acts and draws the stage, and dispose frees the stage. Sizes come from the stage, so they are in
 * world units of the viewport, not pixels.
 */
package com.fenbelia.constantinople.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.fenbelia.constantinople.ConstantinopleGame;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.assets.SoundAssets;
import com.fenbelia.constantinople.scene2d.general.BackButtonAction;
import com.fenbelia.constantinople.scene2d.general.ScalingImageButton;
import com.fenbelia.constantinople.utils.Constants;

/**
 * AbstractScreen implements Screen interface and shares common code among all the screens.
 */
public abstract class AbstractScreen implements Screen {

    /**
     * Subclasses may replace this; render reads it every frame and always clears with alpha 1.
     */
    protected Color backgroundColor = Constants.COLOR_DEFAULT_BACKGROUND;
    public final ConstantinopleGame game;
    protected final Stage stage;
    protected final Group backgroundGroup;
    protected final Group mainStageGroup;

    public AbstractScreen(ConstantinopleGame game) {
        this.game = game;
        // ExtendViewport keeps the virtual size as a minimum world size and extends one dimension
        // to fill the window, so screen width or height can exceed VIRTUAL_WIDTH or
        // VIRTUAL_HEIGHT.
        stage = new Stage(new ExtendViewport(ConstantinopleGame.VIRTUAL_WIDTH, ConstantinopleGame.VIRTUAL_HEIGHT,
                game.camera), game.batch);

        // Adding this group first makes everything in it draw before, and so beneath,
        // mainStageGroup.
        backgroundGroup = new Group();
        stage.addActor(backgroundGroup);

        mainStageGroup = new Group();
        stage.addActor(mainStageGroup);
    }


    // ----- Screen implementation -----
    @Override
    public void show() {
        // Catching the back key stops Android from handling it by default, so it can reach the
        // stage's listeners instead.
        Gdx.input.setCatchBackKey(true);
        // Each show replaces the global input processor, so only the most recently shown screen's
        // stage receives input.
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(backgroundColor.r, backgroundColor.g, backgroundColor.b, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Passing true recenters the camera so world point 0,0 stays at the viewport's bottom-left
        // after every resize.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        // The batch was handed in, so Stage.dispose leaves the shared batch alone and frees only
        // the stage's own resources.
        stage.dispose();
    }


    // ----- Helper methods -----

    public float getScreenWidth() {
        // Returns the viewport's world width, which is what all layout math in subclasses is based
        // on.
        return stage.getWidth();
    }

    public float getScreenHeight() {
        return stage.getHeight();
    }

    /**
     * Default background is an image covering the whole screen.
     */
    protected void addDefaultBackground() {
        Image image = new Image(ImageAssets.getBackgroundTexture());
        image.setBounds(0, 0, getScreenWidth(), getScreenHeight());
        backgroundGroup.addActor(image);
    }

    /**
     * Default title is at the top of the screen.
     * @param titleKey - text key for the title
     * @param backButtonAction - action to invoke if user clicks the "Back-Button"
     */
    protected void initDefaultScreen(String titleKey, final BackButtonAction backButtonAction) {
        // Title bar layout, in convert units: x=10, width W-20, height 100, and y=H-110, leaving a
        // 10-unit top margin; the label is the same box raised by 5, and the back button is an 80
        // by 100 area at the bar's left end.
        addDefaultBackground();
        float titleBarWidth = getScreenWidth() - ImageAssets.convert(20);
        float titleBarHeight = ImageAssets.convert(100);
        float titleBarX = ImageAssets.convert(10);
        float titleBarY = getScreenHeight() - titleBarHeight - ImageAssets.convert(10);

        Image image = new Image(ImageAssets.sectionBorder);
        image.setBounds(titleBarX, titleBarY, titleBarWidth, titleBarHeight);
        mainStageGroup.addActor(image);

        Label label = new Label(Assets.getString(titleKey), Assets.tableSkin, "textTitle");
        label.setBounds(titleBarX, titleBarY + ImageAssets.convert(5), titleBarWidth, titleBarHeight);
        label.setAlignment(Align.center);
        mainStageGroup.addActor(label);

        // A null action yields a screen with no on-screen back button.
        if (backButtonAction != null) {
            ScalingImageButton backButton = new ScalingImageButton("button-back", titleBarX, titleBarY,
                    ImageAssets.convert(80), ImageAssets.convert(100)) {
                @Override
                protected void onClick() {
                    SoundAssets.click();
                    backButtonAction.action();
                }
            };
            mainStageGroup.addActor(backButton);
        }
    }

    public Group getMainStageGroup() {
        return mainStageGroup;
    }
}
