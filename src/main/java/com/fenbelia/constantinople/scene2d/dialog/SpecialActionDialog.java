/*
 * Shows the choice for an event card's special action: it reads the current event card's action
 * type, asks SpecialActionUtils for the opponent armies that action can target, and then either
 * explains that none can be chosen or offers one image button per army. Choosing an army calls
 * gameState.performSpecialAction with that army and fades the dialog out. The skip button and the
 * back key both end the turn instead. Every exit first passes the inherited buttonPress guard, so
 * only the first of these choices takes effect. pack() runs last, after all rows exist, so the
 * dialog is sized around them.
 */
package com.fenbelia.constantinople.scene2d.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.assets.SoundAssets;
import com.fenbelia.constantinople.model.GameState;
import com.fenbelia.constantinople.model.SpecialActionUtils;
import com.fenbelia.constantinople.model.enums.EventCardSpecialActionType;
import com.fenbelia.constantinople.model.enums.OpponentArmyType;
import com.fenbelia.constantinople.scene2d.general.BackButtonAction;
import com.fenbelia.constantinople.scene2d.general.BackButtonInputListener;
import com.fenbelia.constantinople.scene2d.general.ModalDialogActor;
import com.fenbelia.constantinople.scene2d.general.ScalingImageButton;
import com.fenbelia.constantinople.utils.AnimationUtils;
import com.fenbelia.constantinople.utils.Utils;

import java.util.Collections;
import java.util.List;

public class SpecialActionDialog extends ModalDialogActor {

    public SpecialActionDialog(final GameState gameState, float screenWidth, float screenHeight) {
        super(screenWidth, screenHeight);

        // The action type decides which army list is fetched and which localized strings are
        // shown.
        EventCardSpecialActionType eventCardSpecialActionType =
                gameState.getCurrentEventCard().getSpecialActionType();
        final List<OpponentArmyType> availableArmies;
        switch (eventCardSpecialActionType) {
            case RETREAT_USING_ECONOMY:
                availableArmies = SpecialActionUtils.getRetreatUsingEconomy(gameState);
                break;
            case PACIFY_USING_RELIGION:
                availableArmies = SpecialActionUtils.getPacifyUsingReligion(gameState);
                break;
            case PACIFY_USING_DYNASTY:
                availableArmies = SpecialActionUtils.getPacifyUsingDynasty(gameState);
                break;
            default:
                availableArmies = null;
                break;
        }
        // Enum lists sort by declaration order, so the buttons keep a fixed order whatever order
        // the utility returned them in.
        Collections.sort(availableArmies);

        // The title key is the enum name appended to a fixed prefix; PACIFY_USING_RELIGION, for
        // example, reads "EventCardSpecialAction.PACIFY_USING_RELIGION".
        addWrappedLabelByKey("EventCardSpecialAction." + eventCardSpecialActionType.name(),
                "textNormalLarger");

        content.row().padTop(ImageAssets.convert(20));

        // An empty army list replaces the buttons with explanation text. The retreat case has one
        // line, and the two pacify cases add a second line after a 20-unit gap. No army button
        // exists then, so skip or back is the only way out.
        if ((eventCardSpecialActionType == EventCardSpecialActionType.RETREAT_USING_ECONOMY)
                && (SpecialActionUtils.getRetreatUsingEconomy(gameState).size() == 0)) {
            addWrappedLabelByKey("EventCardSpecialAction.RETREAT_USING_ECONOMY.notAvailable", "hintSmall");
        } else if ((eventCardSpecialActionType == EventCardSpecialActionType.PACIFY_USING_DYNASTY)
                && (SpecialActionUtils.getPacifyUsingDynasty(gameState).size() == 0)) {
            addWrappedLabelByKey("EventCardSpecialAction.PACIFY_USING_DYNASTY.notAvailable", "hintSmall");
            content.row().padTop(ImageAssets.convert(20));
            addWrappedLabelByKey("EventCardSpecialAction.PACIFY_USING_DYNASTY.notAvailable2", "hintSmall");
        } else if ((eventCardSpecialActionType == EventCardSpecialActionType.PACIFY_USING_RELIGION)
                && (SpecialActionUtils.getPacifyUsingReligion(gameState).size() == 0)) {
            addWrappedLabelByKey("EventCardSpecialAction.PACIFY_USING_RELIGION.notAvailable", "hintSmall");
            content.row().padTop(ImageAssets.convert(20));
            addWrappedLabelByKey("EventCardSpecialAction.PACIFY_USING_RELIGION.notAvailable2", "hintSmall");
        } else {
            addWrappedLabelByKey("EventCardSpecialAction.hint", "hintSmall");

            content.row().padTop(ImageAssets.convert(20));

            // A nested table holds the army buttons, so they get their own rows while filling one
            // full-width cell of the content table.
            Table armyButtonsTable = new Table(Assets.tableSkin);
            content.add(armyButtonsTable)
                    .width(content.getWidth());

            for (int i = 0; i < availableArmies.size(); i++) {
                final OpponentArmyType opponentArmy = availableArmies.get(i);
                // Each button shows the image named "army-b-" plus the army's enum name, sized 80
                // by 57 converted units. The 0,0 position is left to the table's layout.
                ScalingImageButton button =
                        new ScalingImageButton("army-b-" + opponentArmy.name(), 0, 0,
                                ImageAssets.convert(80), ImageAssets.convert(57)) {
                            @Override
                            protected void onClick() {
                                // The shared guard makes a second tap, or a tap after skip or
                                // back, do nothing, so the action is performed at most once.
                                if (SpecialActionDialog.this.buttonPress()) {
                                    SoundAssets.click();
                                    // opponentArmy is a fresh final variable on each pass, so each
                                    // button acts on its own army.
                                    gameState.performSpecialAction(opponentArmy);
                                    SpecialActionDialog.this.addAction(AnimationUtils.fadeOutAndRemove());
                                }
                            }
                        };
                armyButtonsTable.add(button)
                        .width(ImageAssets.convert(80))
                        .height(ImageAssets.convert(57))
                        .padLeft(ImageAssets.convert(10))
                        .padRight(ImageAssets.convert(10))
                        .expand(false, false); // don't expand cells

                // A new row starts after index i only when i is even, above zero and not the last
                // index. Five armies break after index 2, giving rows of three and two. Four give
                // three then one. Three stay on one row.
                if ((i > 0) && ((i % 2) == 0) && (i < (availableArmies.size()-1)))
                    armyButtonsTable.row().padTop(ImageAssets.convert(10));
            }
        }

        content.row().padTop(ImageAssets.convert(40));
        // The skip button is added in every case, below a 40-unit gap.
        Button cancelButton = Utils.createNormalTextButton(Assets.getString("button.skip"));
        cancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent e, float x, float y) {

                // Skipping ends the turn instead of performing an action.
                performCancelAction(gameState);

            }
        });
        content.add(cancelButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(220));


        // The back or escape key has the same effect as the skip button.
        addListener(new BackButtonInputListener(new BackButtonAction() {
            @Override
            public void action() {
                performCancelAction(gameState);
            }
        }));

        // Called after all rows are added, because pack() sizes and centers the dialog from the
        // finished content.
        pack();

    }

    /**
     * Ends the turn through gameState.endTurn() and fades out, but only if no other button in this
     * dialog was pressed first; the click sound plays only in that case.
     */
    private void performCancelAction(GameState gameState) {
        if (buttonPress()) {
            SoundAssets.click();
            gameState.endTurn();
            addAction(AnimationUtils.fadeOutAndRemove());
        }
    }

}
