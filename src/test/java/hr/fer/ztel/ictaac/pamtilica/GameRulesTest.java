/*
 * Starts one-player letter games under chosen settings and checks three rules. With no letter
 * enabled, cards are dealt from the whole alphabet. Touches during a flip, or on the card already
 * picked, change nothing. The colour of the selection border depends on how dark the background
 * is. Cards are found, touched and waited on through GameTestHelper.
 */
package hr.fer.ztel.ictaac.pamtilica;

import static hr.fer.ztel.ictaac.pamtilica.GameTestHelper.faceShown;
import static hr.fer.ztel.ictaac.pamtilica.GameTestHelper.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import hr.fer.ztel.ictaac.pamtilica.components.CardView;
import hr.fer.ztel.ictaac.pamtilica.helper.GameType;
import hr.fer.ztel.ictaac.pamtilica.util.Constants;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Rules of GameActivity and CardView that the games rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameTestHelper.TABLET)
public class GameRulesTest {

    @Test
    public void noLetterEnabledDealsFromWholeAlphabet() {
        // ALL_LETTERS_OFF is expected to mean the whole alphabet, not an empty game: ten pairs
        // give 20 cards.
        GameTestHelper.settings().saveEnabledLetters(Constants.ALL_LETTERS_OFF);
        GameTestHelper.settings().saveNumberOfPairs(10);
        List<CardView> cards = GameTestHelper.cards(GameTestHelper.startGame(1, GameType.LETTER_LETTER));

        Set<String> letters = new HashSet<String>();
        for (CardView card : cards) {
            letters.add(card.getCard().getTextValue());
        }
        assertEquals(20, cards.size());
        // The distinct texts equal the number of pairs, so no letter is dealt to two pairs.
        assertEquals(10, letters.size());
    }

    @Test
    public void touchesDuringFlipAndOnPickedCardAreIgnored() {
        GameTestHelper.settings().saveNumberOfPairs(2);
        List<CardView> cards = GameTestHelper.cards(GameTestHelper.startGame(1, GameType.LETTER_LETTER));
        CardView first = cards.get(0);
        CardView other = GameTestHelper.notPartnerOf(cards, first);

        // The first touch starts a 400 ms flip. The second touch comes 100 ms later, while that
        // flip runs, on a card of another pair, and must be ignored.
        GameTestHelper.touch(first, 1, 1);
        GameTestHelper.idle(100);
        GameTestHelper.touch(other, 1, 1);
        GameTestHelper.idle(GameTestHelper.TURN_MS);
        assertTrue("the first pick stands", faceShown(first));
        assertFalse(faceShown(other));

        // first is already face up; touching it again must not count as a second pick, so it stays
        // visible. Only its partner clears both cards.
        pick(first);
        assertEquals("a card is no pair with itself", View.VISIBLE, first.getVisibility());
        pick(GameTestHelper.partnerOf(cards, first));
        assertEquals(View.INVISIBLE, first.getVisibility());
    }

    /**
     * Saves the background, starts a game, selects the first card and reads the stroke colour of
     * the last child CardView adds, the selection border.
     */
    private static int selectionBorderOn(String gameBg) {
        GameTestHelper.settings().saveGameBg(gameBg);
        CardView card = GameTestHelper.cards(GameTestHelper.startGame(1, GameType.LETTER_LETTER)).get(0);
        GameTestHelper.touch(card, 1, 1);
        View border = card.getChildAt(card.getChildCount() - 1);
        return shadowOf((GradientDrawable) border.getBackground()).getStrokeColor();
    }

    @Test
    public void selectionBorderIsYellowOnDarkBackgrounds() {
        // Yellow is expected on bg_noc and on #1B2A49, which ColorUtilsTest counts as dark. Dark
        // grey is expected on white and on bg_dan.
        int yellow = Color.parseColor("#FFDE00");
        int dark = Color.parseColor("#222222");
        assertEquals(yellow, selectionBorderOn("bg_noc"));
        assertEquals(yellow, selectionBorderOn("#1B2A49"));
        assertEquals(dark, selectionBorderOn("#FFFFFF"));
        assertEquals(dark, selectionBorderOn("bg_dan"));
    }
}
