/*
 * Lists the opponent army types a special action can target, reading resource values from the city
 * state and positions from the opponent state; each result is sorted by
 * OpponentArmyTypeComparator.
 */
package com.fenbelia.constantinople.model;

import com.fenbelia.constantinople.model.enums.OpponentArmyType;
import com.fenbelia.constantinople.model.enums.ResourceType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpecialActionUtils {
    // special action utilities

    public static List<OpponentArmyType> getRetreatUsingEconomy(GameState state) {
        // Retreat needs economy above 1; when it is, any active army below the far position 4
        // qualifies, matching moveAway, which cannot push an army past 4.
        if (state.getCityState().getResourceValue(ResourceType.ECONOMY) <= 1) {
            return Collections.emptyList();
        }

        List<OpponentArmyType> ret = new ArrayList<>();
        for (OpponentArmy opponent : state.getOpponentState().getActiveArmies()) {
            if (opponent.getPosition() < 4) {
                ret.add(opponent.getType());
            }
        }
        Collections.sort(ret, OpponentArmyTypeComparator.INSTANCE);
        return ret;
    }

    public static List<OpponentArmyType> getPacifyUsingDynasty(GameState state) {
        int dynastyValue = state.getCityState().getResourceValue(ResourceType.DYNASTY);
        return getPacify(state, dynastyValue);
    }

    public static List<OpponentArmyType> getPacifyUsingReligion(GameState state) {
        int religionValue = state.getCityState().getResourceValue(ResourceType.RELIGION);
        return getPacify(state, religionValue);
    }

    private static List<OpponentArmyType> getPacify(GameState state, int value) {
        List<OpponentArmyType> ret = new ArrayList<>();
        for (OpponentArmy opponent : state.getOpponentState().getActiveArmies()) {
            // Only armies at the far position 4 whose strength is strictly below the resource
            // value qualify: with a value of 4, Goths (strength 3) qualify and Persians (strength
            // 4) do not.
            if (opponent.getPosition() == 4 && opponent.getType().getStrength() < value) {
                ret.add(opponent.getType());
            }
        }
        Collections.sort(ret, OpponentArmyTypeComparator.INSTANCE);
        return ret;
    }
}
