/*
 * Shows a message about one resource type, with a close button and an info icon. The title and
 * text are normally format strings filled with the localized resource name. When the resource is
 * MONUMENTS and the event deck has no cards left, a separate, unformatted pair of strings is used
 * instead. The info icon and the back button both call showResourceInfo. It stacks a
 * ResourceInfoDialog on top and passes this dialog as the one that gets keyboard focus back when
 * the info dialog closes.
 */
package com.fenbelia.constantinople.scene2d.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.assets.SoundAssets;
import com.fenbelia.constantinople.model.GameState;
import com.fenbelia.constantinople.model.enums.ResourceType;
import com.fenbelia.constantinople.scene2d.general.BackButtonAction;
import com.fenbelia.constantinople.scene2d.general.BackButtonInputListener;
import com.fenbelia.constantinople.scene2d.general.ModalDialogActor;
import com.fenbelia.constantinople.scene2d.general.ScalingImageButton;
import com.fenbelia.constantinople.utils.AnimationUtils;
import com.fenbelia.constantinople.utils.Utils;

public class ResourceMaxInfoDialog extends ModalDialogActor {

    public ResourceMaxInfoDialog(final float width, final float height, final GameState gameState, final ResourceType resourceType) {
        super(width, height, 50f, false);

        // Both format strings get the localized name, as ResourceInfoDialog shows it.
        String name = Assets.getString("ResourceType." + resourceType.name());
        // The format strings receive a single argument, the localized name, the same text
        // ResourceInfoDialog shows as its title.
        String title = String.format(Assets.getString("ResourceMaxInfoDialog.title"), name);
        String text = String.format(Assets.getString("ResourceMaxInfoDialog.text"), name);
        // This branch replaces both strings completely, and String.format is never applied to
        // them, so the monuments keys must not contain format placeholders.
        if (resourceType == ResourceType.MONUMENTS && gameState.getEventDeckState().getRemainingCards() == 0) {
            title = Assets.getString("ResourceMaxInfoDialog.monuments.title");
            text = Assets.getString("ResourceMaxInfoDialog.monuments.text");
        }

        content.add(title, "textNormalLarger").getActor().setAlignment(Align.center);
        content.row().padTop(ImageAssets.convert(10));

        addWrappedLabelByText(text, "altTextNormal");
        content.row().padTop(ImageAssets.convert(40));

        Button cancelButton = Utils.createNormalTextButton(Assets.getString("button.close"));
        cancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Unlike ResourceInfoDialog, closing here does not move keyboard focus anywhere;
                // it only fades the dialog out.
                if (buttonPress()) {
                    SoundAssets.click();
                    addAction(AnimationUtils.fadeOutAndRemove());
                }
            }
        });
        content.add(cancelButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(220));

        pack();

        // The icon's position is the dialog group size minus 70 converted units, and its size is
        // 50. That leaves a 20-unit margin from the right and top edges (70 - 50 = 20). It goes
        // into dialogGroup rather than the content table, so the table layout does not place it.
        ScalingImageButton infoButton = new ScalingImageButton("icon-info", getDialogGroupWidth() - ImageAssets.convert(70),
                getDialogGroupHeight() - ImageAssets.convert(70), ImageAssets.convert(50), ImageAssets.convert(50)) {
            @Override
            protected void onClick() {
                // The qualified this reaches the dialog's private method from inside the anonymous
                // button subclass.
                ResourceMaxInfoDialog.this.showResourceInfo(width, height, resourceType);
            }
        };
        dialogGroup.addActor(infoButton);

        // backbutton handling
        addListener(new BackButtonInputListener(new BackButtonAction() {
            @Override
            public void action() {
                // Here the back button opens the info dialog, as the icon does, instead of closing
                // this dialog.
                showResourceInfo(width, height, resourceType);
            }
        }));
    }

    private void showResourceInfo(final float width, final float height, final ResourceType resourceType) {
        SoundAssets.click();
        // The info dialog is added directly to the stage after this dialog, so scene2d draws it on
        // top.
        getStage().addActor(new ResourceInfoDialog(width, height, resourceType, this));
    }

}
