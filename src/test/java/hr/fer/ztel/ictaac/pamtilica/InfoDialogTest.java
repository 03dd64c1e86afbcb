/*
 * Checks that the settings dialog's info button opens an InfoDialog. The test checks that the
 * dialog's web view loaded the bundled about page, that both logo views hold a drawable and that
 * the version label reads v1.0. The dialog is fetched as the latest one Robolectric recorded after
 * the click.
 */
package hr.fer.ztel.ictaac.pamtilica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import hr.fer.ztel.ictaac.pamtilica.dialog.InfoDialog;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J10: the info button of the settings shows the about page, two logos and the version. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameTestHelper.TABLET)
public class InfoDialogTest {

    @Test
    public void infoButtonShowsAboutPageLogosAndVersion() throws Exception {
        GameTestHelper.openSettings().findViewById(R.id.button_info).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals(InfoDialog.class, info.getClass());

        // The shadow only records the URL handed to the web view and renders nothing, so whether
        // the asset exists is checked separately below.
        String url = shadowOf((WebView) info.findViewById(R.id.info_webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/info.html", url);
        // Opening the asset throws if info.html is missing from the assets; try-with-resources
        // closes the stream.
        try (InputStream page = GameTestHelper.app().getAssets().open("info.html")) {
            assertNotNull(page);
        }
        assertNotNull(((ImageView) info.findViewById(R.id.logo_ict_aac)).getDrawable());
        assertNotNull(((ImageView) info.findViewById(R.id.logo_eu)).getDrawable());
        // The expected version is a fixed string, so it must change together with the app's
        // version text.
        assertEquals("v1.0", ((TextView) info.findViewById(R.id.app_version)).getText().toString());
    }
}
