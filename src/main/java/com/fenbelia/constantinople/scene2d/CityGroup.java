/*
 * Lays out the city picture with six ResourceActor counters around it, each bound to the shared
 * GameState for one resource type. Four counters form a top row at y 138, at x 0, 110, 230 and
 * 340. Two sit lower, at y 28, on the left and right edges beside the picture, which is placed at
 * x 116.
 */
package com.fenbelia.constantinople.scene2d;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.model.GameState;
import com.fenbelia.constantinople.model.enums.ResourceType;

public class CityGroup extends Group {

    public CityGroup(GameState gameState) {
        setSize(ImageAssets.convert(440f), ImageAssets.convert(238f));

        Image cityImage = new Image(ImageAssets.getTextureRegion("city"));
        // Only x is set, so the image rests on the group's bottom edge.
        cityImage.setX(ImageAssets.convert(116f));
        addActor(cityImage);

        ResourceActor wallsActor = new ResourceActor(gameState, ResourceType.WALLS);
        wallsActor.setPosition(0, ImageAssets.convert(138f));
        addActor(wallsActor);

        ResourceActor armiesActor = new ResourceActor(gameState, ResourceType.ARMIES);
        armiesActor.setPosition(ImageAssets.convert(110f), ImageAssets.convert(138f));
        addActor(armiesActor);

        ResourceActor monumentsActor = new ResourceActor(gameState, ResourceType.MONUMENTS);
        monumentsActor.setPosition(0, ImageAssets.convert(28f));
        addActor(monumentsActor);

        ResourceActor dynastyActor = new ResourceActor(gameState, ResourceType.DYNASTY);
        dynastyActor.setPosition(ImageAssets.convert(230f), ImageAssets.convert(138f));
        addActor(dynastyActor);

        ResourceActor economyActor = new ResourceActor(gameState, ResourceType.ECONOMY);
        economyActor.setPosition(ImageAssets.convert(340f), ImageAssets.convert(138f));
        addActor(economyActor);

        ResourceActor religionActor = new ResourceActor(gameState, ResourceType.RELIGION);
        // Religion shares economy's x of 340, so the two stack in the right column, just as
        // monuments and walls stack at x 0 on the left.
        religionActor.setPosition(ImageAssets.convert(340f), ImageAssets.convert(28f));
        addActor(religionActor);
    }
}
