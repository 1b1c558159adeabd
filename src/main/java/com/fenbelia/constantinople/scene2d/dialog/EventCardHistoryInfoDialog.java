/*
 * Shows the historical background of the game's current event card: its name, its date and a
 * wrapped history text. Each is looked up by a string key built from the card id. The close button
 * and the BackButtonInputListener both go through performCancelAction, which acts only when
 * buttonPress() returns true.
 */
package com.fenbelia.constantinople.scene2d.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.assets.SoundAssets;
import com.fenbelia.constantinople.model.EventCard;
import com.fenbelia.constantinople.model.GameState;
import com.fenbelia.constantinople.scene2d.general.BackButtonAction;
import com.fenbelia.constantinople.scene2d.general.BackButtonInputListener;
import com.fenbelia.constantinople.scene2d.general.ModalDialogActor;
import com.fenbelia.constantinople.utils.AnimationUtils;
import com.fenbelia.constantinople.utils.Utils;

public class EventCardHistoryInfoDialog extends ModalDialogActor {

    public EventCardHistoryInfoDialog(GameState gameState, float screenWidth, float screenHeight) {
        super(screenWidth, screenHeight);

        // The card is read once when the dialog is built, so the text stays the same even if the
        // current card changes while the dialog is open.
        EventCard eventCard =  gameState.getCurrentEventCard();

        // Keys follow "EventCard.<part>.<id>"; for a card whose id is 7 they are
        // "EventCard.name.7", "EventCard.date.7" and "EventCard.history.7".
        content.add(Assets.getString("EventCard.name." + eventCard.getId()), "textNormalLarger").getActor().setAlignment(Align.center);
        content.row();
        content.add(Assets.getString("EventCard.date." + eventCard.getId()), "hintNormal").getActor().setAlignment(Align.center);

        // 25-5 gives 20 units of top padding before the history text.
        content.row().padTop(ImageAssets.convert(25-5));
        addWrappedLabelByKey("EventCard.history." + eventCard.getId(), "altTextNormal");

        content.row().padTop(ImageAssets.convert(40));

        Button closeButton = Utils.createNormalTextButton(Assets.getString("button.close"));
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                performCancelAction();
            }
        });
        content.add(closeButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(220));

        // register back button handler
        addListener(new BackButtonInputListener(new BackButtonAction() {
            @Override
            public void action() {
                performCancelAction();
            }
        }));

        pack();
    }

    /**
     * Plays the click and queues the fade-out-and-remove action only when buttonPress() returns
     * true.
     */
    private void performCancelAction() {
        if(buttonPress()) {
            SoundAssets.click();
            addAction(AnimationUtils.fadeOutAndRemove());
        }
    }

}
