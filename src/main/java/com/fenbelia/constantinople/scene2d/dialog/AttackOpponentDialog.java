/*
 * Asks the player to confirm an attack on the opponent army in the given color's line, showing the
 * army type, its picture and the roll target from GameState. When the city has more than one army,
 * a checkbox offers a boost, and toggling it recomputes the target shown. Confirming calls
 * gameState.attackOpponent with the checkbox state; both confirming and cancelling act only when
 * buttonPress() returns true, and then fade the dialog out. An info button is added to the dialog
 * group after pack() and opens an OpponentInfoDialog for the same army type on the stage.
 */
package com.fenbelia.constantinople.scene2d.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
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
import com.fenbelia.constantinople.scene2d.general.ScalingImageButton;
import com.fenbelia.constantinople.utils.AnimationUtils;
import com.fenbelia.constantinople.utils.Utils;

public class AttackOpponentDialog extends ModalDialogActor {

    public AttackOpponentDialog(final GameState gameState, final OpponentArmyColor color, final float screenWidth, final float screenHeight) {
        super(screenWidth, screenHeight);
        
        // The army type is read once from the opponent on the color's line and reused by the
        // title, image, roll target and info dialog.
        final OpponentArmyType opponentArmyType = gameState.getOpponentState().getOpponentForLine(color).getType();

        // The type's enum name() fills the placeholder in the title format string.
        content.add(
                String.format(Assets.getString("AttackOpponentDialog.title"), opponentArmyType.name()),
                "textNormalLarger"
        ).getActor().setAlignment(Align.center);
        content.row().padTop(ImageAssets.convert(5));
        // The image region name is built from the enum name, so each OpponentArmyType shown here
        // needs an asset named "army-b-<name>-small".
        content.add(new Image(ImageAssets.getTextureRegion("army-b-"+opponentArmyType.name()+ "-small"))).height(ImageAssets.convert(40)).padLeft(ImageAssets.convert(5)).padRight(ImageAssets.convert(5));
        content.row().padTop(ImageAssets.convert(10));
        addWrappedLabelByKey("AttackOpponentDialog.action", "hintSmall");
        content.row();
        // The first target is computed with the boost off, matching the checkbox's unchecked
        // start.
        final Label rollTargetLabel = new Label(""+gameState.getAttackOpponentRollTarget(opponentArmyType, false), Assets.tableSkin, "textNormal");
        rollTargetLabel.setAlignment(Align.center);
        content.add(rollTargetLabel).getActor().setAlignment(Align.center);
        content.row().padTop(ImageAssets.convert(10));

        // Created even when it is not shown, so the attack handler can always read isChecked(); a
        // checkbox that was never added stays unchecked and the attack runs without the boost.
        final CheckBox useArmyCheckbox = new CheckBox(Assets.getString("AttackOpponentDialog.boost"), Assets.tableSkin);

        // Offered only when the ARMIES resource is above 1; with 1 or 0 armies the boost row is
        // skipped.
        if(gameState.getCityState().getResourceValue(ResourceType.ARMIES) > 1) {
            useArmyCheckbox.getImageCell().padRight(ImageAssets.convert(10));
            useArmyCheckbox.getLabelCell().padBottom(ImageAssets.convert(10));
            content.add(useArmyCheckbox).height(ImageAssets.convert(50));
            useArmyCheckbox.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Recomputes from GameState on each change rather than adjusting the old
                    // value, so checking and then unchecking shows the original target again.
                    rollTargetLabel.setText(""+gameState.getAttackOpponentRollTarget(opponentArmyType, useArmyCheckbox.isChecked()));
                }
            });
        }

        content.row().padTop(ImageAssets.convert(40));
        Button attackButton = Utils.createNormalTextButton(Assets.getString("AttackOpponentDialog.confirm"));
        attackButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Nothing happens unless buttonPress() returns true; the attack is applied before
                // the fade-out is queued.
                if(buttonPress()) {
                    SoundAssets.click();
                    gameState.attackOpponent(color, useArmyCheckbox.isChecked(), false);
                    addAction(AnimationUtils.fadeOutAndRemove());
                }
            }
        });
        content.add(attackButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(220));

        content.row().padTop(ImageAssets.convert(10));
        Button cancelButton = Utils.createNormalTextButton(Assets.getString("button.cancel"));
        cancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                performCancelAction();
            }
        });
        content.add(cancelButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(220));

        // pack() runs before the info button is made, so the button's position is computed from
        // the dialog group's size after layout.
        pack();

        // Position is offset 70 units from the dialog group's width and height, with a 50 by 50
        // size.
        ScalingImageButton infoButton = new ScalingImageButton("icon-info",
                getDialogGroupWidth() - ImageAssets.convert(70),
                getDialogGroupHeight() - ImageAssets.convert(70),
                ImageAssets.convert(50),
                ImageAssets.convert(50)) {
            @Override
            protected void onClick() {
                SoundAssets.click();
                // The info dialog is added to the stage on top and receives this dialog as well as
                // the army type.
                getStage().addActor(new OpponentInfoDialog(screenWidth, screenHeight, opponentArmyType, AttackOpponentDialog.this));
            }
        };

        // Added to dialogGroup rather than content, so it stays outside the table layout at its
        // given position.
        dialogGroup.addActor(infoButton);

        // register back button handler
        addListener(new BackButtonInputListener(new BackButtonAction() {
            @Override
            public void action() {
                performCancelAction();
            }
        }));
    }

    /**
     * The back-button listener and the cancel button share this path, so both play the click and
     * fade out only when buttonPress() passes.
     */
    private void performCancelAction() {
        if(buttonPress()) {
            SoundAssets.click();
            addAction(AnimationUtils.fadeOutAndRemove());
        }
    }

}
