/*
 * Creates a MediaPlayer for a sound path, prepares it synchronously, and sets it to stop and
 * release itself when playback completes.
 */
package hr.fer.ztel.ictaac.pamtilica.util;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;

public class MediaUtils {

    public static MediaPlayer createAutoreleaseMediaPlayer(final ResourceLoader loader, String soundPath, final MediaPlayer.OnCompletionListener listener) {
        MediaPlayer player = new MediaPlayer();
        try {
            String path = loader.getSoundPath(soundPath);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // getSoundPath returns the ASSETS_FILE_PROTOCOL form for paths that carry
            // ASSETS_PREFIX, so those sounds are opened through an asset descriptor with its
            // offset and length. The descriptor may be closed once setDataSource returns.
            if (path.startsWith(ResourceLoader.ASSETS_FILE_PROTOCOL)) {
                AssetFileDescriptor fd = loader.getSoundDescriptor(soundPath);
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
            } else {
                Log.d(Constants.TAG, "Sound does not originate from assets");
                Log.d(Constants.TAG, "Setting datasource as path: " + path);
                player.setDataSource(path);
            }
            player.prepare();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onCompletion(mp);
                    }
                    mp.stop();
                    mp.release();
                }
            });
            return player;
        } catch (FileNotFoundException e) {
            // On either failure the player is released and the method returns null, so callers
            // must check the result for null.
            e.printStackTrace();
            player.release();
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
        }
        return null;
    }
}
