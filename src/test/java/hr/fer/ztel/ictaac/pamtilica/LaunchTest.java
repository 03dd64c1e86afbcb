package hr.fer.ztel.ictaac.pamtilica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.RelativeLayout;


import hr.fer.ztel.ictaac.pamtilica.activity.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Starts the app as its host does: the launcher activity of the manifest, on a landscape tablet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class LaunchTest {

    @Test
    public void launcherActivityShowsMainMenu() throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, launchers.size());
        main.setClassName(app, launchers.get(0).activityInfo.name);

        Activity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();

        RelativeLayout root = activity.findViewById(R.id.rootContainer);
        // sky background, elephant title, grass, settings button, 1 and 2 players buttons
        assertTrue(root.getBackground() != null);
        assertEquals(5, root.getChildCount());
        System.out.println("Main menu is up: " + launchers.get(0).activityInfo.name);
    }
}
