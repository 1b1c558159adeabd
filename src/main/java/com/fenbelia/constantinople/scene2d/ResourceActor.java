/*
 * Draws one city resource as a clickable tile with its name and current number. The tile reacts to
 * that resource's change and failure events from both the game state and the city state. A click
 * during the action phase opens either an increase dialog or an at-maximum info dialog, depending
 * on whether the game state allows an increase. A press highlights the tile only when an increase
 * is possible. Each value change plays an up or down arrow animation, and a drop to zero adds a
 * pulsing red overlay.
 */
package com.fenbelia.constantinople.scene2d;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.assets.SoundAssets;
import com.fenbelia.constantinople.model.GameState;
import com.fenbelia.constantinople.model.ObservableEvent;
import com.fenbelia.constantinople.model.enums.ResourceType;
import com.fenbelia.constantinople.scene2d.dialog.ResourceIncreaseDialog;
import com.fenbelia.constantinople.scene2d.dialog.ResourceMaxInfoDialog;
import com.fenbelia.constantinople.utils.AnimationUtils;
import com.fenbelia.constantinople.utils.ManagedObserver;

import java.util.Observable;

public class ResourceActor extends Group implements ManagedObserver
{

    private final GameState gameState;
    private final ResourceType resourceType;
    /**
     * The last value shown. update() compares the new value against it to choose the arrow
     * direction, then overwrites it.
     */
    private int currentValue;
    private final Label value;

    public ResourceActor(final GameState gameState, final ResourceType resourceType)
    {
        this.gameState = gameState;
        this.resourceType = resourceType;
        // Seeded from the city state so the first change event compares against the real starting
        // value.
        currentValue = gameState.getCityState().getResourceValue(resourceType);

        Image bg = new Image(ImageAssets.getTextureRegion(resourceTypeToAssetKey(resourceType)));
        addActor(bg);

        Label resourceNameLabel = new Label(Assets.getString("ResourceType." + resourceType.name()), Assets.tableSkin,
                "textNormal");
        resourceNameLabel.setBounds(ImageAssets.convert(10), ImageAssets.convert(70), ImageAssets.convert(80),
                ImageAssets.convert(25));
        resourceNameLabel.setAlignment(Align.center);
        addActor(resourceNameLabel);

        // The value label spans the full tile width in the units used here.
        value = new Label("" + currentValue, Assets.tableSkin, "textLarge");
        value.setBounds(0, ImageAssets.convert(15), ImageAssets.convert(100), ImageAssets.convert(50));
        value.setAlignment(Align.center);
        addActor(value);

        //Overlay (selection border)
        final Image overlayImage = new Image(ImageAssets.overlayBg);
        // A selection border that overhangs the tile by 5 on every side: it starts at -5 and spans
        // 110 against the 100-wide labels. It is hidden until touchDown and hidden again on
        // touchUp.
        overlayImage.setVisible(false);
        overlayImage.setBounds(ImageAssets.convert(-5), ImageAssets.convert(-5), ImageAssets.convert(110),
                ImageAssets.convert(110));
        addActor(overlayImage);

        addListener(new ClickListener()
                    {
                        @Override
                        public void clicked(InputEvent event, float x, float y)
                        {
                            // Clicks outside the action phase are ignored entirely, with no sound
                            // and no dialog.
                            if (gameState.isActionPhase())
                            {
                                SoundAssets.click();
                                if (gameState.canIncreaseResource(resourceType))
                                {
                                    // The dialog is added to the tile's grandparent rather than
                                    // the stage, so the tile must sit at least two groups deep.
                                    // Its size comes from the stage's dimensions.
                                    ResourceActor.this.getParent().getParent().addActor(
                                            new ResourceIncreaseDialog(gameState, resourceType,
                                                    ResourceActor.this.getStage().getWidth(),
                                                    ResourceActor.this.getStage().getHeight()));
                                }
                                else
                                {
                                    ResourceActor.this.getParent().getParent().addActor(
                                            new ResourceMaxInfoDialog(ResourceActor.this.getStage().getWidth(),
                                                    ResourceActor.this.getStage().getHeight(), gameState, resourceType));
                                }
                            }
                        }


                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
                        {
                            // The highlight appears only for a resource that can still be
                            // increased. Calling super is still required so ClickListener records
                            // the press and later fires clicked().
                            if (gameState.canIncreaseResource(resourceType))
                            {
                                overlayImage.setVisible(true);
                            }
                            return super.touchDown(event, x, y, pointer, button);
                        }

                        @Override
                        public void touchUp(InputEvent event, float x, float y, int pointer, int button)
                        {
                            // Always hides the border, including when touchDown never showed it.
                            super.touchUp(event, x, y, pointer, button);
                            overlayImage.setVisible(false);
                        }
                    }

        );

    }

