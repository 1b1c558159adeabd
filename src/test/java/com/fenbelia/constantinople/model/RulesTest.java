/*
 * Checks the game rules on the model classes alone, with no screen involved: resource bounds, deck
 * order, army movement, sieges, administration choices, roll targets, attacks, special actions,
 * army switching, game end and scoring. Most tests build a historical game, whose deck stays in id
 * order, advanced to a chosen card so that card's effects are known. Helpers record the events the
 * state sends to its observers and set resources to exact values through relative updates. Dice
 * results are checked against the rolls the siege result reports, or an action is repeated until
 * the outcome under test occurs.
 */
package com.fenbelia.constantinople.model;

import com.fenbelia.constantinople.model.enums.DifficultyEnum;
import com.fenbelia.constantinople.model.enums.GameEndEnum;
import com.fenbelia.constantinople.model.enums.OpponentArmyColor;
import com.fenbelia.constantinople.model.enums.OpponentArmyType;
import com.fenbelia.constantinople.model.enums.ResourceType;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.*;

/** The rules of the game, through the model classes as GameState joins them. */
public class RulesTest {

    /** A historical game, whose deck is in id order, that has just drawn this card. */
    private static GameState gameAtCard(int cardId) {
        GameState state = new GameState(new GameSetup(DifficultyEnum.HISTORICAL));
        // Draws cardId - 1 cards directly, so the draw at the start of the turn yields the
        // requested card. For card 10, nine cards are drawn here and nextTurn draws the tenth.
        for (int i = 1; i < cardId; i++) state.getEventDeckState().nextCard();
        state.nextTurn();
        assertEquals(cardId, state.getCurrentEventCard().getId());
        return state;
    }

    /**
     * Adds a recording observer and returns the list it fills. Only events sent after this call
     * are kept, so tests call it just before the action they check.
     */
    private static List<ObservableEvent> events(GameState state) {
        List<ObservableEvent> events = new ArrayList<>();
        state.addObserver((observable, event) -> events.add((ObservableEvent) event));
        return events;
    }

    /**
     * The list must hold at least one event, otherwise get(-1) throws.
     */
    private static ObservableEvent last(List<ObservableEvent> events) {
        return events.get(events.size() - 1);
    }

    private static void set(GameState state, ResourceType type, int value) {
        // Applies the difference from the current value; for example, walls 3 set to 6 applies +3.
        // The assertion fails if the city rejects the change.
        state.getCityState().updateResource(type, value - state.getCityState().getResourceValue(type));
        assertEquals(value, state.getCityState().getResourceValue(type));
    }

    private static int position(GameState state, OpponentArmyColor color) {
        // Gives the position of whichever army now holds that color's line. A pacified line holds
        // no army (as checked below), so this would throw for it.
        return state.getOpponentState().getOpponentForLine(color).getPosition();
    }

    @Test
    public void cityResourcesStayWithinTheirBoundsAndMonumentsHaveNone() {
        CityState city = new CityState(DifficultyEnum.MEDIUM);
        assertEquals(3, city.getResourceValue(ResourceType.WALLS));
        // An update that would leave the range is ignored as a whole, not clamped. Walls 3 + 4
        // stays at 3, while + 3 reaches 6. Armies 5 - 6 stays at 5, while - 5 reaches 0. Monuments
        // accept 9, and decreaseResource lowers dynasty by one, from 5 to 4.
        city.updateResource(ResourceType.WALLS, 4);
        assertEquals(3, city.getResourceValue(ResourceType.WALLS));
        city.updateResource(ResourceType.WALLS, 3);
        assertEquals(6, city.getResourceValue(ResourceType.WALLS));
        city.updateResource(ResourceType.ARMIES, -6);
        assertEquals(5, city.getResourceValue(ResourceType.ARMIES));
        city.updateResource(ResourceType.ARMIES, -5);
        assertEquals(0, city.getResourceValue(ResourceType.ARMIES));
        city.updateResource(ResourceType.MONUMENTS, 9);
        assertEquals(9, city.getResourceValue(ResourceType.MONUMENTS));
        city.decreaseResource(ResourceType.DYNASTY);
        assertEquals(4, city.getResourceValue(ResourceType.DYNASTY));
    }

