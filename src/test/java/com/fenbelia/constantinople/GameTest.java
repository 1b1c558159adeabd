/*
 * Plays real games through GameDriver, one scenario per test, on the single game window that
 * startGame launches for the class. Each test builds a GameState itself, may discard cards from
 * its deck, shows it on a GameScreen and then clicks, presses keys and waits as a player would. It
 * checks the model through render-thread calls and the screen through the labels and dialogs
 * shown. Helpers find resource tiles and army lines by their child index in CityGroup and
 * ArmiesGroup, and spendActions uses up a turn's actions so the end-of-turn steps can be reached.
 * Rolls are random, so assertions on them compare the outcome with the roll actually made, and one
 * test repeats games until both outcomes occur.
 */
package com.fenbelia.constantinople;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.fenbelia.constantinople.model.EventCard;
import com.fenbelia.constantinople.model.GameSetup;
import com.fenbelia.constantinople.model.GameState;
import com.fenbelia.constantinople.model.OpponentArmy;
import com.fenbelia.constantinople.model.enums.DifficultyEnum;
import com.fenbelia.constantinople.model.enums.GameEndEnum;
import com.fenbelia.constantinople.model.enums.OpponentArmyColor;
import com.fenbelia.constantinople.model.enums.OpponentArmyType;
import com.fenbelia.constantinople.model.enums.ResourceType;
import com.fenbelia.constantinople.scene2d.ArmiesGroup;
import com.fenbelia.constantinople.scene2d.CityGroup;
import com.fenbelia.constantinople.scene2d.dialog.AttackOpponentDialog;
import com.fenbelia.constantinople.scene2d.dialog.EventCardHistoryInfoDialog;
import com.fenbelia.constantinople.scene2d.dialog.GameEndDialog;
import com.fenbelia.constantinople.scene2d.dialog.GunpowderInfoDialog;
import com.fenbelia.constantinople.scene2d.dialog.IngameMenuDialog;
import com.fenbelia.constantinople.scene2d.dialog.NewTurnDialog;
import com.fenbelia.constantinople.scene2d.dialog.OpponentChangeDialog;
import com.fenbelia.constantinople.scene2d.dialog.OpponentInfoDialog;
import com.fenbelia.constantinople.scene2d.dialog.OpponentMaxInfoDialog;
import com.fenbelia.constantinople.scene2d.dialog.ResourceIncreaseDialog;
import com.fenbelia.constantinople.scene2d.dialog.ResourceInfoDialog;
import com.fenbelia.constantinople.scene2d.dialog.ResourceMaxInfoDialog;
import com.fenbelia.constantinople.scene2d.dialog.ResourceUpdateDialog;
import com.fenbelia.constantinople.scene2d.dialog.RetryAttackOpponentDialog;
import com.fenbelia.constantinople.scene2d.dialog.SiegeResultDialog;
import com.fenbelia.constantinople.scene2d.dialog.SiegeStartDialog;
import com.fenbelia.constantinople.scene2d.dialog.SpecialActionDialog;
import com.fenbelia.constantinople.scene2d.dialog.ViewNextEventCardDialog;
import com.fenbelia.constantinople.scene2d.general.ModalDialogActor;
import com.fenbelia.constantinople.screens.ContinueGameScreen;
import com.fenbelia.constantinople.screens.GameScreen;
import com.fenbelia.constantinople.screens.MainMenuScreen;
import com.fenbelia.constantinople.screens.RulesScreen;
import com.fenbelia.constantinople.screens.SettingsScreen;
import com.fenbelia.constantinople.screens.StatisticsScreen;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.fenbelia.constantinople.GameDriver.*;
import static org.junit.Assert.*;

/** A game played from the first card. */
public class GameTest {

    @BeforeClass
    public static void startGame() throws Exception {
        start();
        // Marks the first play as done in the preferences, on the render thread, before any test
        // opens a screen.
        run(MyPrefs::setFirstPlayDone);
    }

