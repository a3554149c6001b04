/*
 * Maps a fractional config value to a Material slider flanked by two preset cards. Clicking a card
 * moves the slider to a fixed low or high value. Every slider change writes the value back to the
 * config as a whole percent and restyles both cards according to the slider's position in its
 * range. refresh goes the other way, loading the stored percent into the slider.
 */
package app.slime.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.slider.Slider;
import com.dradanex.BaseEditorActivity;
import com.dradanex.ConfigKey;
import com.dradanex.R;

public class SliderPage extends SettingPage {
    /**
     * Holds the slider range in minValue and maxValue. value is both the starting position and the
     * low card's target, and highValue is the high card's target.
     */
    public static class SliderOptions {
        ConfigKey setting;
        String title;
        String lowLabel;
        int lowIcon;
        float minValue = 0f;
        float value = 0f;
        String highLabel;
        int highIcon;
        float maxValue = 1f;
        float highValue = 1f;
    }

    private final SliderOptions options;
    private final MaterialCardView lowCard;
    private final MaterialCardView highCard;
    private final Slider slider;

    public SliderPage(BaseEditorActivity activity, ViewGroup parent, SliderOptions opts) {
        super(activity);
        view = activity.getLayoutInflater().inflate(R.layout.preset_slider, parent, false);
        this.options = opts;

        ((TextView) view.findViewById(R.id.question)).setText(opts.title);
        ((TextView) view.findViewById(R.id.labelLow)).setText(opts.lowLabel);
        ((TextView) view.findViewById(R.id.labelHigh)).setText(opts.highLabel);
        ((ImageView) view.findViewById(R.id.iconLow)).setImageResource(opts.lowIcon);
        ((ImageView) view.findViewById(R.id.iconHigh)).setImageResource(opts.highIcon);

        lowCard = view.findViewById(R.id.cardLow);
        highCard = view.findViewById(R.id.cardHigh);
        slider = view.findViewById(R.id.presetSlider);

        slider.setValueFrom(opts.minValue);
        slider.setValueTo(opts.maxValue);
        // The start value is set before the change listener is attached, so no write-back happens
        // during construction, when config is still null.
        slider.setValue(opts.value);
        lowCard.setOnClickListener(this::onLowClicked);
        highCard.setOnClickListener(this::onHighClicked);
        slider.addOnChangeListener(new SliderListenerAdapter(this));
        // The cards are styled once from the starting position so they match before the first
        // change.
        updateCards(currentFraction());
    }

    public static void forwardSliderChange(SliderPage page, Slider slider, float value, boolean fromUser) {
        page.onSliderChanged(slider, value, fromUser);
    }

    int toConfigValue(float sliderValue) {
        // Converts to a percent, truncating toward zero, so 0.85 becomes 85.
        return (int) (sliderValue * 100);
    }

    float readValue() {
        // The stored percent is scaled back to a fraction and clamped into the slider range. For
        // example, 100 percent with maxValue 0.95 yields 0.95.
        float normalized = config.getFloatVal(options.setting).getPercent() / 100f;
        return Math.max(Math.min(normalized, options.maxValue), options.minValue);
    }

    private float currentFraction() {
        float raw = slider.getValue();
        // Gives the position within the range from 0 to 1. For example, with min 0 and max 0.95, a
        // value of 0.475 gives 0.5.
        return (raw - options.minValue) / (options.maxValue - options.minValue);
    }

    private void onLowClicked(View v) {
        slider.setValue(options.value);
        // Moves the slider to the low preset, then sets the activity's loading flag to true.
        activity.setLoading(true);
    }

    private void onHighClicked(View v) {
        slider.setValue(options.highValue);
        activity.setLoading(true);
    }

    private void onSliderChanged(Slider slider, float value, boolean fromUser) {
        // This runs for programmatic changes too, including refresh, so loading a value also
        // writes it back in its clamped, truncated form.
        pushValue(false);
        updateCards(currentFraction());
    }

    private void updateCards(float fraction) {
        // At fraction 0 the low card is fully opaque with a teal stroke and the high card is at
        // half alpha with a transparent stroke. At fraction 1 the roles swap, and the high card
        // gets a purple stroke.
        lowCard.setAlpha(1f - fraction * 0.5f);
        highCard.setAlpha(0.5f + fraction * 0.5f);
        int lowColor = blendColors(colorTeal, Color.TRANSPARENT, fraction);
        int highColor = blendColors(Color.TRANSPARENT, colorPurple, fraction);
        lowCard.setStrokeColor(lowColor);
        highCard.setStrokeColor(highColor);
    }

    private void pushValue(boolean loading) {
        config.getFloatVal(options.setting).setPercent(toConfigValue(slider.getValue()));
        activity.setLoading(loading);
    }

    @Override
    public void refresh() {
        // If the stored percent lay outside the range, the write-back triggered by the slider
        // change replaces it with the clamped value.
        slider.setValue(readValue());
    }
}
