/*
 * Shows stored per-difficulty statistics, with four checkable difficulty buttons above a table of
 * labels. The constructor wires one back action into both the back-key listener and the default
 * header, then builds the button table and then the data table. The click handlers call setValues,
 * which writes into labels that addDataTable creates. Each click refreshes those labels from
 * MyPrefs and checks its own button while unchecking the rest. The initial button and values both
 * follow MyPrefs.getDifficulty.
 */
package com.fenbelia.constantinople.screens;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.fenbelia.constantinople.ConstantinopleGame;
import com.fenbelia.constantinople.MyPrefs;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.assets.SoundAssets;
import com.fenbelia.constantinople.model.GameState;
import com.fenbelia.constantinople.model.enums.DifficultyEnum;
import com.fenbelia.constantinople.model.enums.GameEndEnum;
import com.fenbelia.constantinople.model.stats.DifficultyStatistics;
import com.fenbelia.constantinople.scene2d.general.BackButtonAction;
import com.fenbelia.constantinople.scene2d.general.BackButtonInputListener;
import com.fenbelia.constantinople.utils.Utils;

public class StatisticsScreen extends AbstractScreen {

	/**
	 * Created in addDataTable and rewritten by setValues on every difficulty change.
	 */
	private Label gamesPlayed;

	private Label defeatLevel;
	private Label defeatScore;

	private Label victoryLevel;
	private Label victoryScore;

	// ============================================================================================================
	// Public methods
	// ============================================================================================================

	public StatisticsScreen(ConstantinopleGame game, final Screen fromScreen) {
		super(game);

		// Returns to the screen that was passed in; shared by the back-key listener and
		// initDefaultScreen.
		BackButtonAction backAction = new BackButtonAction() {
			@Override
			public void action() {
				game.setScreen(fromScreen);
			}
		};

		stage.addListener(new BackButtonInputListener(backAction));
		initDefaultScreen("StatisticsScreen.title", backAction);

		addButtonsTable();

		addDataTable();
	}

	// ============================================================================================================
	// Private methods
	// ============================================================================================================

