/*
 * Builds the second tutorial page, which has the same layout as the first but five body
 * paragraphs. Its continue button closes this page and opens Tutorial3Dialog, so the pages run in
 * a fixed order that no code outside the buttons controls. Each page creates only its successor,
 * which means the whole chain is built one page at a time as the player clicks.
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

public class Tutorial2Dialog extends ModalDialogActor {

    public Tutorial2Dialog(final GameScreen gameScreen) {
        super(gameScreen.getScreenWidth(), gameScreen.getScreenHeight(), 25, true);

        addWrappedLabelByKey("Tutorial.title","textNormalLarger");
        content.row();
        // The number 2 passed to the shared subtitle pattern is the only thing that marks this
        // page's position, so it must match the class if pages are reordered.
        addWrappedLabelByText(String.format(Assets.getString("Tutorial.subtitle"), 2),
                "hintSmall");
        // Rows are built with row() and then padTop, so each gap is the space above the next label
        // or button.
        content.row().padTop(ImageAssets.convert(30));
        addWrappedLabelByKey("Tutorial.text2.1","altTextNormal", Align.left);
        content.row().padTop(ImageAssets.convert(10));
        addWrappedLabelByKey("Tutorial.text2.2","altTextNormal", Align.left);
        content.row().padTop(ImageAssets.convert(10));
        addWrappedLabelByKey("Tutorial.text2.3","altTextNormal", Align.left);
        content.row().padTop(ImageAssets.convert(10));
        addWrappedLabelByKey("Tutorial.text2.4","altTextNormal", Align.left);
        content.row().padTop(ImageAssets.convert(10));
        addWrappedLabelByKey("Tutorial.text2.5","altTextNormal", Align.left);
        content.row().padTop(ImageAssets.convert(40));

        Button continueButton = Utils.createNormalTextButton(Assets.getString("Tutorial.button.continue"));
        continueButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.click();
                Tutorial2Dialog.this.addAction(AnimationUtils.fadeOutAndRemove());
                // gameScreen is captured from the constructor argument, so the next page is built
                // with the same screen sizes and attached to the same stage group.
                gameScreen.getMainStageGroup().addActor(new Tutorial3Dialog(gameScreen));
            }
        });
        content.add(continueButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(320));

        // Packing last makes the dialog's size cover all five paragraphs and the button.
        pack();
    }
}
