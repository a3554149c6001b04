package com.dradanex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes settings in their text form, one KEY=value line a setting: bools as true or
 * false, ints in decimal, colors as #AARRGGBB and floats in decimal. Presets, exported files, the
 * app's saved settings and the live wallpaper's settings all use this form.
 */
public abstract class ConfigLoader {
    private static final String SETTINGS_FILE = "settings.txt";
    private static final String WALLPAPER_SETTINGS_FILE = "wallpaper_settings.txt";
    private static final String USER_IMAGE_FILE = "user_image";

    public interface ImageLoadListener {
        void onImageReloaded(boolean success);
    }

    /**
     * Reads assets/presets/<name>.txt over the defaults into config. A missing or malformed
     * preset leaves config as it was.
     */
    public static void loadPreset(Context context, Config config, String name) {
        Config preset = readPreset(context, name);
        if (preset != null) config.copyValuesFrom(preset);
    }

    /**
     * Loads the preset into config, all but the hardware keys. The settings are loaded at once;
     * the listener is posted, so it runs after the caller's setLoading.
     */
    public static void applyPreset(BaseEditorActivity activity, Config config, int index, ImageLoadListener listener, boolean randomize) {
        Config preset = readPreset(activity, ImageSources.presets.get(index).name.replaceAll("\\s+", ""));
        if (preset != null) config.copyValuesFromNoHW(preset);

        final boolean ok = preset != null;
        new Handler(Looper.getMainLooper()).post(() -> listener.onImageReloaded(ok));
    }

    /** Writes the current settings to the picked document; false when it cannot be written. */
    public static boolean exportPresets(BaseEditorActivity activity, Uri uri) {
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            out.write(toText(activity.getConfig()).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads exported settings back, all but the hardware keys. A file that is not a settings file
     * changes nothing and gives false.
     */
    public static boolean importPresets(BaseEditorActivity activity, Uri uri) {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Config imported = read(in);
            if (imported == null) return false;
            activity.getConfig().copyValuesFromNoHW(imported);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies the picked image into app storage and makes it the user image. The listener hears
     * false when the image cannot be copied or decoded.
     */
    public static void copyUserImage(BaseEditorActivity activity, Uri uri, boolean previewActive, Config config, ImageLoadListener listener) {
        File file = new File(activity.getFilesDir(), USER_IMAGE_FILE);
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            listener.onImageReloaded(false);
            return;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        config.UImage.set(bitmap);
        if (bitmap != null && previewActive) config.ReloadRequiredPreview = true;
        listener.onImageReloaded(bitmap != null);
    }

    /** Loads the custom image or the predefined one, whichever config names, as the user image. */
    public static void loadUserImage(BaseEditorActivity activity, Config config, ImageLoadListener listener) {
        Bitmap bitmap;
        if (config.getBool(ConfigKey.USER_IMAGE_CUSTOM_SELECTED)) {
            bitmap = BitmapFactory.decodeFile(new File(activity.getFilesDir(), USER_IMAGE_FILE).getPath());
        } else {
            bitmap = BitmapUtils.composeBitmap(activity, ImageSources.PREDEF.get(config.getInt(ConfigKey.USER_IMAGE_PREDEF_ID)), false);
        }
        config.UImage.set(bitmap);
        listener.onImageReloaded(bitmap != null);
    }

    public static void saveSettings(Context context, Config config) {
        writeFile(new File(context.getFilesDir(), SETTINGS_FILE), config);
    }

    /** Reads the app's saved settings into config; false when there are none. */
    public static boolean loadSettings(Context context, Config config) {
        File file = new File(context.getFilesDir(), SETTINGS_FILE);
        if (!file.exists()) return false;
        try (InputStream in = new FileInputStream(file)) {
            Config saved = read(in);
            if (saved == null) return false;
            config.copyValuesFrom(saved);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The settings the live wallpaper reads. */
    public static void saveWallpaperSettings(Context context, Config config) {
        writeFile(new File(context.getFilesDir(), WALLPAPER_SETTINGS_FILE), config);
    }

    private static void writeFile(File file, Config config) {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(toText(config).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // The file keeps the settings last written to it.
        }
    }

    /** The preset's settings over the defaults, or null when its file is missing or malformed. */
    private static Config readPreset(Context context, String name) {
        try (InputStream in = context.getAssets().open("presets/" + name + ".txt")) {
            return read(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static String toText(Config config) {
        StringBuilder text = new StringBuilder();
        for (ConfigKey key : ConfigKey.ALL_KEYS) {
            text.append(key.name()).append('=');
            switch (key.kind) {
                case BOOL: text.append(config.getBool(key)); break;
                case FLOAT: text.append(config.getFloatVal(key).getValue()); break;
                case COLOR: text.append(String.format("#%08X", config.getInt(key))); break;
                default: text.append(config.getInt(key));
            }
            text.append('\n');
        }
        return text.toString();
    }

    /**
     * Reads KEY=value lines over the defaults. Null when a line is not a setting or when there
     * is no setting at all, so nothing is taken from a file that is not a settings file.
     */
    private static Config read(InputStream in) throws IOException {
        Config config = new Config();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        boolean any = false;
        for (String line; (line = reader.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            int split = line.indexOf('=');
            if (split < 0) return null;
            try {
                ConfigKey key = ConfigKey.valueOf(line.substring(0, split).trim());
                String value = line.substring(split + 1).trim();
                switch (key.kind) {
                    case BOOL:
                        if (!value.equals("true") && !value.equals("false")) return null;
                        config.setBool(key, value.equals("true"));
                        break;
                    case FLOAT:
                        config.getFloatVal(key).setValue(Float.parseFloat(value));
                        break;
                    case COLOR:
                        if (!value.startsWith("#")) return null;
                        config.setInt(key, Integer.parseUnsignedInt(value.substring(1), 16));
                        break;
                    default:
                        config.setInt(key, Integer.parseInt(value));
                }
            } catch (IllegalArgumentException e) {
                // An unknown key or a value that is not a number
                return null;
            }
            any = true;
        }
        return any ? config : null;
    }
}
