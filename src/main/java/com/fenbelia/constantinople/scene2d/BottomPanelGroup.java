/*
 * Runs the bottom bar. A full-width start button comes first; after that, a status text sits on
 * the left and either an actions-left counter or an end-turn button shares one 160-unit area on
 * the right. update reacts to game-state events by choosing which groups are visible and
 * refreshing the texts from the last roll and the remaining actions. Both buttons advance the game
 * through nextTurn.
 */
package com.fenbelia.constantinople.scene2d;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.assets.SoundAssets;
import com.fenbelia.constantinople.model.EventCard;
import com.fenbelia.constantinople.model.GameState;
import com.fenbelia.constantinople.model.ObservableEvent;
import com.fenbelia.constantinople.utils.AnimationUtils;
import com.fenbelia.constantinople.utils.ManagedObserver;
import com.fenbelia.constantinople.utils.Utils;

import java.util.Observable;

public class BottomPanelGroup extends Group implements ManagedObserver {

    private final GameState gameState;
    private Group nextTurnGroup;
    private Group statusInfoGroup;
    private Group actionsLeftGroup;
    private Group startGameGroup;
    private Label statusInfoLabel;
    private Label actionsLeftLabel;

    public BottomPanelGroup(GameState gameState, float width, float height) {
        this.gameState = gameState;
        // The bar is 20 converted units narrower than the given width, and every group below is
        // laid out against this reduced width.
        setSize(width - ImageAssets.convert(20f), height);
        addStartGameGroup();
        addNextTurnGroup();
        addStatusInfoGroup();
        addActionsLeftGroup();
        // Registered last because update dereferences the groups and labels created above.
        registerObservers();
    }

