/*
 * Shows a modal dialog with the localized name and description of one resource type, plus a close
 * button. The close button and the device back button both lead to performCancelAction, which
 * plays a click, gives keyboard focus back to the dialog that opened this one and fades this one
 * out. The constructor adds rows top to bottom and calls pack() only after the last row is in
 * place.
 */
package com.fenbelia.constantinople.scene2d.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.assets.SoundAssets;
import com.fenbelia.constantinople.model.enums.ResourceType;
import com.fenbelia.constantinople.scene2d.general.BackButtonAction;
import com.fenbelia.constantinople.scene2d.general.BackButtonInputListener;
import com.fenbelia.constantinople.scene2d.general.ModalDialogActor;
import com.fenbelia.constantinople.utils.AnimationUtils;
import com.fenbelia.constantinople.utils.Utils;

public class ResourceInfoDialog extends ModalDialogActor {

    /** Previous dialog - gets the keyboard focus back when this dialog is closed */
    private final ModalDialogActor previousDialog;

    public ResourceInfoDialog(final float width, final float height, final ResourceType resourceType, final ModalDialogActor previousDialog) {
        super(width, height, 50f, false);
        this.previousDialog = previousDialog;

        // The text keys are built from the enum constant name. For a constant named MONUMENTS, the
        // title key is "ResourceType.MONUMENTS" and the description key is
        // "ResourceType.MONUMENTS.desc", so each resource type needs both keys.
        content.add(Assets.getString("ResourceType." + resourceType.name()), "textNormalLarger")
                .getActor().setAlignment(Align.center);
        // The padding belongs to the new row, so the description sits 10 converted units below the
        // title.
        content.row().padTop(ImageAssets.convert(10));

        addWrappedLabelByKey("ResourceType." + resourceType.name() + ".desc", "altTextNormal");
        content.row().padTop(ImageAssets.convert(40));

        Button cancelButton = Utils.createNormalTextButton(Assets.getString("button.close"));
        cancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                performCancelAction();
            }
        });
        content.add(cancelButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(220));

        // backbutton handling
        addListener(new BackButtonInputListener(new BackButtonAction() {
            @Override
            public void action() {
                performCancelAction();
            }
        }));

        pack();
    }

    private void performCancelAction() {
        // Nothing happens unless buttonPress() returns true; when it returns false the click sound
        // is skipped as well.
        if (buttonPress()) {
            SoundAssets.click();
            // The dialog must still be attached to a parent here, because scene2d's getParent()
            // returns null once an actor has been removed. Focus moves to the previous dialog
            // before the fade starts, so that dialog receives key input while this one disappears.
            getParent().getStage().setKeyboardFocus(previousDialog);
            addAction(AnimationUtils.fadeOutAndRemove());
        }
    }

}
