/*
 * Robolectric tests, run on the tablet configuration, that check how picture cards are dealt and
 * drawn. The first test starts a one-player letter-and-picture game of three pairs in upper case.
 * For every picture card it checks that the partner is a letter card, that the word begins with
 * that letter, that the caption shows the word in upper case and that the picture is eventually
 * loaded. The second test deals a picture-to-picture game of two pairs and checks that partners
 * share one image path and carry no caption. Settings are saved through the helper before
 * startGame, so they are in place when the game deals.
 */
package hr.fer.ztel.ictaac.pamtilica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hr.fer.ztel.ictaac.pamtilica.activity.GameActivity;
import hr.fer.ztel.ictaac.pamtilica.components.Card;
import hr.fer.ztel.ictaac.pamtilica.components.CardView;
import hr.fer.ztel.ictaac.pamtilica.helper.CardType;
import hr.fer.ztel.ictaac.pamtilica.helper.GameType;
import hr.fer.ztel.ictaac.pamtilica.helper.LetterCase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J4: picture cards show a word that starts with the letter of their pair, captioned per the letter case. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameTestHelper.TABLET)
public class ImageGameTest {

    /** The front of a picture card holds the picture first and, when shown, the caption last. */
    private static ViewGroup front(CardView card) {
        // The cast and the child indexes used below depend on this layout: picture at child 0,
        // caption (when shown) at child 1.
        return (ViewGroup) card.getChildAt(0);
    }

    @Test
    public void letterImageGamePairsEachLetterWithCaptionedPicture() throws Exception {
        GameTestHelper.settings().saveNumberOfPairs(3);
        GameTestHelper.settings().saveLetterCase(LetterCase.UPPERCASE);
        // Č, DŽ and NJ: words whose file names differ from the words shown
        GameTestHelper.settings().saveEnabledLetters("000100100000000000010000000000");
        // The first argument is the player count, as the two-player test passes 2 here.
        List<CardView> cards = GameTestHelper.cards(GameTestHelper.startGame(1, GameType.LETTER_IMAGE));

        int pictures = 0;
        for (CardView card : cards) {
            // Letter cards are skipped, so the loop visits one picture per pair and the count
            // below counts pairs.
            if (card.getCard().getCardType() != CardType.CARD_TYPE_IMAGE) {
                continue;
            }
            pictures++;
            Card letter = GameTestHelper.partnerOf(cards, card).getCard();
            String word = card.getCard().getTextValue();
            assertEquals(CardType.CARD_TYPE_LETTER, letter.getCardType());
            // The word is upper-cased before the prefix check, so it matches the upper-case letter
            // text however the word itself is stored; on failure the message names both.
            assertTrue(word + " starts with " + letter.getTextValue(), word.toUpperCase().startsWith(letter.getTextValue()));
            TextView caption = (TextView) front(card).getChildAt(1);
            // The caption must be the word in the saved UPPERCASE case, so a lower-case setting
            // would make this check fail.
            assertEquals(word.toUpperCase(), caption.getText().toString());
            final ImageView picture = (ImageView) front(card).getChildAt(0);
            // Picasso loads the picture asynchronously, so the helper polls until the drawable is
            // set instead of checking at once; the variable is final so the lambda can capture it.
            assertTrue("picture of " + word + " loads", GameTestHelper.waitForPicasso(() -> picture.getDrawable() != null));
        }
        // Without this the test would pass even if no picture card were dealt; three pairs must
        // give three pictures.
        assertEquals(3, pictures);
    }

    @Test
    public void imageImageGameDealsTwoLikePicturesPerPairWithoutCaption() {
        GameTestHelper.settings().saveNumberOfPairs(2);
        GameActivity game = GameTestHelper.startGame(1, GameType.IMAGE_IMAGE);
        List<CardView> cards = GameTestHelper.cards(game);

        // Two pairs give four cards.
        assertEquals(4, cards.size());
        for (CardView card : cards) {
            assertEquals(CardType.CARD_TYPE_IMAGE, card.getCard().getCardType());
            // A pair is two copies of the same picture, so partners must carry equal image paths.
            assertEquals(GameTestHelper.partnerOf(cards, card).getCard().getImagePath(), card.getCard().getImagePath());
            // hidden case: picture, correct and wrong marks only
            assertEquals(3, front(card).getChildCount());
        }
    }
}
