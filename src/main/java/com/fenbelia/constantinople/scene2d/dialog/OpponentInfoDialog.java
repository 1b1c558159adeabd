/*
 * Shows a description of one opponent army type: a title, a small army image, localized text and a
 * close button. It is opened on top of another dialog, which is passed in and kept. Both the close
 * button and the back key go through performCancelAction, which hands keyboard focus back to that
 * dialog before fading this one out.
 */
package com.fenbelia.constantinople.scene2d.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.assets.SoundAssets;
import com.fenbelia.constantinople.model.enums.OpponentArmyType;
import com.fenbelia.constantinople.scene2d.general.BackButtonAction;
import com.fenbelia.constantinople.scene2d.general.BackButtonInputListener;
import com.fenbelia.constantinople.scene2d.general.ModalDialogActor;
import com.fenbelia.constantinople.utils.AnimationUtils;
import com.fenbelia.constantinople.utils.Utils;

public class OpponentInfoDialog extends ModalDialogActor {

    /**
     * This is the dialog that opened this one. Keyboard focus returns to it on close.
     */
    private final ModalDialogActor previousDialog;

    public OpponentInfoDialog(final float screenWidth, final float screenHeight, final OpponentArmyType armyType, final ModalDialogActor prevDialog)
    {
        super(screenWidth, screenHeight, 50, false);

        previousDialog = prevDialog;

        // HRE takes its title from a localized string; every other type shows its raw enum name.
        String title = armyType == OpponentArmyType.HRE ? Assets.getString("OpponentInfoDialog.HRE.title") : armyType.name();
        Label armyLabel = content.add(title, "textNormalLarger").getActor();
        armyLabel.setAlignment(Align.center);

        content.row().padTop(ImageAssets.convert(5));
        content.add(new Image(ImageAssets.getTextureRegion("army-b-" + armyType.name() + "-small")))
                .height(ImageAssets.convert(40)).padLeft(ImageAssets.convert(5)).padRight(ImageAssets.convert(5));

        content.row().padTop(ImageAssets.convert(20));

        addWrappedLabelByKey("OpponentInfoDialog." + armyType.name() + ".desc", "altTextNormal");

        content.row().padTop(ImageAssets.convert(40));

        Button closeButton = Utils.createNormalTextButton(Assets.getString("button.close"));
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                performCancelAction();
            }
        });
        content.add(closeButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(220));

        addListener(new BackButtonInputListener(new BackButtonAction() {
            @Override
            public void action() {
                performCancelAction();
            }
        }));

        pack();
    }

    /**
     * Shared by the close button and the back key, so both paths behave the same.
     */
    private void performCancelAction() {
        if (OpponentInfoDialog.this.buttonPress()) {
            SoundAssets.click();
            // Keyboard focus goes back to the previous dialog because scene2d sends key events to
            // the focused actor. This lets that dialog's own back-button listener respond again.
            // The call needs this dialog to still be attached to a parent on a stage.
            getParent().getStage().setKeyboardFocus(previousDialog);
            addAction(AnimationUtils.fadeOutAndRemove());
        }
    }
}
