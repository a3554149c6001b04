/*
 * Builds the slime preset editor as a sequence of four setting pages: an energy slider, an
 * edge-behaviour toggle, the colour panel and a three-way behaviour choice. Each page is appended
 * to the dialog's flipper in this order, and that order is the order in which the user steps
 * through them.
 */
package app.slime.ui;

import android.widget.LinearLayout;

import com.dradanex.BaseEditorActivity;
import com.dradanex.ConfigKey;
import com.dradanex.R;

import app.preset.ControlBinders;

public class CreatorSlimeEditor extends FlipperDialog {

    public CreatorSlimeEditor(BaseEditorActivity activity,
                              LinearLayout container,
                              ControlBinders.OnValueClickListener listener,
                              Runnable onDone) {
        // The title selects the preset that FlipperDialog loads into its defaults. The superclass
        // constructor then calls buildView, so this override runs before this constructor returns.
        super(activity, container, listener, onDone, "CreatorPresetSlime");
    }

    @Override
    protected void buildView() {
        // The base build must come first, because it inflates the root layout and creates the
        // flipper that every page below is added to.
        super.buildView();

        SliderPage.SliderOptions lifetimeOpts = new SliderPage.SliderOptions();
        lifetimeOpts.setting = ConfigKey.VEL_LIFE_TIME;
        lifetimeOpts.title = "How long will the slime move?";
        lifetimeOpts.lowLabel = "Low energy";
        lifetimeOpts.lowIcon = R.drawable.twotone_speed_24;
        lifetimeOpts.highLabel = "High energy";
        lifetimeOpts.highIcon = R.drawable.twotone_auto_mode_24;
        // The slider spans 0 to 0.95. The low card resets it to 0.1 and the high card sets it to
        // 0.85, which is stored as 85 percent in the config.
        lifetimeOpts.maxValue = 0.95f;
        lifetimeOpts.value = 0.1f;
        lifetimeOpts.highValue = 0.85f;
        addSliderPage(lifetimeOpts);

        ToggleCardPage.ToggleOptions borderOpts = new ToggleCardPage.ToggleOptions();
        borderOpts.setting = ConfigKey.BORDER_MODE;
        borderOpts.title = "How does the slime interact with the edge of the screen?";
        borderOpts.labelA = "Collide";
        borderOpts.labelB = "Pass through";
        borderOpts.iconA = R.drawable.twotone_shuffle_24;
        borderOpts.iconB = R.drawable.twotone_control_point_duplicate_24;
        addToggleCardPage(borderOpts);

        // The colour panel is built directly and added with addPage, so it keeps its place as the
        // third page in both the page list and the flipper.
        addPage(new SlimeColorPanel(activity, flipper, listener));

        TriStatePage.TriStateOptions stretchOpts = new TriStatePage.TriStateOptions();
        stretchOpts.setting = ConfigKey.FLUID_TYPE;
        stretchOpts.title = "Choose the behaviour of the slime.";
        stretchOpts.labelA = "Loose";
        stretchOpts.labelB = "Normal";
        stretchOpts.labelC = "Springy";
        stretchOpts.iconA = R.drawable.twotone_air_24;
        stretchOpts.iconB = R.drawable.twotone_error_24;
        stretchOpts.iconC = R.drawable.outline_join_left_24;
        addTriStatePage(stretchOpts);
    }
}
