/*
 * Checks that both ways out of a game, the on-screen home button and system back, first show a
 * confirmation dialog. The negative answer leaves the activity running and the positive one
 * finishes it. Both steps run in order on one game, so the back check runs on a game that has
 * already declined to leave once.
 */
package hr.fer.ztel.ictaac.pamtilica;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.ViewGroup;

import hr.fer.ztel.ictaac.pamtilica.activity.GameActivity;
import hr.fer.ztel.ictaac.pamtilica.helper.GameType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** J7: the home button and back ask first; no stays in the game, yes ends it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameTestHelper.TABLET)
public class LeaveGameTest {

    @Test
    public void homeAndBackAskBeforeLeaving() {
        GameActivity game = GameTestHelper.startGame(1, GameType.LETTER_LETTER);
        ViewGroup root = game.findViewById(R.id.rootContainer);
        // the home button is the first view the game adds
        root.getChildAt(0).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Work posted by the click gets 100 ms of clock to run before the finishing state is read.
        GameTestHelper.idle(100);
        assertFalse(game.isFinishing());

        game.onBackPressed();
        // The back press must raise a fresh dialog, so the latest one is fetched again rather than
        // reusing the first.
        ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GameTestHelper.idle(100);
        assertTrue(game.isFinishing());
    }
}
