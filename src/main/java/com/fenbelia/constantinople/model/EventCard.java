/*
 * Holds one event card behind getters only: an id, the opponents that advance, an action count and
 * at most one extra effect. Every constructor chains to the three-argument one and then sets a
 * single extra field. The effect fields it does not set stay null, and administrationPositive
 * stays false unless the five-argument form passes true. Java picks the overload from the type of
 * the fourth argument.
 */
package com.fenbelia.constantinople.model;

import com.fenbelia.constantinople.model.enums.EventCardDrmType;
import com.fenbelia.constantinople.model.enums.EventCardSpecialActionType;
import com.fenbelia.constantinople.model.enums.OpponentArmyType;
import com.fenbelia.constantinople.model.enums.ResourceType;

public class EventCard {

    private int id;

    //opponents that advance when the card is drawn
    private OpponentArmyType[] opponentAdvance;

    private int actions; //number of actions

    //DRM modifier
    private EventCardDrmType drmType;

    private EventCardSpecialActionType specialActionType;

    //filled only for cards that bring in a new opponent
    private OpponentArmyType newOpponent;

    //resources affected by administration
    private ResourceType[] administration;

    private boolean administrationPositive; //false by default

    private EventCard() {
    }

    //ordinary event card
    public EventCard(int id, OpponentArmyType[] opponentAdvance, int actions) {
        this.id = id;
        this.opponentAdvance = opponentAdvance;
        this.actions = actions;
    }

    /**
     * This is the only constructor that can set administrationPositive to true; the four-argument
     * ResourceType[] form below calls it with false.
     */
    public EventCard(int id, OpponentArmyType[] opponentAdvance, int actions, ResourceType[] administration, boolean administrationPositive) {
        this(id, opponentAdvance, actions);
        this.administration = administration;
        this.administrationPositive = administrationPositive;
    }

    public EventCard(int id, OpponentArmyType[] opponentAdvance, int actions, ResourceType[] administration) {
        this(id, opponentAdvance, actions, administration, false);
    }

    public EventCard(int id, OpponentArmyType[] opponentAdvance, int actions, EventCardDrmType drmType) {
        this(id, opponentAdvance, actions);
        this.drmType = drmType;
    }

    public EventCard(int id, OpponentArmyType[] opponentAdvance, int actions, EventCardSpecialActionType specialActionType) {
        this(id, opponentAdvance, actions);
        this.specialActionType = specialActionType;
    }

    /**
     * A single OpponentArmyType as the fourth argument, unlike the array in the second parameter,
     * selects this overload.
     */
    public EventCard(int id, OpponentArmyType[] opponentAdvance, int actions, OpponentArmyType newOpponent) {
        this(id, opponentAdvance, actions);
        this.newOpponent = newOpponent;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the stored array itself, so changes made through the returned array also change the
     * card.
     */
    public OpponentArmyType[] getOpponentAdvance() {
        return opponentAdvance;
    }

    public ResourceType[] getAdministration() {
        return administration;
    }

    public boolean isAdministrationPositive() {
        return administrationPositive;
    }

    public int getActions() {
        return actions;
    }

    public EventCardDrmType getDrmType() {
        return drmType;
    }

    public EventCardSpecialActionType getSpecialActionType() {
        return specialActionType;
    }

    public OpponentArmyType getNewOpponent() {
        return newOpponent;
    }
}
