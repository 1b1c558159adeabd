/*
 * Game difficulty levels, each building resource keys from its constant name for a label and a
 * description.
 */
package com.fenbelia.constantinople.model.enums;

public enum DifficultyEnum {
    EASY,
    MEDIUM,
    HARD,
    HISTORICAL;

    public String getResourceKey() {
        return "DifficultyEnum." + name();
    }

    public String getResourceKeyDesc() {
        return "DifficultyEnum." + name() + ".desc";
    }

}