    /** Opens the game screen on a new game whose deck has lost its first cards. */
    private static GameState play(DifficultyEnum difficulty, int skippedCards) throws Exception {
        GameState state = new GameState(new GameSetup(difficulty));
        // Cards are discarded on the test thread before the screen exists, so nothing renders this
        // state yet; on HISTORICAL the tests expect ids in order, so skipping 7 makes card 8 the
        // first one drawn.
        for (int i = 0; i < skippedCards; i++) state.getEventDeckState().nextCard();
        run(() -> game.setScreen(new GameScreen(game, state)));
        return state;
    }

    private static GameState screenState() {
        // Reads the field off the render thread and throws ClassCastException unless a GameScreen
        // is current.
        return ((GameScreen) game.getScreen()).gameState;
    }

    /** Draws the next card from the bottom panel and starts its turn from NewTurnDialog. */
    private static void startTurn(String bottomButton) throws Exception {
        clickButton(bottomButton);
        awaitShown(NewTurnDialog.class);
        clickButton("button.startTurn");
        awaitGone(NewTurnDialog.class);
        // When the card's administration asks for a choice, the first text button of the topmost
        // ResourceUpdateDialog is taken.
        if (!shown(ResourceUpdateDialog.class).isEmpty()) {
            click(shown(top(ResourceUpdateDialog.class), TextButton.class).get(0));
            awaitGone(ResourceUpdateDialog.class);
        }
    }

    private static Actor dialogGroup(ModalDialogActor dialog) {
        // Child 0 is the overlay whose alpha the hold test checks; child 1 is the dialog's content
        // group.
        return dialog.getChildren().get(1);
    }

    private static boolean dialogShowsText(Class<? extends ModalDialogActor> type, String text) throws Exception {
        // Exact match against labels inside the topmost dialog of that type only, so the same text
        // elsewhere on screen does not count.
        for (Label label : shown(top(type), Label.class)) {
            if (label.getText().toString().equals(text)) return true;
        }
        return false;
    }

    /** Opens the info dialog from the dialog's info button, checks its text and closes it. */
    private static void showAndCloseInfo(Class<? extends ModalDialogActor> type, String textKey) throws Exception {
        // imageButton takes the topmost icon-info, which is the open dialog's own and not the
        // board's one behind it.
        click(imageButton("icon-info"));
        awaitShown(type);
        assertTrue(dialogShowsText(type, text(textKey)));
        clickButton("button.close");
        awaitGone(type);
    }

    private static Actor tile(ResourceType type) throws Exception {
        // CityGroup's child 0 is not a tile; tiles follow in ResourceType order, so a type with
        // ordinal 2 is child 3.
        return call(() -> top(CityGroup.class).getChildren().get(1 + type.ordinal()));
    }

    private static Actor line(OpponentArmyColor color) throws Exception {
        // ArmiesGroup holds one group per OpponentArmyColor in ordinal order; the first child of
        // each is the part that gets clicked.
        return call(() -> ((Group) top(ArmiesGroup.class).getChildren().get(color.ordinal())).getChildren().first());
    }

    private static int value(GameState state, ResourceType type) throws Exception {
        return call(() -> state.getCityState().getResourceValue(type));
    }

    private static int position(GameState state, OpponentArmyColor color) throws Exception {
        return call(() -> state.getOpponentState().getOpponentForLine(color).getPosition());
    }

    /** Spends the actions left on the first resource that can rise; the rolls decide nothing here. */
    private static void spendActions(GameState state) throws Exception {
        while (call(state::isActionPhase)) {
            // The first resource in enum order that can still rise; get throws if none can, which
            // fails the test.
            ResourceType type = call(() -> Arrays.stream(ResourceType.values()).filter(state::canIncreaseResource).findFirst().get());
            click(tile(type));
            awaitShown(ResourceIncreaseDialog.class);
            // The confirm button's text is the confirm pattern filled with the resource's dialog
            // name, so it is built the same way here.
            click(buttonShowing(String.format(text("ResourceIncreaseDialog.confirm"), text("ResourceIncreaseDialog." + type))));
            awaitGone(ResourceIncreaseDialog.class);
        }
    }

