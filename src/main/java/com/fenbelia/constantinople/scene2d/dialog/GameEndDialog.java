/*
 * Shows the end-of-game result: a title chosen from the end condition and the score, the score
 * itself, a colored or black-and-white eagle, and buttons to replay with the same setup or return
 * to the main menu. After layout it stops the music, plays a fanfare and replaces any queued
 * actions with its own timed entrance. The overlay and the dialog group stay untouchable until the
 * dialog group has faded in, so neither button can be pressed during the entrance. There is no
 * back-button listener or close button; the dialog is left only through a screen change.
 */
package com.fenbelia.constantinople.scene2d.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.assets.SoundAssets;
import com.fenbelia.constantinople.model.GameState;
import com.fenbelia.constantinople.model.enums.GameEndEnum;
import com.fenbelia.constantinople.scene2d.general.ModalDialogActor;
import com.fenbelia.constantinople.screens.GameScreen;
import com.fenbelia.constantinople.screens.MainMenuScreen;
import com.fenbelia.constantinople.utils.Utils;

public class GameEndDialog extends ModalDialogActor {

    public GameEndDialog(final GameState gameState, final GameScreen gameScreen, float screenWidth, float screenHeight) {
        super(screenWidth, screenHeight);
        // The end condition is read once and reused for the score, the title key and the eagle
        // image.
        final GameEndEnum gameEndCondition = gameState.isGameEnd();
        final int score = gameState.getGameEndScore(gameEndCondition);

        // The title key depends on both the end condition and the score, through
        // GameState.getGameEndScoreKey.
        content.add(
                Assets.getString("GameEndDialog.title." + GameState.getGameEndScoreKey(gameEndCondition,score)),
                "textNormalLarger"
        ).getActor().setAlignment(Align.center);
        content.row();
        content.add(String.format(Assets.getString("GameEndDialog.score"),score), "hintNormal").getActor().setAlignment(Align.center);

        content.row().padTop(ImageAssets.convert(40));
        // Only WIN shows the colored eagle; every other end condition gets the black-and-white
        // one.
        content.add(new Image(ImageAssets.getTextureRegion((gameEndCondition==GameEndEnum.WIN)?"eagle-large":"eagle-large-bw")));

        content.row().padTop(ImageAssets.convert(40));
        Button playAgainButton = Utils.createNormalTextButton(Assets.getString("GameEndDialog.playAgain"));
        playAgainButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(buttonPress()) {
                    SoundAssets.click();
                    // A new GameScreen is built from the finished game's setup, so the replay
                    // starts from the same setup.
                    gameScreen.changeScreen(new GameScreen(gameScreen.game, gameState.getGameSetup()));
                }
            }
        });
        content.add(playAgainButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(220));

        content.row().padTop(ImageAssets.convert(10));
        Button mainMenuButton = Utils.createNormalTextButton(Assets.getString("GameEndDialog.mainMenu"));
        mainMenuButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(buttonPress()) {
                    SoundAssets.click();
                    gameScreen.changeScreen(new MainMenuScreen(gameScreen.game));
                }
            }
        });
        content.add(mainMenuButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(220));

        pack();

        // Music stops and the first fanfare plays at once; a second fanfare plays when the dialog
        // group finishes fading in.
        SoundAssets.musicStop();
        SoundAssets.fanfare();

        // Drops actions already queued on this dialog, so only the two sequences below control its
        // entrance.
        clearActions();
        overlay.setTouchable(Touchable.disabled);
        dialogGroup.setTouchable(Touchable.disabled);

        // The overlay is set to alpha 0, waits 0.1 s, then fades in over 1 s, reaching full
        // opacity at 1.1 s.
        overlay.addAction(Actions.sequence(
                Actions.alpha(0),
                Actions.delay(0.1f),
                Actions.fadeIn(1f, Interpolation.fade)));
        // The dialog group is set to alpha 0, waits 0.9 s and fades in over 0.1 s, so it is fully
        // shown at 1.0 s, just before the overlay finishes.
        dialogGroup.addAction(Actions.sequence(
                Actions.alpha(0),
                Actions.delay(0.9f),
                Actions.fadeIn(0.1f,Interpolation.fade),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        SoundAssets.fanfare();
                        // Touch is turned back on here, at about 1.0 s, and not before.
                        overlay.setTouchable(Touchable.enabled);
                        dialogGroup.setTouchable(Touchable.enabled);
                    }
                })));
        }

}
