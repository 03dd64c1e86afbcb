/*
 * Prepares process-wide state once at startup and holds it in static fields and getters that the
 * activities read. onCreate measures the screen and derives a scale factor, opens the private
 * preferences and wraps them in ApplicationSettings, builds the ResourceLoader, loads four
 * typefaces from assets, and then parses the rename file into RENAME_MAP and ASSETS_MAP.
 * Activities reach the settings and loader by casting getApplicationContext() to this class. The
 * splash flag is kept only in memory.
 */
package hr.fer.ztel.ictaac.pamtilica;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.Log;

import hr.fer.ztel.ictaac.pamtilica.helper.ApplicationSettings;
import hr.fer.ztel.ictaac.pamtilica.util.Constants;
import hr.fer.ztel.ictaac.pamtilica.util.ResourceLoader;
import hr.fer.ztel.ictaac.pamtilica.util.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Application extends android.app.Application {

    /**
     * Reference height for scaling: a screen 1572 pixels high gives SCREEN_SCALE_FACTOR = 1572 /
     * 786 = 2.0.
     */
    public static final float IPAD_HEIGHT = 786f;

    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static float SCREEN_SCALE_FACTOR;

    public static Typeface FONT_REGULAR;
    public static Typeface FONT_BOLD;
    public static Typeface FONT_SEMI_BOLD;
    public static Typeface FONT_LIGHT;

    /**
     * Filled by initializeRenameMap; each entry maps the base name on the right of a rename line
     * to the base name on its left.
     */
    public static final Map<String, String> RENAME_MAP = new HashMap<String, String>();
    /**
     * Groups right-hand file names from .png lines under a key taken from the start of the
     * left-hand name; lists grow in file order and duplicate names are kept.
     */
    public static final Map<String, List<String>> ASSETS_MAP = new HashMap<String, List<String>>();

    private SharedPreferences sharedPreferences;
    private ApplicationSettings applicationSettings;
    private ResourceLoader resourceLoader;
    /**
     * Not persisted, so it is false again whenever the process restarts.
     */
    private boolean isSplashShown = false;

    @Override
    public void onCreate() {
        super.onCreate();

        final Context context = getApplicationContext();

        // Sets the static screen fields before the preferences, settings and fonts are prepared.
        this.calculateDisplaySize(context);

        // initialize Shared Preferences
        sharedPreferences = this.getSharedPreferences(Constants.APP_SETTINGS, Context.MODE_PRIVATE);

        // initialize the resource loader
        this.resourceLoader = new ResourceLoader(this, this.getAssets());

        // initialize the application settings wrapper
        this.applicationSettings = new ApplicationSettings(this.sharedPreferences);

        // load all typefaces used in the application
        this.loadFonts(this);

        // Runs last; the maps are static, so they start empty only because this runs once per
        // process.
        this.initializeRenameMap();
    }

    private void initializeRenameMap() {
        BufferedReader reader = null;

        try {
            // The rename file is read line by line with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(getAssets().open(ResourceLoader.RENAME_MAP_FILE)));

            // do reading, usually loop until end of file reading
            String mLine;

            while ((mLine = reader.readLine()) != null) {
                // A line "ab.png=x1.png" splits into "ab.png" and "x1.png"; lines with no '=' or
                // more than one are skipped.
                String[] splits = mLine.split("=");

                if (splits.length == 2) {
                    String[] name1 = splits[1].split("\\.");
                    String[] name2 = splits[0].split("\\.");

                    // Both sides need exactly one dot, so "x1.png" gives base name "x1" and the
                    // entry x1 -> ab is stored.
                    if (name1.length == 2 && name2.length == 2) {
                        RENAME_MAP.put(name1[0], name2[0]);
                    }

                    // The check looks for ".png" anywhere in the line, not only at its end.
                    if (mLine.contains(".png")) {
                        // The first two characters are uppercased; only the three digraphs tested
                        // below keep both, others keep one, so "ab.png" files under "A". A left
                        // part shorter than two characters throws here.
                        String key = splits[0].substring(0, 2).toUpperCase();
                        if (!key.equals("DŽ") && !key.equals("NJ") && !key.equals("LJ")) {
                            key = key.substring(0, 1);
                        }

                        if (!ASSETS_MAP.containsKey(key)) {
                            List<String> imagesWithLetter = new ArrayList<String>();
                            ASSETS_MAP.put(key, imagesWithLetter);
                        }

                        // Stores the whole right-hand name with its extension, unlike RENAME_MAP.
                        ASSETS_MAP.get(key).add(splits[1]);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends parsing; entries added before it stay in both maps.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable t) {
                    // ignore it
                }
            }

        }
    }

    private void calculateDisplaySize(final Context context) {
        Point displaySize = Utils.getDisplaySize(context);
        SCREEN_WIDTH = displaySize.x;
        SCREEN_HEIGHT = displaySize.y;
        // IPAD_HEIGHT is a float, so this is float division and the integer height is not
        // truncated.
        SCREEN_SCALE_FACTOR = SCREEN_HEIGHT / IPAD_HEIGHT;

        Log.d(Constants.TAG, "SCREEN_WIDTH = " + SCREEN_WIDTH);
        Log.d(Constants.TAG, "SCREEN_HEIGHT = " + SCREEN_HEIGHT);
        Log.d(Constants.TAG, "SCALE_FACTOR = " + SCREEN_SCALE_FACTOR);
    }

    private void loadFonts(Context context) {
        FONT_REGULAR = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
        FONT_BOLD = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Bold.ttf");
        FONT_SEMI_BOLD = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Semibold.ttf");
        FONT_LIGHT = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Light.ttf");
    }

    public ApplicationSettings getApplicationSettings() {
        return applicationSettings;
    }

    public ResourceLoader getResourceLoader() {
        return resourceLoader;
    }

    public boolean isSplashShown() {
        return isSplashShown;
    }

    public void setSplashShown(boolean isSplashShown) {
        this.isSplashShown = isSplashShown;
    }

}
