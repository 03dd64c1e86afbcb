/*
 * Drives the settings dialog through its tagged option buttons and its pairs slider, then closes
 * it with the back button. The test checks the stored settings and their effect on the next game:
 * six cards face up on the night background. It then changes options again and cancels the dialog.
 * The game after that must still show open cards on the night background, so cancelling must
 * discard changes.
 */
package hr.fer.ztel.ictaac.pamtilica;

import static hr.fer.ztel.ictaac.pamtilica.GameTestHelper.faceShown;
import static hr.fer.ztel.ictaac.pamtilica.GameTestHelper.settingsSection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import hr.fer.ztel.ictaac.pamtilica.activity.GameActivity;
import hr.fer.ztel.ictaac.pamtilica.components.CardView;
import hr.fer.ztel.ictaac.pamtilica.dialog.SettingsDialog;
import hr.fer.ztel.ictaac.pamtilica.helper.ApplicationSettings;
import hr.fer.ztel.ictaac.pamtilica.helper.GameType;
import hr.fer.ztel.ictaac.pamtilica.helper.LetterCase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J8: settings chosen and saved reach the next game; settings changed and not saved don't. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameTestHelper.TABLET)
public class SettingsTest {

    @Test
    public void savedSettingsReachNextGameUnsavedDoNot() {
        GameTestHelper.settings().saveNumberOfPairs(2);
        SettingsDialog dialog = GameTestHelper.openSettings();
        // option buttons are tagged with their slot, counted from the right
        settingsSection(dialog, 0).findViewWithTag(0).performClick(); // cards open
        settingsSection(dialog, 2).findViewWithTag(0).performClick(); // sound off
        settingsSection(dialog, 4).findViewWithTag(1).performClick(); // night
        settingsSection(dialog, 6).findViewWithTag(1).performClick(); // upper case
        settingsSection(dialog, 8).findViewWithTag(0).performClick(); // card back 2
        // Sections sit at even child indexes 0 to 10; in the pairs section, child 2 is the value
        // label and the last child is the slider.
        ViewGroup pairs = settingsSection(dialog, 10);
        // The label first shows the saved value of 2; slider progress is not the pair count, since
        // progress 1 must give the three pairs checked below as six cards.
        assertEquals("2", ((TextView) pairs.getChildAt(2)).getText().toString());
        ((SeekBar) pairs.getChildAt(pairs.getChildCount() - 1)).setProgress(1); // 3 pairs
        // The back button closes the dialog and, as the checks below show, saves what was chosen.
        dialog.findViewById(R.id.button_back).performClick();
        assertFalse(dialog.isShowing());

        ApplicationSettings settings = GameTestHelper.settings();
        assertFalse(settings.isSoundOn());
        assertEquals(LetterCase.UPPERCASE, settings.getLetterCase());
        // The card-back option at tag 0 is stored as the string kartica2.
        assertEquals("kartica2", settings.getCardBg());

        GameActivity game = GameTestHelper.startGame(1, GameType.LETTER_LETTER);
        List<CardView> cards = GameTestHelper.cards(game);
        // Three pairs give six cards.
        assertEquals(6, cards.size());
        for (CardView card : cards) {
            // With cards set to open, every card starts face up.
            assertTrue(faceShown(card));
        }
        assertEquals(R.drawable.bg_noc, shadowOf(game.findViewById(R.id.rootContainer).getBackground()).getCreatedFromResId());

        dialog = GameTestHelper.openSettings();
        settingsSection(dialog, 0).findViewWithTag(1).performClick(); // cards closed
        settingsSection(dialog, 4).findViewWithTag(2).performClick(); // day
        // Cancel instead of back, so the closed-cards and day choices above must not be stored.
        dialog.cancel();

        game = GameTestHelper.startGame(1, GameType.LETTER_LETTER);
        assertTrue(faceShown(GameTestHelper.cards(game).get(0)));
        // The background is still night, so the day choice was dropped as well.
        assertEquals(R.drawable.bg_noc, shadowOf(game.findViewById(R.id.rootContainer).getBackground()).getCreatedFromResId());
    }
}
