/*
 * Forwards Material Slider change events to the owning SliderPage, which handles them in a private
 * method through forwardSliderChange.
 */
package app.slime.ui;

import com.google.android.material.slider.Slider;

public final class SliderListenerAdapter implements Slider.OnChangeListener {
    public final SliderPage page;

    public SliderListenerAdapter(SliderPage page) {
        this.page = page;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        SliderPage.forwardSliderChange(page, slider, value, fromUser);
    }
}
