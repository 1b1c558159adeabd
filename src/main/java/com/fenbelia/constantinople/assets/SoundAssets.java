/*
 * Holds the game's sound effects and looping music and gates their playback on volume levels read
 * from MyPrefs when the class initialises. load queues the files, and populate fetches them once
 * loaded and applies the music volume.
 */
package com.fenbelia.constantinople.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.fenbelia.constantinople.MyPrefs;

public class SoundAssets {

    private static final float ADJUSTING_MUSIC = 0.4f;
    private static final float ADJUSTING_SOUND = 1.0f;

    public static boolean isMusicEnabled;
    public static boolean isSoundEnabled;

    public static float musicVolume;
    public static float soundVolume;

    private static Sound click;
    private static Sound fanfare;
    private static Music mainMusic;

    static {
        setMusic(MyPrefs.getMusicVolume());
        setSound(MyPrefs.getSoundVolume());
    }

    public static void setMusic(int volume) {
        isMusicEnabled = volume > 0;
        // A volume of 5 gives the full adjusted level, so music at 5 is 5 / 5 * 0.4 = 0.4 and at 3
        // is 0.24; 0 disables music and silences it if playing.
        musicVolume = (volume / 5f) * ADJUSTING_MUSIC;
        // Before populate, mainMusic is null, so the level is applied later in populate.
        if (mainMusic != null) {
            mainMusic.setVolume(musicVolume);
        }
    }

    public static void setSound(int volume) {
        isSoundEnabled = volume > 0;
        soundVolume = (volume / 5f) * ADJUSTING_SOUND;
    }

    public static void load(AssetManager manager) {
        manager.load("sounds/click2.mp3", Sound.class);
        manager.load("sounds/fanfare.mp3", Sound.class);
        manager.load("sounds/music.mp3", Music.class);
    }

    public static void populate(AssetManager manager) {
        click = manager.get("sounds/click2.mp3", Sound.class);
        fanfare = manager.get("sounds/fanfare.mp3", Sound.class);
        mainMusic = manager.get("sounds/music.mp3", Music.class);
        mainMusic.setLooping(true);
        mainMusic.setVolume(musicVolume);
    }

    public static void playSound(Sound sound) {
        if (isSoundEnabled) {
            sound.play(soundVolume);
        }
    }

    public static void click() {
        playSound(click);
    }

    public static void fanfare() {
        playSound(fanfare);
    }

    public static void musicStart() {
        if (isMusicEnabled) {
            mainMusic.play();
        }
    }

    public static void musicStop() {
        if (isMusicEnabled) {
            // If music was disabled by setMusic(0) while playing, it is not paused here but keeps
            // playing at volume 0.
            mainMusic.pause();
        }
    }

}
