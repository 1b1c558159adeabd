/*
 * Builds the modal summary of an event card at the start of a turn, or a preview of the next card
 * when currentCard is false. The constructor picks the card, then appends rows to the inherited
 * content table in a fixed order: title, opponents, administration, actions, events, and the
 * button. Each section method adds its own row and padding before its widgets. In current-card
 * mode the button also advances the opponents on the game state, and no back-button listener is
 * added, so the button is the only way to close the dialog. In preview mode the button and the
 * back key both just close it.
 */
package com.fenbelia.constantinople.scene2d.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.assets.SoundAssets;
import com.fenbelia.constantinople.model.EventCard;
import com.fenbelia.constantinople.model.GameState;
import com.fenbelia.constantinople.model.OpponentArmy;
import com.fenbelia.constantinople.model.enums.EventCardDrmType;
import com.fenbelia.constantinople.model.enums.OpponentArmyType;
import com.fenbelia.constantinople.model.enums.ResourceType;
import com.fenbelia.constantinople.scene2d.general.BackButtonAction;
import com.fenbelia.constantinople.scene2d.general.BackButtonInputListener;
import com.fenbelia.constantinople.scene2d.general.ModalDialogActor;
import com.fenbelia.constantinople.utils.AnimationUtils;
import com.fenbelia.constantinople.utils.Utils;

import java.util.Arrays;
import java.util.List;

public class NewTurnDialog extends ModalDialogActor {

