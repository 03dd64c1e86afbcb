/*
 * Checks ColorUtils on fixed colours. The hex string drops alpha and parses back with
 * Color.parseColor, and darkness follows weighted brightness with 0.5 as the threshold.
 */
package hr.fer.ztel.ictaac.pamtilica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import hr.fer.ztel.ictaac.pamtilica.util.ColorUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorUtilsTest {

    @Test
    public void hexStringIsUpperCaseRgbWithoutAlphaAndParsesBack() {
        assertEquals("#000000", ColorUtils.hexStringFromColor(Color.BLACK));
        assertEquals("#FFFFFF", ColorUtils.hexStringFromColor(Color.WHITE));
        // 0x8012AB0C has half alpha; the mask keeps only 12AB0C, so alpha never reaches the
        // string.
        assertEquals("#12AB0C", ColorUtils.hexStringFromColor(0x8012AB0C));
        // A six-digit string parses with full alpha, so the round trip holds only for an opaque
        // colour like this one.
        assertEquals(0xFF12AB0C, Color.parseColor(ColorUtils.hexStringFromColor(0xFF12AB0C)));
    }

    @Test
    public void darknessFollowsPerceivedBrightness() {
        assertTrue(ColorUtils.isColorDark(Color.BLACK));
        // Blue is dark although one channel is full: its brightness is 0.114 × 255 / 255 = 0.114.
        assertTrue(ColorUtils.isColorDark(Color.BLUE));
        // 1B, 2A and 49 are 27, 42 and 73: 0.299 × 27 + 0.587 × 42 + 0.114 × 73 ≈ 41.05, and 41.05
        // / 255 ≈ 0.16.
        assertTrue(ColorUtils.isColorDark(Color.parseColor("#1B2A49")));
        assertFalse(ColorUtils.isColorDark(Color.WHITE));
        // Yellow gives 0.299 + 0.587 = 0.886 and green alone 0.587, both at or above 0.5.
        assertFalse(ColorUtils.isColorDark(Color.YELLOW));
        assertFalse(ColorUtils.isColorDark(Color.GREEN));
    }
}
