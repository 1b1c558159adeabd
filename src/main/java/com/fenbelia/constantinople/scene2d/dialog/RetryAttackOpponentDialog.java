/*
 * Offers to repeat an attack on the opponent army in the line of a given color, at the cost of one
 * religion, or to give the attack up. The opponent is looked up once by color, and its type fills
 * the title and the roll target label. Confirm lowers RELIGION by one and then calls
 * gameState.attackOpponent with the retry flag set. Cancel and the back button both go through
 * performCancelAction, which calls gameState.attackFailed. Each path fades the dialog out only
 * when buttonPress() allows the press.
 */
package com.fenbelia.constantinople.scene2d.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.assets.SoundAssets;
import com.fenbelia.constantinople.model.GameState;
import com.fenbelia.constantinople.model.enums.OpponentArmyColor;
import com.fenbelia.constantinople.model.enums.OpponentArmyType;
import com.fenbelia.constantinople.model.enums.ResourceType;
import com.fenbelia.constantinople.scene2d.general.BackButtonAction;
import com.fenbelia.constantinople.scene2d.general.BackButtonInputListener;
import com.fenbelia.constantinople.scene2d.general.ModalDialogActor;
import com.fenbelia.constantinople.utils.AnimationUtils;
import com.fenbelia.constantinople.utils.Utils;

public class RetryAttackOpponentDialog extends ModalDialogActor {

    public RetryAttackOpponentDialog(final GameState gameState, final OpponentArmyColor color, final boolean useArmy, final float width, final float height) {
        super(width, height);

        // The same color and useArmy values are captured by the listeners below, so the retry or
        // the failure applies to the same line and the same attack mode shown here.
        OpponentArmyType opponentType = gameState.getOpponentState().getOpponentForLine(color).getType();

        // The title is filled with the raw enum constant name, not a localized string.
        content.add(String.format(Assets.getString("RetryAttackOpponentDialog.title"), opponentType.name()), "textNormalLarger").getActor().setAlignment(Align.center);
        content.row();
        content.add(Assets.getString("RetryAttackOpponentDialog.title2"), "textNormal").getActor().setAlignment(Align.center);
        content.row().padTop(ImageAssets.convert(10));

        addWrappedLabelByKey("RetryAttackOpponentDialog.action", "hintSmall");
        content.row();

        // The target is computed once, here, from the opponent type and useArmy, and the label is
        // never refreshed afterwards.
        final Label lblTarget = new Label("" + gameState.getAttackOpponentRollTarget(opponentType, useArmy), Assets.tableSkin, "textNormal");
        lblTarget.setAlignment(Align.center);
        content.add(lblTarget).getActor().setAlignment(Align.center);
        content.row().padTop(ImageAssets.convert(40));

        Button confirmButton = Utils.createNormalTextButton(Assets.getString("RetryAttackOpponentDialog.confirm"));
        confirmButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (buttonPress()) {
                    SoundAssets.click();
                    // Religion is paid before the retry, so attackOpponent runs with the already
                    // reduced value.
                    gameState.getCityState().decreaseResource(ResourceType.RELIGION);
                    gameState.attackOpponent(color, useArmy, true);
                    addAction(AnimationUtils.fadeOutAndRemove());
                }
            }
        });
        content.add(confirmButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(220));
        content.row().padTop(ImageAssets.convert(10));
        Button cancelButton = Utils.createNormalTextButton(Assets.getString("RetryAttackOpponentDialog.cancel"));
        cancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                performCancelAction(gameState, color, useArmy);
            }
        });
        content.add(cancelButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(220));

        // backbutton handling
        addListener(new BackButtonInputListener(new BackButtonAction() {
            @Override
            public void action() {
                performCancelAction(gameState, color, useArmy);
            }
        }));

        pack();
    }

    /**
     * Shared by the cancel button and the back button, so both end the attack the same way.
     */
    private void performCancelAction(final GameState gameState, final OpponentArmyColor color, final boolean useArmy) {
        if (buttonPress()) {
            SoundAssets.click();
            // attackFailed receives the same color and useArmy values the dialog was opened with.
            gameState.attackFailed(color, useArmy);
            addAction(AnimationUtils.fadeOutAndRemove());
        }
    }

}
