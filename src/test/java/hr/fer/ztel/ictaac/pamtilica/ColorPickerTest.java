/*
 * Goes from the settings dialog to the colour picker and on into a game. openPicker opens the
 * settings and clicks the background section's own colour option, keeping the settings dialog in a
 * field. saveBoth then saves in the picker and in that same settings dialog. One test picks red on
 * the wheel and checks the game background; the other checks that a saved black survives reopening
 * the picker.
 */
package hr.fer.ztel.ictaac.pamtilica;

import static hr.fer.ztel.ictaac.pamtilica.GameTestHelper.settingsSection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import hr.fer.ztel.ictaac.pamtilica.activity.GameActivity;
import hr.fer.ztel.ictaac.pamtilica.components.ColorPicker;
import hr.fer.ztel.ictaac.pamtilica.dialog.ColorPickerDialog;
import hr.fer.ztel.ictaac.pamtilica.dialog.SettingsDialog;
import hr.fer.ztel.ictaac.pamtilica.helper.GameType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J9: a colour picked on the wheel and saved becomes the game background. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameTestHelper.TABLET)
public class ColorPickerTest {

    private SettingsDialog settings;

    /** The own colour option of the background section opens the picker. */
    private Dialog openPicker() {
        settings = GameTestHelper.openSettings();
        // Section 4 is the background section, and the option tagged 0 is the one that opens the
        // picker.
        settingsSection(settings, 4).findViewWithTag(0).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Save in the picker, then Save in the settings. */
    private void saveBoth(Dialog picker) {
        picker.findViewById(R.id.button_save).performClick();
        assertFalse(picker.isShowing());
        settings.findViewById(R.id.button_back).performClick();
    }

    @Test
    public void colourPickedOnWheelBecomesGameBackground() {
        Dialog picker = openPicker();
        assertEquals(ColorPickerDialog.class, picker.getClass());
        // Runs the looper so the wheel is laid out and has a non-zero width and height before
        // touch coordinates are made from them.
        GameTestHelper.idle(100);

        // the rim at 3 o'clock is pure red
        View wheel = picker.findViewById(R.id.color_picker);
        // The point at full width and half height is on the right edge: dy is 0, so the hue is 0.
        // dx is at least the radius plus the mark radius, so the saturation is capped at 1, and
        // HSVToColor gives pure red.
        GameTestHelper.touch(wheel, wheel.getWidth(), wheel.getHeight() / 2f);
        saveBoth(picker);

        GameActivity game = GameTestHelper.startGame(1, GameType.LETTER_LETTER);
        // The saved colour reaches the game as a ColorDrawable on the root, not as a picture.
        assertEquals(Color.RED, ((ColorDrawable) game.findViewById(R.id.rootContainer).getBackground()).getColor());
    }

    @Test
    public void blackIsKeptWhileWheelStartsOnWhite() {
        Dialog picker = openPicker();
        // The black button sets the colour without a touch on the wheel, and it is saved as
        // #000000.
        picker.findViewById(R.id.button_black).performClick();
        saveBoth(picker);
        assertEquals("#000000", GameTestHelper.settings().getGameBg());

        picker = openPicker();
        // The reopened wheel starts on white rather than the saved black. Saving again without a
        // touch is expected to keep black.
        assertEquals(Color.WHITE, ((ColorPicker) picker.findViewById(R.id.color_picker)).getColor());
        saveBoth(picker);
        assertEquals("#000000", GameTestHelper.settings().getGameBg());
    }
}
