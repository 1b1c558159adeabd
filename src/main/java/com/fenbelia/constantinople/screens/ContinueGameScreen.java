/*
 * Lets the player resume a saved game or start a new one, from a bordered table of two wrapped
 * text labels and two large buttons under the shared title bar. Continue reads the saved state
 * from MyPrefs at click time and opens a GameScreen with it; New Game opens GameSetupScreen. The
 * back key and the title bar button share one action that returns to the main menu screen passed
 * in.
 */
package com.fenbelia.constantinople.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.fenbelia.constantinople.ConstantinopleGame;
import com.fenbelia.constantinople.MyPrefs;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.assets.SoundAssets;
import com.fenbelia.constantinople.model.enums.DifficultyEnum;
import com.fenbelia.constantinople.scene2d.general.BackButtonAction;
import com.fenbelia.constantinople.scene2d.general.BackButtonInputListener;
import com.fenbelia.constantinople.utils.Utils;

/**
 * ContinueGameScreen allows player to continue the saved game or start a new game.
 */
public class ContinueGameScreen extends AbstractScreen {

    private DifficultyEnum selectedDifficulty = DifficultyEnum.EASY;

    public ContinueGameScreen(ConstantinopleGame game, final MainMenuScreen fromScreen) {
        super(game);
        // Labels are W-80 wide and buttons W-120, both narrower than the W-20 table; buttons are
        // 80 high, all in convert units.
        final float labelWidth = getScreenWidth() - ImageAssets.convert(80);
        final float buttonWidth = getScreenWidth() - ImageAssets.convert(120);
        final float buttonHeight = ImageAssets.convert(80);

        final BackButtonAction backButtonAction = new BackButtonAction() {
            @Override
            public void action() {
                // Unlike AboutScreen, this action has no keyboard-focus check and always switches
                // screens.
                game.setScreen(fromScreen);
            }
        };
        stage.addListener(new BackButtonInputListener(backButtonAction));
        initDefaultScreen("ContinueGameScreen.title", backButtonAction);

        Table table = new Table(Assets.tableSkin);
        table.background(ImageAssets.sectionBorder);
        table.setBounds(ImageAssets.convert(10), ImageAssets.convert(10), getScreenWidth() - ImageAssets.convert(20),
                getScreenHeight() - ImageAssets.convert(130));
        table.align(Align.top).padTop(ImageAssets.convert(20));
        mainStageGroup.addActor(table);

        table.add(createLabel("ContinueGameScreen.text", "textNormalLarger")).width(labelWidth).align(Align.center);
        table.row().padTop(ImageAssets.convert(10));
        table.add(createLabel("ContinueGameScreen.hint", "hintNormal")).width(labelWidth).align(Align.center);
        table.row().padTop(ImageAssets.convert(40));

        TextButton continueButton = Utils.createNormalLargerTextButton(Assets.getString("ContinueGameScreen.button.continue"));
        continueButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.click();
                // Saved state is loaded on each click, and a new GameScreen is created each time.
                game.setScreen(new GameScreen(game, MyPrefs.loadGameState()));
            }
        });
        table.add(continueButton).width(buttonWidth).height(buttonHeight);

        table.row().padTop(ImageAssets.convert(20));
        TextButton newGameButton = Utils.createNormalLargerTextButton(Assets.getString("ContinueGameScreen.button.newGame"));
        newGameButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.click();
                // The main menu screen, not this screen, is handed on as GameSetupScreen's return
                // screen.
                game.setScreen(new GameSetupScreen(game, fromScreen));
            }
        });
        table.add(newGameButton).width(buttonWidth).height(buttonHeight);
    }

    // ----- Helper methods -----

    private Actor createLabel(String textKey, String labelStyle) {
        // Wrapping works because callers give the cell a fixed width (labelWidth); the label then
        // breaks lines within it, centered.
        Label label = new Label(Assets.getString(textKey), Assets.tableSkin, labelStyle);
        label.setAlignment(Align.center);
        label.setWrap(true);
        return label;
    }
}
