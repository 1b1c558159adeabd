/*
 * Builds the first page of a chain of modal tutorial dialogs, each a table of wrapped labels
 * ending in one continue button. The constructor adds the rows in display order and then packs the
 * dialog to fit them. A click on continue plays a sound, fades this page out and puts
 * Tutorial2Dialog on the game screen's main stage group, which moves the player to the next page.
 */
package com.fenbelia.constantinople.scene2d.tutorial;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.assets.SoundAssets;
import com.fenbelia.constantinople.scene2d.general.ModalDialogActor;
import com.fenbelia.constantinople.screens.GameScreen;
import com.fenbelia.constantinople.utils.AnimationUtils;
import com.fenbelia.constantinople.utils.Utils;

public class Tutorial1Dialog extends ModalDialogActor {

    public Tutorial1Dialog(final GameScreen gameScreen) {
        super(gameScreen.getScreenWidth(), gameScreen.getScreenHeight(), 25, true);

        addWrappedLabelByKey("Tutorial.title","textNormalLarger");
        content.row();
        // The subtitle text is a format pattern filled with the page number 1, so it needs a
        // placeholder for that number, and each page passes its own number.
        addWrappedLabelByText(String.format(Assets.getString("Tutorial.subtitle"), 1),
                "hintSmall");
        // ImageAssets.convert turns each design-size gap into a screen size, so the 30 before the
        // body and the 40 before the button scale with the display.
        content.row().padTop(ImageAssets.convert(30));
        addWrappedLabelByKey("Tutorial.text1.1","altTextNormal", Align.left);
        content.row().padTop(ImageAssets.convert(10));
        addWrappedLabelByKey("Tutorial.text1.2","altTextNormal", Align.left);
        content.row().padTop(ImageAssets.convert(10));
        addWrappedLabelByKey("Tutorial.text1.3","altTextNormal", Align.left);
        content.row().padTop(ImageAssets.convert(40));

        Button continueButton = Utils.createNormalTextButton(Assets.getString("Tutorial.button.continue"));
        continueButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.click();
                Tutorial1Dialog.this.addAction(AnimationUtils.fadeOutAndRemove());
                // The next page is added at once while this one is still fading, so the two
                // overlap for the length of the fade.
                gameScreen.getMainStageGroup().addActor(new Tutorial2Dialog(gameScreen));
            }
        });
        content.add(continueButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(320));

        // pack sizes the dialog to the content added above, so it must run after the last row and
        // button are in place.
        pack();
    }

}