    @Test
    public void theDeckKeepsItsAgesInOrderAndHistoricalKeepsTheIds() {
        EventDeckState shuffled = new GameState(new GameSetup(DifficultyEnum.EASY)).getEventDeckState();
        for (int age = 0; age < 3; age++) {
            HashSet<Integer> ids = new HashSet<>();
            // The EASY deck is shuffled only within each age. Each run of ten draws must hold
            // exactly ids 1–10, then 11–20, then 21–30.
            for (int i = 0; i < 10; i++) ids.add(shuffled.nextCard().getId());
            for (int id = age * 10 + 1; id <= age * 10 + 10; id++) assertTrue(ids.contains(id));
        }
        EventDeckState historical = new GameState(new GameSetup(DifficultyEnum.HISTORICAL)).getEventDeckState();
        // Historical draws come out as 1 to 30 in order and leave the deck empty.
        for (int id = 1; id <= 30; id++) assertEquals(id, historical.nextCard().getId());
        assertEquals(0, historical.getRemainingCards());
    }

    @Test
    public void theSlowestAdvanceMovesEveryArmyTiedForTheFarthest() {
        OpponentState opponents = new OpponentState();
        // Fresh armies stand at 4. Two Huns steps take green to 2. SLOWEST then moves the four
        // other armies, all tied for farthest at 4, to 3 each, and leaves the Huns alone.
        opponents.moveCloser(OpponentArmyType.HUNS);
        opponents.moveCloser(OpponentArmyType.HUNS);
        opponents.moveCloser(OpponentArmyType.SLOWEST);
        assertEquals(2, opponents.getOpponentForLine(OpponentArmyColor.GREEN).getPosition());
        for (OpponentArmyColor color : Arrays.asList(OpponentArmyColor.RED, OpponentArmyColor.YELLOW, OpponentArmyColor.GRAY, OpponentArmyColor.WHITE)) {
            assertEquals(3, opponents.getOpponentForLine(color).getPosition());
        }
        // The four armies tied at 3 are now the slowest, listed in line order red, yellow, gray,
        // white.
        assertEquals(Arrays.asList(OpponentArmyType.GOTHS, OpponentArmyType.ARMENIANS, OpponentArmyType.VANDALS, OpponentArmyType.PERSIANS),
                opponents.getSlowestArmies());
        // an army that no longer holds its line does not move
        opponents.moveCloser(OpponentArmyType.HRE);
        assertEquals(3, opponents.getOpponentForLine(OpponentArmyColor.RED).getPosition());
    }

    @Test
    public void aSiegeCostsAWallPerRollUpToItsStrengthAndGunpowderAddsOne() {
        // On the last card gunpowder is active, which raises the defense roll target from 3 to the
        // 4 asserted below.
        GameState state = gameAtCard(30);
        assertTrue(state.isActiveGunpowder());
        set(state, ResourceType.WALLS, 6);
        // Four Goths steps from 4 bring them in, so advanceOpponents reports a siege start whose
        // first payload is the besieging army.
        for (int i = 0; i < 4; i++) state.getOpponentState().moveCloser(OpponentArmyType.GOTHS);
        List<ObservableEvent> events = events(state);
        state.advanceOpponents();
        assertTrue(ObservableEvent.isSiegeStart(last(events)));
        OpponentArmy goths = (OpponentArmy) last(events).getPayload()[0];
        assertEquals(OpponentArmyType.GOTHS, goths.getType());

        // Phase two takes the resource the player gives up, lowering economy from 4 to 3, and then
        // rolls the defense.
        state.siegePhase2(goths, ResourceType.ECONOMY);
        assertEquals(3, state.getCityState().getResourceValue(ResourceType.ECONOMY));
        assertTrue(ObservableEvent.isSiegeFinished(last(events)));
        SiegeResult result = (SiegeResult) last(events).getPayload()[0];
        assertEquals(4, result.getDefenseRollTarget());
        // Each roll at or below the target of 4 fails and destroys a wall. Rolling stops at the
        // first success or after six failures. A siege that holds pushes the Goths back to 1. Six
        // failures leave them at 0 with all six walls gone.
        int failed = 0;
        for (int roll : result.getDefenseRolls()) if (roll <= 4) failed++;
        assertEquals(failed, result.getWallsDestroyed());
        assertEquals(6 - failed, state.getCityState().getResourceValue(ResourceType.WALLS));
        boolean held = result.getDefenseRolls().get(result.getDefenseRolls().size() - 1) > 4;
        assertEquals(held ? 1 : 0, goths.getPosition());
        assertEquals(held, failed < 6);
    }

