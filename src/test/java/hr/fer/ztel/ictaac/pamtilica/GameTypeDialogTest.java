/*
 * Walks the menu for one and two players and, for each, every game type button. A player button
 * opens GameTypeDialog. A type button starts GameActivity with the player count and the type's
 * enum name as extras, and closes the dialog. One menu activity serves all six rounds.
 */
package hr.fer.ztel.ictaac.pamtilica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import hr.fer.ztel.ictaac.pamtilica.activity.GameActivity;
import hr.fer.ztel.ictaac.pamtilica.activity.MainActivity;
import hr.fer.ztel.ictaac.pamtilica.dialog.GameTypeDialog;
import hr.fer.ztel.ictaac.pamtilica.helper.GameType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J2: each player button opens the game type dialog, each of its buttons starts that game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameTestHelper.TABLET)
public class GameTypeDialogTest {

    @Test
    public void eachGameTypeButtonStartsGameWithPlayerCountAndType() {
        MainActivity menu = GameTestHelper.startMenu();
        int[] buttons = { R.id.button_letter_letter, R.id.button_letter_image, R.id.button_image_image };
        GameType[] types = { GameType.LETTER_LETTER, GameType.LETTER_IMAGE, GameType.IMAGE_IMAGE };

        for (int players = 1; players <= 2; players++) {
            for (int i = 0; i < buttons.length; i++) {
                // Menu children 3 and 4 are the one- and two-player buttons, so 2 + players picks
                // the right one.
                GameTestHelper.menuButton(menu, 2 + players).performClick();
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertEquals(GameTypeDialog.class, dialog.getClass());

                // Button ids and game types are paired by index, so their order in the two arrays
                // must agree.
                dialog.findViewById(buttons[i]).performClick();

                // getNextStartedActivity removes the intent it returns, so each round reads only
                // the game that round started.
                Intent game = shadowOf(menu).getNextStartedActivity();
                assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
                assertEquals(players, game.getIntExtra("INTENT_NUM_OF_PLAYERS", 0));
                // The type travels as its name string, the same form GameTestHelper.startGame
                // sends.
                assertEquals(types[i].name(), game.getStringExtra("INTENT_GAME_TYPE"));
                assertFalse(dialog.isShowing());
            }
        }
    }
}