    @Test
    public void startGameDrawsACardThatNewTurnDialogShows() throws Exception {
        GameState state = play(DifficultyEnum.EASY, 0);
        clickButton("button.startGame");
        awaitShown(NewTurnDialog.class);
        EventCard card = state.getCurrentEventCard();
        assertEquals(1, state.getTurn());
        // After the first draw from a deck with nothing skipped, 29 cards remain.
        assertEquals(29, state.getEventDeckState().getRemainingCards());
        // On EASY the first card is expected among ids 1 to 10.
        assertTrue(card.getId() <= 10);
        assertTrue(showsText(text("EventCard.name." + card.getId())));
        assertTrue(showsText(text("NewTurnDialog.opponents.title")));
        assertTrue(showsText(String.valueOf(card.getActions())));
        // button throws AssertionError if the start-turn button is missing, so this line is itself
        // a check.
        button("button.startTurn");
    }

    @Test
    public void anArmyAtTheCityBesiegesItUntilARollBeatsItsStrength() throws Exception {
        GameState state = play(DifficultyEnum.HISTORICAL, 0);
        // Set up on the render thread before the first turn: walls raised by 4, the Goths moved
        // closer three times and the Armenians four, so that both besiege the city once the turn
        // starts.
        run(() -> {
            state.getCityState().updateResource(ResourceType.WALLS, 4);
            for (int i = 0; i < 3; i++) state.getOpponentState().moveCloser(OpponentArmyType.GOTHS);
            for (int i = 0; i < 4; i++) state.getOpponentState().moveCloser(OpponentArmyType.ARMENIANS);
        });
        clickButton("button.startGame");
        awaitShown(NewTurnDialog.class);
        clickButton("button.startTurn");
        assertEquals(3, position(state, OpponentArmyColor.WHITE));

        // Siege i is expected from besiegers[i] and paid with sacrifices[i], and each sacrifice is
        // expected to end at 3.
        ResourceType[] sacrifices = {ResourceType.DYNASTY, ResourceType.ECONOMY};
        OpponentArmyType[] besiegers = {OpponentArmyType.GOTHS, OpponentArmyType.ARMENIANS};
        for (int siege = 0; siege < 2; siege++) {
            awaitShown(SiegeStartDialog.class);
            assertTrue(dialogShowsText(SiegeStartDialog.class, String.format(text("SiegeStartDialog.title"), besiegers[siege].name())));
            int walls = value(state, ResourceType.WALLS);
            ResourceType sacrifice = sacrifices[siege];
            click(buttonShowing("-1 " + text("ResourceType." + sacrifice)));
            awaitShown(SiegeResultDialog.class);
            assertEquals(3, value(state, sacrifice));

            // Counts the rounds that the result dialog lists, from round 0 up, each ending with
            // the besieger's strength.
            int rolls = 0;
            while (dialogShowsRound(rolls, besiegers[siege].getStrength())) {
                rolls++;
            }
            assertTrue(rolls > 0);
            // A held siege puts the besieger back on position 1 and its last round costs no wall,
            // so 3 rounds cost 2 walls; a lost siege costs one wall per round and leaves the walls
            // at 0.
            boolean held = position(state, besiegers[siege].getColor()) == 1;
            assertEquals(walls - (held ? rolls - 1 : rolls), value(state, ResourceType.WALLS));
            if (!held) {
                assertEquals(0, value(state, ResourceType.WALLS));
                assertTrue(dialogShowsText(SiegeResultDialog.class, text("SiegeResultDialog.result3b")));
                clickButton("button.continue");
                awaitShown(GameEndDialog.class);
                // A lost siege ends the game, so the second siege is never reached.
                return;
            }
            clickButton("button.continue");
            awaitGone(SiegeResultDialog.class);
        }
        // Both sieges held, so the turn goes on to its actions.
        await("the action phase", state::isActionPhase);
    }

    /**
     * A round label starts with the round's text and a colon and ends with a space and the
     * strength; rounds are numbered from 0 here.
     */
    private static boolean dialogShowsRound(int round, int strength) throws Exception {
        String prefix = text("SiegeResultDialog.details.round." + round);
        for (Label label : shown(top(SiegeResultDialog.class), Label.class)) {
            String shown = label.getText().toString();
            if (shown.startsWith(prefix + ":") && shown.endsWith(" " + strength)) return true;
        }
        return false;
    }