    @Test
    public void aSiegeWithEveryCrownAtOneCostsTheDynastyAndTheGame() {
        GameState state = gameAtCard(1);
        // With dynasty, economy and religion all at 1, the Huns siege from green takes dynasty to
        // 0. That ends the game as a loss.
        for (ResourceType crown : Arrays.asList(ResourceType.DYNASTY, ResourceType.ECONOMY, ResourceType.RELIGION)) {
            set(state, crown, 1);
        }
        for (int i = 0; i < 4; i++) state.getOpponentState().moveCloser(OpponentArmyType.HUNS);
        List<ObservableEvent> events = events(state);
        state.advanceOpponents();
        assertEquals(0, state.getCityState().getResourceValue(ResourceType.DYNASTY));
        assertTrue(ObservableEvent.isGameEnd(last(events)));
        assertEquals(GameEndEnum.LOSE, state.isGameEnd());
    }

    @Test
    public void administrationAsksOnlyWhenSeveralResourcesCanChange() {
        // card 6 lowers dynasty, economy or religion; card 17 raises one of them
        GameState state = gameAtCard(6);
        // Several resources can drop, so the state asks for a choice. Choosing economy lowers it
        // from 4 to 3 and moves on to the action phase.
        List<ObservableEvent> events = events(state);
        state.advanceOpponents();
        assertTrue(ObservableEvent.isAdministrationChoice(last(events)));
        state.administrationPhaseUpdateSelectedResource(ResourceType.ECONOMY);
        assertEquals(3, state.getCityState().getResourceValue(ResourceType.ECONOMY));
        assertTrue(state.isActionPhase());

        // A resource at 1 is not offered while another can drop. With dynasty and religion at 1,
        // economy falls from 4 to 3 without asking. With all three at 1, dynasty drops to 0 and
        // the game ends.
        state = gameAtCard(6);
        set(state, ResourceType.DYNASTY, 1);
        set(state, ResourceType.RELIGION, 1);
        state.advanceOpponents();
        assertEquals(3, state.getCityState().getResourceValue(ResourceType.ECONOMY));
        assertTrue(state.isActionPhase());

        state = gameAtCard(6);
        for (ResourceType crown : Arrays.asList(ResourceType.DYNASTY, ResourceType.ECONOMY, ResourceType.RELIGION)) {
            set(state, crown, 1);
        }
        events = events(state);
        state.advanceOpponents();
        assertEquals(0, state.getCityState().getResourceValue(ResourceType.DYNASTY));
        assertTrue(ObservableEvent.isGameEnd(last(events)));

        // Dynasty and religion at their maximum of 6 cannot rise, so economy rises from 4 to 5
        // without asking.
        state = gameAtCard(17);
        set(state, ResourceType.DYNASTY, 6);
        set(state, ResourceType.RELIGION, 6);
        state.advanceOpponents();
        assertEquals(5, state.getCityState().getResourceValue(ResourceType.ECONOMY));
        assertTrue(state.isActionPhase());
    }

    @Test
    public void resourceRollTargetsRiseForMonumentsLateAndFallForDevelopmentsAndEconomy() {
        GameState state = gameAtCard(1);
        // On card 1, monuments need 2. With the flag set, walls need only 1.
        assertEquals(2, state.getResourceIncreaseRollTarget(ResourceType.MONUMENTS, false));
        assertEquals(1, state.getResourceIncreaseRollTarget(ResourceType.WALLS, true));
        // 20 cards left, then 19; 10 left, then 9
        state = gameAtCard(10);
        assertEquals(2, state.getResourceIncreaseRollTarget(ResourceType.MONUMENTS, false));
        state = gameAtCard(11);
        assertEquals(3, state.getResourceIncreaseRollTarget(ResourceType.MONUMENTS, false));
        state = gameAtCard(20);
        assertEquals(3, state.getResourceIncreaseRollTarget(ResourceType.MONUMENTS, false));
        state = gameAtCard(21);
        assertEquals(4, state.getResourceIncreaseRollTarget(ResourceType.MONUMENTS, false));
        assertEquals(2, state.getResourceIncreaseRollTarget(ResourceType.DYNASTY, false));
        // Card 2 lowers religion to 1. Economy with the flag set reaches 0, and armies stay at 2.
        state = gameAtCard(2);
        assertEquals(1, state.getResourceIncreaseRollTarget(ResourceType.RELIGION, false));
        assertEquals(0, state.getResourceIncreaseRollTarget(ResourceType.ECONOMY, true));
        assertEquals(2, state.getResourceIncreaseRollTarget(ResourceType.ARMIES, false));
    }

