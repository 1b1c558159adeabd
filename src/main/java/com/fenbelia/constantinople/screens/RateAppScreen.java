/*
 * Shows a screen asking the player to rate the app or send feedback, reached from the main menu's
 * rate button. The constructor wires back and escape, plus the default title bar, to return to the
 * screen it was opened from. It then fills one bordered table with two centred blocks: a header,
 * text and a button that opens the app market and records the rating as done, and a header and a
 * button that opens a feedback link.
 */
package com.fenbelia.constantinople.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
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
import com.fenbelia.constantinople.scene2d.general.BackButtonAction;
import com.fenbelia.constantinople.scene2d.general.BackButtonInputListener;
import com.fenbelia.constantinople.utils.Utils;

public class RateAppScreen extends AbstractScreen {

    public RateAppScreen(final ConstantinopleGame game, final Screen fromScreen) {
        super(game);

        // Labels are narrower than the screen by 80 converted units and buttons by 120, so the
        // buttons look inset within the text column.
        float labelWidth = getScreenWidth() - ImageAssets.convert(80);
        float buttonWidth = getScreenWidth() - ImageAssets.convert(120);
        float buttonHeight = ImageAssets.convert(80);

        // Returns to the very instance it came from, without rebuilding it.
        BackButtonAction backButtonAction = new BackButtonAction() {
            @Override
            public void action() {
                game.setScreen(fromScreen);
            }
        };
        stage.addListener(new BackButtonInputListener(backButtonAction));
        initDefaultScreen("RateAppScreen.title", backButtonAction);

        Table table = new Table(Assets.tableSkin);
        table.background(ImageAssets.sectionBorder);
        // Keeps 10 units of margin at the left, right and bottom; the 130 taken off the height
        // also leaves room at the top for the title bar set up by initDefaultScreen.
        table.setBounds(ImageAssets.convert(10), ImageAssets.convert(10), getScreenWidth() - ImageAssets.convert(20), getScreenHeight() - ImageAssets.convert(130));
        table.align(Align.top).padTop(ImageAssets.convert(20));
        mainStageGroup.addActor(table);

        // Each row() call before an add starts a new row, and its padTop spaces that row from the
        // one above.
        table.add(createLabel("RateAppScreen.rate.header", "textNormalLarger")).width(labelWidth).align(Align.center);
        table.row().padTop(ImageAssets.convert(10));
        table.add(createLabel("RateAppScreen.rate.text", "hintNormal")).width(labelWidth).align(Align.center);
        table.row().padTop(ImageAssets.convert(10));
        TextButton rateButton = Utils.createNormalLargerTextButton(Assets.getString("RateAppScreen.rate.button"));
        rateButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.click();
                // The rating is recorded as done as soon as the market is launched, whether or not
                // the player then leaves a rating.
                game.actionResolver.launchMarket();
                MyPrefs.setRateAppDone();
            }
        });
        table.add(rateButton).width(buttonWidth).height(buttonHeight);

        // The larger 40-unit gap separates the feedback block from the rating block.
        table.row().padTop(ImageAssets.convert(40));
        table.add(createLabel("RateAppScreen.feedback.header", "hintNormal")).width(labelWidth).align(Align.center);
        table.row().padTop(ImageAssets.convert(10));
        TextButton feedbackButton = Utils.createNormalLargerTextButton(Assets.getString("RateAppScreen.feedback.button"));
        feedbackButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.click();
                Gdx.net.openURI(Assets.getString("RateAppScreen.feedback.link"));
            }
        });
        table.add(feedbackButton).width(buttonWidth).height(buttonHeight);
    }

    /**
     * Looks the key up in the string assets and makes a centred label that wraps, so long
     * translations stay within the cell width set by the caller.
     */
    private Actor createLabel(String key, String styleName) {
        Label label = new Label(Assets.getString(key), Assets.tableSkin, styleName);
        label.setAlignment(Align.center);
        label.setWrap(true);
        return label;
    }
}
