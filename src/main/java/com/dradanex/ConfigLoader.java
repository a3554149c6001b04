package com.dradanex;

import android.content.Context;
import android.net.Uri;

// SKELETON: to be filled in.
public abstract class ConfigLoader {
    public interface ImageLoadListener {
        void onImageReloaded(boolean success);
    }

    public static void loadPreset(Context context, Config config, String name) {}

    public static void applyPreset(BaseEditorActivity activity, Config config, int index, ImageLoadListener listener, boolean randomize) {}

    public static boolean exportPresets(BaseEditorActivity activity, Uri uri) { return false; }

    public static boolean importPresets(BaseEditorActivity activity, Uri uri) { return false; }

    public static void copyUserImage(BaseEditorActivity activity, Uri uri, boolean previewActive, Config config, ImageLoadListener listener) {}

    public static void loadUserImage(BaseEditorActivity activity, Config config, ImageLoadListener listener) {}

    public static void saveSettings(Context context, Config config) {}

    public static boolean loadSettings(Context context, Config config) { return false; }

    public static void saveWallpaperSettings(Context context, Config config) {}
}
