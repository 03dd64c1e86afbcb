/*
 * Starts a two-player letter game of three pairs. Player buttons, turn arrows and score dots are
 * found among the root layout's direct children by type and by the drawable each one shows. The
 * first player starts selected, with the only visible arrow bouncing. A miss moves the selection
 * and the arrow to the second player. The second player's match keeps the turn and turns one empty
 * dot into tockica_plava.
 */
package hr.fer.ztel.ictaac.pamtilica;

import static hr.fer.ztel.ictaac.pamtilica.GameTestHelper.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hr.fer.ztel.ictaac.pamtilica.activity.GameActivity;
import hr.fer.ztel.ictaac.pamtilica.components.CardView;
import hr.fer.ztel.ictaac.pamtilica.components.PlayerButton;
import hr.fer.ztel.ictaac.pamtilica.helper.GameType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J5: two players take turns; a miss passes the turn, a match keeps it and fills a dot in the scorer's colour. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameTestHelper.TABLET)
public class TwoPlayerGameTest {

    /**
     * A drawableId of 0 matches any child of the type; only direct children of the root are
     * searched, in layout order.
     */
    private static List<View> childrenOf(GameActivity game, Class<?> type, int drawableId) {
        RelativeLayout root = game.findViewById(R.id.rootContainer);
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (type.isInstance(child) && (drawableId == 0 || isShowing(child, drawableId))) {
                views.add(child);
            }
        }
        return views;
    }

    /**
     * A view counts only if it is an ImageView whose current drawable was created from that
     * resource id; a view with no drawable never counts.
     */
    private static boolean isShowing(View image, int drawableId) {
        return image instanceof ImageView && ((ImageView) image).getDrawable() != null
                && shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId() == drawableId;
    }

    @Test
    public void missPassesTurnMatchKeepsItAndScoresInPlayersColour() {
        GameTestHelper.settings().saveNumberOfPairs(3);
        GameActivity game = GameTestHelper.startGame(2, GameType.LETTER_LETTER);
        List<View> players = childrenOf(game, PlayerButton.class, 0);
        // The test takes arrow i, in layout order, to belong to player i.
        List<View> arrows = childrenOf(game, ImageView.class, R.drawable.strelica);
        assertEquals(2, players.size());
        // One empty dot per pair, so three pairs give three.
        assertEquals(3, childrenOf(game, ImageView.class, R.drawable.tockica_prazna).size());

        assertTrue(players.get(0).isSelected());
        assertFalse(players.get(1).isSelected());
        assertEquals(View.VISIBLE, arrows.get(0).getVisibility());
        // A non-null animation shows that an animation is set on the visible arrow.
        assertNotNull("the arrow bounces", arrows.get(0).getAnimation());
        assertEquals(View.INVISIBLE, arrows.get(1).getVisibility());

        List<CardView> cards = GameTestHelper.cards(game);
        CardView first = cards.get(0);
        pick(first);
        pick(GameTestHelper.notPartnerOf(cards, first));
        assertFalse(players.get(0).isSelected());
        assertTrue("a miss passes the turn", players.get(1).isSelected());
        assertEquals(View.VISIBLE, arrows.get(1).getVisibility());
        assertEquals(View.INVISIBLE, arrows.get(0).getVisibility());

        pick(first);
        pick(GameTestHelper.partnerOf(cards, first));
        assertTrue("a match keeps the turn", players.get(1).isSelected());
        // The second player's match fills one dot as tockica_plava and none as tockica_crvena, so
        // the three dots split into one filled and two still empty.
        assertEquals(1, childrenOf(game, ImageView.class, R.drawable.tockica_plava).size());
        assertEquals(0, childrenOf(game, ImageView.class, R.drawable.tockica_crvena).size());
        assertEquals(2, childrenOf(game, ImageView.class, R.drawable.tockica_prazna).size());
    }
}
