/*
 * Draws one opponent colour's track as four stacked slots and keeps it in step with the game.
 * update reads the opponent on this line, paints the slots before it full and those after it
 * empty, and shows the army with its strength in its own slot. lastPosition and currentArmyType
 * remember what was drawn last, so a later update of the same army animates the move instead of
 * redrawing it. Observer callbacks trigger redraws or a shake, and a click listener opens an
 * attack or info dialog during the action phase.
 */
package com.fenbelia.constantinople.scene2d;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.assets.SoundAssets;
import com.fenbelia.constantinople.model.GameState;
import com.fenbelia.constantinople.model.ObservableEvent;
import com.fenbelia.constantinople.model.OpponentArmy;
import com.fenbelia.constantinople.model.enums.OpponentArmyColor;
import com.fenbelia.constantinople.model.enums.OpponentArmyType;
import com.fenbelia.constantinople.scene2d.dialog.AttackOpponentDialog;
import com.fenbelia.constantinople.scene2d.dialog.OpponentMaxInfoDialog;
import com.fenbelia.constantinople.utils.AnimationUtils;
import com.fenbelia.constantinople.utils.ManagedObserver;

import java.util.Observable;

public class ArmyLineActor extends Group implements ManagedObserver {

    private final GameState gameState;
    private final OpponentArmyColor color;
    /**
     * Pixel size of the full-line texture region, reused for every slot and for the overlay;
     * unlike the offsets, it is not passed through ImageAssets.convert.
     */
    float imageWidth;
    float imageHeight;
    private final Drawable lineFull;
    private final Drawable lineEmpty;
    /**
     * Slot index where the army was last drawn, or -1 when the line is empty or nothing has been
     * drawn yet; -1 turns off the move animation on the next update.
     */
    private int lastPosition = -1;
    /**
     * Slot i sits at y = 60 * (3 - i) converted units, so index 0 is at 180 and index 3 at 0; the
     * move animation reuses this formula.
     */
    private final ArmyLineItemActor[] positions;
    //type of the army last shown on this line
    private OpponentArmyType currentArmyType;

