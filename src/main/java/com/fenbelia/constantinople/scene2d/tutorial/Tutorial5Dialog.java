/*
 * Builds the last tutorial page, which offers two exits in place of a continue button. The rules
 * button switches the game screen to a RulesScreen built with the game and this screen. The start
 * button only fades this dialog out, leaving the player on the game screen. Both buttons call
 * MyPrefs.setFirstPlayDone, so the first play is recorded whichever way the tutorial ends.
 */
package com.fenbelia.constantinople.scene2d.tutorial;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.fenbelia.constantinople.MyPrefs;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.assets.SoundAssets;
import com.fenbelia.constantinople.scene2d.general.ModalDialogActor;
import com.fenbelia.constantinople.screens.GameScreen;
import com.fenbelia.constantinople.screens.RulesScreen;
import com.fenbelia.constantinople.utils.AnimationUtils;
import com.fenbelia.constantinople.utils.Utils;

public class Tutorial5Dialog extends ModalDialogActor {

    public Tutorial5Dialog(final GameScreen gameScreen) {
        super(gameScreen.getScreenWidth(), gameScreen.getScreenHeight(), 25, true);

        addWrappedLabelByKey("Tutorial.title","textNormalLarger");
        content.row();
        addWrappedLabelByText(String.format(Assets.getString("Tutorial.subtitle"), 5),
                "hintSmall");
        content.row().padTop(ImageAssets.convert(30));
        addWrappedLabelByKey("Tutorial.text5.1","altTextNormal", Align.left);
        content.row().padTop(ImageAssets.convert(10));
        addWrappedLabelByKey("Tutorial.text5.2","altTextNormal", Align.left);
        content.row().padTop(ImageAssets.convert(10));
        addWrappedLabelByKey("Tutorial.text5.3","altTextNormal", Align.left);
        content.row().padTop(ImageAssets.convert(40));

        Button rulesButton = Utils.createNormalTextButton(Assets.getString("Tutorial.button.rules"));
        rulesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.click();
                // The current GameScreen is handed to RulesScreen together with the game, and this
                // click path does not fade or remove this dialog.
                gameScreen.changeScreen(new RulesScreen(gameScreen.game, gameScreen));
                // The preference is stored after the screen change is requested, so both exits
                // mark the tutorial as seen.
                MyPrefs.setFirstPlayDone();
            }
        });

        content.add(rulesButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(320));

        // A 10 gap separates the two buttons, smaller than the 40 above the first button, so the
        // pair reads as one group of choices.
        content.row().padTop(ImageAssets.convert(10));

        Button continueButton = Utils.createNormalTextButton(Assets.getString("Tutorial.button.start"));
        continueButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.click();
                Tutorial5Dialog.this.addAction(AnimationUtils.fadeOutAndRemove());
                // No next dialog is created here, so fading this page ends the tutorial chain and
                // returns control to the game screen underneath.
                MyPrefs.setFirstPlayDone();
            }
        });
        content.add(continueButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(320));

        // pack sizes the dialog for the text and both buttons.
        pack();
    }
}
