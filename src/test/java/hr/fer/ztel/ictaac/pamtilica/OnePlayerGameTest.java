/*
 * Plays one-player letter games through the helper's touch, pick and clock calls and reads each
 * card's face and visibility. The first test deals two pairs face down and makes a miss, which
 * turns both cards back. It then makes both matches, which hides the matched cards and shows the
 * congratulations dialog. From the dialog it starts a new deal, wins that deal too and exits. The
 * second test enables one letter while asking for three pairs and checks that a single pair is
 * dealt and that winning it congratulates.
 */
package hr.fer.ztel.ictaac.pamtilica;

import static hr.fer.ztel.ictaac.pamtilica.GameTestHelper.faceShown;
import static hr.fer.ztel.ictaac.pamtilica.GameTestHelper.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import hr.fer.ztel.ictaac.pamtilica.activity.GameActivity;
import hr.fer.ztel.ictaac.pamtilica.components.CardView;
import hr.fer.ztel.ictaac.pamtilica.dialog.CongratsDialog;
import hr.fer.ztel.ictaac.pamtilica.helper.GameType;
import hr.fer.ztel.ictaac.pamtilica.util.Constants;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * J3: a one-player game of two pairs, from the deal to the congratulations and a new deal; and a
 * game of the single pair that one enabled letter gives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameTestHelper.TABLET)
public class OnePlayerGameTest {

    @Test
    public void missTurnsBackMatchesDisappearLastPairCongratulates() {
        GameTestHelper.settings().saveNumberOfPairs(2);
        GameActivity game = GameTestHelper.startGame(1, GameType.LETTER_LETTER);
        List<CardView> cards = GameTestHelper.cards(game);
        assertEquals(4, cards.size());
        for (CardView card : cards) {
            // With the default settings every card starts face down.
            assertFalse(faceShown(card));
        }

        CardView first = cards.get(0);
        // A card that is not the first one's partner guarantees a miss.
        CardView wrong = GameTestHelper.notPartnerOf(cards, first);
        // A raw touch is used instead of pick so the face can be seen while it is up; TURN_MS then
        // passes before the second card is picked.
        GameTestHelper.touch(first, 1, 1);
        GameTestHelper.idle(600);
        assertTrue("a touched card turns face up", faceShown(first));
        GameTestHelper.idle(GameTestHelper.TURN_MS);
        pick(wrong);
        assertFalse("a miss turns both back", faceShown(first) || faceShown(wrong));
        // A missed card stays on the table.
        assertEquals(View.VISIBLE, first.getVisibility());

        pick(first);
        pick(GameTestHelper.partnerOf(cards, first));
        // INVISIBLE keeps the card's place in the layout, so the remaining cards do not shift.
        assertEquals(View.INVISIBLE, first.getVisibility());
        assertEquals(View.INVISIBLE, GameTestHelper.partnerOf(cards, first).getVisibility());

        pick(wrong);
        pick(GameTestHelper.partnerOf(cards, wrong));
        // With two pairs, this second match clears the table and ends the game.
        Dialog congrats = ShadowDialog.getLatestDialog();
        assertEquals(CongratsDialog.class, congrats.getClass());
        assertTrue(congrats.isShowing());

        congrats.findViewById(R.id.button_new_game).performClick();
        List<CardView> dealt = GameTestHelper.cards(game);
        assertEquals(4, dealt.size());
        // The new deal builds new CardView objects rather than reusing the old ones.
        assertNotSame(first, dealt.get(0));
        for (CardView card : dealt) {
            assertEquals(View.VISIBLE, card.getVisibility());
        }
        assertFalse(congrats.isShowing());

        // The second deal is won with two matches and no miss, which raises a new congratulations
        // dialog.
        pick(dealt.get(0));
        pick(GameTestHelper.partnerOf(dealt, dealt.get(0)));
        pick(GameTestHelper.notPartnerOf(dealt, dealt.get(0)));
        pick(GameTestHelper.partnerOf(dealt, GameTestHelper.notPartnerOf(dealt, dealt.get(0))));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_exit).performClick();
        // The exit button finishes the game activity.
        assertTrue("home returns to the menu", game.isFinishing());
    }

    @Test
    public void oneEnabledLetterDealsOnePairThatCanBeWon() {
        // A string as long as the all-off constant, with only its first position set to 1.
        GameTestHelper.settings().saveEnabledLetters("1" + Constants.ALL_LETTERS_OFF.substring(1));
        GameTestHelper.settings().saveNumberOfPairs(3);
        List<CardView> cards = GameTestHelper.cards(GameTestHelper.startGame(1, GameType.LETTER_LETTER));
        // A single enabled letter gives only one pair, so the three requested pairs come down to
        // two cards.
        assertEquals(2, cards.size());

        pick(cards.get(0));
        pick(cards.get(1));
        assertEquals(CongratsDialog.class, ShadowDialog.getLatestDialog().getClass());
    }
}