    @Test
    public void administrationChangesTheOnlyEligibleResourceOrAsks() throws Exception {
        GameState state = play(DifficultyEnum.HISTORICAL, 0);
        // Card 1's administration changes RELIGION without asking, and the turn keeps 3 actions.
        startTurn("button.startGame");
        assertEquals(3, value(state, ResourceType.RELIGION));
        await("the action phase", state::isActionPhase);
        assertTrue(showsText(String.format(text("StatusInfo.actionsLeft"), 3)));

        // Card 4's administration asks: paying one ARMIES raises ECONOMY to 4, and the turn keeps
        // 2 actions.
        state = play(DifficultyEnum.HISTORICAL, 3);
        clickButton("button.startGame");
        clickButton("button.startTurn");
        awaitShown(ResourceUpdateDialog.class);
        // The open choice holds the turn back from its action phase.
        assertFalse(state.isActionPhase());
        click(buttonShowing("-1 " + text("ResourceType.ARMIES")));
        assertEquals(3, value(state, ResourceType.ARMIES));
        assertEquals(4, value(state, ResourceType.ECONOMY));
        await("the action phase", state::isActionPhase);
        assertTrue(showsText(String.format(text("StatusInfo.actionsLeft"), 2)));

        // the last card's administration still leaves its actions to be played
        do state = play(DifficultyEnum.EASY, 29); while (state.getNextEventCard().getAdministration() == null);
        // The loop above replays EASY games, whose deck order varies, until the one card left
        // after skipping 29 has an administration; that last turn must still reach its actions
        // without ending the game.
        startTurn("button.startGame");
        await("the last turn's action phase", state::isActionPhase);
        assertTrue(shown(GameEndDialog.class).isEmpty());
    }

    @Test
    public void aResourceTileRollsToRiseOrExplainsItsMaximum() throws Exception {
        GameState state = play(DifficultyEnum.HISTORICAL, 0);
        // WALLS raised by 4 reach their maximum, so their tile opens ResourceMaxInfoDialog instead
        // of a roll.
        run(() -> state.getCityState().updateResource(ResourceType.WALLS, 4));
        startTurn("button.startGame");

        click(tile(ResourceType.WALLS));
        awaitShown(ResourceMaxInfoDialog.class);
        // The info dialog opens over the max dialog and closes first; the second close belongs to
        // the max dialog.
        showAndCloseInfo(ResourceInfoDialog.class, "ResourceType.WALLS.desc");
        clickButton("button.close");
        awaitGone(ResourceMaxInfoDialog.class);

        click(tile(ResourceType.DYNASTY));
        awaitShown(ResourceIncreaseDialog.class);
        // The target shown is 2, and ticking the check box lowers it to 1; ECONOMY is expected at
        // 3 after the roll.
        assertTrue(dialogShowsText(ResourceIncreaseDialog.class, "2"));
        click(top(CheckBox.class));
        assertTrue(dialogShowsText(ResourceIncreaseDialog.class, "1"));
        click(buttonShowing(String.format(text("ResourceIncreaseDialog.confirm"), text("ResourceIncreaseDialog.DYNASTY"))));
        assertEquals(1, state.getLastRollTarget());
        assertEquals(3, value(state, ResourceType.ECONOMY));
        // With target 1 any roll above 1 succeeds; success lifts DYNASTY to 5, failure leaves it
        // at 4.
        assertEquals(state.getLastRoll() > 1, state.isLastRollSuccess());
        assertEquals(state.isLastRollSuccess() ? 5 : 4, value(state, ResourceType.DYNASTY));
        // The tile is expected to run scene2d actions only after a failed roll.
        assertEquals(!state.isLastRollSuccess(), call(() -> tile(ResourceType.DYNASTY).hasActions()));
        // The roll costs one action either way.
        assertEquals(2, state.getActions());
    }

