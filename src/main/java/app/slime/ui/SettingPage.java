package app.slime.ui;

import android.graphics.Color;
import android.view.View;

import com.dradanex.BaseEditorActivity;
import com.dradanex.Config;

/**
 * Base for one page of a FlipperDialog. It holds a view and a config, and config stays null until
 * applyConfig is called.
 */
public abstract class SettingPage {
    /**
     * Stroke colors for chosen cards: teal for the first, yellow for a middle card and purple for
     * the last.
     */
    static final int colorTeal = Color.parseColor("#03DAC5");
    static final int colorPurple = Color.parseColor("#BB86FC");
    static final int colorYellow = Color.parseColor("#FABF00");

    protected Config config;
    protected BaseEditorActivity activity;
    protected View view;

    public SettingPage(BaseEditorActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the root view for this page (added to the ViewFlipper).
     */
    public View getView() {
        return view;
    }

    /**
     * Sets the config this page works on.
     */
    public void applyConfig(Config cfg) {
        this.config = cfg;
    }

    /**
     * Refreshes the page's controls from the config.
     */
    public abstract void refresh();

    /**
     * Linearly blends two ARGB colors by an alpha in [0,1].
     */
    protected static int blendColors(int from, int to, float alpha) {
        // alpha 0 returns from and 1 returns to. Channels are truncated, e.g. 255 blended with 0
        // at 0.5 gives 127.
        final float inverseAlpha = 1.0f - alpha;
        final int a = (int) (Color.alpha(from) * inverseAlpha + Color.alpha(to) * alpha);
        final int r = (int) (Color.red(from) * inverseAlpha + Color.red(to) * alpha);
        final int g = (int) (Color.green(from) * inverseAlpha + Color.green(to) * alpha);
        final int b = (int) (Color.blue(from) * inverseAlpha + Color.blue(to) * alpha);
        return Color.argb(a, r, g, b);
    }
}
