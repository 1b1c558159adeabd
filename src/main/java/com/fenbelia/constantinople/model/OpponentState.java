/*
 * Tracks which opponent army holds each colored line, plus lists of inactive and pacified army
 * types, and moves armies along their lines. Position counts distance from the city and stays
 * between 0 and 4, bounded by moveCloserInternal and moveAway; an army at 0 or below counts as
 * besieging. Event cards feed advanceOpponents, which sends each named type, or the SLOWEST
 * marker, through moveCloser. Each change calls setChanged before notifyObservers with the line's
 * color, because Observable does not notify unless the changed flag is set.
 */
package com.fenbelia.constantinople.model;

import com.fenbelia.constantinople.model.enums.OpponentArmyColor;
import com.fenbelia.constantinople.model.enums.OpponentArmyType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * State of the opponent armies: the active one on each line, the inactive and the pacified ones.
 */
public class OpponentState extends Observable {

    /**
     * One entry per line color; pacifyOpponent deletes the entry, so a pacified line has no active
     * army and getOpponentForLine returns null for it.
     */
    private Map<OpponentArmyColor, OpponentArmy> lines;
    /**
     * Replacement armies not yet on the board; switchOpponent takes from this list and returns
     * displaced armies to it.
     */
    private List<OpponentArmyType> inactiveArmies;
    private List<OpponentArmyType> pacifiedArmies;

    public OpponentState() {
        lines = new HashMap<>();
        lines.put(OpponentArmyColor.RED, new OpponentArmy(OpponentArmyType.GOTHS));
        lines.put(OpponentArmyColor.YELLOW, new OpponentArmy(OpponentArmyType.ARMENIANS));
        lines.put(OpponentArmyColor.GREEN, new OpponentArmy(OpponentArmyType.HUNS));
        lines.put(OpponentArmyColor.GRAY, new OpponentArmy(OpponentArmyType.VANDALS));
        lines.put(OpponentArmyColor.WHITE, new OpponentArmy(OpponentArmyType.PERSIANS));
        inactiveArmies = new ArrayList<>();
        inactiveArmies.add(OpponentArmyType.HRE);
        inactiveArmies.add(OpponentArmyType.MONGOLS);
        inactiveArmies.add(OpponentArmyType.BULGARS);
        inactiveArmies.add(OpponentArmyType.ARABS);
        inactiveArmies.add(OpponentArmyType.TURKS);
        pacifiedArmies = new ArrayList<>();
    }

    public List<OpponentArmyType> getInactiveArmies() {
        return inactiveArmies;
    }

    public List<OpponentArmyType> getPacifiedArmies() {
        return pacifiedArmies;
    }

    public Collection<OpponentArmy> getActiveArmies() {
        return lines.values();
    }

    public OpponentArmy getOpponentForLine(OpponentArmyColor color) {
        return lines.get(color);
    }

    public void moveCloser(OpponentArmyType type) {
        if (type == OpponentArmyType.SLOWEST) {
            // Every army tied at the greatest position moves one step, compared against the
            // maximum fixed before any move: with positions 4, 3, 4 both 4s move to 3 and the 3
            // stays.
            int max = -1;
            for (OpponentArmy a : lines.values()) {
                if (a.getPosition() > max) {
                    max = a.getPosition();
                }
            }
            for (OpponentArmy a : lines.values()) {
                if (a.getPosition() == max) {
                    moveCloserInternal(a.getType());
                }
            }
        } else {
            moveCloserInternal(type);
        }
    }

    private void moveCloserInternal(OpponentArmyType type) {
        // The line is found by the type's color, but nothing moves unless that line's current army
        // is this type and it is not already at 0.
        OpponentArmy army = lines.get(type.getColor());
        if (army != null && army.getType() == type && army.getPosition() > 0) {
            army.decreasePosition();
            setChanged();
            notifyObservers(ObservableEvent.armyUpdate(army.getType().getColor()));
        }
    }

    public void moveAway(OpponentArmyColor color) {
        OpponentArmy army = lines.get(color);
        // Four is the farthest position; an army already there stays put and no event fires.
        if (army != null && army.getPosition() < 4) {
            army.increasePosition();
            setChanged();
            notifyObservers(ObservableEvent.armyUpdate(army.getType().getColor()));
        }
    }

    public void pacifyOpponent(OpponentArmyColor color) {
        OpponentArmy army = lines.remove(color);
        if (army != null) {
            pacifiedArmies.add(army.getType());
            setChanged();
            notifyObservers(ObservableEvent.armyUpdate(army.getType().getColor()));
        }
    }

    public void advanceOpponents(EventCard card) {
        OpponentArmyType[] opponents = card.getOpponentAdvance();
        for (OpponentArmyType opponent : opponents) {
            moveCloser(opponent);
        }
    }

    public void switchOpponent(OpponentArmyType newOpponent) {
        if (newOpponent == null) {
            return;
        }

        // The army currently on the new opponent's line, if any, goes back to the inactive list
        // before being replaced.
        OpponentArmyColor color = newOpponent.getColor();
        OpponentArmy purged = lines.remove(color);
        if (purged != null) {
            inactiveArmies.add(purged.getType());
        }
        lines.put(color, new OpponentArmy(newOpponent));
        // List.remove by object drops only the first matching entry.
        inactiveArmies.remove(newOpponent);
        setChanged();
        notifyObservers(ObservableEvent.armyUpdate(newOpponent.getColor()));
    }

    public List<OpponentArmy> getSiegingOpponents() {
        List<OpponentArmy> ret = new ArrayList<>();
        for (OpponentArmy opponent : lines.values()) {
            if (opponent.getPosition() <= 0) {
                ret.add(opponent);
            }
        }
        Collections.sort(ret, OpponentArmyComparator.INSTANCE);
        return ret;
    }

    public List<OpponentArmyType> getSlowestArmies() {
        List<OpponentArmyType> ret = new ArrayList<>();

        // Finds the greatest position among active armies, then collects every army at it, sorted
        // by OpponentArmyTypeComparator; with no active armies the result is empty.
        int max = 0;
        for (OpponentArmy a : lines.values()) {
            if (a.getPosition() > max) {
                max = a.getPosition();
            }
        }

        for (OpponentArmy a : lines.values()) {
            if (a.getPosition() == max) {
                ret.add(a.getType());
            }
        }

        Collections.sort(ret, OpponentArmyTypeComparator.INSTANCE);
        return ret;
    }
}
