/*
 * Keeps one DifficultyStatistics per difficulty, with all four created up front in the
 * constructor.
 */
package com.fenbelia.constantinople.model.stats;

import com.fenbelia.constantinople.model.enums.DifficultyEnum;

import java.util.HashMap;
import java.util.Map;

public class GameStatistics {
    private Map<DifficultyEnum, DifficultyStatistics> data;

    public GameStatistics() {
        data = new HashMap<>();
        data.put(DifficultyEnum.EASY, new DifficultyStatistics(DifficultyEnum.EASY));
        data.put(DifficultyEnum.MEDIUM, new DifficultyStatistics(DifficultyEnum.MEDIUM));
        data.put(DifficultyEnum.HARD, new DifficultyStatistics(DifficultyEnum.HARD));
        data.put(DifficultyEnum.HISTORICAL, new DifficultyStatistics(DifficultyEnum.HISTORICAL));
    }

    public DifficultyStatistics get(DifficultyEnum difficulty) {
        // Returns null only for a key outside the four entries, such as null.
        return data.get(difficulty);
    }

    public int getGamesPlayed() {
        // Sums the four entries directly, so it relies on the constructor having filled each one;
        // with no games played it returns 0.
        return data.get(DifficultyEnum.EASY).getGamesPlayed() + data.get(DifficultyEnum.MEDIUM).getGamesPlayed() +
                data.get(DifficultyEnum.HARD).getGamesPlayed() + data.get(DifficultyEnum.HISTORICAL).getGamesPlayed();
    }

}
