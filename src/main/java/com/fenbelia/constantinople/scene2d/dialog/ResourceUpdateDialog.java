/*
 * During the administration phase, lets the player pick one of the offered resources to change by
 * one step. The direction comes from the current event card: "+1" when its administration is
 * positive, "-1" otherwise. Only the first three entries of resourcesToChoose are looked at. Each
 * one gets a button only if showButton allows the change. A button passes its resource to
 * gameState.administrationPhaseUpdateSelectedResource and fades the dialog out. No back-button
 * listener is registered, and if every offered resource fails showButton, no button is added at
 * all.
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
import com.fenbelia.constantinople.scene2d.general.ModalDialogActor;
import com.fenbelia.constantinople.utils.AnimationUtils;
import com.fenbelia.constantinople.utils.Utils;

public class ResourceUpdateDialog extends ModalDialogActor {

    public ResourceUpdateDialog(final GameState gameState, final ResourceType[] resourcesToChoose, final float width, final float height) {
        super(width, height);

        content.add(Assets.getString("ResourceUpdateDialog.title"), "textNormalLarger").getActor().setAlignment(Align.center);
        content.row();

        addWrappedLabelByKey("ResourceUpdateDialog.action", "hintSmall");

        // The direction is read once, and the same sign is used for every button label and every
        // showButton check.
        final boolean administrationPositive = gameState.getCurrentEventCard().isAdministrationPositive();
        final String prefix = administrationPositive ? "+1 " : "-1 ";

        // Checking the length before indexing means an array with zero, one or two entries simply
        // yields fewer buttons, never an index error.
        if (resourcesToChoose.length > 0 && showButton(gameState, administrationPositive, resourcesToChoose[0])) {
            // Only the first button gets 20 units of padding. If the first entry is skipped, the
            // second button keeps its 10-unit padding directly under the hint.
            content.row().padTop(ImageAssets.convert(20));
            Button changeButton = Utils.createNormalTextButton(prefix + Assets.getString("ResourceType." + resourcesToChoose[0].name()));
            changeButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (buttonPress()) {
                        SoundAssets.click();
                        // The button only passes along which resource was chosen; the label prefix
                        // shows the direction, and the change itself is applied by gameState.
                        gameState.administrationPhaseUpdateSelectedResource(resourcesToChoose[0]);
                        addAction(AnimationUtils.fadeOutAndRemove());
                    }
                }
            });
            content.add(changeButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(220));
        }
        if (resourcesToChoose.length > 1 && showButton(gameState, administrationPositive, resourcesToChoose[1])) {
            content.row().padTop(ImageAssets.convert(10));
            Button changeButton = Utils.createNormalTextButton(prefix + Assets.getString("ResourceType." + resourcesToChoose[1].name()));
            changeButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (buttonPress()) {
                        SoundAssets.click();
                        gameState.administrationPhaseUpdateSelectedResource(resourcesToChoose[1]);
                        addAction(AnimationUtils.fadeOutAndRemove());
                    }
                }
            });
            content.add(changeButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(220));
        }
        if (resourcesToChoose.length > 2 && showButton(gameState, administrationPositive, resourcesToChoose[2])) {
            content.row().padTop(ImageAssets.convert(10));
            Button changeButton = Utils.createNormalTextButton(prefix + Assets.getString("ResourceType." + resourcesToChoose[2].name()));
            changeButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (buttonPress()) {
                        SoundAssets.click();
                        gameState.administrationPhaseUpdateSelectedResource(resourcesToChoose[2]);
                        addAction(AnimationUtils.fadeOutAndRemove());
                    }
                }
            });
            content.add(changeButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(220));
        }

        pack();
    }

    private boolean showButton(final GameState gameState, final boolean positive, final ResourceType type) {
        // Allows an increase only below 6 and a decrease only above 1. With positive set, a value
        // of 5 shows the button and 6 hides it. With positive clear, a value of 2 shows it and 1
        // hides it. A one-step change from a value between 1 and 6 therefore stays between 1 and
        // 6.
        return (positive && gameState.getCityState().getResourceValue(type) < 6) || (!positive && gameState.getCityState().getResourceValue(type) > 1);
    }

}
