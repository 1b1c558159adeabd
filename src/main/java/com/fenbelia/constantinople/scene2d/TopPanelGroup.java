/*
 * Builds the strip across the top of the game screen with three parts: a menu button that toggles
 * the in-game menu through the GameScreen, a turn counter, and a cannon button that opens
 * gunpowder information. update() runs once at construction and again whenever the observed game
 * state reports a new turn. The cannon button stays hidden until the game state reports active
 * gunpowder.
 */
package com.fenbelia.constantinople.scene2d;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.assets.SoundAssets;
import com.fenbelia.constantinople.model.GameState;
import com.fenbelia.constantinople.model.ObservableEvent;
import com.fenbelia.constantinople.scene2d.dialog.GunpowderInfoDialog;
import com.fenbelia.constantinople.scene2d.general.ScalingImageButton;
import com.fenbelia.constantinople.screens.GameScreen;
import com.fenbelia.constantinople.utils.ManagedObserver;

import java.util.Observable;

public class TopPanelGroup extends Group implements ManagedObserver
{

    private final GameState gameState;
    private final Label turnLabel;
    private final Button gunpowderButton;

    public TopPanelGroup(final GameState gameState, final GameScreen gameScreen, final float screenWidth,
                         final float screenHeight)
    {
        this.gameState = gameState;
        // The width leaves a margin against the screen width, and the height is fixed at 60 in the
        // units passed to ImageAssets.convert.
        setSize(screenWidth - ImageAssets.convert(20), ImageAssets.convert(60));
        Image border = new Image(ImageAssets.sectionBorder);
        border.setBounds(0, 0, getWidth(), getHeight());
        addActor(border);
        // The menu button fills the bar's full height at its left edge.
        ScalingImageButton menuButton =
                new ScalingImageButton("icon-menu", 0, 0, ImageAssets.convert(70), getHeight())
                {
                    @Override
                    protected void onClick()
                    {
                        SoundAssets.click();
                        gameScreen.toggleIngameMenu();
                    }
                };
        addActor(menuButton);

        turnLabel = new Label("", Assets.tableSkin, "textNormalLarger");
        // The label box ends 20 short of the bar's right edge and is right-aligned, so the turn
        // text ends at the same place whatever its length.
        turnLabel.setBounds(getWidth() - ImageAssets.convert(220), ImageAssets.convert(5),
                ImageAssets.convert(200), getHeight());
        turnLabel.setAlignment(Align.right);
        addActor(turnLabel);

        // The cannon button's x lies inside the turn label's box, so it overlaps the box's left
        // part while the right-aligned text sits further right.
        gunpowderButton =
                new ScalingImageButton("icon-cannon", getWidth() - ImageAssets.convert(210), 0, ImageAssets.convert
                        (50), ImageAssets.convert(60))
                {
                    @Override
                    protected void onClick()
                    {
                        SoundAssets.click();
                        getStage().addActor(new GunpowderInfoDialog(screenWidth, screenHeight));
                    }
                };
        gunpowderButton.setVisible(false);
        addActor(gunpowderButton);

        update();
    }

    private void update()
    {
        // The turn number is inserted into a format string read from the string assets.
        turnLabel.setText(String.format(Assets.getString("TopPanelGroup.turnCount"), gameState.getTurn()));
        // Visibility is only ever switched on here, so once gunpowder becomes active the button
        // stays visible for the life of this bar.
        if (gameState.isActiveGunpowder())
        {
            gunpowderButton.setVisible(true);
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
    public void update(Observable observable, Object o)
    {
        // o must be an ObservableEvent or the cast throws. Only new-turn events refresh the label
        // and the button.
        if (ObservableEvent.isNewTurn((ObservableEvent) o))
        {
            update();
        }
    }
}