    @Test
    public void anArmyLineOffersAnAttackAndARetryOrExplainsTheFarthestSpace() throws Exception {
        boolean succeeded = false, retried = false;
        // Rolls are random, so up to 40 games are played until both a success and a failure have
        // been seen; inside the loop the int counter shadows GameDriver.game.
        for (int game = 0; game < 40 && !(succeeded && retried); game++) {
            GameState state = play(DifficultyEnum.HISTORICAL, 0);
            startTurn("button.startGame");
            // The Goths stand on the RED line with target 3.
            click(line(OpponentArmyColor.RED));
            awaitShown(AttackOpponentDialog.class);
            assertTrue(dialogShowsText(AttackOpponentDialog.class, String.format(text("AttackOpponentDialog.title"), "GOTHS")));
            assertTrue(dialogShowsText(AttackOpponentDialog.class, "3"));
            // Only the first game ticks the box, which lowers the target to 2, unticks it again
            // and opens the Goths' info.
            if (game == 0) {
                click(top(CheckBox.class));
                assertTrue(dialogShowsText(AttackOpponentDialog.class, "2"));
                click(top(CheckBox.class));
                showAndCloseInfo(OpponentInfoDialog.class, "OpponentInfoDialog.GOTHS.desc");
            }
            clickButton("AttackOpponentDialog.confirm");
            awaitGone(AttackOpponentDialog.class);
            // A success moves RED to 4 for one action; a failure keeps all 3 actions and offers a
            // retry that costs one RELIGION and spends the action whatever the second roll gives.
            if (state.isLastRollSuccess()) {
                succeeded = true;
                assertEquals(4, position(state, OpponentArmyColor.RED));
                assertEquals(2, state.getActions());
            } else {
                retried = true;
                awaitShown(RetryAttackOpponentDialog.class);
                assertEquals(3, state.getActions());
                clickButton("RetryAttackOpponentDialog.confirm");
                assertEquals(2, value(state, ResourceType.RELIGION));
                assertEquals(state.isLastRollSuccess() ? 4 : 3, position(state, OpponentArmyColor.RED));
                assertEquals(2, state.getActions());
            }
        }
        assertTrue(succeeded && retried);

        // The last game's turn is still running; the Armenians' YELLOW line, at its farthest
        // space, explains instead of offering an attack.
        click(line(OpponentArmyColor.YELLOW));
        awaitShown(OpponentMaxInfoDialog.class);
        assertTrue(dialogShowsText(OpponentMaxInfoDialog.class, String.format(text("OpponentMaxInfoDialog.title"), "ARMENIANS")));
        showAndCloseInfo(OpponentInfoDialog.class, "OpponentInfoDialog.ARMENIANS.desc");
        clickButton("button.close");
        awaitGone(OpponentMaxInfoDialog.class);
    }

    @Test
    public void theEndOfTheActionsOffersTheCardsSpecialActionOrNewArmyOrEndsTheTurn() throws Exception {
        // On card 8 the special action removes the Armenians, which clears the YELLOW line and
        // costs one DYNASTY; ending the turn draws card 9.
        GameState state = play(DifficultyEnum.HISTORICAL, 7);
        startTurn("button.startGame");
        assertEquals(8, state.getCurrentEventCard().getId());
        spendActions(state);
        awaitShown(SpecialActionDialog.class);
        click(imageButton("army-b-ARMENIANS"));
        assertNull(state.getOpponentState().getOpponentForLine(OpponentArmyColor.YELLOW));
        assertEquals(2, value(state, ResourceType.DYNASTY));
        startTurn("button.endTurn");
        assertEquals(9, state.getCurrentEventCard().getId());

        // On card 11 an opponent change puts the Arabs on the GRAY line and makes the Vandals
        // inactive.
        state = play(DifficultyEnum.HISTORICAL, 10);
        startTurn("button.startGame");
        spendActions(state);
        awaitShown(OpponentChangeDialog.class);
        clickButton("button.continue");
        OpponentArmy arabs = state.getOpponentState().getOpponentForLine(OpponentArmyColor.GRAY);
        assertEquals(OpponentArmyType.ARABS, arabs.getType());
        assertTrue(state.getOpponentState().getInactiveArmies().contains(OpponentArmyType.VANDALS));
        // button only checks that End Turn is offered.
        button("button.endTurn");

        // Card 1 has neither, so no dialog waits after its actions, and ending the turn draws card
        // 2.
        state = play(DifficultyEnum.HISTORICAL, 0);
        startTurn("button.startGame");
        spendActions(state);
        assertTrue(shown(ModalDialogActor.class).isEmpty());
        startTurn("button.endTurn");
        assertEquals(2, state.getCurrentEventCard().getId());
    }