    private void addStartGameGroup() {
        startGameGroup = new Group();
        startGameGroup.setBounds(0, 0, getWidth(), getHeight());
        addActor(startGameGroup);

        Button button = Utils.createNormalTextButton(Assets.getString("button.startGame"));
        button.setBounds(0, 0, startGameGroup.getWidth(), startGameGroup.getHeight());
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.click();
                // Starting the game uses the same nextTurn call as ending a turn, and any later
                // event hides this group in update.
                gameState.nextTurn();
            }
        });
        startGameGroup.addActor(button);
        button.addAction(AnimationUtils.infoShakes(5, 10));
    }


    private void addNextTurnGroup() {
        nextTurnGroup = new Group();
        nextTurnGroup.setVisible(false);
        // Shares its right-hand 160-unit area with actionsLeftGroup; no branch of update makes
        // both visible at once.
        nextTurnGroup.setBounds(getWidth() - ImageAssets.convert(160f), 0, ImageAssets.convert(160f), getHeight());
        addActor(nextTurnGroup);

        Button nextTurnButton = Utils.createNormalTextButton(Assets.getString("button.endTurn"));
        nextTurnButton.setBounds(0, 0, nextTurnGroup.getWidth(), nextTurnGroup.getHeight());
        nextTurnButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.click();
                gameState.nextTurn();
                // Stops the shaking that was added when the end-turn event showed this group.
                nextTurnGroup.clearActions();
            }
        });
        nextTurnGroup.addActor(nextTurnButton);
    }

    private void addStatusInfoGroup() {
        statusInfoGroup = new Group();
        statusInfoGroup.setVisible(false);
        // Ends 170 units short of the right edge, leaving a 10-unit gap before the 160-unit
        // right-hand area.
        statusInfoGroup.setBounds(0, 0, getWidth() - ImageAssets.convert(170f), getHeight());
        addActor(statusInfoGroup);

        final Image backImage = new Image(ImageAssets.sectionBorder);
        backImage.setBounds(0, 0, statusInfoGroup.getWidth(), statusInfoGroup.getHeight());
        statusInfoGroup.addActor(backImage);

        statusInfoLabel = new Label("", Assets.tableSkin, "hintNormal");
        // The label is raised 5 units but keeps the full group height, so its centred text sits
        // slightly above the middle.
        statusInfoLabel.setBounds(0, ImageAssets.convert(5f), statusInfoGroup.getWidth(), statusInfoGroup.getHeight());
        statusInfoLabel.setAlignment(Align.center);
        statusInfoGroup.addActor(statusInfoLabel);
    }

    private void addActionsLeftGroup() {
        actionsLeftGroup = new Group();
        actionsLeftGroup.setVisible(false);
        actionsLeftGroup.setBounds(getWidth() - ImageAssets.convert(160f), 0, ImageAssets.convert(160f), getHeight());
        addActor(actionsLeftGroup);

        final Image backImage = new Image(ImageAssets.sectionBorder);
        backImage.setBounds(0, 0, actionsLeftGroup.getWidth(), actionsLeftGroup.getHeight());
        actionsLeftGroup.addActor(backImage);

        actionsLeftLabel = new Label("", Assets.tableSkin, "hintNormal");
        actionsLeftLabel.setBounds(0, ImageAssets.convert(5f), actionsLeftGroup.getWidth(), actionsLeftGroup.getHeight());
        actionsLeftLabel.setAlignment(Align.center);
        actionsLeftGroup.addActor(actionsLeftLabel);
    }

    @Override
    public void registerObservers() {
        gameState.addObserver(this);
    }

    @Override
    public void deleteObservers() {
        gameState.deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object o) {
        ObservableEvent event = (ObservableEvent) o;
        // Any event hides the start button, and nothing here shows it again.
        startGameGroup.setVisible(false);
        // Turn boundaries, administration choices, sieges and game end hide the end-turn button
        // and blank both texts with dashes.
        if (ObservableEvent.isNewTurn(event) || ObservableEvent.isAdministrationChoice(event) || ObservableEvent.isGameEnd(event) ||
                ObservableEvent.isSiegeStart(event) || ObservableEvent.isSiegeFinished(event)) {
            nextTurnGroup.setVisible(false);
            statusInfoGroup.setVisible(true);
            actionsLeftGroup.setVisible(true);
            statusInfoLabel.setText("---");
            actionsLeftLabel.setText("---");
        } else if (ObservableEvent.isEndTurn(event)) {
            nextTurnGroup.setVisible(true);
            statusInfoGroup.setVisible(true);
            actionsLeftGroup.setVisible(false);
            EventCard card = gameState.getCurrentEventCard();
            // A card with a special action or a new opponent shows dashes instead of the roll;
            // this branch expects a current card to exist.
            if ((card.getSpecialActionType() != null) || (card.getNewOpponent() != null)) {
                statusInfoLabel.setText("---");
            } else {
                statusInfoLabel.setText(getLastRollText());
            }
            nextTurnGroup.addAction(AnimationUtils.infoShakes(5, 10));
        } else if (ObservableEvent.isActionUsed(event) || ObservableEvent.isAttackRetry(event) || ObservableEvent.isActionPhaseEnd(event)) {
            nextTurnGroup.setVisible(false);
            statusInfoGroup.setVisible(true);
            actionsLeftGroup.setVisible(true);
            statusInfoLabel.setText(getLastRollText());
            actionsLeftLabel.setText(getActionsLeftText());
        } else if (ObservableEvent.isActionPhaseStart(event)) {
            nextTurnGroup.setVisible(false);
            statusInfoGroup.setVisible(true);
            actionsLeftGroup.setVisible(true);
            // At the start of the action phase a fixed prompt takes the place of the roll text.
            statusInfoLabel.setText(Assets.getString("StatusInfo.startActionPhase"));
            actionsLeftLabel.setText(getActionsLeftText());
        }
    }

    private String getLastRollText() {
        // Picks the success or failure template from the last roll, then fills it with the roll
        // and its target, in that order.
        return String.format(Assets.getString(gameState.isLastRollSuccess() ? "StatusInfo.lastRoll.success" : "StatusInfo.lastRoll.failure"), gameState.getLastRoll(), gameState.getLastRollTarget());
    }

    private String getActionsLeftText() {
        // Example: 1 action picks StatusInfo.actionLeft, while 0 or 3 pick StatusInfo.actionsLeft;
        // in both cases the count is the format argument.
        return String.format(Assets.getString(gameState.getActions() == 1 ? "StatusInfo.actionLeft" : "StatusInfo.actionsLeft"), gameState.getActions());
    }
}
