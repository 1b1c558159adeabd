/*
 * MyPrefs keeps player settings, the saved game and statistics in one libGDX Preferences store
 * that is opened when the class loads. Each setter writes its key and flushes at once, so a value
 * survives even if the app is killed right after. The game state and statistics are serialized
 * with Kryo, Base64-encoded and stored as strings. Statistics live in a static field that
 * getGameStatistics loads or creates on first use. saveGameStatistics serializes that cached
 * object, so getGameStatistics must have run before it.
 */
package com.fenbelia.constantinople;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.model.GameState;
import com.fenbelia.constantinople.model.enums.DifficultyEnum;
import com.fenbelia.constantinople.model.stats.GameStatistics;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Locale;

import org.apache.commons.codec.binary.Base64;

public class MyPrefs
{
   public static final String PREFS_MUSIC = "music";
   public static final String PREFS_SOUND = "sound";
   public static final String PREFS_DIFFICULTY = "difficulty";
   public static final String PREFS_LANGUAGE = "language";
   public static final String PREFS_FIRST_PLAY = "first_play";
   public static final String PREFS_RATEAPP_DONE = "rateapp_done";
   private static final String PREFS_NAME = "constantinoplePrefs";
   public static final String GAME_STATE = "gamestate";
   public static final String GAME_STATISTICS = "gamestats";

   // Add new languages here
   public static final String[] ALLOWED_LANGUAGES = {"en"};

   /**
    * Runs during class initialization and reads Gdx.app, so MyPrefs must not be touched before the
    * libGDX application exists.
    */
   private static Preferences preferences = Gdx.app.getPreferences(PREFS_NAME);
   private static GameStatistics gameStatistics = null;

   public static int getMusicVolume()
   {
      // A player with no stored value gets volume 3; the same default is used for sound.
      return preferences.getInteger(PREFS_MUSIC, 3);
   }

   public static void setMusicVolume(int value)
   {
      preferences.putInteger(PREFS_MUSIC, value);
      preferences.flush();
   }

   public static int getSoundVolume()
   {
      return preferences.getInteger(PREFS_SOUND, 3);
   }

   public static void setSoundVolume(int value)
   {
      preferences.putInteger(PREFS_SOUND, value);
      preferences.flush();
   }

   public static DifficultyEnum getDifficulty()
   {
      // The stored string must match a DifficultyEnum constant name, because valueOf rejects any
      // other text; setDifficulty stores name() to keep that true.
      return DifficultyEnum.valueOf(preferences.getString(PREFS_DIFFICULTY, DifficultyEnum.EASY.name()));
   }

   public static void setDifficulty(DifficultyEnum value)
   {
      preferences.putString(PREFS_DIFFICULTY, value.name());
      preferences.flush();
   }

   public static String getLocaleString()
   {
      return preferences.getString(PREFS_LANGUAGE, ALLOWED_LANGUAGES[0]);
   }

   public static Locale getLocale()
   {
      return new Locale(getLocaleString());
   }

   public static void setLocale(String value)
   {
      // Fall back to the first allowed language if the value is not allowed
      String selected = ALLOWED_LANGUAGES[0];

      // Only exact matches are accepted; with the list {"en"}, a request for "fr" stores "en".
      for (String language : ALLOWED_LANGUAGES)
      {
         if (language.equals(value))
         {
            selected = language;
            break;
         }
      }

      preferences.putString(PREFS_LANGUAGE, selected);
      preferences.flush();
      // Reloads the translation bundle so on-screen text follows the stored language without a
      // restart.
      Assets.changeI18NBundle(new Locale(selected));
   }

   public static boolean existsSavedGame()
   {
      return preferences.contains(GAME_STATE);
   }

   public static void saveGameState(GameState gameState)
   {
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      Output output = new Output(outputStream);

      Kryo kryo = new Kryo();
      kryo.writeObject(output, gameState);
      // Closing flushes Kryo's buffered Output into the byte stream; without it, toByteArray could
      // miss the last bytes.
      output.close();

      // Preferences hold only text, so the binary Kryo bytes are Base64-encoded before being
      // stored.
      String encoded = new String(Base64.encodeBase64(outputStream.toByteArray()));
      preferences.putString(GAME_STATE, encoded);
      preferences.flush();
   }

   public static GameState loadGameState()
   {
      // Callers are expected to check existsSavedGame first, since this reads the key without a
      // default.
      byte[] decoded = Base64.decodeBase64(preferences.getString(GAME_STATE).getBytes());

      ByteArrayInputStream inputStream = new ByteArrayInputStream(decoded);
      Input input = new Input(inputStream);

      Kryo kryo = new Kryo();
      return kryo.readObject(input, GameState.class);
   }

   public static void clearGameState()
   {
      preferences.remove(GAME_STATE);
      preferences.flush();
   }

   public static void saveGameStatistics()
   {
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      Output output = new Output(outputStream);

      Kryo kryo = new Kryo();
      kryo.writeObject(output, gameStatistics);
      output.close();

      String encoded = new String(Base64.encodeBase64(outputStream.toByteArray()));
      preferences.putString(GAME_STATISTICS, encoded);
      preferences.flush();
   }

   public static GameStatistics getGameStatistics()
   {
      // After the first call the same instance is returned, so callers change it in place and
      // saveGameStatistics persists those changes.
      if (gameStatistics == null)
      {
         if (preferences.contains(GAME_STATISTICS))
         {
            byte[] decoded = Base64.decodeBase64(preferences.getString(GAME_STATISTICS).getBytes());

            ByteArrayInputStream inputStream = new ByteArrayInputStream(decoded);
            Input input = new Input(inputStream);

            Kryo kryo = new Kryo();
            gameStatistics = kryo.readObject(input, GameStatistics.class);
         }
         else
            gameStatistics = new GameStatistics();

      }
      return gameStatistics;
   }

   public static boolean isRateButtonAnimate()
   {
      if (getRateAppDone())
         return false;

      int gamesPlayed = MyPrefs.getGameStatistics().getGamesPlayed();
      // The prompt animates every fifth game, at 5, 10, 15 and so on; 0 games also passes the
      // modulo test, so the greater-than-1 check is what excludes it.
      return (gamesPlayed > 1) && (gamesPlayed % 5 == 0);
   }

   public static void setRateAppDone()
   {
      preferences.putBoolean(PREFS_RATEAPP_DONE, true);
      preferences.flush();
   }

   public static boolean getRateAppDone()
   {
      return preferences.getBoolean(PREFS_RATEAPP_DONE, false);
   }

   public static boolean isFirstPlay()
   {
      // Reports true until setFirstPlayDone stores false.
      return preferences.getBoolean(PREFS_FIRST_PLAY, true);
   }

   public static void setFirstPlayDone()
   {
      preferences.putBoolean(PREFS_FIRST_PLAY, false);
      preferences.flush();
   }
}