    private String resourceTypeToAssetKey(ResourceType resourceType)
    {
        // WALLS, ARMIES and MONUMENTS get the brown background, and every other type gets the blue
        // one.
        switch(resourceType)
        {
            case WALLS:
            case ARMIES:
            case MONUMENTS:
                return "resource-brown";
            default:
                return "resource-blue";
        }
    }

    @Override
    public void registerObservers()
    {
        // Subscribes to both observables so events from either reach update(). deleteObservers()
        // removes both, keeping the pair balanced.
        gameState.addObserver(this);
        gameState.getCityState().addObserver(this);
    }

    @Override
    public void deleteObservers()
    {
        gameState.deleteObserver(this);
        gameState.getCityState().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object arg)
    {
        // arg must be an ObservableEvent or the cast throws.
        ObservableEvent observableEvent = (ObservableEvent) arg;
        if (ObservableEvent.isResourceUpdate(observableEvent))
        {
            // The first payload item is compared by identity with this tile's type, so events
            // about other resources are skipped.
            if (observableEvent.getPayload()[0] == resourceType)
            {
                // The shown number is read back from the city state, not taken from the event
                // payload.
                int actualValue = gameState.getCityState().getResourceValue(resourceType);
                value.setText("" + actualValue);
                Image arrowImage;
                // Only a strict increase shows the up arrow, placed on the right at x 70. An
                // unchanged value, for example 3 to 3, falls through to the down arrow on the left
                // at x 15.
                if (actualValue > currentValue)
                {
                    arrowImage = new Image(ImageAssets.getTextureRegion("arrow-up"));
                    arrowImage.setPosition(ImageAssets.convert(70), ImageAssets.convert(20));
                    // The arrow removes itself from the tile once its shake sequence ends.
                    arrowImage
                            .addAction(Actions.sequence(AnimationUtils.verticalShakeStartUp(), Actions.removeActor()));
                }
                else
                {
                    arrowImage = new Image(ImageAssets.getTextureRegion("arrow-down"));
                    arrowImage.setPosition(ImageAssets.convert(15), ImageAssets.convert(20));
                    arrowImage
                            .addAction(Actions.sequence(AnimationUtils.verticalShakeStartDown(), Actions.removeActor()));
                }
                addActor(arrowImage);
                currentValue = actualValue;
                // Each update that lands on 0 adds a new red overlay with the same overhanging
                // bounds as the selection border.
                if (currentValue == 0)
                {
                    final Image overlayRedImage = new Image(ImageAssets.overlayRed);
                    overlayRedImage.setBounds(ImageAssets.convert(-5), ImageAssets.convert(-5),
                            ImageAssets.convert(110),
                            ImageAssets.convert(110));
                    addActor(overlayRedImage);
                    // The overlay starts fully transparent, waits 0.05 seconds, then repeatedly
                    // fades in and out over 0.7 seconds each, a 1.4-second cycle with no end.
                    overlayRedImage.addAction(Actions.sequence(Actions.alpha(0), Actions.delay(0.05f), Actions
                            .forever(Actions.sequence(Actions.fadeIn(0.7f, Interpolation.fade),
                                    Actions.fadeOut(0.7f, Interpolation.fade)))));
                }
            }
        }
        else if (ObservableEvent.isResourceFailed(observableEvent))
        {
            // A failed change to this resource shakes the whole tile sideways, without changing
            // the number.
            if (observableEvent.getPayload()[0] == resourceType)
            {
                addAction(AnimationUtils.horizontalShake());
            }
        }
    }
}
