/*
 * Drives the running desktop game through its interface to check the main menu and each screen it
 * opens. One game is started for the whole class. Before each test the saved game is cleared,
 * first play is marked done and the main menu is brought up, so every test starts on the same menu
 * with no saved game and no tutorial. Tests click widgets found by text key or icon name, wait for
 * the expected screen, dialog or opened link, and then check the preferences and model state
 * behind them. Some tests change stored preferences and rely on this reset.
 */
package com.fenbelia.constantinople;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.assets.SoundAssets;
import com.fenbelia.constantinople.desktop.DesktopLauncher;
import com.fenbelia.constantinople.model.GameSetup;
import com.fenbelia.constantinople.model.GameState;
import com.fenbelia.constantinople.model.enums.DifficultyEnum;
import com.fenbelia.constantinople.model.enums.ResourceType;
import com.fenbelia.constantinople.model.stats.DifficultyStatistics;
import com.fenbelia.constantinople.scene2d.dialog.AboutScreenLicensesDialog;
import com.fenbelia.constantinople.scene2d.general.LinkButton;
import com.fenbelia.constantinople.scene2d.tutorial.Tutorial5Dialog;
import com.fenbelia.constantinople.screens.AboutScreen;
import com.fenbelia.constantinople.screens.ContinueGameScreen;
import com.fenbelia.constantinople.screens.EventCardsListScreen;
import com.fenbelia.constantinople.screens.GameScreen;
import com.fenbelia.constantinople.screens.GameSetupScreen;
import com.fenbelia.constantinople.screens.MainMenuScreen;
import com.fenbelia.constantinople.screens.RateAppScreen;
import com.fenbelia.constantinople.screens.RulesScreen;
import com.fenbelia.constantinople.screens.SettingsScreen;
import com.fenbelia.constantinople.screens.StatisticsScreen;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;

import static com.fenbelia.constantinople.GameDriver.*;
import static org.junit.Assert.*;

/** The main menu and the screens it opens. */
public class MenuTest {

    /**
     * Runs once for the class, and every test shares the game it starts. Each test therefore
     * depends on the per-test setup below to undo the state earlier tests left behind.
     */
    @BeforeClass
    public static void startGame() throws Exception {
        start();
    }

    @Before
    public void onMainMenuWithoutSavedGame() throws Exception {
        // With the saved game cleared, New Game goes straight to setup instead of the continue
        // screen. Marking first play done keeps the tutorial from opening; the tutorial test turns
        // the flag back on for itself.
        run(() -> {
            MyPrefs.clearGameState();
            MyPrefs.setFirstPlayDone();
        });
        toMainMenu();
    }

    @Test
    public void startShowsTheSplashScreenForASecondThenTheMainMenu() throws Exception {
        // The splash must last at least 1000 ms, measured as the gap between the two times
        // recorded at start and on reaching the menu.
        assertTrue(mainMenuMillis - startMillis >= 1000);
        assertTrue(showsText(text("MainMenuScreen.gameDesigner")));
        assertTrue(showsText(text("MainMenuScreen.gameName")));
        assertTrue(showsText(text("MainMenuScreen.footer")));
        // The returned buttons are discarded, so these calls serve only to look the widgets up.
        button("MainMenuScreen.newGameButton");
        for (String icon : new String[]{"button-settings", "button-info", "button-rate", "button-stats", "button-rules"}) {
            imageButton(icon);
        }
        // The large eagle counts only if a shown image draws the very region object ImageAssets
        // holds, since regions are compared by identity.
        assertTrue(shown(Image.class).stream().anyMatch(image -> image.getDrawable() instanceof TextureRegionDrawable
                && ((TextureRegionDrawable) image.getDrawable()).getRegion() == ImageAssets.getTextureRegion("eagle-large")));
    }

    @Test
    public void footerOpensTheAppLink() throws Exception {
        click(label(text("MainMenuScreen.footer")));
        awaitOpened(text("AboutScreen.app.link"));
    }

