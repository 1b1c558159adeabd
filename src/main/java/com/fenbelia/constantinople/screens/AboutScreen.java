/*
 * Builds a credits screen: under the shared title bar, a bordered table lists caption labels, each
 * followed by one or two link buttons that open a localized URL, and ends with a button that opens
 * a licenses dialog. The back action is shared by the stage's back-key listener and the title bar
 * button. It returns to the given main menu screen only while no actor holds keyboard focus, so a
 * back press does not leave the screen while the dialog owns focus.
 */
package com.fenbelia.constantinople.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.fenbelia.constantinople.ConstantinopleGame;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.assets.SoundAssets;
import com.fenbelia.constantinople.scene2d.dialog.AboutScreenLicensesDialog;
import com.fenbelia.constantinople.scene2d.general.BackButtonAction;
import com.fenbelia.constantinople.scene2d.general.BackButtonInputListener;
import com.fenbelia.constantinople.scene2d.general.LinkButton;
import com.fenbelia.constantinople.utils.Utils;

public class AboutScreen extends AbstractScreen {

    public AboutScreen(ConstantinopleGame game, MainMenuScreen fromScreen) {
        super(game);

        final BackButtonAction backButtonAction = new BackButtonAction() {
            @Override
            public void action() {
                // The licenses dialog holds the focus while it is open and closes on its own back.
                if (stage.getKeyboardFocus() == null) {
                    game.setScreen(fromScreen);
                }
            }
        };
        // The same action object goes to this listener and to initDefaultScreen, so the key path
        // and the on-screen button path share the focus check.
        stage.addListener(new BackButtonInputListener(backButtonAction));
        initDefaultScreen("AboutScreen.title", backButtonAction);

        final Table table = new Table(Assets.tableSkin);
        table.background(ImageAssets.sectionBorder);
        // Table spans from 10 to H-120 vertically (10 + H-130), while the title bar from
        // initDefaultScreen starts at H-110, leaving a 10-unit gap; all values are in
        // ImageAssets.convert units.
        table.setBounds(ImageAssets.convert(10), ImageAssets.convert(10), getScreenWidth() - ImageAssets.convert(20),
                getScreenHeight() - ImageAssets.convert(130));
        table.align(Align.top).padTop(ImageAssets.convert(20));
        mainStageGroup.addActor(table);

        table.add(Assets.getString("AboutScreen.app.label"), "hintNormal");
        // Negative top padding pulls each value row up toward its caption, so a label and its link
        // read as one pair.
        table.row().padTop(ImageAssets.convert(-10));
        table.add(createLinkButton("AboutScreen.app.value", "AboutScreen.app.link"));

        table.row().padTop(ImageAssets.convert(30));
        table.add(Assets.getString("AboutScreen.game.design.label"), "hintNormal");
        table.row().padTop(ImageAssets.convert(-10));
        table.add(createLinkButton("AboutScreen.game.design.value", "AboutScreen.game.design.link"))
                .padLeft(ImageAssets.convert(20));

        table.row().padTop(ImageAssets.convert(30));
        table.add(Assets.getString("AboutScreen.game.art.label"), "hintNormal");
        table.row().padTop(ImageAssets.convert(-10));
        table.add(createLinkButton("AboutScreen.game.art.value", "AboutScreen.game.art.link"));

        table.row().padTop(ImageAssets.convert(30));
        table.add(Assets.getString("AboutScreen.app.music.label"), "hintNormal");
        table.row().padTop(ImageAssets.convert(-10));
        table.add(createLinkButton("AboutScreen.app.music.value", "AboutScreen.app.music.link"));
        // A tighter -20 pad keeps the second music link close under the first, both sharing one
        // caption.
        table.row().padTop(ImageAssets.convert(-20));
        table.add(createLinkButton("AboutScreen.app.music2.value", "AboutScreen.app.music2.link"));

        table.row().padTop(ImageAssets.convert(20));
        Button licensesButton = Utils.createNormalTextButton(Assets.getString("AboutScreen.app.licenses"));
        licensesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A fresh dialog sized to the whole stage is built on every click; being added
                // after the table in mainStageGroup, it draws above it.
                mainStageGroup.addActor(new AboutScreenLicensesDialog(stage.getWidth(), stage.getHeight()));
            }
        });
        table.add(licensesButton).width(ImageAssets.convert(300)).height(ImageAssets.convert(50));
    }

    /**
     * Only the text key is resolved when the button is built; the URL key is resolved each time
     * the button is clicked.
     */
    private Actor createLinkButton(String textKey, final String linkKey) {
        LinkButton button = new LinkButton(Assets.getString(textKey));
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.click();
                Gdx.net.openURI(Assets.getString(linkKey));
            }
        });
        // Bottom padding on the button's label cell adjusts where the link text sits inside the
        // button.
        button.getLabelCell().padBottom(ImageAssets.convert(9));
        return button;
    }
}
