/*
 * Stores the game settings in SharedPreferences under keys from Constants. Each setting has a read
 * method that loads the stored value, or a default, into a field. Its getter calls read first and
 * so always returns what is stored. Its save method sets the field and writes the key. The fields
 * only cache a value between read and return, and the preferences object given to the constructor
 * holds the real values.
 */
package hr.fer.ztel.ictaac.pamtilica.helper;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.io.Serializable;

import hr.fer.ztel.ictaac.pamtilica.util.Constants;

public class ApplicationSettings implements Serializable {

    private static final long serialVersionUID = -9119835826277828565L;

    private boolean cardsOpen;
    private boolean soundOn;
    private int numberOfPairs;
    private String letterCase;
    private String enabledLetters;
    private String gameBg;
    private String cardBg;

    /**
     * Every read and write goes through this object, so if it is null each method throws.
     */
    private SharedPreferences sharedPreferences;

    public ApplicationSettings(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public void readCardsOpen() {
        this.cardsOpen = sharedPreferences.getBoolean(Constants.SETTINGS_CARDS_OPEN, false);
    }

    public boolean getCardsOpen() {
        this.readCardsOpen();
        return cardsOpen;
    }

    public void saveCardsOpen(boolean cardsOpen) {
        this.cardsOpen = cardsOpen;
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(Constants.SETTINGS_CARDS_OPEN, cardsOpen);
        // commit writes synchronously, so a getter called right after this returns already sees
        // the new value.
        editor.commit();
    }

    public void readSoundOn() {
        this.soundOn = sharedPreferences.getBoolean(Constants.SETTINGS_SOUND_ON, true);
    }

    public boolean isSoundOn() {
        this.readSoundOn();
        return soundOn;
    }

    public void saveSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(Constants.SETTINGS_SOUND_ON, soundOn);
        editor.commit();
    }

    public void readNumberOfPairs() {
        // Nothing bounds the count: any int that is saved comes back unchanged, and 4 is returned
        // until one is saved.
        numberOfPairs = sharedPreferences.getInt(Constants.SETTINGS_NUMBER_OF_PAIRS, 4);
    }

    public int getNumberOfPairs() {
        this.readNumberOfPairs();
        return numberOfPairs;
    }

    public void saveNumberOfPairs(int numberOfPairs) {
        this.numberOfPairs = numberOfPairs;
        Editor editor = sharedPreferences.edit();
        editor.putInt(Constants.SETTINGS_NUMBER_OF_PAIRS, numberOfPairs);
        editor.commit();
    }

    public void readLetterCase() {
        // The setting is stored as the enum constant's name so that getLetterCase can turn it back
        // with valueOf.
        letterCase = sharedPreferences.getString(Constants.SETTINGS_LETTER_CASE, LetterCase.HIDDEN.name());
    }

    public LetterCase getLetterCase() {
        this.readLetterCase();
        // valueOf throws IllegalArgumentException unless the stored string is exactly HIDDEN,
        // LOWERCASE or UPPERCASE.
        return LetterCase.valueOf(letterCase);
    }

    public void saveLetterCase(LetterCase letterCase) {
        this.letterCase = letterCase.name();
        Editor editor = sharedPreferences.edit();
        editor.putString(Constants.SETTINGS_LETTER_CASE, letterCase.name());
        editor.commit();
    }

    public void readEnabledLetters() {
        // The default, ALL_LETTERS_ON, has a 1 at every alphabet position.
        this.enabledLetters = sharedPreferences.getString(Constants.SETTINGS_ENABLED_LETTERS, Constants.ALL_LETTERS_ON);
    }

    public String getEnabledLetters() {
        this.readEnabledLetters();
        return enabledLetters;
    }

    public void saveEnabledLetters(String enabledLetters) {
        this.enabledLetters = enabledLetters;
        Editor editor = sharedPreferences.edit();
        editor.putString(Constants.SETTINGS_ENABLED_LETTERS, enabledLetters);
        editor.commit();
    }

    public void readCardBg() {
        this.cardBg = sharedPreferences.getString(Constants.SETTINGS_CARD_BG, Constants.CARD_BG_ORANGE);
    }

    public String getCardBg() {
        this.readCardBg();
        return cardBg;
    }

    public void saveCardBg(String cardBg) {
        // Background names are stored as given; nothing checks them against the CARD_BG_* or
        // GAME_BG_* constants.
        this.cardBg = cardBg;
        Editor editor = sharedPreferences.edit();
        editor.putString(Constants.SETTINGS_CARD_BG, cardBg);
        editor.commit();
    }

    public void readGameBg() {
        this.gameBg = sharedPreferences.getString(Constants.SETTINGS_GAME_BG, Constants.GAME_BG_DAY);
    }

    public String getGameBg() {
        this.readGameBg();
        return gameBg;
    }

    public void saveGameBg(String gameBg) {
        this.gameBg = gameBg;
        Editor editor = sharedPreferences.edit();
        editor.putString(Constants.SETTINGS_GAME_BG, gameBg);
        editor.commit();
    }
}