    @Test
    public void theCardPanelTellsTheCardsHistoryAndShowsTheNextCard() throws Exception {
        // On MEDIUM, viewing the next card asks first and costs one DYNASTY; once viewed, it opens
        // again at no cost and without asking.
        GameState state = play(DifficultyEnum.MEDIUM, 0);
        startTurn("button.startGame");
        int card = state.getCurrentEventCard().getId();
        click(imageButton("icon-info"));
        awaitShown(EventCardHistoryInfoDialog.class);
        assertTrue(dialogShowsText(EventCardHistoryInfoDialog.class, text("EventCard.date." + card)));
        clickButton("button.close");
        awaitGone(EventCardHistoryInfoDialog.class);

        int dynasty = value(state, ResourceType.DYNASTY);
        click(imageButton("icon-view"));
        awaitShown(ViewNextEventCardDialog.class);
        clickButton("ViewNextEventCardDialog.button");
        awaitShown(NewTurnDialog.class);
        assertEquals(dynasty - 1, value(state, ResourceType.DYNASTY));
        assertTrue(dialogShowsText(NewTurnDialog.class, text("EventCard.nextCardInfo")));
        assertTrue(showsText(text("EventCard.name." + state.getNextEventCard().getId())));
        clickButton("button.close");
        awaitGone(NewTurnDialog.class);
        click(imageButton("icon-view"));
        awaitShown(NewTurnDialog.class);
        assertTrue(shown(ViewNextEventCardDialog.class).isEmpty());
        assertEquals(dynasty - 1, value(state, ResourceType.DYNASTY));

        // On HISTORICAL the view opens NewTurnDialog on card 2 at once, and DYNASTY stays at 4.
        state = play(DifficultyEnum.HISTORICAL, 0);
        startTurn("button.startGame");
        click(imageButton("icon-view"));
        awaitShown(NewTurnDialog.class);
        assertTrue(showsText(text("EventCard.name.2")));
        assertEquals(4, value(state, ResourceType.DYNASTY));
    }

    @Test
    public void theTopPanelCountsTurnsAndOpensTheMenuAndTheGunpowderInfo() throws Exception {
        GameState state = play(DifficultyEnum.HISTORICAL, 0);
        // The counter reads 0 before the first card and 1 after it.
        assertTrue(showsText(String.format(text("TopPanelGroup.turnCount"), 0)));
        startTurn("button.startGame");
        assertTrue(showsText(String.format(text("TopPanelGroup.turnCount"), 1)));

        click(imageButton("icon-menu"));
        awaitShown(IngameMenuDialog.class);
        clickButton("IngameMenuActor.resume");
        awaitGone(IngameMenuDialog.class);
        // Rules and Settings replace the game screen; their back button restores it with the same
        // GameState instance, not a reloaded copy.
        for (String item : new String[]{"IngameMenuActor.rules", "IngameMenuActor.settings"}) {
            click(imageButton("icon-menu"));
            clickButton(item);
            assertTrue(game.getScreen() instanceof RulesScreen || game.getScreen() instanceof SettingsScreen);
            click(imageButton("button-back"));
            awaitScreen(GameScreen.class);
            assertSame(state, screenState());
        }
        click(imageButton("icon-menu"));
        clickButton("IngameMenuActor.mainMenu");
        awaitScreen(MainMenuScreen.class);
        // Leaving for the main menu keeps a saved game.
        assertTrue(MyPrefs.existsSavedGame());

        // On the last card the cannon icon opens GunpowderInfoDialog.
        play(DifficultyEnum.HISTORICAL, 29);
        startTurn("button.startGame");
        click(imageButton("icon-cannon"));
        awaitShown(GunpowderInfoDialog.class);
        clickButton("button.close");
        awaitGone(GunpowderInfoDialog.class);
    }

