/*
 * An image button drawn from a named texture region. It shrinks to 90% around its center while
 * pressed and passes completed clicks to the subclass's onClick.
 */
package com.fenbelia.constantinople.scene2d.general;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fenbelia.constantinople.assets.ImageAssets;

public abstract class ScalingImageButton extends ImageButton {

    public ScalingImageButton(final String imageName, float x, float y, float width, float height) {
        super(new TextureRegionDrawable(ImageAssets.getTextureRegion(imageName)));

        setBounds(x, y, width, height);
        // A centered origin makes scaling shrink toward the middle. setTransform(true) lets the
        // button's scale apply to how its children are drawn.
        setOrigin(this.getWidth() / 2, this.getHeight() / 2);
        setTransform(true);

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent e, float x, float y) {
                onClick();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning the super result keeps ClickListener's press tracking, so touchUp and
                // clicked still arrive. A press it refuses gets no touchUp, so it does not shrink.
                boolean pressed = super.touchDown(event, x, y, pointer, button);
                if (pressed) {
                    setScale(0.9f);
                }
                return pressed;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Scale is restored before super runs, so the button returns to full size whether
                // or not the release counts as a click.
                setScale(1.0f);
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    /**
     * Runs only from clicked, after ClickListener has accepted the touch as a click.
     */
    protected abstract void onClick();

}
