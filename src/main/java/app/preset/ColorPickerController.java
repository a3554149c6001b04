/*
 * Shows and hides an editor panel inside a given layout, and opens a color dialog when one of the
 * panel's color values is clicked. The controller hands itself to the panel as its click listener,
 * so a click reaches onValueClick, which builds a new dialog. Confirming the dialog writes the
 * chosen color into the clicked value and redraws the panel. The visible flag only mirrors calls
 * to show and hide.
 */
package app.preset;

import android.widget.LinearLayout;

import com.dradanex.BaseEditorActivity;
import com.dradanex.Config;

import app.slime.ui.CreatorSlimeEditor;
import app.slime.ui.FlipperDialog;

public class ColorPickerController implements ControlBinders.OnValueClickListener {
    BaseEditorActivity activity;
    FlipperDialog panel;
    LinearLayout container;
    boolean visible = false;

    private Config.IntValue setting;
    private yuku.ambilwarna.AmbilWarnaDialog picker = null;

    public ColorPickerController(BaseEditorActivity activity,
                                 LinearLayout container,
                                 Runnable onChangeListener
    ){
        this.activity = activity;
        this.container = container;
        // The panel gets this controller as its value-click listener, and it gets the change
        // callback directly.
        this.panel = new CreatorSlimeEditor(activity, container, this, onChangeListener);
    }

    public boolean isVisible() {
        return visible;
    }
    /**
     * Configs are applied before the view is attached and the page is refreshed, so the first page
     * drawn shows current values.
     */
    public void show(){
        panel.applyConfigs();
        container.addView(panel.getView());
        panel.refreshPage();
        visible = true;
    }
    public void hide(){
        container.removeView(panel.getView());
        visible = false;
    }
    public Config getPanel() {
        return panel.getConfig();
    }

    @Override
    public void onValueClick(Config.IntValue setting){
        // onOk writes through this field, so it must point at the clicked setting before the
        // dialog opens. The dialog is built for each click, starting at the setting's color.
        this.setting = setting;
        createPicker(setting.value);
        picker.show();
    }

    protected void createPicker(int color){
        picker = new yuku.ambilwarna.AmbilWarnaDialog(activity, color, new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
                // Cancel leaves the setting untouched; only OK writes the color, refreshes the
                // page and clears the loading state.
                setting.value = color;
                panel.refreshPage();
                activity.setLoading(false);
            }

            @Override
            public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {}

        });
    }
}
