package hr.fer.ztel.ictaac.pamtilica.util;

import android.graphics.Color;

public class ColorUtils {

	/**
	 * "#RRGGBB" in upper-case hex, alpha left out. For example, Color.RED gives "#FF0000".
	 */
	public static String hexStringFromColor(int color) {
		return String.format("#%06X", color & 0xFFFFFF);
	}

	/**
	 * Perceived brightness (ITU-R BT.601 weights) below half counts as dark.
	 */
	public static boolean isColorDark(int color) {
		double brightness = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
		return brightness < 0.5;
	}
}