    public ArmyLineActor(GameState gameState, final OpponentArmyColor color) {
        this.gameState = gameState;
        this.color = color;

        // For RED this gives army-red, so the regions loaded are army-red-full and army-red-empty.
        String imgKey = armyColorToAssetKey(color);
        TextureRegion fullLineRegion = ImageAssets.getTextureRegion(imgKey + "-full");
        imageWidth = fullLineRegion.getRegionWidth();
        imageHeight = fullLineRegion.getRegionHeight();
        lineFull = new TextureRegionDrawable(fullLineRegion);
        lineEmpty = new TextureRegionDrawable(ImageAssets.getTextureRegion(imgKey + "-empty"));

        positions = new ArmyLineItemActor[4];
        //create actor-containers, first item on top, last item in the bottom row
        positions[0] = new ArmyLineItemActor(lineEmpty);
        positions[0].setBounds(0, ImageAssets.convert(180f), imageWidth, imageHeight);
        addActor(positions[0]);
        positions[1] = new ArmyLineItemActor(lineEmpty);
        positions[1].setBounds(0, ImageAssets.convert(120f), imageWidth, imageHeight);
        addActor(positions[1]);
        positions[2] = new ArmyLineItemActor(lineEmpty);
        positions[2].setBounds(0, ImageAssets.convert(60f), imageWidth, imageHeight);
        addActor(positions[2]);
        positions[3] = new ArmyLineItemActor(lineEmpty);
        positions[3].setBounds(0, 0, imageWidth, imageHeight);
        addActor(positions[3]);

        final Image overlayImage = new Image(ImageAssets.overlayBg);
        overlayImage.setVisible(false);
        // The overlay reaches 5 units past each side of the column and spans y -5 to 185 +
        // imageHeight, covering all four slots with a margin.
        overlayImage.setBounds(ImageAssets.convert(-5f), ImageAssets.convert(-5f), ImageAssets.convert(10f) + imageWidth, ImageAssets.convert(190f) + imageHeight);
        addActor(overlayImage);

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Outside the action phase clicks do nothing. During it, an attackable line opens
                // the attack dialog; otherwise an occupied line opens the opponent's info dialog
                // and an empty one does nothing.
                if (gameState.isActionPhase()) {
                    if (gameState.canAttackOpponent(color)) {
                        SoundAssets.click();
                        // The dialog goes on the parent of the enclosing group and is sized to the
                        // whole stage; return skips the info branch.
                        getParent().getParent().addActor(new AttackOpponentDialog(gameState, color, getStage().getWidth(), getStage().getHeight()));
                        return;
                    } else {
                        OpponentArmy opponent = gameState.getOpponentState().getOpponentForLine(color);
                        if (opponent != null) {
                            SoundAssets.click();
                            getParent().getParent().addActor(new OpponentMaxInfoDialog(getStage().getWidth(), getStage().getHeight(), opponent.getType()));
                        }
                    }
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The overlay shows only while pressing an attackable line, but super.touchDown
                // must still run so the ClickListener tracks the press and later reports the
                // click.
                if (gameState.canAttackOpponent(color)) {
                    overlayImage.setVisible(true);
                }
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                overlayImage.setVisible(false);
            }


        });

        // Draws the initial state only; the constructor registers no observers, so
        // registerObservers must be called for the line to follow later changes.
        update();
    }

    /**
     * Army positions 1 to 4 map to slots 0 to 3; a position below 1 gives a negative newPosition,
     * which is drawn on the top slot.
     */
    private void update() {
        final OpponentArmy army = gameState.getOpponentState().getOpponentForLine(color);
        if (army == null) {
            //clear the line
            for (ArmyLineItemActor itemActor : positions) {
                itemActor.change(lineEmpty);
            }
            currentArmyType = null;
            lastPosition = -1;
        } else {
            int shownPosition = 0;
            //reset last position if a different army occupies this line
            if (army.getType() != currentArmyType) {
                lastPosition = -1;
            }

            // Example: position 3 gives newPosition 2, so the loop below fills slots 0 and 1 and
            // the next loop empties slot 3, leaving slot 2 for the army. Position 4 empties
            // nothing; position 0 or less fills nothing and empties all four.
            final int newPosition = army.getPosition() - 1;
            //change all items before position to full
            for (int i = 0; i < army.getPosition() - 1; i++) {
                positions[i].change(lineFull);
            }
            if (newPosition < 3) {
                //change all items after position to empty
                for (int i = newPosition + 1; i < 4; i++) {
                    positions[i].change(lineEmpty);
                }
            }

            //we must check if army moved by comparing last position and new one
            if ((lastPosition != -1) && (army.getType() == currentArmyType)) {
                // The same army has gone past the top. A temporary actor bounces 20 units up and
                // back over 0.4 seconds, then the top slot shows the army and the temporary actor
                // removes itself; shownPosition stays 0.
                if (newPosition < 0) {
                    //set top field to empty
                    positions[0].change(lineEmpty);
                    //bounce the army on the top field
                    ArmyLineItemActor actor = new ArmyLineItemActor(new TextureRegionDrawable(ImageAssets.getTextureRegion("army-" + army.getType().name())),
                            gameState.getArmyStrength(army.getType()), 5f);
                    actor.setBounds(0, ImageAssets.convert(180f), imageWidth, imageHeight);
                    actor.addAction(Actions.sequence(
                            Actions.moveTo(0, ImageAssets.convert(200f), 0.2f),
                            Actions.moveTo(0, ImageAssets.convert(180f), 0.2f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    positions[0].change(new TextureRegionDrawable(ImageAssets.getTextureRegion("army-" + army.getType().name())),
                                            gameState.getArmyStrength(army.getType()));
                                }
                            }),
                            Actions.removeActor()));
                    addActor(actor);
                } else {
                    //set the last field as empty or full depending on move direction
                    if (newPosition > lastPosition) {
                        positions[lastPosition].change(lineFull);
                    } else {
                        positions[lastPosition].change(lineEmpty);
                    }

                    //move army from last position to final position
                    ArmyLineItemActor actor = new ArmyLineItemActor(new TextureRegionDrawable(ImageAssets.getTextureRegion("army-" + army.getType().name())),
                            gameState.getArmyStrength(army.getType()), 5f);
                    // The temporary actor starts at the old slot's height, for example y 120 for
                    // lastPosition 1, and slides to the new slot in 0.4 seconds. Only after that
                    // does the target slot get the army image and strength.
                    actor.setBounds(0, ImageAssets.convert(60f) * (3 - lastPosition), imageWidth, imageHeight);
                    actor.addAction(Actions.sequence(
                            Actions.moveTo(0, ImageAssets.convert(60f) * (3 - newPosition), 0.4f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    positions[newPosition].change(new TextureRegionDrawable(ImageAssets.getTextureRegion("army-" + army.getType().name())),
                                            gameState.getArmyStrength(army.getType()));
                                }
                            }),
                            Actions.removeActor()));
                    addActor(actor);
                    shownPosition = newPosition;
                }
            } else {
                // On a first draw, or when a different army type holds this line, there is no
                // slide. The army appears at its slot (the top slot when newPosition is negative)
                // and shakes.
                if (newPosition >= 0) {
                    shownPosition = newPosition;
                }
                //change army in one element
                positions[shownPosition].change(new TextureRegionDrawable(ImageAssets.getTextureRegion("army-" + army.getType().name())),
                        gameState.getArmyStrength(army.getType()));
                positions[shownPosition].addAction(AnimationUtils.horizontalShake());
            }
            lastPosition = shownPosition;
            currentArmyType = army.getType();
        }
    }

    private String armyColorToAssetKey(OpponentArmyColor color) {
        return "army-" + color.name().toLowerCase();
    }


    /**
     * The line listens to both the game state and the opponent state, and deleteObservers removes
     * the same pair.
     */
    @Override
    public void registerObservers() {
        gameState.addObserver(this);
        gameState.getOpponentState().addObserver(this);
    }

    @Override
    public void deleteObservers() {
        gameState.deleteObserver(this);
        gameState.getOpponentState().deleteObserver(this);
    }


    @Override
    public void update(Observable observable, Object o) {
        // Expects every notification to carry an ObservableEvent; for the two handled kinds, the
        // first payload item is an OpponentArmyColor, and ALL redraws every line.
        ObservableEvent event = (ObservableEvent) o;
        if (ObservableEvent.isArmyUpdate(event)) {
            OpponentArmyColor color = (OpponentArmyColor) event.getPayload()[0];
            if ((color == this.color) || (color == OpponentArmyColor.ALL)) {
                update();
            }
        } else if (ObservableEvent.isAttackFailed(event)) {
            OpponentArmyColor color = (OpponentArmyColor) event.getPayload()[0];
            if (color == this.color) {
                OpponentArmy opponent = gameState.getOpponentState().getOpponentForLine(color);
                // Shakes the slot that holds the army, so this line must have an opponent at
                // position 1 or higher when an attack fails.
                positions[opponent.getPosition() - 1].addAction(AnimationUtils.horizontalShake());
            }
        }
    }


}