	private void addButtonsTable() {
		final Table table = new Table(Assets.tableSkin);
		table.background(ImageAssets.sectionBorder);
		// y is computed down from the screen top, so the table keeps its place at the top as the
		// screen height changes. Its convert(170) height holds two rows of 60-high buttons plus
		// the paddings.
		table.setBounds(ImageAssets.convert(10), getScreenHeight() - ImageAssets.convert(270 + 10) - ImageAssets.convert(10), getScreenWidth() - ImageAssets.convert(20), ImageAssets.convert(170));
		table.align(Align.top).padTop(ImageAssets.convert(20));
		mainStageGroup.addActor(table);

		final TextButton easyButton = Utils.createNormalCheckableTextButton(Assets.getString(DifficultyEnum.EASY.getResourceKey()));
		final TextButton mediumButton = Utils.createNormalCheckableTextButton(Assets.getString(DifficultyEnum.MEDIUM.getResourceKey()));
		final TextButton hardButton = Utils.createNormalCheckableTextButton(Assets.getString(DifficultyEnum.HARD.getResourceKey()));
		final TextButton historicalButton = Utils.createNormalCheckableTextButton(Assets.getString(DifficultyEnum.HISTORICAL.getResourceKey()));

		// Builds a two-by-two grid of 180x60 buttons. The paired padRight and padLeft of 5 give a
		// 10-unit gap between the columns.
		table.add(easyButton).width(ImageAssets.convert(180)).height(ImageAssets.convert(60)).padRight(ImageAssets.convert(5));
		table.add(mediumButton).width(ImageAssets.convert(180)).height(ImageAssets.convert(60)).padLeft(ImageAssets.convert(5));

		table.row().padTop(ImageAssets.convert(10));

		table.add(hardButton).width(ImageAssets.convert(180)).height(ImageAssets.convert(60)).padRight(ImageAssets.convert(5));
		table.add(historicalButton).width(ImageAssets.convert(180)).height(ImageAssets.convert(60)).padLeft(ImageAssets.convert(5));

		// Click handlers
		easyButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundAssets.click();
				setValues(DifficultyEnum.EASY);
				toggleButton(true, easyButton);
				toggleButton(false, mediumButton, hardButton, historicalButton);
			}
		});

		mediumButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundAssets.click();
				setValues(DifficultyEnum.MEDIUM);
				toggleButton(true, mediumButton);
				toggleButton(false, easyButton, hardButton, historicalButton);
			}
		});

		hardButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundAssets.click();
				setValues(DifficultyEnum.HARD);
				toggleButton(true, hardButton);
				toggleButton(false, easyButton, mediumButton, historicalButton);
			}
		});

		historicalButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundAssets.click();
				setValues(DifficultyEnum.HISTORICAL);
				toggleButton(true, historicalButton);
				toggleButton(false, easyButton, mediumButton, hardButton);
			}
		});

		// Setting init value
		switch (MyPrefs.getDifficulty()) {
			case EASY:
				toggleButton(true, easyButton);
				break;
			case MEDIUM:
				toggleButton(true, mediumButton);
				break;
			case HARD:
				toggleButton(true, hardButton);
				break;
			case HISTORICAL:
				toggleButton(true, historicalButton);
				break;
		}
	}

	/**
	 * Checked buttons become untouchable, so the current choice cannot be clicked again, and
	 * unchecked buttons are re-enabled. Passing no buttons does nothing.
	 */
	private void toggleButton(boolean active, Button... buttons) {
		for (Button b : buttons) {
			b.setChecked(active);
			b.setTouchable(active ? Touchable.disabled : Touchable.enabled);
		}
	}

	private void addDataTable() {
		final Table table = new Table(Assets.tableSkin);
		table.background(ImageAssets.sectionBorder);
		// Starts convert(10) from the bottom and stops convert(310) short of the top edge, which
		// leaves room for the button table above.
		table.setBounds(ImageAssets.convert(10), ImageAssets.convert(10), getScreenWidth() - ImageAssets.convert(20), getScreenHeight() - ImageAssets.convert(310));
		table.align(Align.top).padTop(ImageAssets.convert(20));
		mainStageGroup.addActor(table);

		gamesPlayed = new Label("", Assets.tableSkin, "textNormalLarger");

		victoryLevel = new Label("", Assets.tableSkin, "textNormalLarger");
		victoryScore = new Label("", Assets.tableSkin, "textNormal");

		defeatLevel = new Label("", Assets.tableSkin, "textNormalLarger");
		defeatScore = new Label("", Assets.tableSkin, "textNormal");

		table.add(Assets.getString("StatisticsScreen.games"), "hintSmall");
		// Negative top padding pulls each value row up close to its hint label.
		table.row().padTop(ImageAssets.convert(-5));
		table.add(gamesPlayed);

		table.row().padTop(ImageAssets.convert(30));
		table.add(Assets.getString("StatisticsScreen.victory"), "hintSmall");
		table.row().padTop(ImageAssets.convert(-5));
		table.add(victoryLevel);
		table.row().padTop(ImageAssets.convert(-5));
		table.add(victoryScore);

		table.row().padTop(ImageAssets.convert(40));
		table.add(Assets.getString("StatisticsScreen.defeat"), "hintSmall");
		table.row().padTop(ImageAssets.convert(-5));
		table.add(defeatLevel);
		table.row().padTop(ImageAssets.convert(-5));
		table.add(defeatScore);

		// Runs after all labels exist. It uses the same stored difficulty as the initially checked
		// button, so the first view is consistent.
		setValues(MyPrefs.getDifficulty());
	}

	private void setValues(DifficultyEnum de) {
		DifficultyStatistics ds = MyPrefs.getGameStatistics().get(de);

		// Reads as played / won; for example, 12 games with 5 wins shows "12 / 5".
		gamesPlayed.setText(ds.getGamesPlayed() + " / " + ds.getGamesWon());

		// A max score of zero is shown as dashes. Any other score is mapped by
		// GameState.getGameEndScoreKey to a suffix of the level resource key.
		if (ds.getVictoryMaxScore() == 0) {
			victoryLevel.setText("---");
		} else {
			victoryLevel.setText(Assets.getString("StatisticsScreen.level." + GameState.getGameEndScoreKey(GameEndEnum.WIN, ds.getVictoryMaxScore())));
		}
		// The score line is written even when it is zero, so it then reads the maxScore text
		// followed by 0.
		victoryScore.setText(Assets.getString("StatisticsScreen.maxScore") + " " + ds.getVictoryMaxScore());

		if (ds.getDefeatMaxScore() == 0) {
			defeatLevel.setText("---");
		} else {
			defeatLevel.setText(Assets.getString("StatisticsScreen.level." + GameState.getGameEndScoreKey(GameEndEnum.LOSE, ds.getDefeatMaxScore())));
		}
		defeatScore.setText(Assets.getString("StatisticsScreen.maxScore") + " " + ds.getDefeatMaxScore());
	}

}
