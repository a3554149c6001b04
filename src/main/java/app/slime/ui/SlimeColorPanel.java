/*
 * A three-way colour choice (Random, Select, Magic) stored under COLOR_OPTION as 0, 2 or 5, with
 * extra controls below the cards. Select shows three checkbox-and-button colour rows plus a
 * background colour button. Magic shows two palette sliders, and Random hides both groups. Each
 * control is wrapped in a binder kept in controls. applyConfig passes the shared config to every
 * binder, and refresh updates them, recomputes which colour rows are usable and reapplies group
 * visibility.
 */
package app.slime.ui;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradanex.BaseEditorActivity;
import com.dradanex.Config;
import com.dradanex.ConfigKey;
import com.dradanex.R;

import app.preset.ControlBinders;

import java.util.ArrayList;

public class SlimeColorPanel extends TriStatePage implements ControlBinders.OnToggleListener {
        /**
         * Index i pairs this key with colorKeys[i], checkBoxes[i] and colorButtons[i].
         */
        private final ConfigKey[] activeColorKeys = {
                ConfigKey.DCOLOR_ACTIVE0,
                ConfigKey.DCOLOR_ACTIVE1,
                ConfigKey.DCOLOR_ACTIVE2};
        private final ConfigKey[] colorKeys = {
                ConfigKey.DCOLOR0,
                ConfigKey.DCOLOR1,
                ConfigKey.DCOLOR2};

        private final LinearLayout colorGroup, magicGroup;
        private final CheckBox[] checkBoxes = new CheckBox[3];
        private final Button[] colorButtons = new Button[3];
        /**
         * Holds nine binders: a checkbox binder and a button binder for each of the three colours,
         * then the background button binder, then the two slider binders.
         */
        private final ArrayList<ControlBinders.BinderBase> controls = new ArrayList<>();

        public SlimeColorPanel(BaseEditorActivity activity, ViewGroup parent, ControlBinders.OnValueClickListener onValueClicked) {
            // The two-argument constructor only inflates the tristate layout. The options and card
            // listeners are wired afterwards by bindOptions.
            super(activity, parent);
            TriStateOptions opts = new TriStateOptions();
            opts.setting = ConfigKey.COLOR_OPTION;
            opts.title = "Choose slime colors";
            opts.labelA = "Random";
            opts.labelB = "Select";
            opts.labelC = "Magic";
            // refresh maps these stored values to cards 1 to 3. Any other stored value, such as 3,
            // shows the Random card and is rewritten as 0.
            opts.valueA = 0;
            opts.valueB = 2;
            opts.valueC = 5;
            opts.iconA = R.drawable.twotone_shuffle_24;
            opts.iconB = R.drawable.twotone_control_point_duplicate_24;
            opts.iconC = R.drawable.twotone_control_point_duplicate_24;
            bindOptions(opts);

        ViewGroup extraContainer = view.findViewById(R.id.extra_container);

        colorGroup = new LinearLayout(activity);
        colorGroup.setOrientation(LinearLayout.VERTICAL);
        colorGroup.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        extraContainer.addView(colorGroup);

        for (int i = 0; i < 3; i++) {
            View colorRow = activity.getLayoutInflater().inflate(
                    R.layout.button_check_param, colorGroup, false);
            checkBoxes[i] = colorRow.findViewById(R.id.check);
            colorButtons[i] = colorRow.findViewById(R.id.button);
            colorGroup.addView(colorRow);
            colorButtons[i].setText("Color " + (i + 1));
            colorButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // The checkbox binder gets this panel as its toggle listener, so every check change
            // reruns updateColorControls. Button clicks go to onValueClicked.
            controls.add(new ControlBinders.CheckBoxBinder(
                    checkBoxes[i], activeColorKeys[i], activity, this));
            controls.add(new ControlBinders.ButtonBinder(
                    colorButtons[i], colorKeys[i], activity, onValueClicked));
        }

        Button backgroundColorButton = (Button) activity.getLayoutInflater().inflate(
                R.layout.button_param, colorGroup, false);
        colorGroup.addView(backgroundColorButton);
        backgroundColorButton.setText("Background color");
        backgroundColorButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        controls.add(new ControlBinders.ButtonBinder(
                backgroundColorButton, ConfigKey.BACKGROUND_COLOR, activity, onValueClicked));

        magicGroup = new LinearLayout(activity);
        magicGroup.setOrientation(LinearLayout.VERTICAL);
        magicGroup.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        extraContainer.addView(magicGroup);

        View magicSlider1 = activity.getLayoutInflater()
                .inflate(R.layout.slider_light_param, magicGroup, false);
        com.google.android.material.slider.Slider slider1 =
                magicSlider1.findViewById(R.id.slider);
        controls.add(new ControlBinders.SliderBinder(
                slider1, ConfigKey.MAGIC_PALETTE_G, activity));
        ((TextView) magicSlider1.findViewById(R.id.text)).setText("Magic value 1");
        magicGroup.addView(magicSlider1);

        View magicSlider2 = activity.getLayoutInflater()
                .inflate(R.layout.slider_light_param, magicGroup, false);
        com.google.android.material.slider.Slider slider2 =
                magicSlider2.findViewById(R.id.slider);
        controls.add(new ControlBinders.SliderBinder(
                slider2, ConfigKey.MAGIC_PALETTE_B, activity));
        ((TextView) magicSlider2.findViewById(R.id.text)).setText("Magic value 2");
        magicGroup.addView(magicSlider2);

        // selected is still 0 here because no refresh has run, so both groups start hidden.
        updateGroupVisibility();
    }

    // The only active color cannot be unchecked; buttons of inactive colors are hidden.
    private void updateColorControls(
            CheckBox[] checks, Button[] buttons,
            ConfigKey[] activeKeys, ConfigKey[] colorKeys) {
        // For example, if only colour 2 is active, activeCount is 1, so checkbox 2 is disabled and
        // the buttons for colours 1 and 3 turn invisible. INVISIBLE keeps their space in the
        // layout. With none active, every checkbox stays enabled and every button is invisible.
        int activeCount = 0;
        for (int i = 0; i < checks.length; i++) {
            if (config.getBoolVal(activeKeys[i]).value) activeCount++;
        }
        for (int i = 0; i < checks.length; i++) {
            boolean isActive = config.getBoolVal(activeKeys[i]).value;
            checks[i].setEnabled(!(activeCount == 1 && isActive));
            buttons[i].setVisibility(isActive ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void updateGroupVisibility() {
        // Card 2 (Select) shows the colour rows and card 3 (Magic) shows the sliders. Any other
        // value hides both groups.
        colorGroup.setVisibility(selected == 2 ? View.VISIBLE : View.GONE);
        magicGroup.setVisibility(selected == 3 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onToggled(boolean old, boolean current) {
        updateColorControls(checkBoxes, colorButtons, activeColorKeys, colorKeys);
    }

    @Override
    public void refresh() {
        // The superclass refresh sets selected from the config first, so the visibility update
        // below sees the new choice.
        super.refresh();
        for (ControlBinders.BinderBase binder : controls) binder.update();
        updateColorControls(checkBoxes, colorButtons, activeColorKeys, colorKeys);
        updateGroupVisibility();
    }

    @Override
    public void applyConfig(Config cfg) {
        // The binders must hold the same config as the page before refresh calls their update.
        super.applyConfig(cfg);
        for (ControlBinders.BinderBase binder : controls) binder.setConfig(cfg);
    }

    @Override
    protected void onChoiceChanged() {
        // Keeps the visible group in step with a card click. The superclass hook is empty.
        super.onChoiceChanged();
        updateGroupVisibility();
    }
}
