/*
 * Builds a fixed-size strip of five ArmyLineActor columns, one per opponent colour from red to
 * white, all reading the same GameState. Each column is placed 90 converted units to the right of
 * the previous one, so the fifth starts at 360 of the group's 440-unit width.
 */
package com.fenbelia.constantinople.scene2d;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.model.GameState;
import com.fenbelia.constantinople.model.enums.OpponentArmyColor;

public class ArmiesGroup extends Group {
    public ArmiesGroup(GameState gameState) {
        setSize(ImageAssets.convert(440f), ImageAssets.convert(237f));

        //add armies lines for each opponent color
        ArmyLineActor redLine = new ArmyLineActor(gameState, OpponentArmyColor.RED);
        redLine.setX(0);
        addActor(redLine);

        ArmyLineActor yellowLine = new ArmyLineActor(gameState, OpponentArmyColor.YELLOW);
        // Offsets are multiples of 90, the column spacing, so reordering or adding a colour means
        // shifting the later columns too.
        yellowLine.setX(ImageAssets.convert(90f));
        addActor(yellowLine);

        ArmyLineActor greenLine = new ArmyLineActor(gameState, OpponentArmyColor.GREEN);
        greenLine.setX(ImageAssets.convert(180f));
        addActor(greenLine);

        ArmyLineActor grayLine = new ArmyLineActor(gameState, OpponentArmyColor.GRAY);
        grayLine.setX(ImageAssets.convert(270f));
        addActor(grayLine);

        ArmyLineActor whiteLine = new ArmyLineActor(gameState, OpponentArmyColor.WHITE);
        whiteLine.setX(ImageAssets.convert(360f));
        addActor(whiteLine);
    }

}
