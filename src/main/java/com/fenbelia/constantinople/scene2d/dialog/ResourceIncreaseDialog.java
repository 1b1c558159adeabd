/*
 * Lets the player confirm an attempt to increase one resource, showing the target number for the
 * roll. The target comes from gameState.getResourceIncreaseRollTarget. When the economy boost
 * checkbox is offered, a change listener recomputes the target each time the box is toggled.
 * Confirm calls increaseResource with the checkbox state, while cancel and the back key only fade
 * the dialog out. An info button added after pack() opens a ResourceInfoDialog and passes this
 * dialog in as the previous one.
 */
package com.fenbelia.constantinople.scene2d.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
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

public class ResourceIncreaseDialog extends ModalDialogActor {

    public ResourceIncreaseDialog(final GameState gameState, final ResourceType resourceType, final float screenWidth, final float screenHeight)
    {
        super(screenWidth, screenHeight);

        // The title format receives two arguments: the localized resource name and the enum name.
        Label titleLabel = content.add(String.format(Assets.getString("ResourceIncreaseDialog.title"),
                Assets.getString("ResourceIncreaseDialog." + resourceType.name()), resourceType.name()), "textNormalLarger").getActor();
        titleLabel.setAlignment(Align.center);
        content.row();

        addWrappedLabelByText(String.format(Assets.getString("ResourceIncreaseDialog.action"),
                Assets.getString("ResourceIncreaseDialog." + resourceType.name())), "hintSmall");
        content.row();

        // The first target is computed without the boost, which matches the checkbox starting
        // unchecked.
        final Label rollTargetLabel = new Label("" + gameState.getResourceIncreaseRollTarget(resourceType, false), Assets.tableSkin, "textNormal");
        rollTargetLabel.setAlignment(Align.center);
        content.add(rollTargetLabel).getActor().setAlignment(Align.center);
        content.row().padTop(ImageAssets.convert(10));

        // The checkbox is always created, because the confirm listener reads it. It is placed in
        // the layout only when the condition below holds. When it is not shown it stays unchecked,
        // so confirm passes false.
        final CheckBox useEconomyCheckbox = new CheckBox(Assets.getString("ResourceIncreaseDialog.boost"), Assets.tableSkin);
        // The boost is offered only when ECONOMY is above 1 and the resource being raised is not
        // ECONOMY itself. With ECONOMY at 1, or when raising ECONOMY, no checkbox row appears.
        if (gameState.getCityState().getResourceValue(ResourceType.ECONOMY) > 1 && resourceType != ResourceType.ECONOMY) {
            useEconomyCheckbox.getImageCell().padRight(ImageAssets.convert(10));
            useEconomyCheckbox.getLabelCell().padBottom(ImageAssets.convert(10));
            content.add(useEconomyCheckbox).height(ImageAssets.convert(50));

            useEconomyCheckbox.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // The label is recomputed from the game state on every toggle, so it always
                    // matches the flag that confirm will pass.
                    rollTargetLabel.setText("" + gameState.getResourceIncreaseRollTarget(resourceType, useEconomyCheckbox.isChecked()));
                }
            });
        }

        content.row().padTop(ImageAssets.convert(40));

        Button confirmButton = Utils.createNormalTextButton(String.format(Assets.getString("ResourceIncreaseDialog.confirm"),
                Assets.getString("ResourceIncreaseDialog." + resourceType.name())));
        confirmButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (ResourceIncreaseDialog.this.buttonPress()) {
                    SoundAssets.click();
                    // The same checkbox state that set the shown target is passed to the increase.
                    gameState.increaseResource(resourceType, useEconomyCheckbox.isChecked());
                    addAction(AnimationUtils.fadeOutAndRemove());
                }
            }
        });
        content.add(confirmButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(220));

        content.row().padTop(ImageAssets.convert(10));

        Button cancelButton = Utils.createNormalTextButton(Assets.getString("button.cancel"));
        cancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                performCancelAction();
            }
        });
        content.add(cancelButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(220));

        pack();

        // This is built after pack() because its position is read from the dialog group's width
        // and height minus 70 converted units.
        ScalingImageButton infoButton = new ScalingImageButton("icon-info", getDialogGroupWidth() - ImageAssets.convert(70), getDialogGroupHeight() - ImageAssets.convert(70),
                ImageAssets.convert(50), ImageAssets.convert(50)) {
            @Override
            protected void onClick() {
                SoundAssets.click();
                // The info dialog receives this dialog, the same way the opponent info dialog
                // receives the dialog that opened it.
                getStage().addActor(new ResourceInfoDialog(screenWidth, screenHeight, resourceType, ResourceIncreaseDialog.this));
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

    /**
     * Shared by the cancel button and the back key. It closes the dialog without touching the game
     * state.
     */
    private void performCancelAction() {
        if (ResourceIncreaseDialog.this.buttonPress()) {
            SoundAssets.click();
            addAction(AnimationUtils.fadeOutAndRemove());
        }
    }
}
