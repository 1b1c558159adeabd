/*
 * Builds and deals the event deck of thirty cards: ten fixed cards per age, defined once in static
 * lists when the class loads. Each deck copies the three lists in age order and may shuffle each
 * copy on its own, so every age 1 card comes before any age 2 card, and every age 2 card before
 * any age 3 card. nextCard removes the card at the front, and peekNextCard reads that same card
 * without removing it. Decks share the EventCard objects but each keeps its own list.
 */
package com.fenbelia.constantinople.model;

import com.fenbelia.constantinople.model.enums.EventCardDrmType;
import com.fenbelia.constantinople.model.enums.EventCardSpecialActionType;
import com.fenbelia.constantinople.model.enums.OpponentArmyType;
import com.fenbelia.constantinople.model.enums.ResourceType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventDeckState {
    /**
     * Card definitions for the first age, ids 1 to 10; the next two lists hold ids 11 to 20 and 21
     * to 30. Each new deck copies from these lists, so a change made to them shows up in decks
     * built afterwards.
     */
    public static final List<EventCard> CARDS_AGE_1 = new ArrayList<>();
    public static final List<EventCard> CARDS_AGE_2 = new ArrayList<>();
    public static final List<EventCard> CARDS_AGE_3 = new ArrayList<>();

    /**
     * The draw pile, with the top card at index 0.
     */
    private List<EventCard> cards;

    static {
        // A ResourceType[] fourth argument selects the administration constructor that passes
        // administrationPositive as false; card 3 below uses the five-argument form to set it to
        // true.
        CARDS_AGE_1.add(new EventCard(1, new OpponentArmyType[]{OpponentArmyType.GOTHS, OpponentArmyType.PERSIANS}, 3,
                new ResourceType[]{ResourceType.RELIGION}));
        // An EventCardDrmType fourth argument sets only drmType.
        CARDS_AGE_1.add(new EventCard(2, new OpponentArmyType[]{OpponentArmyType.HUNS, OpponentArmyType.PERSIANS}, 4,
                EventCardDrmType.DEVELOPMENTS));
        // SLOWEST is stored as the only advancing entry here, like any other OpponentArmyType
        // value.
        CARDS_AGE_1.add(new EventCard(3, new OpponentArmyType[]{OpponentArmyType.SLOWEST}, 3,
                new ResourceType[]{ResourceType.RELIGION}, true));
        CARDS_AGE_1.add(new EventCard(4, new OpponentArmyType[]{OpponentArmyType.ARMENIANS, OpponentArmyType.PERSIANS},
                2, new ResourceType[]{ResourceType.ECONOMY, ResourceType.ARMIES}));
        CARDS_AGE_1.add(new EventCard(5, new OpponentArmyType[]{OpponentArmyType.GOTHS, OpponentArmyType.HUNS}, 2,
                EventCardDrmType.VANDALS));
        CARDS_AGE_1.add(new EventCard(6, new OpponentArmyType[]{OpponentArmyType.GOTHS, OpponentArmyType.ARMENIANS}, 3,
                new ResourceType[]{ResourceType.DYNASTY, ResourceType.ECONOMY, ResourceType.RELIGION}));
        CARDS_AGE_1.add(new EventCard(7, new OpponentArmyType[]{OpponentArmyType.SLOWEST}, 4, EventCardDrmType.GOTHS));
        // An EventCardSpecialActionType fourth argument sets only specialActionType.
        CARDS_AGE_1.add(new EventCard(8, new OpponentArmyType[]{OpponentArmyType.VANDALS, OpponentArmyType.PERSIANS}, 3,
                EventCardSpecialActionType.PACIFY_USING_DYNASTY));
        CARDS_AGE_1.add(new EventCard(9, new OpponentArmyType[]{OpponentArmyType.PERSIANS}, 3,
                EventCardSpecialActionType.PACIFY_USING_RELIGION));
        CARDS_AGE_1.add(new EventCard(10, new OpponentArmyType[]{OpponentArmyType.HUNS, OpponentArmyType.VANDALS}, 3,
                EventCardSpecialActionType.RETREAT_USING_ECONOMY));
        // Most age 2 cards list three advancing opponents, and a single OpponentArmyType fourth
        // argument names a new opponent; age 2 has three such cards, ids 11 to 13.
        CARDS_AGE_2.add(new EventCard(11,
                new OpponentArmyType[]{OpponentArmyType.HRE, OpponentArmyType.ARMENIANS, OpponentArmyType.BULGARS}, 2,
                OpponentArmyType.ARABS));
        CARDS_AGE_2.add(new EventCard(12,
                new OpponentArmyType[]{OpponentArmyType.HUNS, OpponentArmyType.ARABS, OpponentArmyType.PERSIANS}, 3,
                OpponentArmyType.HRE));
        CARDS_AGE_2.add(new EventCard(13,
                new OpponentArmyType[]{OpponentArmyType.HRE, OpponentArmyType.ARMENIANS, OpponentArmyType.VANDALS}, 4,
                OpponentArmyType.BULGARS));
        CARDS_AGE_2.add(new EventCard(14,
                new OpponentArmyType[]{OpponentArmyType.ARMENIANS, OpponentArmyType.ARABS, OpponentArmyType.PERSIANS},
                4, EventCardSpecialActionType.PACIFY_USING_RELIGION));
        CARDS_AGE_2.add(new EventCard(15, new OpponentArmyType[]{OpponentArmyType.SLOWEST}, 2,
                new ResourceType[]{ResourceType.RELIGION}));
        CARDS_AGE_2.add(new EventCard(16,
                new OpponentArmyType[]{OpponentArmyType.GOTHS, OpponentArmyType.ARABS, OpponentArmyType.PERSIANS}, 3,
                EventCardSpecialActionType.RETREAT_USING_ECONOMY));
        CARDS_AGE_2.add(new EventCard(17, new OpponentArmyType[]{OpponentArmyType.SLOWEST}, 4,
                new ResourceType[]{ResourceType.DYNASTY, ResourceType.ECONOMY, ResourceType.RELIGION}, true));
        CARDS_AGE_2.add(new EventCard(18,
                new OpponentArmyType[]{OpponentArmyType.HRE, OpponentArmyType.HUNS, OpponentArmyType.VANDALS}, 3,
                new ResourceType[]{ResourceType.ARMIES}, true));
        CARDS_AGE_2.add(new EventCard(19,
                new OpponentArmyType[]{OpponentArmyType.HUNS, OpponentArmyType.ARABS, OpponentArmyType.PERSIANS}, 3,
                EventCardSpecialActionType.PACIFY_USING_DYNASTY));
        CARDS_AGE_2.add(new EventCard(20,
                new OpponentArmyType[]{OpponentArmyType.BULGARS, OpponentArmyType.ARABS, OpponentArmyType.PERSIANS}, 3,
                EventCardDrmType.CAMPAIGNS));
        // Age 3 has two new-opponent cards, ids 21 and 24, and each names an army that is not in
        // its own advance array.
        CARDS_AGE_3.add(new EventCard(21,
                new OpponentArmyType[]{OpponentArmyType.HRE, OpponentArmyType.MONGOLS, OpponentArmyType.ARABS}, 3,
                OpponentArmyType.TURKS));
        CARDS_AGE_3.add(new EventCard(22, new OpponentArmyType[]{OpponentArmyType.SLOWEST}, 3,
                new ResourceType[]{ResourceType.ARMIES, ResourceType.RELIGION}));
        CARDS_AGE_3.add(new EventCard(23,
                new OpponentArmyType[]{OpponentArmyType.HRE, OpponentArmyType.ARMENIANS, OpponentArmyType.ARABS}, 3,
                new ResourceType[]{ResourceType.DYNASTY, ResourceType.ECONOMY, ResourceType.RELIGION}));
        CARDS_AGE_3.add(new EventCard(24,
                new OpponentArmyType[]{OpponentArmyType.HRE, OpponentArmyType.BULGARS, OpponentArmyType.TURKS}, 3,
                OpponentArmyType.MONGOLS));
        CARDS_AGE_3.add(new EventCard(25,
                new OpponentArmyType[]{OpponentArmyType.MONGOLS, OpponentArmyType.ARABS, OpponentArmyType.TURKS}, 3,
                EventCardSpecialActionType.PACIFY_USING_RELIGION));
        CARDS_AGE_3.add(new EventCard(26,
                new OpponentArmyType[]{OpponentArmyType.MONGOLS, OpponentArmyType.ARABS, OpponentArmyType.PERSIANS}, 4,
                EventCardSpecialActionType.PACIFY_USING_DYNASTY));
        CARDS_AGE_3.add(new EventCard(27, new OpponentArmyType[]{OpponentArmyType.SLOWEST}, 3,
                new ResourceType[]{ResourceType.ECONOMY}));
        CARDS_AGE_3.add(new EventCard(28,
                new OpponentArmyType[]{OpponentArmyType.MONGOLS, OpponentArmyType.BULGARS, OpponentArmyType.TURKS}, 2,
                new ResourceType[]{ResourceType.DYNASTY, ResourceType.ARMIES}));
        CARDS_AGE_3.add(new EventCard(29,
                new OpponentArmyType[]{OpponentArmyType.HRE, OpponentArmyType.BULGARS, OpponentArmyType.TURKS}, 3,
                EventCardSpecialActionType.RETREAT_USING_ECONOMY));
        CARDS_AGE_3.add(new EventCard(30,
                new OpponentArmyType[]{OpponentArmyType.HRE, OpponentArmyType.ARABS, OpponentArmyType.TURKS}, 3,
                EventCardDrmType.GUNPOWDER));
    }

    private EventDeckState() {
    }

    /**
     * With shuffle set to false, the deck is in id order from 1 to 30, which gives the same card
     * sequence every game.
     */
    public EventDeckState(boolean shuffle) {
        this.cards = new ArrayList<>();

        initCards(shuffle);
    }

    /**
     * Removes and returns the top card. After ten draws, the top card is an age 2 card. On an
     * empty deck, ArrayList.remove throws IndexOutOfBoundsException.
     */
    public EventCard nextCard() {
        return cards.remove(0);
    }

    /**
     * Returns the same card that nextCard would return but leaves it in place; it also throws on
     * an empty deck.
     */
    public EventCard peekNextCard(){
        return cards.get(0);
    }

    private void initCards(boolean shuffle) {
        // Shuffling a copy keeps the static list in id order for later decks; shuffling
        // CARDS_AGE_1 directly would reorder it for every deck built afterwards.
        List<EventCard> cardsAge1 = new ArrayList<>(CARDS_AGE_1);
        if (shuffle) Collections.shuffle(cardsAge1);
        // Appending the ages one after another keeps the shuffles from mixing ages, so positions 0
        // to 9 of a new deck always hold the ten age 1 cards.
        cards.addAll(cardsAge1);

        List<EventCard> cardsAge2 = new ArrayList<>(CARDS_AGE_2);
        if (shuffle) Collections.shuffle(cardsAge2);
        cards.addAll(cardsAge2);

        List<EventCard> cardsAge3 = new ArrayList<>(CARDS_AGE_3);
        if (shuffle) Collections.shuffle(cardsAge3);
        cards.addAll(cardsAge3);
    }

    /**
     * Starts at 30 and drops by one with each nextCard call; peekNextCard leaves it unchanged.
     */
    public int getRemainingCards() {
        return cards.size();
    }
}
