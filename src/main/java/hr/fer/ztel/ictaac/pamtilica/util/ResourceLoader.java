/*
 * Builds asset paths for letter sounds, symbol sounds and symbol images, and turns paths marked
 * with ASSETS_PREFIX into either an asset file descriptor or a file URL under
 * ASSETS_FILE_PROTOCOL. Letters get ASCII file names through LETTER_TRANSLATION_MAP, and symbol
 * names through TextUtils.convertToSafe, before being joined into paths. MediaUtils uses
 * getSoundPath to choose how a sound is opened and getSoundDescriptor to open asset sounds.
 */
package hr.fer.ztel.ictaac.pamtilica.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ResourceLoader {

    public static final String ASSETS_PREFIX = "assets://";
    public static final String SOUND_EXT = ".mp3";
    public static final String SOUNDS_DIR = "zvukovi";
    public static final String LETTER_SOUNDS_DIR = "zvukovi/slova";
    public static final String SYMBOLS_DIR = "simboli";
    public static final String RENAME_MAP_FILE = "rename_map.txt";
    public static final String ASSETS_FILE_PROTOCOL = "file:///android_asset";

    private Context context;
    private AssetManager assetManager;

    /**
     * Every CROATIAN_ALPHABET entry first maps to itself. The six entries containing non-ASCII
     * characters, at indices 3, 4, 6, 7, 24 and 29, are then overwritten with ASCII names, so
     * every key yields a usable directory or file name.
     */
    public static Map<String, String> LETTER_TRANSLATION_MAP = new HashMap<String, String>();

    static {
        for (String s : Constants.CROATIAN_ALPHABET) {
            LETTER_TRANSLATION_MAP.put(s, s);
        }
        LETTER_TRANSLATION_MAP.put(Constants.CROATIAN_ALPHABET[3], "CH");
        LETTER_TRANSLATION_MAP.put(Constants.CROATIAN_ALPHABET[4], "CC");
        LETTER_TRANSLATION_MAP.put(Constants.CROATIAN_ALPHABET[6], "DZH");
        LETTER_TRANSLATION_MAP.put(Constants.CROATIAN_ALPHABET[7], "DJ");
        LETTER_TRANSLATION_MAP.put(Constants.CROATIAN_ALPHABET[24], "SH");
        LETTER_TRANSLATION_MAP.put(Constants.CROATIAN_ALPHABET[29], "ZH");
    }

    public ResourceLoader(Context context, AssetManager assetManager) {
        this.context = context;
        this.assetManager = assetManager;
    }

    public AssetFileDescriptor getSoundDescriptor(String soundPath) throws IOException, FileNotFoundException {
        AssetFileDescriptor descriptor = null;
        if (soundPath.startsWith(ASSETS_PREFIX)) {
            String assetPath = soundPath.substring(ASSETS_PREFIX.length());
            // openFd throws FileNotFoundException when the asset is missing; a path without
            // ASSETS_PREFIX gets null instead.
            descriptor = assetManager.openFd(assetPath);
        }
        return descriptor;
    }

    public String getSoundPath(String soundPath) {
        String resultPath = soundPath;
        if (soundPath.startsWith(ASSETS_PREFIX)) {
            String relativePath = soundPath.substring(ASSETS_PREFIX.length());
            resultPath = ASSETS_FILE_PROTOCOL + File.separator + relativePath;
        }
        return resultPath;
    }

    public static String getLetterSoundPath(String letter) {
        return ResourceLoader.ASSETS_PREFIX
                + ResourceLoader.LETTER_SOUNDS_DIR
                + File.separator
                + LETTER_TRANSLATION_MAP.get(letter).toLowerCase()
                + ResourceLoader.SOUND_EXT;
    }

    public static String getSymbolSoundPath(String name) {
        return ResourceLoader.ASSETS_PREFIX
                + ResourceLoader.SOUNDS_DIR
                + File.separator
                + TextUtils.convertToSafe(name.toLowerCase())
                + ResourceLoader.SOUND_EXT;
    }

    public static String getSymbolImagePath(String letter, String imageName) {
        return ResourceLoader.ASSETS_FILE_PROTOCOL
                + File.separator
                + ResourceLoader.SYMBOLS_DIR
                + File.separator
                + LETTER_TRANSLATION_MAP.get(letter).toLowerCase()
                + File.separator
                + imageName;
    }

    public static Bitmap getBitmapFromAssets(Context context, String imagePath) {
        AssetManager assetManager = context.getAssets();
        if (imagePath.startsWith(ASSETS_PREFIX)) {
            imagePath = imagePath.substring(ASSETS_PREFIX.length());
        }
        InputStream inputStream = null;
        try {
            // If opening fails, the stream stays null. BitmapFactory.decodeStream returns null for
            // a null or undecodable stream, so the caller gets null rather than an exception.
            inputStream = assetManager.open(imagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
