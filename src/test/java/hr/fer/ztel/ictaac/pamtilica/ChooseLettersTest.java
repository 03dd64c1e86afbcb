/*
 * Drives the letter choice screen. chooseLettersIntent opens the settings from the menu, taps the
 * letters section and captures the intent it starts; that intent builds ChooseLettersActivity for
 * every test. The tests click letter, select, deselect, vowels and back buttons, then check
 * whether the screen finishes, what is saved, and which letters a started game deals. Children of
 * R.id.container are taken in alphabet order, so index 0 is A and index 6 is DŽ.
 */
package hr.fer.ztel.ictaac.pamtilica;

import static hr.fer.ztel.ictaac.pamtilica.GameTestHelper.settingsSection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import hr.fer.ztel.ictaac.pamtilica.activity.ChooseLettersActivity;
import hr.fer.ztel.ictaac.pamtilica.components.CardView;
import hr.fer.ztel.ictaac.pamtilica.dialog.SettingsDialog;
import hr.fer.ztel.ictaac.pamtilica.helper.GameType;
import hr.fer.ztel.ictaac.pamtilica.util.Constants;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J11: letters chosen in the settings are the only ones dealt; at least two must be chosen to leave. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameTestHelper.TABLET)
public class ChooseLettersTest {

    static ChooseLettersActivity openChooseLetters() {
        return GameTestHelper.startFrom(chooseLettersIntent(), ChooseLettersActivity.class);
    }

    static Intent chooseLettersIntent() {
        SettingsDialog settings = GameTestHelper.openSettings();
        // Index 12 is the letters section in the list given by GameTestHelper.settingsSection.
        View row = settingsSection(settings, 12);
        // A completed tap: a down and then an up at (10, 10), a point inside the row, both stamped
        // with time 0.
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        }
        // The started intent is read from the application's shadow, and the assert below makes
        // sure it is the letter screen and no other activity.
        Intent intent = shadowOf(GameTestHelper.app()).getNextStartedActivity();
        assertEquals(ChooseLettersActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Letter buttons in alphabet order */
    static View letter(ChooseLettersActivity activity, int index) {
        return ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(index);
    }

    @Test
    public void onlyChosenLettersAreDealt() {
        ChooseLettersActivity choose = openChooseLetters();
        // With every letter deselected, back must show the error toast and leave the screen open.
        choose.findViewById(R.id.button_deselect).performClick();
        choose.findViewById(R.id.button_back).performClick();
        assertEquals(GameTestHelper.app().getString(R.string.choose_letters_error), ShadowToast.getTextOfLatestToast());
        assertFalse(choose.isFinishing());

        // Two letters are the fewest that let the screen close.
        letter(choose, 0).performClick(); // A
        letter(choose, 6).performClick(); // DŽ
        choose.findViewById(R.id.button_back).performClick();
        assertTrue(choose.isFinishing());

        // four pairs are set, but only two letters can be dealt
        List<CardView> cards = GameTestHelper.cards(GameTestHelper.startGame(1, GameType.LETTER_LETTER));
        // Two chosen letters give two pairs, so 4 cards are dealt instead of the 8 of the four
        // default pairs. Each card's text must be one of the two chosen letters.
        assertEquals(4, cards.size());
        for (CardView card : cards) {
            // The card's text is passed as the message, so a failing card names its letter.
            assertTrue(card.getCard().getTextValue(), card.getCard().getTextValue().matches("A|DŽ"));
        }
    }

    @Test
    public void counterStaysInStepWithLettersAndVowelsLightOnlyForVowels() {
        ChooseLettersActivity choose = openChooseLetters();
        View vowels = choose.findViewById(R.id.button_vowels);
        // "all" with every letter already chosen must not count beyond 30
        choose.findViewById(R.id.button_select).performClick();
        for (int i = 1; i < Constants.CROATIAN_ALPHABET.length; i++) {
            letter(choose, i).performClick();
        }
        choose.findViewById(R.id.button_back).performClick();
        assertFalse("one letter is not enough", choose.isFinishing());

        // Vowels saves ONLY_VOWELS_ON and lights its button.
        vowels.performClick();
        assertTrue(vowels.isSelected());
        assertEquals(Constants.ONLY_VOWELS_ON, GameTestHelper.settings().getEnabledLetters());
        // Clicking A, a vowel, moves the set away from exactly the vowels, so the vowels button
        // must go dark. Enough vowels remain for back to close the screen.
        letter(choose, 0).performClick();
        assertFalse(vowels.isSelected());
        choose.findViewById(R.id.button_back).performClick();
        assertTrue(choose.isFinishing());
    }

    /**
     * Holo's nine-patch button padding is not decoded here, Material's shape padding is; the text is
     * measured with the bundled bold font, as the native text layout is not there on every machine.
     */
    @Test
    public void everyLetterFitsInsideItsButton() throws Exception {
        // The activity is built by hand rather than through openChooseLetters, so the Material
        // theme is set before setup inflates the layout.
        ActivityController<ChooseLettersActivity> controller = Robolectric.buildActivity(ChooseLettersActivity.class, chooseLettersIntent());
        controller.get().setTheme(android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        ChooseLettersActivity choose = controller.setup().get();
        Font bold = Font.createFont(Font.TRUETYPE_FONT, GameTestHelper.app().getAssets().open("fonts/OpenSans-Bold.ttf"));
        for (int i = 0; i < Constants.CROATIAN_ALPHABET.length; i++) {
            Button button = (Button) letter(choose, i);
            // The button's text size in pixels is used as the AWT font size with an identity
            // transform, so the measured width is in the button's pixels.
            double textWidth = bold.deriveFont(button.getTextSize())
                    .getStringBounds(Constants.CROATIAN_ALPHABET[i], new FontRenderContext(null, true, true)).getWidth();
            // Room is the width inside the left and right padding; a letter exactly as wide as the
            // room still passes.
            int room = button.getWidth() - button.getPaddingLeft() - button.getPaddingRight();
            assertTrue(Constants.CROATIAN_ALPHABET[i] + ": " + textWidth + " > " + room, textWidth <= room);
        }
    }
}
