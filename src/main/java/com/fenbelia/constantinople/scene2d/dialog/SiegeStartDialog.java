/*
 * Starts a siege by one opponent army. It shows the army's name and image, then offers up to three
 * payment buttons, one each for DYNASTY, ECONOMY and RELIGION. Each button passes the opponent and
 * its resource to gameState.siegePhase2 and fades the dialog out, but only when buttonPress()
 * allows the press. A resource's button appears only while its value is above 1. No back-button
 * listener or skip option is added, so if all three values are 1 or less the dialog has no button.
 */
package com.fenbelia.constantinople.scene2d.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.assets.SoundAssets;
import com.fenbelia.constantinople.model.GameState;
import com.fenbelia.constantinople.model.OpponentArmy;
import com.fenbelia.constantinople.model.enums.ResourceType;
import com.fenbelia.constantinople.scene2d.general.ModalDialogActor;
import com.fenbelia.constantinople.utils.AnimationUtils;
import com.fenbelia.constantinople.utils.Utils;

public class SiegeStartDialog extends ModalDialogActor {

    public SiegeStartDialog(final GameState gameState, final OpponentArmy opponent, final float width, final float height) {
        super(width, height);

        // The title is filled with the raw enum constant name, the same way SiegeResultDialog
        // names the army.
        content.add(String.format(Assets.getString("SiegeStartDialog.title"), opponent.getType().name()), "textNormalLarger").getActor().setAlignment(Align.center);
        content.row().padTop(ImageAssets.convert(40));

        // opponent image
        Image opponentImage = new Image(ImageAssets.getTextureRegion("army-b-" + opponent.getType().name()));
        content.add(opponentImage).height(ImageAssets.convert(57));
        content.row();

        content.add(Assets.getString("SiegeStartDialog.action"), "textNormal").getActor().setAlignment(Align.center);
        content.row();
        content.add(Assets.getString("SiegeStartDialog.action2"), "hintSmall").getActor().setAlignment(Align.center);

        // dynasty
        if (gameState.getCityState().getResourceValue(ResourceType.DYNASTY) > 1) {
            // Only the first button added can get 20 units of padding. Economy and religion always
            // use 10, even when dynasty is missing and economy comes first.
            content.row().padTop(ImageAssets.convert(20));
            Button dynastyButton = Utils.createNormalTextButton("-1 " + Assets.getString("ResourceType." + ResourceType.DYNASTY.name()));
            dynastyButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (buttonPress()) {
                        SoundAssets.click();
                        // Each button's listener captures the opponent and a fixed resource
                        // constant.
                        gameState.siegePhase2(opponent, ResourceType.DYNASTY);
                        addAction(AnimationUtils.fadeOutAndRemove());
                    }
                }
            });
            content.add(dynastyButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(220));
        }

        // economy
        if (gameState.getCityState().getResourceValue(ResourceType.ECONOMY)> 1) {
            content.row().padTop(ImageAssets.convert(10));
            Button economyButton = Utils.createNormalTextButton("-1 " + Assets.getString("ResourceType." + ResourceType.ECONOMY.name()));
            economyButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (buttonPress()) {
                        SoundAssets.click();
                        gameState.siegePhase2(opponent, ResourceType.ECONOMY);
                        addAction(AnimationUtils.fadeOutAndRemove());
                    }
                }
            });
            content.add(economyButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(220));
        }

        // religion
        if (gameState.getCityState().getResourceValue(ResourceType.RELIGION)> 1) {
            content.row().padTop(ImageAssets.convert(10));
            Button religionButton = Utils.createNormalTextButton("-1 " + Assets.getString("ResourceType." + ResourceType.RELIGION.name()));
            religionButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (buttonPress()) {
                        SoundAssets.click();
                        gameState.siegePhase2(opponent, ResourceType.RELIGION);
                        addAction(AnimationUtils.fadeOutAndRemove());
                    }
                }
            });
            content.add(religionButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(220));
        }

        // pack() runs after every optional button has been added, so the dialog is sized to
        // however many buttons appear.
        pack();
    }

}
