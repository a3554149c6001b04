package com.dradanex;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

// SKELETON: to be filled in.
public abstract class BitmapUtils {
    public static void loadDefaultBitmaps(Activity activity) {}

    public static Bitmap composeBitmap(Context context, ImageSources source, boolean small) { return null; }

    public static Bitmap decodeSampledResource(Resources res, int id, int width, int height, boolean mutable) { return null; }

    public static Bitmap loadSizedResource(Context context, int id, boolean small) { return null; }
}
