/*
 * Tells the player that an opponent army type has reached its maximum, with a formatted title,
 * army image, text and close button. After pack(), an info button is added straight to the dialog
 * group, outside the content table. It opens an OpponentInfoDialog for the same army type, and
 * this dialog is passed in so keyboard focus returns here when that dialog closes. The close
 * button and the back key share performCancelAction, which fades the dialog out only when
 * buttonPress() returns true.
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
import com.fenbelia.constantinople.scene2d.general.ScalingImageButton;
import com.fenbelia.constantinople.utils.AnimationUtils;
import com.fenbelia.constantinople.utils.Utils;

public class OpponentMaxInfoDialog extends ModalDialogActor {

    public OpponentMaxInfoDialog(final float screenWidth, final float screenHeight, final OpponentArmyType opponentArmyType)
    {
        super(screenWidth, screenHeight, 50, false);

        // HRE uses its own title key. Both keys are formatted with the enum name as the argument.
        String titleKey = opponentArmyType == OpponentArmyType.HRE ? "OpponentMaxInfoDialog.title.HRE" : "OpponentMaxInfoDialog.title";

        Label titleLabel = content.add(String.format(Assets.getString(titleKey), opponentArmyType.name()), "textNormalLarger").getActor();
        titleLabel.setAlignment(Align.center);

        content.row().padTop(ImageAssets.convert(5));
        content.add(new Image(ImageAssets.getTextureRegion("army-b-" + opponentArmyType.name() + "-small")))
                .height(ImageAssets.convert(40)).padLeft(ImageAssets.convert(5)).padRight(ImageAssets.convert(5));

        content.row().padTop(ImageAssets.convert(20));

        addWrappedLabelByKey("OpponentMaxInfoDialog.text", "altTextNormal");

        content.row().padTop(ImageAssets.convert(40));

        Button closeButton = Utils.createNormalTextButton(Assets.getString("button.close"));
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                performCancelAction();
            }
        });
        content.add(closeButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(220));

        // pack() runs before the info button is built, and that button's position is read from the
        // dialog group's width and height.
        pack();

        // The button is placed at the group's width and height minus 70 converted units, with a
        // size of 50 by 50.
        ScalingImageButton infoButton = new ScalingImageButton("icon-info", getDialogGroupWidth() - ImageAssets.convert(70), getDialogGroupHeight() - ImageAssets.convert(70),
                ImageAssets.convert(50), ImageAssets.convert(50)) {
            @Override
            protected void onClick() {
                SoundAssets.click();
                // The new info dialog goes onto the same stage. It receives this dialog so it can
                // hand keyboard focus back on close.
                getStage().addActor(new OpponentInfoDialog(screenWidth, screenHeight, opponentArmyType, OpponentMaxInfoDialog.this));
            }
        };
        dialogGroup.addActor(infoButton);

        addListener(new BackButtonInputListener(new BackButtonAction() {
            @Override
            public void action() {
                performCancelAction();
            }
        }));
    }

    private void performCancelAction() {
        if (OpponentMaxInfoDialog.this.buttonPress()) {
            SoundAssets.click();
            addAction(AnimationUtils.fadeOutAndRemove());
        }
    }
}
