package com.fenbelia.constantinople.scene2d.general;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.fenbelia.constantinople.assets.SoundAssets;

/**
 * Input listener that handles "keyUp" events for 'KEYCODE_BACK' key (back button on Android or
 * ESC for desktop). Meant to be used on modal dialog to effectively cancel it.
 */
public class BackButtonInputListener extends InputListener {

    private final BackButtonAction backButtonAction;

    public BackButtonInputListener(BackButtonAction backButtonAction) {
        this.backButtonAction = backButtonAction;
    }

    /**
     * Key events reach this listener only while its actor has keyboard focus. ModalDialogActor
     * takes focus when it is added to a stage.
     */
    @Override
    public boolean keyUp(InputEvent event, int keycode) {
        if ((keycode == Input.Keys.BACK) || (keycode == Input.Keys.ESCAPE)) {
            SoundAssets.click();
            backButtonAction.action();
            // Returning true marks the key as handled. Other keys fall through to the default
            // handling.
            return true;
        } else {
            return super.keyUp(event, keycode);
        }
    }
}