    @Test
    public void attackRollTargetsFallForCampaignsGothsVandalsAndArmies() {
        GameState state = gameAtCard(1);
        // Persians need 4, or 3 with the flag set, and 3 on card 20. Card 7 lowers the Goths to 2
        // but not the Huns. Card 5 lowers the Vandals to 1 while the Goths stay at 3.
        assertEquals(4, state.getAttackOpponentRollTarget(OpponentArmyType.PERSIANS, false));
        assertEquals(3, state.getAttackOpponentRollTarget(OpponentArmyType.PERSIANS, true));
        state = gameAtCard(20);
        assertEquals(3, state.getAttackOpponentRollTarget(OpponentArmyType.PERSIANS, false));
        state = gameAtCard(7);
        assertEquals(2, state.getAttackOpponentRollTarget(OpponentArmyType.GOTHS, false));
        assertEquals(3, state.getAttackOpponentRollTarget(OpponentArmyType.HUNS, false));
        state = gameAtCard(5);
        assertEquals(1, state.getAttackOpponentRollTarget(OpponentArmyType.VANDALS, false));
        assertEquals(3, state.getAttackOpponentRollTarget(OpponentArmyType.GOTHS, false));
    }

    @Test
    public void aFailedAttackOffersARetryOnlyAboveOneReligion() {
        // Runs once with religion 2 and once with religion 1. Each try rebuilds the game at card 1
        // and attacks the white line. Tries repeat while the attack succeeds, up to 100, and the
        // assert rejects a run in which every try succeeded.
        for (int religion = 2; religion >= 1; religion--) {
            GameState state;
            List<ObservableEvent> events;
            int tries = 0;
            do {
                state = gameAtCard(1);
                state.advanceOpponents();
                set(state, ResourceType.RELIGION, religion);
                events = events(state);
                state.attackOpponent(OpponentArmyColor.WHITE, true, false);
            } while (state.isLastRollSuccess() && ++tries < 100);
            assertFalse(state.isLastRollSuccess());
            if (religion > 1) {
                // Above 1 religion a retry is offered: the action is not yet spent, so 3 actions
                // and 4 armies remain. At 1 the action counts as used, leaving 2 actions and 3
                // armies.
                assertTrue(ObservableEvent.isAttackRetry(last(events)));
                assertEquals(3, state.getActions());
                assertEquals(4, state.getCityState().getResourceValue(ResourceType.ARMIES));
            } else {
                assertTrue(ObservableEvent.isActionUsed(last(events)));
                assertEquals(2, state.getActions());
                assertEquals(3, state.getCityState().getResourceValue(ResourceType.ARMIES));
            }
        }
    }

    @Test
    public void pacifyNeedsAFarArmyWeakerThanTheCrownAndRetreatNeedsEconomy() {
        GameState state = gameAtCard(10);
        // On card 10, with the Goths one step closer, dynasty can pacify the Armenians, Huns and
        // Vandals. Religion at 3 pacifies only the Armenians and Vandals. Economy retreat is
        // offered only for the Goths, the one army that moved.
        state.getOpponentState().moveCloser(OpponentArmyType.GOTHS);
        assertEquals(Arrays.asList(OpponentArmyType.ARMENIANS, OpponentArmyType.HUNS, OpponentArmyType.VANDALS),
                SpecialActionUtils.getPacifyUsingDynasty(state));
        set(state, ResourceType.RELIGION, 3);
        assertEquals(Arrays.asList(OpponentArmyType.ARMENIANS, OpponentArmyType.VANDALS),
                SpecialActionUtils.getPacifyUsingReligion(state));
        assertEquals(Arrays.asList(OpponentArmyType.GOTHS), SpecialActionUtils.getRetreatUsingEconomy(state));

        // Retreating the Goths costs one economy (4 to 3) and returns red to 4.
        state.performSpecialAction(OpponentArmyType.GOTHS);
        assertEquals(3, state.getCityState().getResourceValue(ResourceType.ECONOMY));
        assertEquals(4, position(state, OpponentArmyColor.RED));
        set(state, ResourceType.ECONOMY, 1);
        state.getOpponentState().moveCloser(OpponentArmyType.HUNS);
        // With economy at 1, no retreat is offered even after the Huns step in.
        assertTrue(SpecialActionUtils.getRetreatUsingEconomy(state).isEmpty());

        state = gameAtCard(9);
        // On card 9 the special action pacifies the Huns. Religion falls to 1, green holds no
        // army, and the Huns are listed as pacified.
        state.performSpecialAction(OpponentArmyType.HUNS);
        assertEquals(1, state.getCityState().getResourceValue(ResourceType.RELIGION));
        assertNull(state.getOpponentState().getOpponentForLine(OpponentArmyColor.GREEN));
        assertEquals(Arrays.asList(OpponentArmyType.HUNS), state.getOpponentState().getPacifiedArmies());
    }

