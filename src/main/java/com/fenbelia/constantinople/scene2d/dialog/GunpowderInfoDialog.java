/*
 * Shows a title and a wrapped description about gunpowder, both taken from string assets, with a
 * close button below them. The close button and the BackButtonInputListener both run
 * performCancelAction. It acts only when buttonPress() returns true, and then plays a click and
 * fades the dialog out and removes it.
 */
package com.fenbelia.constantinople.scene2d.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.assets.SoundAssets;
import com.fenbelia.constantinople.scene2d.general.BackButtonAction;
import com.fenbelia.constantinople.scene2d.general.BackButtonInputListener;
import com.fenbelia.constantinople.scene2d.general.ModalDialogActor;
import com.fenbelia.constantinople.utils.AnimationUtils;
import com.fenbelia.constantinople.utils.Utils;

public class GunpowderInfoDialog extends ModalDialogActor {

    public GunpowderInfoDialog(float screenWidth, float screenHeight) {
        super(screenWidth, screenHeight);

        content.add(Assets.getString("GunpowderInfoDialog.title"), "textNormalLarger").getActor().setAlignment(Align.center);
        // 20 units of padding separate the title from the description, and 40 units separate the
        // description from the button.
        content.row().padTop(ImageAssets.convert(20));

        addWrappedLabelByKey("GunpowderInfoDialog.desc", "hintNormal");

        content.row().padTop(ImageAssets.convert(40));

        Button closeButton = Utils.createNormalTextButton(Assets.getString("button.close"));
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                performCancelAction();
            }
        });
        content.add(closeButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(220));

        // register back button handler
        addListener(new BackButtonInputListener(new BackButtonAction() {
            @Override
            public void action() {
                performCancelAction();
            }
        }));

        // pack() runs after every row is added, so the dialog takes the size of its content.
        pack();
    }

    private void performCancelAction() {
        if(buttonPress()) {
            SoundAssets.click();
            addAction(AnimationUtils.fadeOutAndRemove());
        }
    }

}
