/*
 * Starts the app the way a launcher would, then checks what startup leaves behind. The test
 * resolves the one launcher activity in the manifest and builds MainActivity with that intent. It
 * then checks the static screen, scale and font values and the settings and resource loader that
 * Application sets up, and the layout of the main menu. The splash the menu starts must still be
 * running at 1400 ms and finishing by 1600 ms, and a second menu start must start nothing.
 */
package hr.fer.ztel.ictaac.pamtilica;

import static hr.fer.ztel.ictaac.pamtilica.GameTestHelper.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.RelativeLayout;

import hr.fer.ztel.ictaac.pamtilica.activity.IntroSplashActivity;
import hr.fer.ztel.ictaac.pamtilica.activity.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J1: the app started as its host starts it, the launcher activity of the manifest, on a landscape tablet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameTestHelper.TABLET)
public class LaunchTest {

    @Test
    public void launcherActivityShowsMainMenuAndSplashOnce() {
        Application app = GameTestHelper.app();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        // Exactly one activity may answer the launcher intent; two would make the entry point
        // ambiguous.
        assertEquals(1, launchers.size());
        // Setting the resolved class makes the intent explicit, like the one a launcher sends.
        main.setClassName(app, launchers.get(0).activityInfo.name);

        // setup() runs the activity through its create, start and resume steps, so the menu is
        // fully built before the checks.
        Activity menu = Robolectric.buildActivity(MainActivity.class, main).setup().get();

        // Application.onCreate: screen and scale, settings, resource loader, fonts, rename map
        assertEquals(1024, Application.SCREEN_WIDTH);
        // The scale factor is the screen height divided by 786, with a small tolerance for float
        // rounding; for example, a height of 786 gives a factor of exactly 1.
        assertEquals(Application.SCREEN_HEIGHT / 786f, Application.SCREEN_SCALE_FACTOR, 0.0001f);
        assertNotNull(app.getApplicationSettings());
        assertNotNull(app.getResourceLoader());
        assertNotNull(Application.FONT_REGULAR);
        assertNotNull(Application.FONT_BOLD);
        assertNotNull(Application.FONT_SEMI_BOLD);
        assertNotNull(Application.FONT_LIGHT);
        // The rename map takes a plain-ASCII key to the word with diacritics.
        assertEquals("čaša", Application.RENAME_MAP.get("chasha"));

        // sky, elephant title, grass, settings button, 1 and 2 players buttons
        RelativeLayout root = menu.findViewById(R.id.rootContainer);
        assertEquals(R.drawable.bg_nebobrijeg, shadowOf(root.getBackground()).getCreatedFromResId());
        // The five children are the ones listed above, so adding or removing a menu view breaks
        // this count.
        assertEquals(5, root.getChildCount());

        Intent splashIntent = shadowOf(menu).getNextStartedActivity();
        assertEquals(IntroSplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        Activity splash = GameTestHelper.startFrom(splashIntent, IntroSplashActivity.class);
        // The clock is advanced in two steps so the splash's end falls between 1400 ms and 1600
        // ms.
        idle(1400);
        assertFalse(splash.isFinishing());
        idle(200);
        assertTrue(splash.isFinishing());

        // The splash shows only on the first start of the process.
        assertNull(shadowOf(GameTestHelper.startMenu()).getNextStartedActivity());
        System.out.println("Main menu is up: " + launchers.get(0).activityInfo.name);
    }
}
