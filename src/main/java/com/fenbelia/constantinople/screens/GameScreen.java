/*
 * Builds and runs the in-game screen for one GameState. The constructor lays out the top panel,
 * event card, city, armies and bottom panel on mainStageGroup, then the screen listens to the game
 * state and answers each ObservableEvent by adding the matching dialog on top. Observer links for
 * the screen and every nested actor are removed in saveState, which runs from pause, hide and
 * dispose. They are rebuilt in resume, which runs from show. The game is written to preferences at
 * each removal until a game-end event clears it and records statistics.
 */
package com.fenbelia.constantinople.screens;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.fenbelia.constantinople.ConstantinopleGame;
import com.fenbelia.constantinople.MyPrefs;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.assets.SoundAssets;
import com.fenbelia.constantinople.model.GameSetup;
import com.fenbelia.constantinople.model.GameState;
import com.fenbelia.constantinople.model.ObservableEvent;
import com.fenbelia.constantinople.model.OpponentArmy;
import com.fenbelia.constantinople.model.SiegeResult;
import com.fenbelia.constantinople.model.enums.GameEndEnum;
import com.fenbelia.constantinople.model.enums.OpponentArmyColor;
import com.fenbelia.constantinople.model.stats.DifficultyStatistics;
import com.fenbelia.constantinople.scene2d.ArmiesGroup;
import com.fenbelia.constantinople.scene2d.BottomPanelGroup;
import com.fenbelia.constantinople.scene2d.CityGroup;
import com.fenbelia.constantinople.scene2d.EventCardPanelGroup;
import com.fenbelia.constantinople.scene2d.TopPanelGroup;
import com.fenbelia.constantinople.scene2d.dialog.GameEndDialog;
import com.fenbelia.constantinople.scene2d.dialog.IngameMenuDialog;
import com.fenbelia.constantinople.scene2d.dialog.NewTurnDialog;
import com.fenbelia.constantinople.scene2d.dialog.OpponentChangeDialog;
import com.fenbelia.constantinople.scene2d.dialog.ResourceUpdateDialog;
import com.fenbelia.constantinople.scene2d.dialog.RetryAttackOpponentDialog;
import com.fenbelia.constantinople.scene2d.dialog.SiegeResultDialog;
import com.fenbelia.constantinople.scene2d.dialog.SiegeStartDialog;
import com.fenbelia.constantinople.scene2d.dialog.SpecialActionDialog;
import com.fenbelia.constantinople.scene2d.general.BackButtonAction;
import com.fenbelia.constantinople.scene2d.general.BackButtonInputListener;
import com.fenbelia.constantinople.scene2d.tutorial.Tutorial1Dialog;
import com.fenbelia.constantinople.utils.ManagedObserver;

import java.util.Observable;

public class GameScreen extends AbstractScreen implements ManagedObserver {

    /**
     * Passed to every panel and dialog created here, so they all work on this same instance.
     */
    public final GameState gameState;

    private IngameMenuDialog ingameMenuDialog;

    /**
     * Cleared on the game-end event so that later saveState calls, for example from hide or
     * dispose, do not write a finished game back after MyPrefs.clearGameState.
     */
    private boolean gameInProgress = true;

    public GameScreen(final ConstantinopleGame game, final GameState gameState) {
        super(game);
        this.gameState = gameState;
        registerObservers();
        // While the game runs, the back action opens or closes the in-game menu. Once the game has
        // ended, it leaves for a new MainMenuScreen instead.
        stage.addListener(new BackButtonInputListener(new BackButtonAction() {
            @Override
            public void action() {
                // Only react when no actor but the in-game menu, which takes the focus when it
                // is added, holds the keyboard focus
                if (stage.getKeyboardFocus() == null || stage.getKeyboardFocus() == ingameMenuDialog) {
                    if (gameState.isGameEnd() == GameEndEnum.NOT_YET) {
                        toggleIngameMenu();
                    } else {
                        game.setScreen(new MainMenuScreen(game));
                    }
                }
            }
        }));
        addDefaultBackground();

        // The height left below the fixed ImageAssets.convert(610) area is split: 31.6% goes to
        // the bottom panel, and a quarter of the remainder becomes the gap used around the city
        // and armies. For example, with 500 units left, the panel gets 158 and the gap is (500 -
        // 158) / 4 = 85.5.
        float bottomPanelHeight = (getScreenHeight() - ImageAssets.convert(610))
                * 0.316F;
        float spaceBetweenLargerComponents = ((getScreenHeight() - ImageAssets.convert(610)) -
                bottomPanelHeight) / 4;

        initTopPanel();
        initEventCard();
        initCity(spaceBetweenLargerComponents);
        // The armies sit one gap above the bottom panel's top edge, which is 85.5 + 158 = 243.5
        // with the numbers above.
        initArmies(spaceBetweenLargerComponents + bottomPanelHeight);
        initBottomPanel(bottomPanelHeight);

        // Added after the panels so it draws above them; it starts hidden until toggleIngameMenu
        // shows it.
        initIngameMenuDialog();

        if (MyPrefs.isFirstPlay()) {
            mainStageGroup.addActor(new Tutorial1Dialog(this));
        }
        // Runs last, once this screen is registered as observer and every panel is on the stage,
        // so a dialog raised for the replayed event appears above the finished layout.
        gameState.replayLastObservableEvent();
    }

