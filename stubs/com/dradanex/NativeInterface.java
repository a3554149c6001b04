// Stand-in for the native fluid renderer: a plain surface view that hands its touches to
// TouchEventQueue.frontInstance and takes them each frame into a TouchEventSnapshot. It draws no
// fluid; clearScreen fills the surface with the background color.
package com.dradanex;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Random;

public class NativeInterface extends SurfaceView {
    private final BaseEditorActivity activity;
    private final Random random = new Random();
    private final Runnable frameCallback = this::onFrame;
    private static final long FRAME_MILLIS = 16;

    // The touches the last frame took from the queue
    TouchEventSnapshot frame = new TouchEventSnapshot();

    public NativeInterface(BaseEditorActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public void clearScreen() {
        SurfaceHolder holder = getHolder();
        // The holder may have no surface at all
        if (holder.getSurface() == null || !holder.getSurface().isValid()) {
            return;
        }
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            canvas.drawColor(activity.getConfig().getInt(ConfigKey.BACKGROUND_COLOR));
            holder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Sets each float setting to a random point of its range. The two flags are options of the
     * native renderer's randomizer, which the stand-in does not use.
     */
    public void randomizeConfig(Config config, boolean rendererOption1, boolean rendererOption2) {
        for (ConfigKey key : ConfigKey.ALL_KEYS) {
            if (key.kind == ConfigKey.Kind.FLOAT) {
                Config.FloatValue value = config.getFloatVal(key);
                float point = value.getMin() + random.nextFloat() * (value.getMax() - value.getMin());
                // Float rounding must not carry the point past the top of the range
                value.setValue(Math.min(point, value.getMax()));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        TouchEventQueue.frontInstance.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(frameCallback, FRAME_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frameCallback);
        super.onDetachedFromWindow();
    }

    private void onFrame() {
        TouchEventQueue.frontInstance.copyEventsTo(frame);
        postDelayed(frameCallback, FRAME_MILLIS);
    }
}
