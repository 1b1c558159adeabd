/*
 * Builds the third tutorial page, which has seven body paragraphs, the longest text of the series.
 * The constructor follows the same order as the other pages: title, a subtitle numbered 3, body
 * rows separated by small gaps, then a continue button. Clicking continue fades this page and adds
 * Tutorial4Dialog, which keeps the walkthrough moving one dialog at a time.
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

public class Tutorial3Dialog extends ModalDialogActor {

    public Tutorial3Dialog(final GameScreen gameScreen) {
        super(gameScreen.getScreenWidth(), gameScreen.getScreenHeight(), 25, true);

        addWrappedLabelByKey("Tutorial.title","textNormalLarger");
        content.row();
        addWrappedLabelByText(String.format(Assets.getString("Tutorial.subtitle"), 3),
                "hintSmall");
        content.row().padTop(ImageAssets.convert(30));
        // The body keys for this page are numbered from 0 to 6, so a new paragraph needs its own
        // key in the string table and its own pair of row and label calls here.
        addWrappedLabelByKey("Tutorial.text3.0","altTextNormal", Align.left);
        content.row().padTop(ImageAssets.convert(10));
        addWrappedLabelByKey("Tutorial.text3.1","altTextNormal", Align.left);
        content.row().padTop(ImageAssets.convert(10));
        addWrappedLabelByKey("Tutorial.text3.2","altTextNormal", Align.left);
        content.row().padTop(ImageAssets.convert(10));
        addWrappedLabelByKey("Tutorial.text3.3","altTextNormal", Align.left);
        content.row().padTop(ImageAssets.convert(10));
        addWrappedLabelByKey("Tutorial.text3.4","altTextNormal", Align.left);
        content.row().padTop(ImageAssets.convert(10));
        addWrappedLabelByKey("Tutorial.text3.5","altTextNormal", Align.left);
        content.row().padTop(ImageAssets.convert(10));
        addWrappedLabelByKey("Tutorial.text3.6","altTextNormal", Align.left);
        // The gap before the button is 40, four times the 10 between paragraphs, which visually
        // separates the action from the text.
        content.row().padTop(ImageAssets.convert(40));

        Button continueButton = Utils.createNormalTextButton(Assets.getString("Tutorial.button.continue"));
        continueButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.click();
                // addAction on this dialog, not on the button, makes the whole page fade while the
                // button click is still being handled.
                Tutorial3Dialog.this.addAction(AnimationUtils.fadeOutAndRemove());
                // The chain goes forward only: no page keeps a reference to the one before it.
                gameScreen.getMainStageGroup().addActor(new Tutorial4Dialog(gameScreen));
            }
        });
        content.add(continueButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(320));

        // Without pack the dialog would not be sized to these eight rows of text and the button.
        pack();
    }
}
