/*
 * Checks the picture and sound assets that letters are dealt from. freshlyParsedApp empties the
 * two static maps and runs Application.onCreate again, so each test reads what that call fills in.
 * The first test checks which letter each picture file is filed under and how a file name maps to
 * its shown word. The second opens every sound and picture path that ResourceLoader builds from
 * those maps.
 */
package hr.fer.ztel.ictaac.pamtilica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.AssetManager;

import hr.fer.ztel.ictaac.pamtilica.util.Constants;
import hr.fer.ztel.ictaac.pamtilica.util.ResourceLoader;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rename map as Application parses it, and the asset paths ResourceLoader makes from it. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {

    private static Application freshlyParsedApp() {
        // Static maps can outlive a single test, so they are cleared before onCreate. Otherwise
        // entries from an earlier call would mix with this one.
        Application.RENAME_MAP.clear();
        Application.ASSETS_MAP.clear();
        Application app = GameTestHelper.app();
        app.onCreate();
        return app;
    }

    @Test
    public void renameMapKeysEveryLetterAndDigraphAndMapsFileToShownName() {
        freshlyParsedApp();
        Map<String, List<String>> byLetter = Application.ASSETS_MAP;

        // The keys must be exactly the alphabet: a letter with no picture, or an extra key, fails.
        // The digraph lines below check that dzhep goes under DŽ but duga under D, and likewise
        // for LJ against L and NJ against N.
        assertEquals(new HashSet<String>(Arrays.asList(Constants.CROATIAN_ALPHABET)), byLetter.keySet());
        assertEquals(Arrays.asList("dzhep.png"), byLetter.get("D\u017d"));
        assertEquals(Arrays.asList("duga.png"), byLetter.get("D"));
        assertEquals(Arrays.asList("ljuljachka.png"), byLetter.get("LJ"));
        assertEquals(Arrays.asList("lopta.png"), byLetter.get("L"));
        assertEquals(Arrays.asList("njushka.png"), byLetter.get("NJ"));
        assertEquals(Arrays.asList("nos.png"), byLetter.get("N"));
        assertEquals(Arrays.asList("chasha.png"), byLetter.get("\u010c"));
        // File names spell diacritics in ASCII. RENAME_MAP takes the stem before the extension
        // back to the shown word, here chasha to čaša.
        assertEquals("\u010da\u0161a", Application.RENAME_MAP.get("chasha"));
        // Expected count of words; two files with the same stem would collapse into one entry and
        // lower it.
        assertEquals(30, Application.RENAME_MAP.size());
    }

    /** Also runs TextUtils.convertToSafe on every word. */
    @Test
    public void everyLetterPictureAndSoundPathNamesAnAsset() throws Exception {
        // openFd throws on a missing asset rather than returning null, so a bad sound path fails
        // the test by an exception.
        AssetManager assets = freshlyParsedApp().getAssets();
        for (String letter : Constants.CROATIAN_ALPHABET) {
            // Sound paths start with ResourceLoader.ASSETS_PREFIX, and picture paths with
            // ASSETS_FILE_PROTOCOL plus one more character. Each prefix is cut off to get the name
            // AssetManager opens.
            assertNotNull(assets.openFd(ResourceLoader.getLetterSoundPath(letter).substring(ResourceLoader.ASSETS_PREFIX.length())));
            for (String file : Application.ASSETS_MAP.get(letter)) {
                String picture = ResourceLoader.getSymbolImagePath(letter, file);
                try (InputStream in = assets.open(picture.substring(ResourceLoader.ASSETS_FILE_PROTOCOL.length() + 1))) {
                    assertNotNull(in);
                }
                // The word for a picture is its file name up to the first dot, looked up in
                // RENAME_MAP. A picture with no entry gives a null word here.
                String word = Application.RENAME_MAP.get(file.split("\\.")[0]);
                assertNotNull(assets.openFd(ResourceLoader.getSymbolSoundPath(word).substring(ResourceLoader.ASSETS_PREFIX.length())));
            }
        }
        // sounds are opened with openFd, so they must be stored uncompressed
        assertNotNull(assets.openFd("sound_correct.wav"));
        assertNotNull(assets.openFd("sound_wrong.wav"));
    }
}
