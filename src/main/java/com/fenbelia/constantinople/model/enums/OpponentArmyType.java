/*
 * Every opponent army with the line color it occupies, its starting position and its strength. The
 * first five fill the board in OpponentState's constructor and list position 4; the other five are
 * replacements sharing those colors and listing closer positions of 2 or 3. SLOWEST is a marker
 * that OpponentState.moveCloser expands to the armies farthest away.
 */
package com.fenbelia.constantinople.model.enums;

public enum OpponentArmyType {
    GOTHS(OpponentArmyColor.RED, 4, 3),
    ARMENIANS(OpponentArmyColor.YELLOW, 4, 2),
    HUNS(OpponentArmyColor.GREEN, 4, 3),
    VANDALS(OpponentArmyColor.GRAY, 4, 2),
    PERSIANS(OpponentArmyColor.WHITE, 4, 4),

    HRE(OpponentArmyColor.RED, 3, 3),
    MONGOLS(OpponentArmyColor.YELLOW, 2, 4),
    BULGARS(OpponentArmyColor.GREEN, 3, 3),
    ARABS(OpponentArmyColor.GRAY, 3, 4),
    TURKS(OpponentArmyColor.WHITE, 2, 3),

    // fake army to represent the slowest army
    SLOWEST(OpponentArmyColor.SLOWEST, 0, 0);

    private OpponentArmyColor color;
    private int initialPosition;
    private int strength;

    OpponentArmyType(OpponentArmyColor color, int initialPosition, int strength) {
        this.color = color;
        this.initialPosition = initialPosition;
        this.strength = strength;
    }

    public OpponentArmyColor getColor() {
        return color;
    }

    public int getInitialPosition() {
        return initialPosition;
    }

    public int getStrength() {
        return strength;
    }
}
