/*
 * Binds Android widgets to configuration values in two families. BinderBase subclasses look up
 * their value by ConfigKey in a Config that is supplied later through setConfig, and they do
 * nothing until one is set; update copies the config value into the widget. ControlBinder
 * subclasses hold a value object directly and report every change to their settings page, while
 * sync copies the value back into the widget. In both families the widget's listener writes each
 * edit into the value as it happens.
 */
package app.preset;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.google.android.material.slider.Slider;
import com.dradanex.BaseEditorActivity;
import com.dradanex.Config;
import com.dradanex.ConfigKey;
import com.dradanex.R;

public abstract class ControlBinders {

    /**
     * Abstract base class for binding a UI control to a config setting.
     */
    public static abstract class BinderBase {
        protected ConfigKey key;
        protected Config config = null;

        public BinderBase(ConfigKey setting) {
            this.key = setting;
        }

        public void setConfig(Config config) {
            this.config = config;
        }

        /**
         * Copies the current config value into the widget; each subclass skips this while config
         * is null.
         */
        public abstract void update();
    }


    /**
     * Text turns white when the plain sum of red, green and blue is under 200, and black
     * otherwise; alpha is masked out. For 0xFF102030 the sum is 16+32+48=96, so the text is white;
     * for 0xFF808080 the sum is 384, so the text is black.
     */
    static void setButtonColor(Button button, int color) {
        button.setBackgroundColor(color);
        // make text color readable over the new background
        if (((color & 0xFF0000) >> 16) + ((color & 0x00FF00) >> 8) + ((color & 0x0000FF)) < 200)
            button.setTextColor(Color.WHITE);
        else
            button.setTextColor(Color.BLACK);
    }


    /**
     * Ties a Material slider to a float config value, whose bounds become the slider's range.
     */
    public static class SliderBinder extends BinderBase{
        private Slider slider;

        public SliderBinder(Slider slider, ConfigKey key, BaseEditorActivity activity) {
            super(key);
            this.slider = slider;
            // The listener goes through SliderListener, which calls back into onSliderChanged with
            // this binder.
            this.slider.addOnChangeListener(new SliderListener(this, activity));
        }

        public static void onSliderChanged(SliderBinder self,
                                           BaseEditorActivity activity,
                                           Slider slider, float value, boolean fromUser
        ) {
            self.applySliderValue(activity, slider, value, fromUser);
        }

        private void applySliderValue(BaseEditorActivity activity,
                                      Slider slider, float value, boolean fromUser
        ){
            // fromUser is not checked, so every change the slider reports, including changes made
            // by update, is written to the config and clears the loading state.
            if(config != null){
                config.getFloatVal(key).setValue(value);
                activity.setLoading(false);
            }
        }

        /**
         * The range is read at once, so the config passed in must not be null; the range is set
         * before any update moves the value.
         */
        @Override
        public void setConfig(Config config){
            super.setConfig(config);
            slider.setValueFrom(this.config.getFloatVal(key).getMin());
            slider.setValueTo(this.config.getFloatVal(key).getMax());
        }

        @Override
        public void update() {
            if(config != null){
                float value = config.getFloatVal(key).getValue();
                // The value is clamped into the slider's range before setValue. With a range of 0
                // to 10, a stored 12 becomes 10 and a stored -3 becomes 0.
                value = Math.min(
                        Math.max(value, slider.getValueFrom()),
                        slider.getValueTo()
                );
                slider.setValue(value);
            }
        }
    }




    /**
     * Called with the clicked int value so the receiver can edit it in place, as the color picker
     * does.
     */
    public interface OnValueClickListener{
        void onValueClick(Config.IntValue setting);
    }
    /**
     * Receives the value before and after a toggle.
     */
    public interface OnToggleListener{
        void onToggled(boolean old, boolean current);
    }

    /**
     * Shows an int config value as a button's background color and forwards clicks to the
     * listener.
     */
    public static class ButtonBinder extends BinderBase{
        private Button button;

