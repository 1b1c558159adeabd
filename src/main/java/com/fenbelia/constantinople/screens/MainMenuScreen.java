/*
 * Builds the game's main menu on a stage and sends the player to the other screens from it. The
 * constructor centres a 400 by 600 layout group on the screen. It stacks the designer credit, the
 * game name, the eagle image, a wide new-game button and a row of five square image buttons inside
 * that group, then adds a full-width clickable footer. Each button plays the click sound and
 * switches the game to a newly built screen, passing this menu along as the screen to come from.
 * Pressing back or escape here quits the application.
 */
package com.fenbelia.constantinople.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.fenbelia.constantinople.ConstantinopleGame;
import com.fenbelia.constantinople.MyPrefs;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.assets.FontAssets;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.assets.SoundAssets;
import com.fenbelia.constantinople.scene2d.general.ScalingImageButton;
import com.fenbelia.constantinople.scene2d.general.ScalingImageButtonWithListener;
import com.fenbelia.constantinople.utils.AnimationUtils;
import com.fenbelia.constantinople.utils.Constants;
import com.fenbelia.constantinople.utils.Utils;

public class MainMenuScreen extends AbstractScreen {

    public MainMenuScreen(final ConstantinopleGame game) {
        super(game);

        // On the main menu, back or escape quits the whole app instead of moving to another
        // screen. The result of super.keyUp is returned, so the key is not reported as handled.
        stage.addListener(new InputListener() {
            @Override
            public boolean keyUp(InputEvent event, int keycode) {
                // Back button or ESC
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                    Gdx.app.exit();
                }
                return super.keyUp(event, keycode);
            }
        });

        addDefaultBackground();

        // Centres the layout group by subtracting its converted size from the screen size and
        // halving the rest. For example, a 480 wide screen where convert(400) gives 400 puts the
        // group at x = 40. Every y value below is relative to this group.
        Group container = new Group();
        container.setPosition((getScreenWidth() - ImageAssets.convert(400)) / 2, (getScreenHeight() - ImageAssets.convert(600)) / 2);
        mainStageGroup.addActor(container);

        // Sits at the top edge of the 600-high layout and is centred across its full 400 width,
        // like the game name 100 units below it.
        Label designerLabel = new Label(Assets.getString("MainMenuScreen.gameDesigner"), Assets.tableSkin, "textSmall");
        designerLabel.setPosition(0, ImageAssets.convert(600));
        designerLabel.setWidth(ImageAssets.convert(400));
        designerLabel.setAlignment(Align.center);
        container.addActor(designerLabel);

        Label.LabelStyle gameNameLabelStyle = new Label.LabelStyle(FontAssets.fontGameName, Constants.COLOR_DEFAULT_TEXT);
        Label gameNameLabel = new Label(Assets.getString("MainMenuScreen.gameName"), gameNameLabelStyle);
        gameNameLabel.setPosition(0, ImageAssets.convert(500));
        gameNameLabel.setWidth(ImageAssets.convert(400));
        gameNameLabel.setAlignment(Align.center);
        container.addActor(gameNameLabel);

        TextureRegion eagleTexture = ImageAssets.getTextureRegion("eagle-large");
        Image eagle = new Image(eagleTexture);
        // Centred horizontally with the raw region width. If convert(400) is 400 and the region is
        // 200 wide, x = (400 - 200) / 2 = 100.
        eagle.setPosition((ImageAssets.convert(400) - eagleTexture.getRegionWidth()) / 2, ImageAssets.convert(210));
        container.addActor(eagle);

        // The order of adding only sets the drawing order. The placement comes from each button's
        // own x: from left to right the row reads settings, info, rate, stats, rules.
        container.addActor(newGameButton());
        container.addActor(rulesButton());
        container.addActor(infoButton());
        container.addActor(statsButton());
        container.addActor(settingsButton());
        container.addActor(rateButton());

