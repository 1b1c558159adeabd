/*
 * Lets the player set the sound and music volumes with two pickers, each offering six levels from
 * off to max. The constructor wires back and escape, plus the title bar, and lays out a bordered
 * table with a caption and a picker for each setting. Every picker change writes the new value to
 * MyPrefs and then applies it to SoundAssets right away. Leaving the screen goes to a rebuilt
 * GameScreen when it came from a game, and otherwise to a new MainMenuScreen. A language picker is
 * defined too; its change handler saves the locale and rebuilds this screen.
 */
package com.fenbelia.constantinople.screens;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.fenbelia.constantinople.ConstantinopleGame;
import com.fenbelia.constantinople.MyPrefs;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.assets.FontAssets;
import com.fenbelia.constantinople.assets.ImageAssets;
import com.fenbelia.constantinople.assets.SoundAssets;
import com.fenbelia.constantinople.scene2d.general.BackButtonAction;
import com.fenbelia.constantinople.scene2d.general.BackButtonInputListener;
import com.fenbelia.constantinople.scene2d.general.Picker;
import com.fenbelia.constantinople.scene2d.general.PickerEntry;

import java.util.ArrayList;
import java.util.List;

public class SettingsScreen extends AbstractScreen {

    /**
     * Picker entry width, passed through ImageAssets.convert before use.
     */
    private static final int PICKER_ENTRY_WIDTH = 150;

    /**
     * Kept so that a rebuilt SettingsScreen, made by the language picker, still knows which screen
     * to go back to.
     */
    private final Screen fromScreen;

    public SettingsScreen(final ConstantinopleGame game, final Screen fromScreen) {
        super(game);
        this.fromScreen = fromScreen;

        // Unlike the rules screen, this never returns to the fromScreen instance itself. A game is
        // rebuilt from its gameState, and any other origin leads to a fresh main menu.
        BackButtonAction backButtonAction = new BackButtonAction() {
            @Override
            public void action() {
                AbstractScreen screen;
                if (fromScreen instanceof GameScreen) {
                    GameScreen gameScreen = (GameScreen) fromScreen;
                    screen = new GameScreen(game, gameScreen.gameState);
                } else {
                    screen = new MainMenuScreen(game);
                }
                game.setScreen(screen);
            }
        };
        stage.addListener(new BackButtonInputListener(backButtonAction));
        initDefaultScreen("SettingsScreen.title", backButtonAction);

        Table table = new Table(Assets.tableSkin);
        table.background(ImageAssets.sectionBorder);
        table.setBounds(ImageAssets.convert(10), ImageAssets.convert(10), getScreenWidth() - ImageAssets.convert(20), getScreenHeight() - ImageAssets.convert(130));
        table.align(Align.top).padTop(ImageAssets.convert(20));
        mainStageGroup.addActor(table);

        // Adding a string with a style name creates a label in that skin style. The 60-unit top
        // padding further down separates the sound block from the music block.
        table.add(Assets.getString("SettingsScreen.sound"), "hintNormal");
        table.row();
        table.add(createSoundActor());
        table.row().padTop(ImageAssets.convert(60));
        table.add(Assets.getString("SettingsScreen.music"), "hintNormal");
        table.row();
        table.add(createMusicActor());
    }

    private Actor createMusicActor() {
        int initVolume = MyPrefs.getMusicVolume();
        // The picker starts at the stored music volume. On each change the value is saved first
        // and then applied to the music right away.
        Picker<Integer> picker = new Picker<Integer>(getVolumeEntries(), initVolume, FontAssets.fontTitle) {
            @Override
            protected void onChange(PickerEntry<Integer> entry) {
                MyPrefs.setMusicVolume(entry.value);
                SoundAssets.setMusic(entry.value);
            }
        };
        picker.setEntryWidth(ImageAssets.convert(PICKER_ENTRY_WIDTH));
        return picker;
    }

    private Actor createSoundActor() {
        int initVolume = MyPrefs.getSoundVolume();
        // Same pattern as the music picker, using the sound volume preference and
        // SoundAssets.setSound.
        Picker<Integer> picker = new Picker<Integer>(getVolumeEntries(), initVolume, FontAssets.fontTitle) {
            @Override
            protected void onChange(PickerEntry<Integer> entry) {
                MyPrefs.setSoundVolume(entry.value);
                SoundAssets.setSound(entry.value);
            }
        };
        picker.setEntryWidth(ImageAssets.convert(PICKER_ENTRY_WIDTH));
        return picker;
    }

    /**
     * Builds six entries with the values 0 to 5. The ends use localized "off" and "max" labels,
     * and 1 to 4 show their plain digits. A stored volume is expected to be one of these values.
     */
    private List<PickerEntry<Integer>> getVolumeEntries() {
        List<PickerEntry<Integer>> entries = new ArrayList<PickerEntry<Integer>>();
        entries.add(new PickerEntry<Integer>(0, createLabel("SettingsScreen.volume.off")));
        for (int i = 1; i < 5; i++) {
            entries.add(new PickerEntry<Integer>(i, createLabelWithText(String.valueOf(i))));
        }
        entries.add(new PickerEntry<Integer>(5, createLabel("SettingsScreen.volume.max")));
        return entries;
    }

    private Actor createLanguageActor() {
        String initLocaleString = MyPrefs.getLocaleString();
        // Each locale code maps to a localized language name. Changing it saves the locale and
        // then builds a new SettingsScreen, so every label is looked up again in the new language.
        Picker<String> picker = new Picker<String>(getLanguageEntries(), initLocaleString, FontAssets.fontTitle) {
            @Override
            protected void onChange(PickerEntry<String> entry) {
                MyPrefs.setLocale(entry.value);
                game.setScreen(new SettingsScreen(game, fromScreen));
            }
        };
        picker.setEntryWidth(ImageAssets.convert(PICKER_ENTRY_WIDTH));
        return picker;
    }

    private List<PickerEntry<String>> getLanguageEntries() {
        List<PickerEntry<String>> entries = new ArrayList<PickerEntry<String>>();
        entries.add(new PickerEntry<String>("en", createLabel("SettingsScreen.english")));
        entries.add(new PickerEntry<String>("de", createLabel("SettingsScreen.german")));
        entries.add(new PickerEntry<String>("sk", createLabel("SettingsScreen.slovak")));
        return entries;
    }

    /**
     * Looks up a localized string by key; createLabelWithText below shows its text as given, with
     * the same large centred style.
     */
    private Actor createLabel(String key) {
        Label label = new Label(Assets.getString(key), Assets.tableSkin, "textLarge");
        label.setAlignment(Align.center);
        return label;
    }

    private Actor createLabelWithText(String text) {
        Label label = new Label(text, Assets.tableSkin, "textLarge");
        label.setAlignment(Align.center);
        return label;
    }
}