    public NewTurnDialog(final GameState gameState, final float screenWidth, final float screenHeight, final boolean currentCard)
    {
        super(screenWidth, screenHeight);

        // The same GameState feeds both modes; only the card it reads differs.
        final EventCard card = currentCard ? gameState.getCurrentEventCard() : gameState.getNextEventCard();

        // The hint row explaining that this is the next card appears only in preview mode, above
        // the card name.
        if (!currentCard)
        {
            Label label = content.add(Assets.getString("EventCard.nextCardInfo"), "hintNormal").getActor();
            label.setAlignment(Align.center);
            content.row().padTop(ImageAssets.convert(20));
        }

        String cardText = "EventCard.name." + card.getId();
        addWrappedLabelByKey(cardText, "textNormalLarger");

        addOpponentsSection(gameState, card);
        addAdminSection(card);
        addActionsSection(card);
        addEventsSection(card);

        content.row().padTop(ImageAssets.convert(40));

        Button startTurnButton = Utils.createNormalTextButton(Assets.getString(currentCard ? "button.startTurn" : "button.close"));
        startTurnButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The click does nothing unless buttonPress() returns true.
                if (NewTurnDialog.this.buttonPress()) {
                    SoundAssets.click();

                    // Opponents advance only when the dialog shows the card being played, so
                    // closing a preview leaves the game state unchanged.
                    if (currentCard)
                    {
                        gameState.advanceOpponents();
                    }

                    addAction(AnimationUtils.fadeOutAndRemove());
                }
            }
        });
        content.add(startTurnButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(220));

        // The back key is handled only in preview mode.
        if (!currentCard)
        {
            addListener(new BackButtonInputListener(new BackButtonAction() {
                @Override
                public void action() {
                    if (NewTurnDialog.this.buttonPress()) {
                        SoundAssets.click();
                        addAction(AnimationUtils.fadeOutAndRemove());
                    }
                }
            }));
        }

        // pack() runs last, after every row has been added, so the dialog is sized to its final
        // content.
        pack();
    }

    /**
     * Shows which opponent armies this card moves, as a row of army images or a "no move" text
     * when the list is empty.
     */
    private void addOpponentsSection(GameState gameState, EventCard card)
    {
        List<OpponentArmyType> opponents;
        boolean showSlowestLine = false;

        OpponentArmyType[] advanceTypes = card.getOpponentAdvance();
        // Only index 0 is checked for SLOWEST, so the advance array must hold at least one entry.
        // When that entry is SLOWEST, the armies come from the current opponent state instead of
        // the card.
        if (advanceTypes[0] == OpponentArmyType.SLOWEST)
        {
            opponents = gameState.getOpponentState().getSlowestArmies();
            showSlowestLine = true;
        }
        else
        {
            // The fixed list from the card is never empty here, so the "no move" text can only
            // come from the SLOWEST branch.
            opponents = Arrays.asList(advanceTypes);
        }

        content.row().padTop(ImageAssets.convert(10));

        Label titleLabel = content.add(Assets.getString("NewTurnDialog.opponents.title"), "hintSmall").getActor();
        titleLabel.setAlignment(Align.center);

        if (showSlowestLine)
        {
            content.row();
            addWrappedLabelByKey("NewTurnDialog.opponents.slowest", "textSmall");
        }

        if (opponents.isEmpty())
        {
            content.row();
            addWrappedLabelByKey("NewTurnDialog.opponents.noMove", "textNormalLarger");
        }
        else
        {
            content.row().padTop(ImageAssets.convert(10));
            Table imageTable = new Table(Assets.tableSkin);
            // The nested table takes the full width of the content table, so the army images are
            // centred across the dialog.
            content.add(imageTable).width(content.getWidth());

            for (int i = 0; i < opponents.size(); i++)
            {
                OpponentArmyType opponentType = opponents.get(i);
                // The army found on a line is looked up by the color of the type being listed. It
                // counts as present only if it is that same type.
                OpponentArmy armyOnLine = gameState.getOpponentState().getOpponentForLine(opponentType.getColor());

                if (armyOnLine != null && armyOnLine.getType() == opponentType)
                {
                    // An army currently on its line gets the full image; others are shown disabled.
                    imageTable.add(new Image(ImageAssets.getTextureRegion("army-b-" + opponentType.name())))
                        .width(ImageAssets.convert(80)).height(ImageAssets.convert(57)).padLeft(ImageAssets.convert(5)).padRight(ImageAssets.convert(5)).expand(false, false);
                }
                else
                {
                    // An army that is not on its line gets the smaller disabled texture at 56 by
                    // 40, instead of 80 by 57.
                    imageTable.add(new Image(ImageAssets.getTextureRegion("army-disabled-" + opponentType.name())))
                            .width(ImageAssets.convert(56)).height(ImageAssets.convert(40)).padLeft(ImageAssets.convert(5)).padRight(ImageAssets.convert(5)).expand(false, false).align(Align.center);
                }

                // The row breaks after the third image, then after every two more, and never after
                // the last one. Traced: 5 armies give rows of 3 and 2, 7 give 3, 2 and 2, 3 give a
                // single row, and 4 give 3 and 1.
                if (i > 0 && i % 2 == 0 && i < opponents.size() - 1)
                {
                    imageTable.row();
                }
            }
        }
    }

    /**
     * Lists the administration resources as alternatives. A null array omits the whole section.
     */
    private void addAdminSection(EventCard card)
    {
        ResourceType[] adminResources = card.getAdministration();
        if (adminResources != null)
        {
            content.row().padTop(ImageAssets.convert(20));

            Label sectionLabel = content.add(Assets.getString("NewTurnDialog.admin.title"), "hintSmall").getActor();
            sectionLabel.setAlignment(Align.center);

            StringBuilder adminText = new StringBuilder();

            for (int i = 0; i < adminResources.length; i++)
            {
                ResourceType resourceType = adminResources[i];

                // One sign, from isAdministrationPositive, applies to every resource. Two
                // resources A and B on a positive card give "+1 A or\n+1 B".
                adminText.append(card.isAdministrationPositive() ? "+1" : "-1");
                adminText.append(" ");
                adminText.append(resourceType.name());

                if (i < adminResources.length - 1)
                {
                    adminText.append(" or\n");
                }
            }

            // The negative top padding pulls the value row up under its small title. The actions
            // and events sections do the same.
            content.row().padTop(ImageAssets.convert(-10));

            Label adminResourceLabel = content.add(adminText.toString(), "textNormalLarger").getActor();
            adminResourceLabel.setAlignment(Align.center);
        }
    }

    /**
     * Always shown. The action count is turned into text by string concatenation.
     */
    private void addActionsSection(EventCard card)
    {
        content.row().padTop(ImageAssets.convert(20));

        Label sectionLabel = content.add(Assets.getString("NewTurnDialog.actions.title"), "hintSmall").getActor();
        sectionLabel.setAlignment(Align.center);

        content.row().padTop(ImageAssets.convert(-10));

        Label actionsLabel = content.add("" + card.getActions(), "textNormalLarger").getActor();
        actionsLabel.setAlignment(Align.center);
    }

    private void addEventsSection(EventCard card) {
        // The section appears only if at least one event field is set. Within it, only one event
        // is shown, in this order of priority: special action, then new opponent, then DRM type.
        if (card.getSpecialActionType() != null || card.getNewOpponent() != null || card.getDrmType() != null) {
            content.row().padTop(ImageAssets.convert(20));

            Label sectionLabel = content.add(Assets.getString("NewTurnDialog.events.title"), "hintSmall").getActor();
            sectionLabel.setAlignment(Align.center);

            content.row().padTop(ImageAssets.convert(-10));

            if (card.getSpecialActionType() != null)
            {
                addWrappedLabelByKey("EventCardSpecialAction." + card.getSpecialActionType().name(), "textNormalLarger");
            }
            else if (card.getNewOpponent() != null)
            {
                addWrappedLabelByKey("EventCardNewOpponent." + card.getNewOpponent().name(), "textNormalLarger");

                content.row().padTop(ImageAssets.convert(5));
                // The image name is built from the new opponent's color in lower case.
                content.add(new Image(ImageAssets.getTextureRegion("army-" + card.getNewOpponent().getColor().name().toLowerCase() + "-full-small")))
                        .height(ImageAssets.convert(40)).padLeft(ImageAssets.convert(5)).padRight(ImageAssets.convert(5));
            }
            else
            {
                addWrappedLabelByKey("EventCardDrm." + card.getDrmType().name(), "textNormalLarger");

                // Only the GOTHS and VANDALS DRM types get an army image under their text.
                if (card.getDrmType() == EventCardDrmType.GOTHS)
                {
                    content.row().padTop(ImageAssets.convert(5));
                    content.add(new Image(ImageAssets.getTextureRegion("army-b-" + OpponentArmyType.GOTHS.name() + "-small")))
                            .height(ImageAssets.convert(40)).padLeft(ImageAssets.convert(5)).padRight(ImageAssets.convert(5));
                }
                else if (card.getDrmType() == EventCardDrmType.VANDALS)
                {
                    content.row().padTop(ImageAssets.convert(5));
                    content.add(new Image(ImageAssets.getTextureRegion("army-b-" + OpponentArmyType.VANDALS.name() + "-small")))
                            .height(ImageAssets.convert(40)).padLeft(ImageAssets.convert(5)).padRight(ImageAssets.convert(5)).expand(false, false);
                }
            }
        }
    }
}
