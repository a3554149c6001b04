/*
 * Offers a two-card choice that stores one of two ints under a config key. Clicking a card records
 * which one was picked, writes the matching value, restyles both cards and calls the
 * onChoiceChanged hook for subclasses. refresh reads the stored value back into the selection and
 * rewrites it. Construction inflates the toggle layout, and bindOptions fills in the texts and
 * icons and wires the cards.
 */
package app.slime.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.dradanex.BaseEditorActivity;
import com.dradanex.ConfigKey;
import com.dradanex.R;

public class ToggleCardPage extends SettingPage {
    public static class ToggleOptions {
        ConfigKey setting;
        String title;
        String labelA, labelB;
        int iconA, iconB;
        /**
         * These default to 0 and 1 unless the caller overrides them.
         */
        int valueA = 0, valueB = 1;
    }

    protected ToggleOptions options;
    protected MaterialCardView cardA, cardB;
    protected boolean selectedA = true;

    public ToggleCardPage(BaseEditorActivity activity, ViewGroup parent, ToggleOptions opts) {
        // The two-argument constructor supplies the inflated view that bindOptions looks up its
        // children in.
        this(activity, parent);
        bindOptions(opts);
    }

    @Override
    public void refresh() {
        // Any stored value other than valueB selects card A. For example, a stored 7 becomes
        // valueA when written back on the next line.
        selectedA = (this.readIndex() != this.options.valueB);
        updateCardStyles();
        writeValue(false);
    }

    protected int readIndex() {
        return config.getIntVal(options.setting).value;
    }

    public void bindOptions(ToggleOptions opts) {
        this.options = opts;
        ((TextView)view.findViewById(R.id.question)).setText(options.title);
        ((TextView)view.findViewById(R.id.labelA)).setText(options.labelA);
        ((TextView)view.findViewById(R.id.labelB)).setText(options.labelB);
        ((ImageView)view.findViewById(R.id.iconA)).setImageResource(options.iconA);
        ((ImageView)view.findViewById(R.id.iconB)).setImageResource(options.iconB);
        cardA = view.findViewById(R.id.cardA);
        cardB = view.findViewById(R.id.cardB);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both cards and tells them apart by identity, so any view
                // other than cardA counts as B.
                selectedA = cardA == v;
                // The value is written with the loading flag set to true, then the cards are
                // restyled, and the hook runs last, once the config already holds the new value.
                writeValue(true);
                updateCardStyles();
                onChoiceChanged();
            }
        };
        cardA.setOnClickListener(listener);
        cardB.setOnClickListener(listener);
    }

    protected void onChoiceChanged() {
    }

    protected void updateCardStyles() {
        // The variable is 0 when A is picked. Card A then has alpha 1 and a teal stroke, while
        // card B has alpha 0.5 and a transparent stroke. Picking B reverses this, giving card B a
        // purple stroke.
        float alpha = selectedA ? 0f : 1f;
        cardA.setAlpha(1f - 0.5f * alpha);
        cardB.setAlpha(0.5f + 0.5f * alpha);

        int strokeA = blendColors(colorTeal, Color.TRANSPARENT, alpha);
        int strokeB = blendColors(Color.TRANSPARENT, colorPurple, alpha);

        cardA.setStrokeColor(strokeA);
        cardB.setStrokeColor(strokeB);
    }

    protected void writeValue(boolean loading) {
        config.getIntVal(options.setting).value = selectedA ? options.valueA : options.valueB;
        activity.setLoading(loading);
    }

    /**
     * This constructor leaves options and the cards unset, so bindOptions must be called before
     * refresh or any click.
     */
    public ToggleCardPage(BaseEditorActivity activity, ViewGroup parent) {
        super(activity);
        view = activity.getLayoutInflater().inflate(R.layout.preset_toggle, parent, false);
    }
}
