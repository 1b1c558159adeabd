/*
 * Lets the player pick a difficulty before a new game, using four checkable buttons that act as a
 * single-choice group, a description label under them and a start button at the bottom. Each
 * button's click handler updates the selectedDifficulty field and the check states. The start
 * button stores the choice in preferences and opens a GameScreen built from it. The stored choice
 * from the previous visit decides which button starts checked.
 */
package com.fenbelia.constantinople.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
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
import com.fenbelia.constantinople.model.GameSetup;
import com.fenbelia.constantinople.model.enums.DifficultyEnum;
import com.fenbelia.constantinople.scene2d.general.BackButtonAction;
import com.fenbelia.constantinople.scene2d.general.BackButtonInputListener;
import com.fenbelia.constantinople.utils.AnimationUtils;
import com.fenbelia.constantinople.utils.Utils;

/**
 * Screen for setting up a new game of Constantinople.
 */
public class GameSetupScreen extends AbstractScreen {

    /**
     * Holds the current choice; the initial EASY is replaced by MyPrefs.getDifficulty at the end
     * of the constructor, before any click can happen.
     */
    private DifficultyEnum selectedDifficulty = DifficultyEnum.EASY;

    /**
     * The back action returns to the given menu screen instance rather than creating a new one.
     */
    public GameSetupScreen (final ConstantinopleGame game, final MainMenuScreen fromScreen) {
        super(game);
        // Content spans the screen minus 10 units on each side. The table starts at y = 100, above
        // the start button that occupies 10 to 90.
        float contentWidth = getScreenWidth() - ImageAssets.convert(20);
        float contentHeight = getScreenHeight() - ImageAssets.convert(220);

        float buttonHeight = ImageAssets.convert(80);
        // Buttons are 100 units narrower than the content, which leaves 50 units on each side once
        // centered.
        float buttonWidth = contentWidth - ImageAssets.convert(100);

        BackButtonAction backButtonAction = new BackButtonAction() {
            @Override
            public void action() {
                game.setScreen(fromScreen);
            }
        };

        stage.addListener(new BackButtonInputListener(backButtonAction));
        initDefaultScreen("GameSetupScreen.title", backButtonAction);

        addStartButton(contentWidth);

        Table difficultyTable = new Table();
        difficultyTable.setBounds(ImageAssets.convert(10), ImageAssets.convert(100), contentWidth, contentHeight);
        difficultyTable.align(Align.top)
                .padTop(ImageAssets.convert(10));

        difficultyTable.defaults().align(Align.center).pad(0);
        mainStageGroup.addActor(difficultyTable);

        final TextButton easyButton = Utils.createLargeCheckableTextButton(
                Assets.getString(DifficultyEnum.EASY.getResourceKey()));

        final TextButton mediumButton = Utils.createLargeCheckableTextButton(
                Assets.getString(DifficultyEnum.MEDIUM.getResourceKey()));

        final TextButton hardButton = Utils.createLargeCheckableTextButton(
                Assets.getString(DifficultyEnum.HARD.getResourceKey()));

        final TextButton historicalButton = Utils.createLargeCheckableTextButton(
                Assets.getString(DifficultyEnum.HISTORICAL.getResourceKey()));

        final Label infoText = new Label("", Assets.tableSkin, "hintNormal");
        infoText.setWrap(true);
        infoText.setAlignment(Align.center);

        // Buttons are stacked in rows 20 units apart, and the wrapped description label forms the
        // last row at the button width.
        difficultyTable.add(easyButton).width(buttonWidth).height(buttonHeight);
        difficultyTable.row().padTop(ImageAssets.convert(20));
        difficultyTable.add(mediumButton).width(buttonWidth).height(buttonHeight);
        difficultyTable.row().padTop(ImageAssets.convert(20));
        difficultyTable.add(hardButton).width(buttonWidth).height(buttonHeight);
        difficultyTable.row().padTop(ImageAssets.convert(20));
        difficultyTable.add(historicalButton).width(buttonWidth).height(buttonHeight);
        difficultyTable.row().padTop(ImageAssets.convert(20));
        difficultyTable.add(infoText).align(Align.center).width(buttonWidth);

        // Each of the four handlers follows the same steps for its own level: store the level,
        // check its button, uncheck the other three, and show the level's description with a
        // fade-in.
        easyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.click();
                selectedDifficulty = DifficultyEnum.EASY;
                toggleButton(true, easyButton);
                toggleButton(false, mediumButton, hardButton, historicalButton);
                infoText.setText(Assets.getString(selectedDifficulty.getResourceKeyDesc()));
                infoText.addAction(AnimationUtils.fadeIn());
            }
        });
        mediumButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.click();
                selectedDifficulty = DifficultyEnum.MEDIUM;
                toggleButton(true, mediumButton);
                toggleButton(false, easyButton, hardButton, historicalButton);
                infoText.setText(Assets.getString(selectedDifficulty.getResourceKeyDesc()));
                infoText.addAction(AnimationUtils.fadeIn());
            }
        });
        hardButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.click();
                selectedDifficulty = DifficultyEnum.HARD;
                toggleButton(true, hardButton);
                toggleButton(false, easyButton, mediumButton, historicalButton);
                infoText.setText(Assets.getString(selectedDifficulty.getResourceKeyDesc()));
                infoText.addAction(AnimationUtils.fadeIn());
            }
        });
        historicalButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.click();
                selectedDifficulty = DifficultyEnum.HISTORICAL;
                toggleButton(true, historicalButton);
                toggleButton(false, easyButton, mediumButton, hardButton);
                infoText.setText(Assets.getString(selectedDifficulty.getResourceKeyDesc()));
                infoText.addAction(AnimationUtils.fadeIn());
            }
        });

        // Restores the last saved difficulty and checks its button. The description appears here
        // without the fade used on clicks.
        selectedDifficulty = MyPrefs.getDifficulty();
        infoText.setText(Assets.getString(selectedDifficulty.getResourceKeyDesc()));
        // There is no default branch, so a level outside these four would leave no button checked.
        switch (selectedDifficulty) {
            case EASY:
                toggleButton(true, easyButton);
                break;
            case MEDIUM:
                toggleButton(true, mediumButton);
                break;
            case HARD:
                toggleButton(true, hardButton);
                break;
            case HISTORICAL:
                toggleButton(true, historicalButton);
        }
    }

    /**
     * A checked button is also made untouchable, so clicking the current choice cannot uncheck it
     * and one button stays selected. Unchecked buttons become clickable again.
     */
    private void toggleButton(boolean toggle, Button... buttons) {
        for (Button button : buttons) {
            button.setChecked(toggle);
            button.setTouchable(toggle ? Touchable.disabled : Touchable.enabled);
        }
    }

    private void addStartButton(float contentWidth) {
        TextButton startButton = Utils.createNormalTextButton(
                Assets.getString("GameSetupScreen.start"));

        startButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.click();
                // Saved before leaving so that the next visit to this screen preselects the same
                // level.
                MyPrefs.setDifficulty(selectedDifficulty);
                game.setScreen(new GameScreen(game, new GameSetup(selectedDifficulty)));
            }
        });

        // Spans the full content width and is 80 units tall, 10 units from the bottom-left corner,
        // below the table that starts at y = 100.
        startButton.setBounds(ImageAssets.convert(10), ImageAssets.convert(10), contentWidth,
                ImageAssets.convert(80));
        mainStageGroup.addActor(startButton);
    }
}
