/*
 * Forwards each Material slider change to SliderBinder.onSliderChanged, using the binder and
 * activity captured at construction and passing the value and fromUser flag on unchanged.
 */
package app.preset;

import com.google.android.material.slider.Slider;
import com.dradanex.BaseEditorActivity;

public final class SliderListener implements Slider.OnChangeListener {
    public final ControlBinders.SliderBinder binder;
    public final BaseEditorActivity activity;

    public SliderListener(ControlBinders.SliderBinder binder, BaseEditorActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public final void onValueChange(Slider slider, float v, boolean fromUser) {
        ControlBinders.SliderBinder.onSliderChanged(this.binder, this.activity, slider, v, fromUser);
    }
}