    @Test
    public void newGameWithoutSavedGameSetsUpAGameOfTheChosenDifficulty() throws Exception {
        // The menu object is kept so the back button can be checked to return to this same
        // instance, not a new one.
        MainMenuScreen menu = (MainMenuScreen) game.getScreen();
        // The stored MEDIUM difficulty is what the setup screen must preselect.
        run(() -> MyPrefs.setDifficulty(DifficultyEnum.MEDIUM));
        clickButton("MainMenuScreen.newGameButton");
        awaitScreen(GameSetupScreen.class);
        assertTrue(button("DifficultyEnum.MEDIUM").isChecked());
        assertTrue(showsText(text("DifficultyEnum.MEDIUM.desc")));
        click(imageButton("button-back"));
        assertSame(menu, game.getScreen());

        clickButton("MainMenuScreen.newGameButton");
        awaitScreen(GameSetupScreen.class);
        // Picking HARD must uncheck MEDIUM, so the difficulty buttons hold a single choice.
        clickButton("DifficultyEnum.HARD");
        assertTrue(button("DifficultyEnum.HARD").isChecked());
        assertFalse(button("DifficultyEnum.MEDIUM").isChecked());
        assertTrue(showsText(text("DifficultyEnum.HARD.desc")));
        clickButton("GameSetupScreen.start");
        awaitScreen(GameScreen.class);
        GameState state = ((GameScreen) game.getScreen()).gameState;
        assertEquals(DifficultyEnum.HARD, state.getGameSetup().getDifficulty());
        // Starting also stores the chosen difficulty, so the next setup preselects HARD.
        assertEquals(DifficultyEnum.HARD, MyPrefs.getDifficulty());
        // A fresh HARD game has walls at 2, religion at 4 and all 30 event cards still in the
        // deck.
        assertEquals(2, state.getCityState().getResourceValue(ResourceType.WALLS));
        assertEquals(4, state.getCityState().getResourceValue(ResourceType.RELIGION));
        assertEquals(30, state.getEventDeckState().getRemainingCards());
    }

    @Test
    public void newGameWithSavedGameOffersToContinueIt() throws Exception {
        MainMenuScreen menu = (MainMenuScreen) game.getScreen();
        // The saved game is built from the model and advanced one turn, so it holds turn 1 and a
        // drawn card that the continued game must match.
        GameState saved = new GameState(new GameSetup(DifficultyEnum.MEDIUM));
        saved.nextTurn();
        run(() -> MyPrefs.saveGameState(saved));
        clickButton("MainMenuScreen.newGameButton");
        awaitScreen(ContinueGameScreen.class);
        click(imageButton("button-back"));
        assertSame(menu, game.getScreen());

        // Second pass: New Game on the continue screen leads to setup, and backing out of setup
        // returns to the menu, not to the continue screen.
        clickButton("MainMenuScreen.newGameButton");
        clickButton("ContinueGameScreen.button.newGame");
        awaitScreen(GameSetupScreen.class);
        click(imageButton("button-back"));
        assertSame(menu, game.getScreen());

        clickButton("MainMenuScreen.newGameButton");
        // Third pass: continuing loads the saved state, whose turn, current card id and difficulty
        // must match.
        clickButton("ContinueGameScreen.button.continue");
        awaitScreen(GameScreen.class);
        GameState continued = ((GameScreen) game.getScreen()).gameState;
        assertEquals(1, continued.getTurn());
        assertEquals(saved.getCurrentEventCard().getId(), continued.getCurrentEventCard().getId());
        assertEquals(DifficultyEnum.MEDIUM, continued.getGameSetup().getDifficulty());
    }

    @Test
    public void rulesShowTheSectionsAndTheCardsOfEachAge() throws Exception {
        MainMenuScreen menu = (MainMenuScreen) game.getScreen();
        click(imageButton("button-rules"));
        awaitScreen(RulesScreen.class);
        RulesScreen rules = (RulesScreen) game.getScreen();
        assertTrue(showsText(text("RulesScreen.quickSummary.title")));
        assertTrue(showsText(text("RulesScreen.difficulties.text")));
        // Counts shown images whose texture is one of the two interface description textures.
        // Exactly two must appear.
        int pictures = 0;
        for (Image image : shown(Image.class)) {
            if (image.getDrawable() instanceof TextureRegionDrawable) {
                Object texture = ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture();
                if (texture == ImageAssets.interfaceDesc1 || texture == ImageAssets.interfaceDesc2) pictures++;
            }
        }
        assertEquals(2, pictures);

        // Age n lists cards 10n-9 to 10n, so age 1 has cards 1–10, age 2 has 11–20 and age 3 has
        // 21–30. The title for card 10n+1 (11 for age 1) must be absent, so each list stops at its
        // own age.
        for (int age = 1; age <= 3; age++) {
            clickButton("RulesScreen.eventCardList.button.age" + age);
            awaitScreen(EventCardsListScreen.class);
            for (int id = age * 10 - 9; id <= age * 10; id++) {
                // The card title format takes the card id first and the age second.
                assertTrue(showsText(String.format(text("EventCardsListScreen.card.title"), id, age)));
                assertTrue(showsText(text("EventCard.name." + id)));
                assertTrue(showsText(text("EventCard.history." + id)));
            }
            assertFalse(showsText(String.format(text("EventCardsListScreen.card.title"), age * 10 + 1, age)));
            // Escape leaves the card list and returns to the same rules screen object.
            key(Input.Keys.ESCAPE);
            assertSame(rules, game.getScreen());
        }
        click(imageButton("button-back"));
        assertSame(menu, game.getScreen());
    }