        public ButtonBinder(Button button, ConfigKey setting,
                            BaseEditorActivity activity, OnValueClickListener listener
        ){
            super(setting);
            this.button = button;

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored until a config is set; after that, the listener receives
                    // the IntValue object for this key.
                    if(config != null)
                        listener.onValueClick(config.getIntVal(key));
                }
            });
        }

        public void update() {
            if(config != null)
                setButtonColor(this.button, config.getInt(key));
        }
    }

    /**
     * Keeps a two-state button and a boolean config value in step.
     */
    public static class CheckBoxBinder extends BinderBase{
        private CompoundButton checkBox;

        public CheckBoxBinder(CompoundButton checkBox, ConfigKey setting,
                              BaseEditorActivity activity, OnToggleListener listener
        ){
            super(setting);
            this.checkBox = checkBox;

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(config == null) return;

                    // The old value is read before the write so the listener can compare the two;
                    // setLoading(false) runs even when there is no listener.
                    boolean oldValue = config.getBool(key);
                    config.setBool(key, isChecked);

                    if(listener != null)
                        listener.onToggled(oldValue, isChecked);

                    activity.setLoading(false);
                }
            });
        }

        public void update() {
            if(config != null)
                checkBox.setChecked(config.getBool(key));
        }
    }






    /**
     * Base of the page-bound binders: each one holds its page and reads its value back into the
     * widget on sync.
     */
    abstract static class ControlBinder {
        SettingsPages.BaseSettingsPage page;

        ControlBinder(SettingsPages.BaseSettingsPage page) {
            this.page = page;
        }

        abstract void sync();
    }

    /**
     * Empty interface with no methods.
     */
    interface BinderTag{}

    /**
     * Receives an int value before and after a change.
     */
    interface OnIntChangeListener{
        void onIntChanged(int old, int v);
    }

    /**
     * Maps seek bar progress to a float value through the value's percent form.
     */
    static class SeekBarFloatBinder extends ControlBinder{
        Config.FloatValue value;
        SeekBar seekBar;

        SeekBarFloatBinder(SeekBar seekBar, Config.FloatValue value,
                           BaseEditorActivity activity,
                           SettingsPages.BaseSettingsPage page,
                           BinderTag tag
        ) {
            super(page);
            this.value = value;
            this.seekBar = seekBar;

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // fromUser is not checked, so progress set by sync also writes back and
                    // notifies the page.
                    value.setPercent(progress);
                    page.onSeekValueChanged(false, 0);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
            });
        }

        @Override
        void sync() { seekBar.setProgress(value.getPercent()); }
    }

    /**
     * Stores seek bar progress directly as the int value, from 0 to maxValue.
     */
    static class SeekBarIntBinder extends ControlBinder{
        Config.IntValue value;
        SeekBar seekBar;

        SeekBarIntBinder(SeekBar seekBar, Config.IntValue value, int maxValue,
                         BaseEditorActivity activity,
                         SettingsPages.BaseSettingsPage page,
                         OnIntChangeListener listener)
        {
            super(page);
            this.value = value;
            this.seekBar = seekBar;

            // Progress can only run from 0 to maxValue, so moves of the bar keep the stored value
            // inside that range.
            seekBar.setMax(maxValue);
            this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The listener gets the previous and new value before the page is told; with
                    // no listener, only the page is notified.
                    int old = value.value;
                    value.value = progress;
                    if(listener != null) listener.onIntChanged(old, progress);
                    page.onSeekValueChanged(false, 0);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
            });
        }

        @Override
        void sync() {
            seekBar.setProgress(value.value);
        }
    }

    /**
     * Shows an int color value on a button; choosing a new color is left to the page's pickColor.
     */
    static class ColorButtonBinder extends ControlBinder {
        Config.IntValue value;
        Button button;

        ColorButtonBinder(Button button, Config.IntValue value,
                          BaseEditorActivity activity,
                          SettingsPages.BaseSettingsPage page
        ) {
            super(page);

            this.value = value;
            this.button = button;

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    page.pickColor(value);
                }
            });
        }

        @Override
        void sync() { setButtonColor(button, value.value); }
    }

    /**
     * Stores the index of the selected entry in a string list as an int value.
     */
    static class SpinnerBinder extends ControlBinder {
        Config.IntValue value;
        Spinner spinner;

        SpinnerBinder(Spinner spinner, Config.IntValue value,
                      String[] items,
                      BaseEditorActivity activity,
                      SettingsPages.BaseSettingsPage page,
                      OnIntChangeListener listener
        ) {
            super(page);
            this.value = value;
            this.spinner = spinner;

            // Items are added in array order, so an item's index in items is the value that gets
            // stored.
            ArrayAdapter<String> types = new ArrayAdapter<String>(activity, R.layout.spinner_layout);
            types.setDropDownViewResource(R.layout.spinner_dropdown);
            for(String stype : items)
                types.add(stype);
            this.spinner.setAdapter(types);

            this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    int old = value.value;
                    // For an ArrayAdapter the item id equals the position, so the chosen entry's
                    // index is stored; selecting entry 2 stores 2.
                    value.value = (int)id;
                    if(listener != null) listener.onIntChanged(old, value.value);
                    page.onValueChanged();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });
        }

        @Override
        void sync() {
            // Out-of-range values, such as -1 or 5 with only 3 items, leave the current selection
            // as it is rather than being passed to setSelection.
            if(value.value >= 0 && value.value < spinner.getAdapter().getCount())
                spinner.setSelection(value.value);
        }
    }

    /**
     * Keeps a two-state button and a BoolValue in step, notifying the listener and then the page
     * on each change.
     */
    static class ToggleBinder extends ControlBinder {
        Config.BoolValue value;
        CompoundButton checkBox;

        ToggleBinder(CompoundButton checkBox, Config.BoolValue value,
                     BaseEditorActivity activity,
                     SettingsPages.BaseSettingsPage page,
                     OnToggleListener listener
        ) {
            super(page);
            this.value = value;
            this.checkBox = checkBox;

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    boolean old = value.value;
                    value.value = isChecked;
                    if(listener != null) listener.onToggled(old, isChecked);
                    page.onValueChanged();
                }
            });
        }

        @Override
        void sync() {
            checkBox.setChecked(value.value);
        }
    }
}
