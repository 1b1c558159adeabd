/*
 * Builds the fourth tutorial page, which shows one interface picture above a single paragraph
 * instead of a list of text rows. The picture's height is set to a converted 300 and its width is
 * worked out from the texture's own proportions so it is not stretched. As on the earlier pages,
 * the continue button fades this dialog out and opens the next one, Tutorial5Dialog.
 */
package com.fenbelia.constantinople.scene2d.tutorial;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.assets.SoundAssets;
import com.fenbelia.constantinople.scene2d.general.ModalDialogActor;
import com.fenbelia.constantinople.screens.GameScreen;
import com.fenbelia.constantinople.utils.AnimationUtils;
import com.fenbelia.constantinople.utils.Utils;

public class Tutorial4Dialog extends ModalDialogActor {

    public Tutorial4Dialog(final GameScreen gameScreen) {
        super(gameScreen.getScreenWidth(), gameScreen.getScreenHeight(), 25, true);

        addWrappedLabelByKey("Tutorial.title","textNormalLarger");
        content.row();
        addWrappedLabelByText(String.format(Assets.getString("Tutorial.subtitle"), 4),
                "hintSmall");
        content.row().padTop(ImageAssets.convert(20));

        float size = ImageAssets.convert(300);
        // Width keeps the image's aspect ratio: for a 600 by 400 texture with size 300, the width
        // is 300 / 400 * 600 = 450.
        float width = size / ImageAssets.interfaceDesc3.getHeight() * ImageAssets.interfaceDesc3.getWidth();
        content.row().padTop(ImageAssets.convert(20));
        // expand(false, false) stops the cell from taking spare table space, so the explicit width
        // and height give the image's final size.
        content.add(new Image(ImageAssets.interfaceDesc3)).expand(false, false).width(width).height(size);

        content.row().padTop(ImageAssets.convert(10));
        addWrappedLabelByKey("Tutorial.text4","altTextNormal", Align.left);
        content.row().padTop(ImageAssets.convert(40));

        Button continueButton = Utils.createNormalTextButton(Assets.getString("Tutorial.button.continue"));
        continueButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.click();
                Tutorial4Dialog.this.addAction(AnimationUtils.fadeOutAndRemove());
                // Tutorial5Dialog is the last page, and unlike the earlier pages it does not open
                // another dialog.
                gameScreen.getMainStageGroup().addActor(new Tutorial5Dialog(gameScreen));
            }
        });
        content.add(continueButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(320));

        pack();
    }
}
