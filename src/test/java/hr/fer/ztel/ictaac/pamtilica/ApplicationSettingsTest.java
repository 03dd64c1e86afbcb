/*
 * Checks the settings store in two ways: the app's own ApplicationSettings from
 * GameTestHelper.settings() must return the first-start defaults, and a second ApplicationSettings
 * built over the same SharedPreferences file acts as a later start of the app. Every value saved
 * through the first object must then come back through the second.
 */
package hr.fer.ztel.ictaac.pamtilica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import hr.fer.ztel.ictaac.pamtilica.helper.ApplicationSettings;
import hr.fer.ztel.ictaac.pamtilica.helper.LetterCase;
import hr.fer.ztel.ictaac.pamtilica.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Defaults of a first start, and values kept across a restart of the app. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationSettingsTest {

    /**
     * The file name and mode must be the ones the app's settings write to. Otherwise the restarted
     * object reads an empty file and sees only the defaults.
     */
    private static SharedPreferences preferences() {
        return GameTestHelper.app().getSharedPreferences(Constants.APP_SETTINGS, Context.MODE_PRIVATE);
    }

    @Test
    public void firstStartDefaults() {
        ApplicationSettings settings = GameTestHelper.settings();
        assertFalse(settings.getCardsOpen());
        assertTrue(settings.isSoundOn());
        assertEquals(4, settings.getNumberOfPairs());
        assertEquals(LetterCase.HIDDEN, settings.getLetterCase());
        assertEquals(Constants.ALL_LETTERS_ON, settings.getEnabledLetters());
        assertEquals("kartica1", settings.getCardBg());
        assertEquals("bg_dan", settings.getGameBg());
    }

    @Test
    public void savedValuesAreReadBackByTheNextStart() {
        ApplicationSettings settings = GameTestHelper.settings();
        // Each saved value differs from its default checked above, so a getter that ignored the
        // file and returned its default would fail.
        settings.saveCardsOpen(true);
        settings.saveSoundOn(false);
        settings.saveNumberOfPairs(10);
        settings.saveLetterCase(LetterCase.LOWERCASE);
        settings.saveEnabledLetters(Constants.ONLY_VOWELS_ON);
        settings.saveCardBg("kartica2");
        // The game background accepts a colour string in #RRGGBB form as well as a drawable name
        // such as bg_dan.
        settings.saveGameBg("#12AB0C");

        // This is a new object over the same preferences, not the one that saved. The values must
        // therefore have reached the file rather than stayed inside the first object.
        ApplicationSettings restarted = new ApplicationSettings(preferences());
        assertTrue(restarted.getCardsOpen());
        assertFalse(restarted.isSoundOn());
        assertEquals(10, restarted.getNumberOfPairs());
        assertEquals(LetterCase.LOWERCASE, restarted.getLetterCase());
        assertEquals(Constants.ONLY_VOWELS_ON, restarted.getEnabledLetters());
        assertEquals("kartica2", restarted.getCardBg());
        assertEquals("#12AB0C", restarted.getGameBg());
    }
}
