package hr.fer.ztel.ictaac.pamtilica;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import hr.fer.ztel.ictaac.pamtilica.activity.GameActivity;
import hr.fer.ztel.ictaac.pamtilica.activity.MainActivity;
import hr.fer.ztel.ictaac.pamtilica.components.CardView;
import hr.fer.ztel.ictaac.pamtilica.dialog.SettingsDialog;
import hr.fer.ztel.ictaac.pamtilica.helper.ApplicationSettings;
import hr.fer.ztel.ictaac.pamtilica.helper.GameType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app as a user would: intents, clicks, touches and the main looper's clock. */
final class GameTestHelper {

    static final String TABLET = "w1024dp-h768dp-land-mdpi";

    /** Long enough for a flip, a sound and the check of a pair to finish. */
    static final long TURN_MS = 2500;

    private GameTestHelper() {
    }

    static Application app() {
        return (Application) RuntimeEnvironment.getApplication();
    }

    static ApplicationSettings settings() {
        return app().getApplicationSettings();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static MainActivity startMenu() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Children of the menu's root: elephant, grass, settings, 1 player, 2 players. */
    static View menuButton(MainActivity menu, int index) {
        return ((ViewGroup) menu.findViewById(R.id.rootContainer)).getChildAt(index);
    }

    static SettingsDialog openSettings() {
        menuButton(startMenu(), 2).performClick();
        return (SettingsDialog) ShadowDialog.getLatestDialog();
    }

    /** The settings sections, each followed by a rule: 0 cards, 2 sound, 4 background, 6 letter case, 8 card back, 10 pairs, 12 letters. */
    static ViewGroup settingsSection(Dialog settings, int index) {
        return (ViewGroup) ((ViewGroup) settings.findViewById(R.id.scroll_view_content)).getChildAt(index);
    }

    static <T extends Activity> T startFrom(Intent intent, Class<T> type) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static GameActivity startGame(int players, GameType type) {
        Intent intent = new Intent(app(), GameActivity.class)
                .putExtra("INTENT_NUM_OF_PLAYERS", players)
                .putExtra("INTENT_GAME_TYPE", type.name());
        return startFrom(intent, GameActivity.class);
    }

    static List<CardView> cards(Activity game) {
        RelativeLayout root = game.findViewById(R.id.rootContainer);
        List<CardView> cards = new ArrayList<CardView>();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof CardView) {
                cards.add((CardView) root.getChildAt(i));
            }
        }
        return cards;
    }

    static CardView partnerOf(List<CardView> cards, CardView card) {
        for (CardView other : cards) {
            if (other != card && other.getCard().getGivenValue() == card.getCard().getGivenValue()) {
                return other;
            }
        }
        throw new AssertionError("no partner");
    }

    static CardView notPartnerOf(List<CardView> cards, CardView card) {
        for (CardView other : cards) {
            if (other.getCard().getGivenValue() != card.getCard().getGivenValue()) {
                return other;
            }
        }
        throw new AssertionError("no other card");
    }

    /** A finger put down on a card, as the game's touch listener receives it. */
    static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
    }

    static void pick(CardView card) {
        touch(card, 1, 1);
        idle(TURN_MS);
    }

    /** The face of a card is the first layer CardView adds. */
    static boolean faceShown(CardView card) {
        return card.getChildAt(0).getVisibility() == View.VISIBLE;
    }

    /** Picasso decodes on its own thread and hands over through the main looper. */
    static boolean waitForPicasso(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle(50);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }
}