    public GameScreen(ConstantinopleGame game, GameSetup gameSetup) {
        this(game, new GameState(gameSetup));
    }

    private void initIngameMenuDialog() {
        ingameMenuDialog = new IngameMenuDialog(this, getScreenWidth(), getScreenHeight());
        ingameMenuDialog.setVisible(false);
        mainStageGroup.addActor(ingameMenuDialog);
    }

    private void initTopPanel() {
        TopPanelGroup group = new TopPanelGroup(gameState, this, getScreenWidth(), getScreenHeight());
        group.setPosition(ImageAssets.convert(10),
                getScreenHeight() - ImageAssets.convert(70));
        mainStageGroup.addActor(group);
    }

    private void initEventCard() {
        EventCardPanelGroup card = new EventCardPanelGroup(gameState, getScreenWidth(), getScreenHeight());
        card.setPosition(ImageAssets.convert(10),
                getScreenHeight()
                        - ImageAssets.convert(210));
        mainStageGroup.addActor(card);
    }

    private void initCity(float spaceBetweenLargerComponents) {
        CityGroup city = new CityGroup(gameState);
        city.setPosition((getScreenWidth() - city.getWidth()) / 2,
                getScreenHeight()
                        - ImageAssets.convert(430)
                        - spaceBetweenLargerComponents);

        mainStageGroup.addActor(city);
    }

    private void initArmies(float y) {
        ArmiesGroup group = new ArmiesGroup(gameState);
        group.setPosition((getScreenWidth() - group.getWidth()) / 2, y);
        mainStageGroup.addActor(group);
    }

    private void initBottomPanel(float bottomPanelHeight) {
        BottomPanelGroup group = new BottomPanelGroup(gameState, getScreenWidth(), bottomPanelHeight);
        group.setPosition(ImageAssets.convert(10), ImageAssets.convert(10));
        mainStageGroup.addActor(group);
    }

    /**
     * Music plays only while the menu is hidden: showing the menu stops it and hiding the menu
     * restarts it.
     */
    public void toggleIngameMenu() {
        if (ingameMenuDialog.isVisible()) {
            ingameMenuDialog.hide();
            SoundAssets.musicStart();
        } else {
            ingameMenuDialog.show();
            SoundAssets.musicStop();
        }
    }

    /**
     * Unlike hide and dispose, pausing also stops the music; resume starts it again.
     */
    @Override
    public void pause() {
        super.pause();
        saveState();
        SoundAssets.musicStop();
    }

    @Override
    public void hide() {
        super.hide();
        saveState();
    }

    @Override
    public void dispose() {
        super.dispose();
        saveState();
    }

    /**
     * Detaches this screen, and recursively every actor that is a ManagedObserver, from what they
     * observe, so nothing here reacts to state changes while the screen is inactive. This can run
     * several times, such as on hide and then dispose, and it saves again each time while the game
     * is in progress.
     */
    public void saveState() {
        deleteObservers();
        for (Actor actor : stage.getActors()) {
            deleteActorObservers(actor);
        }
        if (gameInProgress) {
            MyPrefs.saveGameState(gameState);
        }
    }