    @Test
    public void aNewArmySendsTheOneOnItsLineBackToTheInactive() {
        OpponentState opponents = new OpponentState();
        // The Arabs take gray at position 3, and the Vandals they replace return to the inactive
        // armies.
        opponents.switchOpponent(OpponentArmyType.ARABS);
        assertEquals(OpponentArmyType.ARABS, opponents.getOpponentForLine(OpponentArmyColor.GRAY).getType());
        assertEquals(3, opponents.getOpponentForLine(OpponentArmyColor.GRAY).getPosition());
        assertTrue(opponents.getInactiveArmies().contains(OpponentArmyType.VANDALS));
        assertFalse(opponents.getInactiveArmies().contains(OpponentArmyType.ARABS));

        // After white is pacified, the Turks take that line. The pacified Persians do not rejoin
        // the inactive armies, which leaves four.
        opponents.pacifyOpponent(OpponentArmyColor.WHITE);
        opponents.switchOpponent(OpponentArmyType.TURKS);
        assertEquals(OpponentArmyType.TURKS, opponents.getOpponentForLine(OpponentArmyColor.WHITE).getType());
        assertFalse(opponents.getInactiveArmies().contains(OpponentArmyType.PERSIANS));
        assertEquals(4, opponents.getInactiveArmies().size());
    }

    @Test
    public void theGameEndsOnAZeroResourceOrAnEmptyDeckAndIsScored() {
        GameState state = gameAtCard(1);
        assertEquals(GameEndEnum.NOT_YET, state.isGameEnd());
        set(state, ResourceType.MONUMENTS, 3);
        state.getOpponentState().pacifyOpponent(OpponentArmyColor.RED);
        assertEquals(GameEndEnum.NOT_YET, state.isGameEnd());
        // lost: 1 card drawn, 3 monuments, 1 pacified army
        set(state, ResourceType.ECONOMY, 0);
        // A crown resource at 0 loses the game even with cards left.
        assertEquals(GameEndEnum.LOSE, state.isGameEnd());
        assertEquals(1 + 6 + 6, state.getGameEndScore(GameEndEnum.LOSE));

        while (state.getEventDeckState().getRemainingCards() > 0) state.getEventDeckState().nextCard();
        assertEquals(GameEndEnum.LOSE, state.isGameEnd());
        set(state, ResourceType.ECONOMY, 5);
        assertEquals(GameEndEnum.WIN, state.isGameEnd());
        // won: 30, 3 monuments, 1 pacified army, four armies at 4, Economy 5 the highest crown
        assertEquals(30 + 6 + 6 + 16 + 5, state.getGameEndScore(GameEndEnum.WIN));
        List<ObservableEvent> events = events(state);
        // nextTurn on a finished game sends the game-end event again and does not advance the
        // turn, which stays at 1.
        state.nextTurn();
        assertTrue(ObservableEvent.isGameEnd(last(events)));
        assertEquals(1, state.getTurn());
    }

    @Test
    public void scoresNameTheirLevels() {
        String[] victory = {"victoryMarginal", "victorySubstantial", "victoryDecisive", "victoryCrushing"};
        for (int i = 0; i < 4; i++) {
            // Each victory band's top is 50 + 10i and is inclusive. 50 is marginal, 51 to 60
            // substantial, 61 to 70 decisive, and from 71 crushing.
            assertEquals(victory[i], GameState.getGameEndScoreKey(GameEndEnum.WIN, 50 + 10 * i));
            if (i < 3) assertEquals(victory[i + 1], GameState.getGameEndScoreKey(GameEndEnum.WIN, 51 + 10 * i));
        }
        String[] defeat = {"defeatCrushing", "defeatDecisive", "defeatSubstantial", "defeatMarginal", "stalemate"};
        for (int i = 0; i < 4; i++) {
            // Defeat bands rise the same way. 10 is crushing, 11 to 20 decisive, 21 to 30
            // substantial, 31 to 40 marginal, and 41 is a stalemate.
            assertEquals(defeat[i], GameState.getGameEndScoreKey(GameEndEnum.LOSE, 10 + 10 * i));
            assertEquals(defeat[i + 1], GameState.getGameEndScoreKey(GameEndEnum.LOSE, 11 + 10 * i));
        }
    }
}
