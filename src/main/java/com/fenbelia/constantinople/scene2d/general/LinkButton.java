/*
 * Rebuilds an ImageTextButton's layout so the label comes first, left-aligned, with the image 10
 * converted units to its right. The one-argument constructor uses the shared link style.
 */
package com.fenbelia.constantinople.scene2d.general;

import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.utils.Align;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.assets.ImageAssets;

public class LinkButton extends ImageTextButton {

    public LinkButton(final String text) {
        this(text, Assets.linkLabelStyle);
    }

    public LinkButton(final String text, final ImageTextButtonStyle style) {
        super(text, style);

        // Removes the default cells so the label and image can be added back in this order.
        clearChildren();

        // order of calls matters
        add(getLabel()).spaceRight(ImageAssets.convert(10));
        add(getImage());
        getLabel().setAlignment(Align.left);
    }

}