    /**
     * Depth-first walk that handles the actor itself and then each child of a Group, so observers
     * nested at any depth are reached.
     */
    private void deleteActorObservers(Actor actor) {
        if (actor instanceof ManagedObserver) {
            ((ManagedObserver) actor).deleteObservers();
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                deleteActorObservers(child);
            }
        }
    }

    /**
     * Show goes through resume so the observer links removed by saveState are restored on every
     * return to this screen.
     */
    @Override
    public void show() {
        super.show();
        resume();
    }

    @Override
    public void resume() {
        super.resume();

        // Mirrors saveState: the screen is registered first, then every stage actor and its
        // descendants.
        registerObservers();
        for (Actor actor : stage.getActors()) {
            registerActorObservers(actor);
        }
        SoundAssets.musicStart();
    }

    private void registerActorObservers(Actor actor) {
        if (actor instanceof ManagedObserver) {
            ((ManagedObserver) actor).registerObservers();
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                registerActorObservers(child);
            }
        }
    }

    @Override
    public void registerObservers() {
        gameState.addObserver(this);
    }

    @Override
    public void deleteObservers() {
        gameState.deleteObserver(this);
    }

    public void changeScreen(Screen newScreen) {
        game.setScreen(newScreen);
    }

    /**
     * Dispatches on the event kind; only the first matching branch runs, and events matching none
     * are ignored. Payload slots are read by position, so each event must carry the expected
     * objects at index 0, and also at index 1 for an attack retry, or the casts fail.
     */
    @Override
    public void update(Observable o, Object arg) {
        ObservableEvent event = (ObservableEvent) arg;
        if (ObservableEvent.isNewTurn(event)) {
            mainStageGroup.addActor(new NewTurnDialog(gameState, getScreenWidth(), getScreenHeight(), true));
        } else if (ObservableEvent.isAdministrationChoice(event)) {
            mainStageGroup.addActor(new ResourceUpdateDialog(gameState,
                    gameState.getCurrentEventCard().getAdministration(), getScreenWidth(), getScreenHeight()));
        } else if (ObservableEvent.isActionPhaseEnd(event)) {
            // At the end of the action phase, an event card that brings a new opponent leads to
            // the opponent-change dialog; otherwise the special-action dialog follows.
            if (gameState.getCurrentEventCard().getNewOpponent() != null) {
                mainStageGroup.addActor(new OpponentChangeDialog(gameState, getScreenWidth(), getScreenHeight()));
            } else {
                mainStageGroup.addActor(new SpecialActionDialog(gameState, getScreenWidth(), getScreenHeight()));
            }
        } else if (ObservableEvent.isAttackRetry(event)) {
            OpponentArmyColor opponentColor = (OpponentArmyColor) event.getPayload()[0];
            boolean useArmies = (Boolean) event.getPayload()[1];
            mainStageGroup.addActor(new RetryAttackOpponentDialog(gameState, opponentColor,
                    useArmies, getScreenWidth(), getScreenHeight()));
        } else if (ObservableEvent.isGameEnd(event)) {
            // The flag is cleared before the saved game is erased so that no later saveState
            // writes it back. Statistics are then recorded before the end dialog appears.
            gameInProgress = false;
            MyPrefs.clearGameState();
            setGameEndStats();
            mainStageGroup.addActor(new GameEndDialog(gameState, this, getScreenWidth(), getScreenHeight()));
        } else if (ObservableEvent.isSiegeStart(event)) {
            OpponentArmy opponent = (OpponentArmy) event.getPayload()[0];
            mainStageGroup.addActor(new SiegeStartDialog(gameState, opponent, getScreenWidth(), getScreenHeight()));
        } else if (ObservableEvent.isSiegeFinished(event)) {
            SiegeResult result = (SiegeResult) event.getPayload()[0];
            mainStageGroup.addActor(new SiegeResultDialog(gameState, result, getScreenWidth(), getScreenHeight()));
        }
    }

    /**
     * Records the finished game in the statistics for its difficulty and saves them. Every game
     * counts as played. A WIN also counts as won and passes the score to the victory record; any
     * other result passes it to the defeat record.
     */
    private void setGameEndStats() {
        GameEndEnum gameEnd = gameState.isGameEnd();
        int score = gameState.getGameEndScore(gameEnd);
        DifficultyStatistics stats = MyPrefs.getGameStatistics().get(
                gameState.getGameSetup().getDifficulty());
        stats.incrementGamesPlayed();
        if (gameEnd == GameEndEnum.WIN) {
            stats.incrementGamesWon();
            stats.setVictoryMaxScore(score);
        } else {
            stats.setDefeatMaxScore(score);
        }
        MyPrefs.saveGameStatistics();
    }
}