    @Test
    public void theGameEndsInDefeatOrVictoryAndCountsInTheStatistics() throws Exception {
        int played = MyPrefs.getGameStatistics().get(DifficultyEnum.HISTORICAL).getGamesPlayed();
        // The baseline comes from preferences that persist across the tests in this JVM; both
        // exits of the end dialog are tried, and each defeat counts as a played game, so the total
        // rises by 2.
        for (String exit : new String[]{"GameEndDialog.playAgain", "GameEndDialog.mainMenu"}) {
            GameState state = play(DifficultyEnum.HISTORICAL, 0);
            // RELIGION lowered by 3 before the first turn ends the game at once as a crushing
            // defeat with score 1, and the saved game is removed.
            run(() -> state.getCityState().updateResource(ResourceType.RELIGION, -3));
            clickButton("button.startGame");
            clickButton("button.startTurn");
            awaitShown(GameEndDialog.class);
            assertTrue(dialogShowsText(GameEndDialog.class, text("GameEndDialog.title.defeatCrushing")));
            assertTrue(dialogShowsText(GameEndDialog.class, String.format(text("GameEndDialog.score"), 1)));
            assertFalse(MyPrefs.existsSavedGame());
            clickButton(exit);
        }
        assertTrue(game.getScreen() instanceof MainMenuScreen);
        assertEquals(played + 2, MyPrefs.getGameStatistics().get(DifficultyEnum.HISTORICAL).getGamesPlayed());

        // A win from the last card: its actions are spent and the turn ended; the score, at least
        // 54, picks the title through getGameEndScoreKey.
        GameState state = play(DifficultyEnum.HISTORICAL, 29);
        startTurn("button.startGame");
        spendActions(state);
        clickButton("button.endTurn");
        awaitShown(GameEndDialog.class);
        int score = state.getGameEndScore(GameEndEnum.WIN);
        assertTrue(score >= 54);
        assertTrue(dialogShowsText(GameEndDialog.class, String.format(text("GameEndDialog.score"), score)));
        assertTrue(dialogShowsText(GameEndDialog.class, text("GameEndDialog.title." + GameState.getGameEndScoreKey(
                GameEndEnum.WIN, score))));
        // Play Again starts a new game at turn 0 with the same difficulty.
        clickButton("GameEndDialog.playAgain");
        assertEquals(0, screenState().getTurn());
        assertEquals(DifficultyEnum.HISTORICAL, screenState().getGameSetup().getDifficulty());

        toMainMenu();
        click(imageButton("button-stats"));
        awaitScreen(StatisticsScreen.class);
        clickButton("DifficultyEnum.HISTORICAL");
        // Two defeats and one win since the baseline show as played + 3 over 1.
        assertTrue(showsText((played + 3) + " / 1"));
        assertTrue(showsText(text("StatisticsScreen.level.defeatCrushing")));
    }

    @Test
    public void aSavedGameContinuesWhereItWasAndReplaysItsDialog() throws Exception {
        GameState state = play(DifficultyEnum.MEDIUM, 0);
        clickButton("button.startGame");
        awaitShown(NewTurnDialog.class);
        // With the saved game cleared, pause and resume on the render thread are expected to write
        // it anew, as the load below checks.
        run(() -> {
            MyPrefs.clearGameState();
            game.pause();
            game.resume();
        });
        // The loaded state must be a different object with the same contents.
        assertSameGame(state, MyPrefs.loadGameState());

        toMainMenu();
        clickButton("MainMenuScreen.newGameButton");
        awaitScreen(ContinueGameScreen.class);
        // Continue reopens the saved game at its pending NewTurnDialog for the same card.
        clickButton("ContinueGameScreen.button.continue");
        awaitScreen(GameScreen.class);
        awaitShown(NewTurnDialog.class);
        assertTrue(dialogShowsText(NewTurnDialog.class, text("EventCard.name." + state.getCurrentEventCard().getId())));
        assertSameGame(state, screenState());
        clickButton("button.startTurn");
    }

