/*
 * Per-difficulty play record: counters for games played and won, and the best score seen in
 * victories and in defeats.
 */
package com.fenbelia.constantinople.model.stats;

import com.fenbelia.constantinople.model.enums.DifficultyEnum;

public class DifficultyStatistics {
    private DifficultyEnum difficulty;
    private int gamesPlayed;
    private int gamesWon;
    private int victoryMaxScore;
    private int defeatMaxScore;

    /**
     * Leaves difficulty null and every counter at zero.
     */
    public DifficultyStatistics() {
    }

    public DifficultyStatistics(DifficultyEnum difficulty) {
        this.difficulty = difficulty;
        this.gamesPlayed = 0;
        this.gamesWon = 0;
        this.victoryMaxScore = 0;
        this.defeatMaxScore = 0;
    }

    public DifficultyEnum getDifficulty() {
        return difficulty;
    }

    public int getGamesPlayed() {
        return gamesPlayed;
    }

    public void incrementGamesPlayed() {
        gamesPlayed++;
    }

    public int getGamesWon() {
        return gamesWon;
    }

    public void incrementGamesWon() {
        gamesWon++;
    }

    public int getVictoryMaxScore() {
        return victoryMaxScore;
    }

    public void setVictoryMaxScore(int score) {
        // Keeps only the highest score: with a maximum of 12, passing 10 leaves 12 and passing 15
        // stores 15; scores of 0 or below never replace the initial 0.
        if (score > this.victoryMaxScore) {
            this.victoryMaxScore = score;
        }
    }

    public int getDefeatMaxScore() {
        return defeatMaxScore;
    }

    public void setDefeatMaxScore(int score) {
        // Same keep-the-highest rule as setVictoryMaxScore.
        if (score > this.defeatMaxScore) {
            this.defeatMaxScore = score;
        }
    }
}
