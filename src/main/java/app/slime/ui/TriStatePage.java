/*
 * Offers a three-card choice stored as one of three ints under a config key. A click sets selected
 * to 1, 2 or 3 from the card pressed, writes the mapped value, restyles the cards and calls the
 * onChoiceChanged hook for subclasses. refresh maps the stored value back to a card and rewrites
 * it, which normalizes unknown values. Construction inflates the tristate layout, and bindOptions
 * supplies the texts, icons and card listeners.
 */
package app.slime.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.dradanex.BaseEditorActivity;
import com.dradanex.Config;
import com.dradanex.ConfigKey;
import com.dradanex.R;

public class TriStatePage extends SettingPage {
    public static class TriStateOptions {
        ConfigKey setting;
        String title;
        String labelA, labelB, labelC;
        int iconA, iconB, iconC;
        /**
         * These default to 0, 1 and 2. SlimeColorPanel overrides them with 0, 2 and 5.
         */
        int valueA = 0, valueB = 1, valueC = 2;
    }

    protected TriStateOptions options;
    protected MaterialCardView cardLow, cardMid, cardHigh;
    // 1, 2 or 3 for the first, second or third card
    protected int selected;

    public TriStatePage(BaseEditorActivity activity, ViewGroup parent, TriStateOptions opts) {
        // The two-argument constructor inflates the view that bindOptions searches.
        this(activity, parent);
        bindOptions(opts);
    }

    @Override
    public void refresh() {
        // valueB is tested before valueC, so if the two are equal the middle card wins. Anything
        // matching neither selects card 1.
        if (readIndex() == options.valueB) {
            selected = 2;
        } else if (readIndex() == options.valueC) {
            selected = 3;
        } else {
            selected = 1;
        }

        updateCardStyles();
        // Writing back straight away turns an unrecognized stored value into valueA.
        writeValue(false);
    }

    protected int readIndex() {
        return config.getIntVal(options.setting).value;
    }

    public void bindOptions(TriStateOptions opts) {
        this.options = opts;
        ((TextView)view.findViewById(R.id.question)).setText(options.title);
        ((TextView)view.findViewById(R.id.labelA)).setText(options.labelA);
        ((TextView)view.findViewById(R.id.labelB)).setText(options.labelB);
        ((TextView)view.findViewById(R.id.labelC)).setText(options.labelC);

        ((ImageView)view.findViewById(R.id.iconA)).setImageResource(opts.iconA);
        ((ImageView)view.findViewById(R.id.iconB)).setImageResource(opts.iconB);
        ((ImageView)view.findViewById(R.id.iconC)).setImageResource(opts.iconC);

        // The fields cardLow, cardMid and cardHigh correspond to the layout ids cardA, cardB and
        // cardC.
        cardLow = view.findViewById(R.id.cardA);
        cardMid = view.findViewById(R.id.cardB);
        cardHigh = view.findViewById(R.id.cardC);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any view that is neither the middle nor the high card, meaning cardLow, selects
                // card 1.
                if (cardMid == v) selected = 2;
                else if (cardHigh == v) selected = 3;
                else selected = 1;

                writeValue(true);
                updateCardStyles();
                onChoiceChanged();
            }
        };

        cardLow.setOnClickListener(listener);
        cardMid.setOnClickListener(listener);
        cardHigh.setOnClickListener(listener);
    }

    protected void onChoiceChanged() {
    }

    protected void updateCardStyles() {
        // Each flag is 0 for the chosen card and 1 otherwise. For example, when selected is 2 the
        // middle card gets alpha 1 and a yellow stroke, while the other two get alpha 0.5 and
        // transparent strokes.
        float selectedA = (selected == 1 ? 0.0f : 1.0f);
        float selectedB = (selected == 2 ? 0.0f : 1.0f);
        float selectedC = (selected == 3 ? 0.0f : 1.0f);

        cardLow.setAlpha(1.0f-0.5f*selectedA);
        cardMid.setAlpha(1.0f-0.5f*selectedB);
        cardHigh.setAlpha(1.0f-0.5f*selectedC);

        cardLow.setStrokeColor(blendColors(colorTeal, Color.TRANSPARENT, selectedA));
        cardMid.setStrokeColor(blendColors(colorYellow, Color.TRANSPARENT, selectedB));
        cardHigh.setStrokeColor(blendColors(colorPurple, Color.TRANSPARENT, selectedC));
    }

    protected void writeValue(boolean loading) {
        Config.IntValue value = config.getIntVal(options.setting);
        // A selected value of 1 writes valueA and 2 writes valueB. Any other value, including the
        // initial 0, writes valueC.
        value.value = (selected == 1 ? options.valueA : (selected == 2 ? options.valueB : options.valueC));
        activity.setLoading(loading);
    }

    /**
     * Leaves options and the cards unset until bindOptions runs.
     */
    public TriStatePage(BaseEditorActivity activity, ViewGroup parent) {
        super(activity);
        view = activity.getLayoutInflater().inflate(R.layout.preset_tristate, parent, false);
    }
}