        // Goes into mainStageGroup rather than the centred group, so it spans the full screen
        // width near the bottom edge. Tapping it opens the link stored under the
        // AboutScreen.app.link string key.
        Label footerLabel = new Label(Assets.getString("MainMenuScreen.footer"), Assets.tableSkin, "textSmall");
        footerLabel.setPosition(0, ImageAssets.convert(15));
        footerLabel.setWidth(getScreenWidth());
        footerLabel.setAlignment(Align.center);
        footerLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.click();
                Gdx.net.openURI(Assets.getString("AboutScreen.app.link"));
            }
        });
        mainStageGroup.addActor(footerLabel);
    }

    /**
     * Creates the wide button that starts play, placed just above the row of image buttons.
     */
    private TextButton newGameButton() {
        TextButton newGameButton = Utils.createNormalLargerTextButton(Assets.getString("MainMenuScreen.newGameButton"));
        newGameButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.click();
                // When a saved game exists, the player is shown ContinueGameScreen first; only
                // otherwise do they go straight to GameSetupScreen.
                if (MyPrefs.existsSavedGame()) {
                    game.setScreen(new ContinueGameScreen(game, MainMenuScreen.this));
                } else {
                    game.setScreen(new GameSetupScreen(game, MainMenuScreen.this));
                }
            }
        });
        // Spans the whole 400-wide layout at y = 85, clear of the 70-high image button row at y =
        // 0.
        newGameButton.setBounds(ImageAssets.convert(0), ImageAssets.convert(85), ImageAssets.convert(400), ImageAssets.convert(80));
        return newGameButton;
    }

    /**
     * All five image buttons share y = 0 and a 70 by 70 size, and differ only in x. This one sits
     * at x = 0; the rules button at 330 ends at 330 + 70 = 400, the right edge of the layout.
     */
    private Button settingsButton() {
        return new ScalingImageButton("button-settings", ImageAssets.convert(0), 0, ImageAssets.convert(70), ImageAssets.convert(70)) {
            @Override
            protected void onClick() {
                SoundAssets.click();
                game.setScreen(new SettingsScreen(game, MainMenuScreen.this));
            }
        };
    }

    private Button infoButton() {
        return new ScalingImageButton("button-info", ImageAssets.convert(83.2f), 0, ImageAssets.convert(70), ImageAssets.convert(70)) {
            @Override
            protected void onClick() {
                SoundAssets.click();
                game.setScreen(new AboutScreen(game, MainMenuScreen.this));
            }
        };
    }

    private Button rateButton() {
        // Uses the listener-based button variant rather than overriding onClick, so that an
        // animation action can be attached before the button is returned.
        ScalingImageButtonWithListener button = new ScalingImageButtonWithListener("button-rate", ImageAssets.convert(168.4f), 0, ImageAssets.convert(70), ImageAssets.convert(70));
        button.setListener(new ScalingImageButtonWithListener.OnClickListener() {
            @Override
            public void onClick() {
                SoundAssets.click();
                game.setScreen(new RateAppScreen(game, MainMenuScreen.this));
            }
        });
        // Only when the preference asks for it does the button pulse: three scaleOut actions, the
        // first after 0.25 seconds and each later one after a further 2-second delay.
        if (MyPrefs.isRateButtonAnimate()) {
            button.addAction(Actions.sequence(
                    Actions.delay(0.25f),
                    AnimationUtils.scaleOut(),
                    Actions.delay(2f),
                    AnimationUtils.scaleOut(),
                    Actions.delay(2f),
                    AnimationUtils.scaleOut()
            ));
        }
        return button;
    }

    private Button statsButton() {
        return new ScalingImageButton("button-stats", ImageAssets.convert(251.1f), 0, ImageAssets.convert(70), ImageAssets.convert(70)) {
            @Override
            protected void onClick() {
                SoundAssets.click();
                game.setScreen(new StatisticsScreen(game, MainMenuScreen.this));
            }
        };
    }

    private Button rulesButton() {
        return new ScalingImageButton("button-rules", ImageAssets.convert(330f), 0, ImageAssets.convert(70), ImageAssets.convert(70)) {
            @Override
            protected void onClick() {
                SoundAssets.click();
                game.setScreen(new RulesScreen(game, MainMenuScreen.this));
            }
        };
    }
}
