/*
 * Builds a white rounded-rectangle GradientDrawable for a dialog background, with its corner
 * radius passed through Utils.scale so it follows the screen factor.
 */
package hr.fer.ztel.ictaac.pamtilica.helper;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import hr.fer.ztel.ictaac.pamtilica.util.Constants;
import hr.fer.ztel.ictaac.pamtilica.util.Utils;

public class Helper {

    public static GradientDrawable createDialogBackground() {
        GradientDrawable dialogBackground = new GradientDrawable();
        dialogBackground.setColor(Color.WHITE);
        dialogBackground.setShape(GradientDrawable.RECTANGLE);
        // Because scale never returns less than 1, the corners stay rounded even on very small
        // screens.
        dialogBackground.setCornerRadius(Utils.scale(Constants.DIALOG_CORNER_RADIUS));
        return dialogBackground;
    }
}
