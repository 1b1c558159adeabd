/*
 * Colors of the five opponent lines, plus SLOWEST and ALL as special options rather than lines.
 */
package com.fenbelia.constantinople.model.enums;

public enum OpponentArmyColor {

    RED,
    YELLOW,
    GREEN,
    GRAY,
    WHITE,

    // special options
    SLOWEST, ALL
}
