/*
 * Carries the chosen difficulty; the public constructor replaces the EASY default with its
 * argument, even when that argument is null.
 */
package com.fenbelia.constantinople.model;

import com.fenbelia.constantinople.model.enums.DifficultyEnum;

public class GameSetup {

    private DifficultyEnum difficulty = DifficultyEnum.EASY;

    private GameSetup() {
    }

    public GameSetup(DifficultyEnum difficulty) {
        this.difficulty = difficulty;
    }

    public DifficultyEnum getDifficulty() {
        return difficulty;
    }
}
