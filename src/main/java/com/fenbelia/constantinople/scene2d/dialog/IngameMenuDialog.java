/*
 * The in-game pause menu, with resume, rules, settings and main-menu buttons. It is not removed on
 * close: show() makes it visible and fades it in, and hide() fades it out and then makes it
 * invisible, so one instance can be reused. Resume restarts the music and hides the menu. The
 * other buttons hand control to a new screen through GameScreen.changeScreen, and the rules and
 * settings screens also receive the current game screen.
 */
package com.fenbelia.constantinople.scene2d.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.assets.SoundAssets;
import com.fenbelia.constantinople.scene2d.general.ModalDialogActor;
import com.fenbelia.constantinople.screens.GameScreen;
import com.fenbelia.constantinople.screens.MainMenuScreen;
import com.fenbelia.constantinople.screens.RulesScreen;
import com.fenbelia.constantinople.screens.SettingsScreen;
import com.fenbelia.constantinople.utils.Utils;

public class IngameMenuDialog extends ModalDialogActor {

    public IngameMenuDialog(final GameScreen gameScreen, float screenWidth, float screenHeight) {
        super(screenWidth, screenHeight);

        content.add(Assets.getString("IngameMenuDialog.title"), "textNormalLarger").getActor().setAlignment(Align.center);
        content.row().padTop(ImageAssets.convert(40));

        Button resumeButton = Utils.createNormalTextButton(Assets.getString("IngameMenuActor.resume"));
        resumeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.click();
                // Music is restarted before hiding, on the path back into play.
                SoundAssets.musicStart();
                // hide() fades the menu out and makes it invisible but keeps it on the stage for
                // the next show().
                hide();
            }
        });
        content.add(resumeButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(220));

        content.row().padTop(ImageAssets.convert(10));
        Button rulesButton = Utils.createNormalTextButton(Assets.getString("IngameMenuActor.rules"));
        rulesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.click();
                // The current GameScreen is passed to RulesScreen along with the game.
                gameScreen.changeScreen(new RulesScreen(gameScreen.game, gameScreen));
            }
        });
        content.add(rulesButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(220));

        content.row().padTop(ImageAssets.convert(10));
        Button settingsButton = Utils.createNormalTextButton(Assets.getString("IngameMenuActor.settings"));
        settingsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.click();
                gameScreen.changeScreen(new SettingsScreen(gameScreen.game, gameScreen));
            }
        });
        content.add(settingsButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(220));

        content.row().padTop(ImageAssets.convert(10));
        Button mainMenuButton = Utils.createNormalTextButton(Assets.getString("IngameMenuActor.mainMenu"));
        mainMenuButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.click();
                // Only the game is passed to MainMenuScreen; the current GameScreen is not handed
                // on.
                gameScreen.changeScreen(new MainMenuScreen(gameScreen.game));
            }
        });
        content.add(mainMenuButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(220));

        pack();
    }

    /**
     * Sets the menu visible first so the fade runs on a shown actor. Alpha is reset to 0, so each
     * opening fades in over 0.2 s even if the last fade-out left it partly faded.
     */
    public void show() {
        setVisible(true);

        addAction(Actions.sequence(
                Actions.alpha(0),
                Actions.fadeIn(0.2f, Interpolation.fade)
        ));
    }

    /**
     * Fades out over 0.2 s, then Actions.hide() makes the menu invisible. Visibility is turned off
     * only after the fade ends, so the menu is still shown and can receive input during the
     * fade-out.
     */
    public void hide() {
        addAction(Actions.sequence(
                Actions.fadeOut(0.2f, Interpolation.fade),
                Actions.hide()
        ));
    }

}