    @Test
    public void aboutOpensItsLinksAndTheLicenses() throws Exception {
        MainMenuScreen menu = (MainMenuScreen) game.getScreen();
        click(imageButton("button-info"));
        awaitScreen(AboutScreen.class);
        // Each About link is found by the value text it displays and must open the text of the
        // matching link key.
        for (String link : new String[]{"app", "game.design", "game.art", "app.music", "app.music2"}) {
            click(findLink(text("AboutScreen." + link + ".value")));
            awaitOpened(text("AboutScreen." + link + ".link"));
        }
        clickButton("AboutScreen.app.licenses");
        awaitShown(AboutScreenLicensesDialog.class);
        click(findLink(text("AboutScreen.app.license.ccby")));
        awaitOpened(text("AboutScreen.app.license.ccby.link"));
        click(findLink(text("AboutScreen.app.art.value")));
        awaitOpened(text("AboutScreen.app.art.link"));
        clickButton("button.close");
        awaitGone(AboutScreenLicensesDialog.class);

        // The dialog is opened again to check that Escape closes it. The first Escape must close
        // only the dialog and leave About showing; the second Escape then returns to the menu.
        clickButton("AboutScreen.app.licenses");
        awaitShown(AboutScreenLicensesDialog.class);
        key(Input.Keys.ESCAPE);
        awaitGone(AboutScreenLicensesDialog.class);
        assertTrue(game.getScreen() instanceof AboutScreen);
        key(Input.Keys.ESCAPE);
        assertSame(menu, game.getScreen());
    }

    /**
     * Returns the first shown LinkButton whose text equals the given string exactly. If none
     * matches, the test fails with an AssertionError naming that text.
     */
    private static LinkButton findLink(String text) throws Exception {
        for (LinkButton link : shown(LinkButton.class)) {
            if (link.getText().toString().equals(text)) return link;
        }
        throw new AssertionError("no link shows " + text);
    }

    @Test
    public void statisticsShowEachDifficulty() throws Exception {
        // HARD becomes the stored difficulty, so the statistics screen opens on HARD. Only MEDIUM
        // gets a game, which is played, won and scored 55.
        run(() -> {
            MyPrefs.setDifficulty(DifficultyEnum.HARD);
            DifficultyStatistics medium = MyPrefs.getGameStatistics().get(DifficultyEnum.MEDIUM);
            medium.incrementGamesPlayed();
            medium.incrementGamesWon();
            medium.setVictoryMaxScore(55);
        });
        click(imageButton("button-stats"));
        awaitScreen(StatisticsScreen.class);
        assertTrue(button("DifficultyEnum.HARD").isChecked());
        // HARD has no recorded games, so its counts read "0 / 0" and a "---" placeholder appears.
        assertTrue(showsText("0 / 0"));
        assertTrue(showsText("---"));

        clickButton("DifficultyEnum.MEDIUM");
        assertTrue(showsText("1 / 1"));
        // A winning score of 55 falls in the substantial band (51 to 60) that RulesTest checks for
        // getGameEndScoreKey. MEDIUM still shows a "---" placeholder for some other entry.
        assertTrue(showsText(text("StatisticsScreen.level.victorySubstantial")));
        assertTrue(showsText(text("StatisticsScreen.maxScore") + " 55"));
        assertTrue(showsText("---"));
    }

