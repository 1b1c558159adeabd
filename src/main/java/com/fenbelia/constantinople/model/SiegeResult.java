/*
 * Holds the outcome of one siege by an opponent army: the target a defense roll is checked
 * against, each roll appended in call order, and a count of walls destroyed that starts at zero
 * and only rises through increaseWallsDestroyed.
 */
package com.fenbelia.constantinople.model;

import com.fenbelia.constantinople.model.enums.OpponentArmyType;

import java.util.ArrayList;
import java.util.List;

public class SiegeResult {
    private OpponentArmyType opponentArmyType;
    private int defenseRollTarget;
    /**
     * Rolls keep the order of addDefenseRoll calls, and the getter returns this same list rather
     * than a copy.
     */
    private List<Integer> defenseRolls;
    private int wallsDestroyed;

    private SiegeResult() {
    }

    public SiegeResult(OpponentArmyType opponentArmyType, int defenseRollTarget) {
        this.opponentArmyType = opponentArmyType;
        this.defenseRollTarget = defenseRollTarget;
        this.defenseRolls = new ArrayList<>();
        this.wallsDestroyed = 0;
    }

    public OpponentArmyType getOpponentArmyType() {
        return opponentArmyType;
    }

    public int getDefenseRollTarget() {
        return defenseRollTarget;
    }

    public void addDefenseRoll(int value) {
        defenseRolls.add(value);
    }

    public List<Integer> getDefenseRolls() {
        return defenseRolls;
    }

    public void increaseWallsDestroyed() {
        wallsDestroyed++;
    }

    public int getWallsDestroyed() {
        return wallsDestroyed;
    }
}