    /**
     * Compares turn, actions, difficulty, current card, every resource and the first five army
     * lines, then the remaining decks by drawing from both; that empties both decks, so the deck
     * check comes last and both states are changed afterwards.
     */
    private static void assertSameGame(GameState expected, GameState actual) {
        assertNotSame(expected, actual);
        assertEquals(expected.getTurn(), actual.getTurn());
        assertEquals(expected.getActions(), actual.getActions());
        assertEquals(expected.getGameSetup().getDifficulty(), actual.getGameSetup().getDifficulty());
        assertEquals(expected.getCurrentEventCard().getId(), actual.getCurrentEventCard().getId());
        for (ResourceType type : ResourceType.values()) {
            assertEquals(expected.getCityState().getResourceValue(type), actual.getCityState().getResourceValue(type));
        }
        for (OpponentArmyColor color : Arrays.asList(OpponentArmyColor.values()).subList(0, 5)) {
            OpponentArmy army = expected.getOpponentState().getOpponentForLine(color);
            assertEquals(army.getType(), actual.getOpponentState().getOpponentForLine(color).getType());
            assertEquals(army.getPosition(), actual.getOpponentState().getOpponentForLine(color).getPosition());
        }
        List<Integer> expectedDeck = new ArrayList<>(), actualDeck = new ArrayList<>();
        while (expected.getEventDeckState().getRemainingCards() > 0) {
            expectedDeck.add(expected.getEventDeckState().nextCard().getId());
            actualDeck.add(actual.getEventDeckState().nextCard().getId());
        }
        assertEquals(expectedDeck, actualDeck);
    }

    @Test
    public void backTogglesTheMenuInAGameAndClosesDialogsButNotTheGameEnd() throws Exception {
        play(DifficultyEnum.HISTORICAL, 0);
        // Escape on the board opens IngameMenuDialog, and a second Escape closes it.
        key(Input.Keys.ESCAPE);
        awaitShown(IngameMenuDialog.class);
        key(Input.Keys.ESCAPE);
        awaitGone(IngameMenuDialog.class);

        startTurn("button.startGame");
        click(imageButton("icon-info"));
        awaitShown(EventCardHistoryInfoDialog.class);
        // Escape closes an open dialog without opening the menu; the next Escape opens the menu
        // again.
        key(Input.Keys.ESCAPE);
        awaitGone(EventCardHistoryInfoDialog.class);
        assertTrue(shown(IngameMenuDialog.class).isEmpty());
        key(Input.Keys.ESCAPE);
        awaitShown(IngameMenuDialog.class);
        key(Input.Keys.ESCAPE);
        awaitGone(IngameMenuDialog.class);

        GameState lost = play(DifficultyEnum.HISTORICAL, 0);
        run(() -> lost.getCityState().updateResource(ResourceType.RELIGION, -3));
        clickButton("button.startGame");
        clickButton("button.startTurn");
        awaitShown(GameEndDialog.class);
        // Escape does nothing on GameEndDialog: the screen stays, no menu opens and the dialog is
        // still shown.
        key(Input.Keys.ESCAPE);
        assertTrue(game.getScreen() instanceof GameScreen);
        assertTrue(shown(IngameMenuDialog.class).isEmpty());
        top(GameEndDialog.class);
    }

    @Test
    public void holdingTheOverlayShowsTheBoardUntilReleased() throws Exception {
        play(DifficultyEnum.HISTORICAL, 0);
        clickButton("button.startGame");
        awaitShown(NewTurnDialog.class);
        NewTurnDialog dialog = top(NewTurnDialog.class);
        // All in one posted task, so no frame passes between press, checks and release.
        run(() -> {
            // Screen point (2, 2), near the top-left corner, lands on the overlay and not on the
            // content; holding it hides the content and makes the overlay fully transparent, and
            // release restores both.
            stage().touchDown(2, 2, 0, Input.Buttons.LEFT);
            assertFalse(dialogGroup(dialog).isVisible());
            assertEquals(0, dialog.getChildren().get(0).getColor().a, 0);
            stage().touchUp(2, 2, 0, Input.Buttons.LEFT);
            assertTrue(dialogGroup(dialog).isVisible());
            assertEquals(1, dialog.getChildren().get(0).getColor().a, 0);
        });
        clickButton("button.startTurn");
    }
}
