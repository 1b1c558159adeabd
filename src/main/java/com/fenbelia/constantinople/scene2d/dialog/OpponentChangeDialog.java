/*
 * Announces that the current event card brings a new opponent, showing its text and an army image
 * above a continue button. The card's getNewOpponent() must be non-null, since its name and color
 * are read straight away. Pressing continue, when buttonPress() returns true, calls
 * gameState.opponentChange() and then fades the dialog out. There is no back-button listener, so
 * the change is applied only by that button.
 */
package com.fenbelia.constantinople.scene2d.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.assets.SoundAssets;
import com.fenbelia.constantinople.model.GameState;
import com.fenbelia.constantinople.scene2d.general.ModalDialogActor;
import com.fenbelia.constantinople.utils.AnimationUtils;
import com.fenbelia.constantinople.utils.Utils;

public class OpponentChangeDialog extends ModalDialogActor {

    public OpponentChangeDialog(final GameState gameState, final float screenWidth, final float screenHeight)
    {
        super(screenWidth, screenHeight);

        String newOpponentText = "EventCardNewOpponent." + gameState.getCurrentEventCard().getNewOpponent().name();
        addWrappedLabelByKey(newOpponentText, "textNormalLarger");

        content.row().padTop(ImageAssets.convert(5));
        // The texture name is built the same way as the new-opponent image in the new-turn dialog:
        // the color name in lower case inside "army-…-full-small".
        content.add(new Image(ImageAssets.getTextureRegion("army-" + gameState.getCurrentEventCard().getNewOpponent().getColor().name().toLowerCase() + "-full-small")))
                .height(ImageAssets.convert(40)).padLeft(ImageAssets.convert(5)).padRight(ImageAssets.convert(5));

        content.row().padTop(ImageAssets.convert(40));

        Button button = Utils.createNormalTextButton(Assets.getString("button.continue"));
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (OpponentChangeDialog.this.buttonPress()) {
                    SoundAssets.click();
                    gameState.opponentChange();
                    addAction(AnimationUtils.fadeOutAndRemove());
                }
            }
        });
        content.add(button).height(ImageAssets.convert(50)).width(ImageAssets.convert(220));

        pack();
    }
}
