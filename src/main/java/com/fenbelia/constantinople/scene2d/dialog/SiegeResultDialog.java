/*
 * Reports the outcome of a siege by one opponent army. It shows the army's name and image, a
 * result text chosen from the walls destroyed and the walls left in the city, and one line per
 * defense roll compared against the roll target. The continue button calls gameState.siegePhase1
 * and then fades the dialog out; no back-button listener is registered. All content is built in
 * the constructor from the SiegeResult and the city state as they are at that moment.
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
import com.fenbelia.constantinople.model.SiegeResult;
import com.fenbelia.constantinople.model.enums.ResourceType;
import com.fenbelia.constantinople.scene2d.general.ModalDialogActor;
import com.fenbelia.constantinople.utils.AnimationUtils;
import com.fenbelia.constantinople.utils.Utils;

public class SiegeResultDialog extends ModalDialogActor {

    public SiegeResultDialog(final GameState gameState, final SiegeResult siegeResult, final float width, final float height) {
        super(width, height);

        content.add(String.format(Assets.getString("SiegeResultDialog.title"), siegeResult.getOpponentArmyType().name()), "textNormalLarger")
                .getActor().setAlignment(Align.center);
        content.row().padTop(ImageAssets.convert(40));

        // opponent image
        Image opponentImage = new Image(ImageAssets.getTextureRegion("army-b-" + siegeResult.getOpponentArmyType().name()));
        content.add(opponentImage).height(ImageAssets.convert(57));
        content.row().padTop(ImageAssets.convert(10));

        // result description
        if (siegeResult.getWallsDestroyed() == 0) {
            addWrappedLabelByText(String.format(Assets.getString("SiegeResultDialog.result1"), siegeResult.getOpponentArmyType().name()), "textNormal")
                    .getActor().setAlignment(Align.center);
        } else if (gameState.getCityState().getResourceValue(ResourceType.WALLS) > 0) {
            addWrappedLabelByText(String.format(Assets.getString("SiegeResultDialog.result2"), siegeResult.getOpponentArmyType().name()), "textNormal")
                    .getActor().setAlignment(Align.center);
            content.row();

            // Picks the singular or plural word: 1 destroyed wall uses the ".one" key, 2 or more
            // use ".many". With 3 destroyed walls, the details string is formatted with (3, the
            // ".many" word).
            String wallsWord = Assets.getString((siegeResult.getWallsDestroyed() > 1) ? "SiegeResultDialog.details.walls.many" : "SiegeResultDialog.details.walls.one");
            content.add(String.format(Assets.getString("SiegeResultDialog.details.walls"), siegeResult.getWallsDestroyed(), wallsWord), "textNormal")
                    .getActor().setAlignment(Align.center);
        } else {
            addWrappedLabelByKey("SiegeResultDialog.result3", "hintNormal").getActor().setAlignment(Align.center);
            content.row();
            addWrappedLabelByKey("SiegeResultDialog.result3b", "textNormalLarger").getActor().setAlignment(Align.center);
        }
        content.row().padTop(ImageAssets.convert(20));

        // rolls
        addWrappedLabelByKey("SiegeResultDialog.details.title", "hintSmall");
        // The index i selects both the roll and the round label key. Three rolls need the keys
        // "SiegeResultDialog.details.round.0", ".1" and ".2".
        for (int i=0; i<siegeResult.getDefenseRolls().size(); i++) {
            Integer roll = siegeResult.getDefenseRolls().get(i);
            // Each line is formatted from the round label, the rolled value and the shared defense
            // roll target.
            String details = String.format(Assets.getString("SiegeResultDialog.details.round"),
                    Assets.getString("SiegeResultDialog.details.round." + i), roll, siegeResult.getDefenseRollTarget());

            // The negative padding draws the roll lines closer together than normal row spacing.
            content.row().padTop(ImageAssets.convert(-5));
            content.add(details, "hintSmall").getActor().setAlignment(Align.center);
        }

        content.row().padTop(ImageAssets.convert(40));
        Button continueButton = Utils.createNormalTextButton(Assets.getString("button.continue"));
        continueButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (buttonPress()) {
                    SoundAssets.click();
                    // siegePhase1 runs before the fade-out starts, while the dialog is still on
                    // stage.
                    gameState.siegePhase1();
                    addAction(AnimationUtils.fadeOutAndRemove());
                }
            }
        });
        content.add(continueButton).height(ImageAssets.convert(50)).width(ImageAssets.convert(220));

        pack();
    }

}