    @Test
    public void settingsSaveAndApplyEachVolumeChange() throws Exception {
        // With sound at 3 and music at 5, the screen must show "3" and the max label, so 5 is the
        // top of the music scale.
        run(() -> {
            MyPrefs.setSoundVolume(3);
            MyPrefs.setMusicVolume(5);
        });
        click(imageButton("button-settings"));
        awaitScreen(SettingsScreen.class);
        assertTrue(showsText("3"));
        assertTrue(showsText(text("SettingsScreen.volume.max")));

        // Arrows are picked by their position in the shown TextButton list, so this depends on the
        // order the settings screen adds them. Index 1 changes sound, and indexes 2 and 3 change
        // music.
        List<TextButton> arrows = shown(TextButton.class);
        click(arrows.get(1));
        assertEquals(4, MyPrefs.getSoundVolume());
        // Sound level 4 is applied as a volume of 0.8, which matches level / 5.
        assertEquals(0.8f, SoundAssets.soundVolume, 0.001f);
        // From 5, this arrow jumps music straight to 0, which turns music off. From 0, arrow 2
        // jumps back to 5, so one click moves between the two ends of the scale.
        click(arrows.get(3));
        assertEquals(0, MyPrefs.getMusicVolume());
        assertFalse(SoundAssets.isMusicEnabled);
        assertTrue(showsText(text("SettingsScreen.volume.off")));
        click(arrows.get(2));
        assertEquals(5, MyPrefs.getMusicVolume());
        assertTrue(SoundAssets.isMusicEnabled);

        key(Input.Keys.ESCAPE);
        assertTrue(game.getScreen() instanceof MainMenuScreen);
    }

    @Test
    public void rateOpensTheStorePageAndStopsTheRateIconAnimation() throws Exception {
        run(() -> {
            // The loop counter starts at the played total read once, so EASY gets 5 minus that
            // total extra games. For example, with 2 played, three are added; with 5 or more
            // played, none are.
            for (int i = MyPrefs.getGameStatistics().getGamesPlayed(); i < 5; i++) {
                MyPrefs.getGameStatistics().get(DifficultyEnum.EASY).incrementGamesPlayed();
            }
        });
        // The menu is reached again after the count is raised, so the check sees the menu as shown
        // with five games played.
        toMainMenu();
        // Pending actions on the rate icon stand for its animation here. They must be present
        // before rating and absent afterwards.
        assertTrue(call(() -> imageButton("button-rate").hasActions()));

        click(imageButton("button-rate"));
        awaitScreen(RateAppScreen.class);
        clickButton("RateAppScreen.rate.button");
        awaitOpened(DesktopLauncher.MARKET_URI);
        // Rating sets the rate-done preference, which is why the icon has no actions on the next
        // menu.
        assertTrue(MyPrefs.getRateAppDone());
        clickButton("RateAppScreen.feedback.button");
        awaitOpened(text("RateAppScreen.feedback.link"));

        toMainMenu();
        assertFalse(call(() -> imageButton("button-rate").hasActions()));
    }

    @Test
    public void tutorialRunsOnFirstPlayOnlyAndEndsInTheRulesOrTheGame() throws Exception {
        // The tutorial is run twice, leaving once through each final button. Before each run, the
        // first-play flag is set back to true directly in the "constantinoplePrefs" preferences.
        for (String exit : new String[]{"Tutorial.button.rules", "Tutorial.button.start"}) {
            run(() -> Gdx.app.getPreferences("constantinoplePrefs").putBoolean(MyPrefs.PREFS_FIRST_PLAY, true));
            newGame();
            // Pages 1 to 4 each end with Continue. Page 5 offers the two exits instead.
            for (int page = 1; page <= 4; page++) {
                assertTrue(showsText(String.format(text("Tutorial.subtitle"), page)));
                clickButton("Tutorial.button.continue");
            }
            assertTrue(showsText(String.format(text("Tutorial.subtitle"), 5)));
            clickButton(exit);
            // Either exit clears the first-play flag.
            assertFalse(MyPrefs.isFirstPlay());
        }
        // The last pass left through start, so the game screen remains and the fifth tutorial
        // dialog must close.
        assertTrue(game.getScreen() instanceof GameScreen);
        awaitGone(Tutorial5Dialog.class);
        // With first play cleared, another new game must not show tutorial page 1.
        newGame();
        assertFalse(showsText(String.format(text("Tutorial.subtitle"), 1)));
    }

    /**
     * Starts a game from the menu at the stored difficulty. The saved state is cleared first so
     * that New Game opens setup rather than the continue screen.
     */
    private static void newGame() throws Exception {
        toMainMenu();
        run(MyPrefs::clearGameState);
        clickButton("MainMenuScreen.newGameButton");
        clickButton("GameSetupScreen.start");
        awaitScreen(GameScreen.class);
    }
}
