/*
 * Shows one slot image with an optional number label on top; it is used both for track slots and
 * for their temporary moving copies. change swaps the image and shows or hides the number.
 */
package com.fenbelia.constantinople.scene2d;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.assets.ImageAssets;

public class ArmyLineItemActor extends Group {

    private Image image;
    private Label label;

    public ArmyLineItemActor(Drawable drawable) {
        // With no number, the label starts hidden at the default label height of 35.
        this(drawable, null, 35f);
    }

    public ArmyLineItemActor(Drawable drawable, Integer number, float numberY) {
        image = new Image(drawable);
        addActor(image);

        String labelText;
        if (number == null) {
            labelText = "";
        } else {
            labelText = number + "";
        }

        label = new Label(labelText, Assets.tableSkin, "textNormalLarger");
        label.setPosition(ImageAssets.convert(52f), ImageAssets.convert(numberY));
        // The label is created even without a number, so change can show it later.
        label.setVisible(number != null);
        addActor(label);
    }

    public void change(Drawable drawable) {
        change(drawable, null);
    }

    public void change(Drawable drawable, Integer number) {
        image.setDrawable(drawable);
        // A null number hides the label but leaves its old text in place.
        if (number == null) {
            label.setVisible(false);
        } else {
            label.setVisible(true);
            label.setText(number + "");
        }
    }
}
