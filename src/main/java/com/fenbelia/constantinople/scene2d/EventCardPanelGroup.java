/*
 * Shows the current event card in a bordered panel: its name, an actions line, and an optional
 * special-effect line, with two icon buttons that open dialogs about the card. The constructor
 * builds a three-row table plus the buttons, then calls update() once so a card that already
 * exists is shown at once. After registerObservers(), the panel refreshes only when the game state
 * reports a new turn. Until a card exists, the start texts stay in place and both buttons stay
 * hidden.
 */
package com.fenbelia.constantinople.scene2d;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.assets.SoundAssets;
import com.fenbelia.constantinople.model.EventCard;
import com.fenbelia.constantinople.model.GameState;
import com.fenbelia.constantinople.model.ObservableEvent;
import com.fenbelia.constantinople.model.enums.DifficultyEnum;
import com.fenbelia.constantinople.scene2d.dialog.EventCardHistoryInfoDialog;
import com.fenbelia.constantinople.scene2d.dialog.NewTurnDialog;
import com.fenbelia.constantinople.scene2d.dialog.ViewNextEventCardDialog;
import com.fenbelia.constantinople.scene2d.general.ScalingImageButton;
import com.fenbelia.constantinople.utils.ManagedObserver;

import java.util.Observable;

public class EventCardPanelGroup extends Group implements ManagedObserver
{

    private final GameState gameState;
    /**
     * Holds the name, actions and special-effect labels as three stacked rows, each centred with
     * no padding.
     */
    private final Table content;
    private final Label eventCardName;
    private final Label actionsLabel;
    private final Label specialEventLabel;
    private final ScalingImageButton infoButton;
    private final ScalingImageButton viewButton;

    public EventCardPanelGroup(final GameState gameState, final float screenWidth, final float screenHeight)
    {
        this.gameState = gameState;
        // The width leaves a margin against the screen width and the height is fixed, so the
        // panel's size does not depend on its content.
        setSize(screenWidth - ImageAssets.convert(20), ImageAssets.convert(130));
        Image border = new Image(ImageAssets.sectionBorder);
        border.setBounds(0, 0, getWidth(), getHeight());
        addActor(border);
        content = new Table(Assets.tableSkin);
        addActor(content);
        // The table is inset from the left, right and bottom, but its height is reduced by only
        // one inset. Its top edge therefore reaches the border's top, and align(Align.top) pins
        // the rows there.
        content.setBounds(ImageAssets.convert(10), ImageAssets.convert(10), getWidth() - ImageAssets.convert(20),
                getHeight() - ImageAssets.convert(10));
        content.align(Align.top);
        content.defaults().align(Align.center).pad(0);

        eventCardName = new Label(Assets.getString("EventCardPanelGroup.startText"), Assets.tableSkin, "textNormal");
        eventCardName.setAlignment(Align.center);
        content.add(eventCardName);
        content.row();
        actionsLabel =
                new Label(Assets.getString("EventCardPanelGroup.startText.subtitle"), Assets.tableSkin, "textSmall");
        actionsLabel.setAlignment(Align.center);
        content.add(actionsLabel);
        content.row();
        // Starts empty; update() decides whether this row shows anything.
        specialEventLabel = new Label("", Assets.tableSkin, "textSmall");
        specialEventLabel.setAlignment(Align.center);
        content.add(specialEventLabel);

        // The button is placed from screenWidth rather than the group's own width, so its position
        // follows the screen size passed in.
        infoButton = new ScalingImageButton("icon-info", screenWidth - ImageAssets.convert(70), ImageAssets.convert(80),
                ImageAssets.convert(50), ImageAssets.convert(50))
        {
            @Override
            protected void onClick()
            {
                SoundAssets.click();
                // getStage() is only non-null while the button is on a stage, which holds for any
                // click it receives.
                getStage().addActor(new EventCardHistoryInfoDialog(gameState, screenWidth, screenHeight));
            }
        };
        infoButton.setVisible(false);
        addActor(infoButton);

        viewButton = new ScalingImageButton("icon-view", ImageAssets.convert(3), ImageAssets.convert(80), ImageAssets
                .convert(50), ImageAssets.convert(50))
        {
            @Override
            protected void onClick()
            {
                SoundAssets.click();
                // The next card can be previewed only once, and never on HISTORICAL difficulty. In
                // either of those cases the button opens a NewTurnDialog (with its flag set to
                // false) instead of the preview.
                if (gameState.isViewNextCardUsed() ||
                        gameState.getGameSetup().getDifficulty() == DifficultyEnum.HISTORICAL)
                {
                    getStage().addActor(new NewTurnDialog(gameState, screenWidth, screenHeight, false));
                }
                else
                {
                    getStage().addActor(new ViewNextEventCardDialog(gameState, screenWidth, screenHeight));
                }
            }
        };
        viewButton.setVisible(false);
        addActor(viewButton);
        // Fills the labels from a card already in the game state rather than waiting for the first
        // new-turn event.
        update();
    }

    private void update()
    {
        // A null card leaves the labels as they are and only hides the two buttons.
        EventCard eventCard = gameState.getCurrentEventCard();
        if (eventCard != null)
        {
            eventCardName.setText(Assets.getString("EventCard.name." + eventCard.getId()));
            // The format string receives two values: the game state's action count, then the
            // action count printed on the card.
            actionsLabel.setText(String.format(Assets.getString("EventCardPanelGroup.actions"), gameState.getActions(),
                    eventCard.getActions()));
            // Only one special line is shown, with priority going to special action, then new
            // opponent, then DRM type. For example, a card with both a new opponent and a DRM type
            // shows only the opponent text.
            String specialEventText = null;
            if (eventCard.getSpecialActionType() != null)
            {
                specialEventText = Assets.getString("EventCardPanelGroup.specialAction." + eventCard
                        .getSpecialActionType().name());
            }
            else if (eventCard.getNewOpponent() != null)
            {
                specialEventText = Assets.getString("EventCardPanelGroup.newOpponent." + eventCard
                        .getNewOpponent().name());
            }
            else if (eventCard.getDrmType() != null)
            {
                specialEventText = Assets.getString("EventCardPanelGroup.cardDrm." + eventCard.getDrmType().name());
            }
            if (specialEventText == null)
            {
                // The previous card's text stays set but hidden, so a card with no special effect
                // shows no leftover line.
                specialEventLabel.setVisible(false);
            }
            else
            {
                specialEventLabel.setText(specialEventText);
                specialEventLabel.setVisible(true);
            }
            // Forces the table to lay out again, since the label texts and the row's visibility
            // may have changed size.
            content.invalidate();
            infoButton.setVisible(true);
            viewButton.setVisible(true);
        }
        else
        {
            infoButton.setVisible(false);
            viewButton.setVisible(false);
        }
    }

    @Override
    public void registerObservers()
    {
        gameState.addObserver(this);
    }

    @Override
    public void deleteObservers()
    {
        gameState.deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object arg)
    {
        // arg must be an ObservableEvent or the cast throws. Every other event kind leaves the
        // panel unchanged.
        if (ObservableEvent.isNewTurn((ObservableEvent) arg))
        {
            update();
        }
    }
}
