package com.dradanex;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Loads and composes the images of presets and predefined backgrounds. Thumbnails are composed on
 * background threads, so everything here may run off the UI thread.
 */
public abstract class BitmapUtils {
    private static final int THUMBNAIL_SIZE = 128;
    private static final int FULL_SIZE = 512;

    /** The image of presets that have none of their own */
    private static Bitmap presetPlaceholder;

    public static void loadDefaultBitmaps(Activity activity) {
        getPlaceholder(activity);
    }

    private static synchronized Bitmap getPlaceholder(Context context) {
        if (presetPlaceholder == null) {
            presetPlaceholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.preset_custom);
        }
        return presetPlaceholder;
    }

    /**
     * The preset's own pt_<name> drawable, or the placeholder where it has none, with its title
     * written at the bottom. Small gives a thumbnail.
     */
    public static Bitmap composeBitmap(Context context, ImageSources source, boolean small) {
        int id = context.getResources().getIdentifier(
                "pt_" + source.name.replaceAll("\\s+", "").toLowerCase(), "drawable", context.getPackageName());
        Bitmap image = id != 0 ? loadSizedResource(context, id, small) : getPlaceholder(context);

        int size = small ? THUMBNAIL_SIZE : FULL_SIZE;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(image, null, new Rect(0, 0, size, size), new Paint(Paint.FILTER_BITMAP_FLAG));

        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.WHITE);
        text.setShadowLayer(size / 64f, 0, 0, Color.BLACK);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(size / 8f);
        // Long titles shrink to fit the width
        float width = text.measureText(source.title);
        if (width > size * 0.9f) text.setTextSize(text.getTextSize() * size * 0.9f / width);
        canvas.drawText(source.title, size / 2f, size - size / 10f, text);
        return bitmap;
    }

    /**
     * Decodes the resource at the largest power-of-two reduction that still covers width x
     * height.
     */
    public static Bitmap decodeSampledResource(Resources res, int id, int width, int height, boolean mutable) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, id, options);

        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inMutable = mutable;
        return BitmapFactory.decodeResource(res, id, options);
    }

    /** The resource decoded at about thumbnail size when small, else at full size. */
    public static Bitmap loadSizedResource(Context context, int id, boolean small) {
        int size = small ? THUMBNAIL_SIZE : FULL_SIZE;
        return decodeSampledResource(context.getResources(), id, size, size, false);
    }
}
