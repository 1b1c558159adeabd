/*
 * Shows a centred splash image while the asset manager loads, then moves on to the next screen.
 * show starts loading, records startTime and adds a one-shot Action to the stage. render calls
 * stage.act, which polls that Action every frame. Once loading has finished and more than
 * SPLASH_SCREEN_DURATION milliseconds have passed, the Action populates the assets, sets a default
 * locale if none is stored, and switches screens.
 */
package com.fenbelia.constantinople.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fenbelia.constantinople.ConstantinopleGame;
import com.fenbelia.constantinople.MyPrefs;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.utils.Constants;

import java.util.Locale;

public class SplashScreen extends AbstractScreen {

	/**
	 * Minimum time in milliseconds that the splash stays visible, so even an instant load keeps it
	 * up for over a second.
	 */
	private static final int SPLASH_SCREEN_DURATION = 1000;

	private long startTime;

	// ============================================================================================================
	// Public methods
	// ============================================================================================================

	public SplashScreen(ConstantinopleGame game) {
		super(game);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(Constants.COLOR_DEFAULT_BACKGROUND.r, Constants.COLOR_DEFAULT_BACKGROUND.g, Constants.COLOR_DEFAULT_BACKGROUND.b, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.act(delta);
		stage.draw();
	}

	@Override
	public void show() {
		Assets.load();

		addDefaultBackground();

		Texture splashTexture = ImageAssets.getSplashScreenTexture();
		final Image splashScreen = new Image(splashTexture);
		// Centres the image by halving the leftover space. For example, a 400-wide texture on a
		// 1000-wide screen sits at x = 300.
		splashScreen.setPosition((getScreenWidth() - splashTexture.getWidth()) / 2f, (getScreenHeight() - splashTexture.getHeight()) / 2f);
		mainStageGroup.addActor(splashScreen);
		startTime = System.currentTimeMillis();

		stage.addAction(new Action() {
			private boolean assetsPopulated;

			@Override
			public boolean act(float delta) {
				// The && short-circuits, so Assets.manager.update is polled only until population
				// is done. The time check is nested inside, so loading keeps progressing while the
				// minimum duration runs out.
				if (!assetsPopulated && Assets.manager.update()) {
					if (System.currentTimeMillis() - startTime > SPLASH_SCREEN_DURATION) {
						Assets.populate();
						if (MyPrefs.getLocaleString() == null) {
							MyPrefs.setLocale(Locale.getDefault().getLanguage());
						}

						// Resumes the screen saved before a pause, unless that screen was itself a
						// splash; otherwise it opens a new main menu.
						if (game.screenBeforePause != null && !(game.screenBeforePause instanceof SplashScreen)) {
							game.setScreen(game.screenBeforePause);
						} else {
							game.setScreen(new MainMenuScreen(game));
						}
						assetsPopulated = true;
					}
				}
				// Returning true once done makes the stage drop this action, so the populate and
				// the screen switch happen only once.
				return assetsPopulated;
			}
		});

	}

}
