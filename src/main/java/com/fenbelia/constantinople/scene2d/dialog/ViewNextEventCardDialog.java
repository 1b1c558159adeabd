/*
 * Offers to view the next event card, depending on the city's DYNASTY resource. When the value is
 * above 1, it shows a description and a change button that calls gameState.viewNextCard(), puts a
 * new NewTurnDialog on the same stage and fades this dialog out. Otherwise it shows another
 * description and only a cancel button. Cancel and the back key close the dialog without touching
 * game state. Change and cancel share the inherited buttonPress guard, so whichever fires first
 * wins.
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
import com.fenbelia.constantinople.scene2d.general.BackButtonAction;
import com.fenbelia.constantinople.scene2d.general.BackButtonInputListener;
import com.fenbelia.constantinople.scene2d.general.ModalDialogActor;
import com.fenbelia.constantinople.utils.AnimationUtils;
import com.fenbelia.constantinople.utils.Utils;

public class ViewNextEventCardDialog extends ModalDialogActor {

    public ViewNextEventCardDialog(final GameState gameState, final float screenWidth,
                                   final float screenHeight) {
        super(screenWidth, screenHeight);

        // The check is strictly greater than 1, so a DYNASTY value of exactly 1 leaves out the
        // change button and shows the alternative text.
        boolean hasResources = gameState.getCityState().getResourceValue(ResourceType.DYNASTY) > 1;

        content.add(Assets.getString("ViewNextEventCardDialog.title"), "textNormalLarger")
                .getActor().setAlignment(Align.center);
        content.row();

        String messageKey = hasResources ? "ViewNextEventCardDialog.desc" :
                "ViewNextEventCardDialog.desc2";

        addWrappedLabelByKey(messageKey, "hintNormal");

        if (hasResources) {
            content.row().padTop(ImageAssets.convert(40));
            Button changeButton = Utils.createNormalTextButton(Assets.getString("ViewNextEventCardDialog.button"));
            changeButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent e, float x, float y) {
                    // The guard stops a repeated tap from calling viewNextCard twice, and stops it
                    // from running after cancel.
                    if (buttonPress()) {
                        SoundAssets.click();
                        gameState.viewNextCard();

                        // show NewTurnDialog with new event card
                        getStage().addActor(
                                new NewTurnDialog(gameState, screenWidth, screenHeight, false));

                        addAction(AnimationUtils.fadeOutAndRemove());
                    }
                }
            });

            content.add(changeButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(220));
        }

        // The gap is 10 when the change button sits directly above and 40 otherwise, so the text
        // keeps a 40-unit gap above whichever button comes first.
        content.row().padTop(hasResources ? ImageAssets.convert(10) : ImageAssets.convert(40));
        Button cancelButton = Utils.createNormalTextButton(Assets.getString("button.cancel"));
        cancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent e, float x, float y) {
                performCancelAction();
            }
        });
        content.add(cancelButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(220));


        addListener(new BackButtonInputListener(new BackButtonAction() {
            @Override
            public void action() {
                performCancelAction();
            }
        }));

        pack();

    }

    /**
     * Closes without changing game state, and only if neither button was pressed before.
     */
    private void performCancelAction() {
        if (buttonPress()) {
            SoundAssets.click();
            addAction(AnimationUtils.fadeOutAndRemove());
        }
    }

}
