/*
 * Records which sounds play by replacing Robolectric's media info. Every started player then logs
 * its data source, and each asset is named by its offset in the packed resources. The test picks
 * cards in a letter-and-picture game. A miss must play both cards' sounds and then the wrong
 * sound, and a match both cards' sounds and then the correct sound, all in that order. After sound
 * is turned off, picks in a new game must play nothing.
 */
package hr.fer.ztel.ictaac.pamtilica;

import static hr.fer.ztel.ictaac.pamtilica.GameTestHelper.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hr.fer.ztel.ictaac.pamtilica.components.CardView;
import hr.fer.ztel.ictaac.pamtilica.helper.CardType;
import hr.fer.ztel.ictaac.pamtilica.helper.GameType;
import hr.fer.ztel.ictaac.pamtilica.util.ResourceLoader;

import android.media.MediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** J6: with sound on a picked card says its letter or word and a pair plays its sound; with sound off nothing plays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameTestHelper.TABLET)
public class SoundTest {

    /** Each started player with its sound, in start order. */
    private final Map<MediaPlayer, DataSource> played = new LinkedHashMap<MediaPlayer, DataSource>();

    @Before
    public void recordPlayedSounds() {
        // An asset is told apart by where it starts in the packed resources.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        // A sound counts as played only once its player, prepared and started, is under way.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // Each sound lasts 300 ms with the recording event at 150 ms, so only a player that is
            // prepared, started and runs halfway is logged.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(300, 0);
            info.scheduleEventAtOffset(150, (player, shadow) -> played.putIfAbsent(player, source));
            return info;
        });
    }

    private static DataSource asset(String path) throws IOException {
        // The assets prefix is stripped to get a path AssetManager accepts, and the start offset
        // gives the same asset@ name the transform above produces for a played file.
        long offset = GameTestHelper.app().getAssets().openFd(path.substring(ResourceLoader.ASSETS_PREFIX.length())).getStartOffset();
        return DataSource.toDataSource("asset@" + offset);
    }

    private static String soundOf(CardView card) {
        String text = card.getCard().getTextValue();
        // A letter card plays its letter's sound and a picture card its word's sound, both looked
        // up from the card's text.
        return card.getCard().getCardType() == CardType.CARD_TYPE_LETTER ? ResourceLoader.getLetterSoundPath(text) : ResourceLoader.getSymbolSoundPath(text);
    }

    @Test
    public void pickedCardsSpeakAndPairsSoundOnlyWithSoundOn() throws IOException {
        GameTestHelper.settings().saveNumberOfPairs(2);
        List<CardView> cards = GameTestHelper.cards(GameTestHelper.startGame(1, GameType.LETTER_IMAGE));
        CardView first = cards.get(0);
        CardView wrong = GameTestHelper.notPartnerOf(cards, first);
        CardView partner = GameTestHelper.partnerOf(cards, first);

        pick(first);
        pick(wrong);
        pick(first);
        pick(partner);
        // The expected order is first card, second card, then the wrong sound, followed by first
        // card, partner, then the correct sound.
        assertEquals(Arrays.asList(asset(soundOf(first)), asset(soundOf(wrong)), asset("assets://sound_wrong.wav"),
                asset(soundOf(first)), asset(soundOf(partner)), asset("assets://sound_correct.wav")), new ArrayList<DataSource>(played.values()));

        played.clear();
        GameTestHelper.settings().saveSoundOn(false);
        cards = GameTestHelper.cards(GameTestHelper.startGame(1, GameType.LETTER_IMAGE));
        pick(cards.get(0));
        pick(GameTestHelper.notPartnerOf(cards, cards.get(0)));
        // One miss and one match, so with sound on at least six sounds would have played.
        pick(GameTestHelper.partnerOf(cards, GameTestHelper.notPartnerOf(cards, cards.get(0))));
        assertTrue(played.isEmpty());
    }
}
