/*
 * These Robolectric tests drive MainActivity's settings tabs through views found by their label
 * text. row walks the shown tab, including the current tab of any nested TabHost, and finds the
 * TextView with the given text; control then takes the second child of that row. Most tests start
 * with the premium purchase on record at the store. The tests check that controls write into
 * Config and set ReloadRequired, that rows show and hide by their rules, and they also cover the
 * color picker dialog and the palette check boxes.
 */
package app.preset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.dradanex.AppTest;
import com.dradanex.Config;
import com.dradanex.ConfigKey;
import com.dradanex.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SettingsPagesTest extends AppTest {
    private Config config() {
        return activity.getConfig();
    }

    private View tab() {
        return ((TabHost) activity.findViewById(R.id.mainTabHost)).getCurrentView();
    }

    /** Every view under the shown tab, with the shown tab of a nested TabHost. */
    private List<View> views() {
        // Views are collected depth first, so row returns the first match in tree order.
        List<View> out = new ArrayList<>();
        collect(tab(), out);
        return out;
    }

    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof TabHost)
            collect(((TabHost) view).getCurrentView(), out);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }

    /** The row titled text: a button, check box or switch itself, else the label's row. */
    private View row(String text) {
        for (View v : views())
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
                return v instanceof Button ? v : (View) v.getParent();
        throw new AssertionError("no row " + text);
    }

    private <T extends View> T control(String text) {
        // The cast is unchecked: a row whose second child is not a T fails with ClassCastException
        // at the call site.
        return (T) ((ViewGroup) row(text)).getChildAt(1);
    }

    private boolean shown(View v) {
        // isShown is true only when the view and every one of its ancestors are visible, so this
        // also catches rows inside a collapsed section.
        return v.isShown();
    }

    private void click(String text) {
        row(text).performClick();
        idle();
    }

    @Test
    public void eachPageShowsItsRowsAndAppliesChangesLive() {
        startPurchased();
        String[] rows = {"Color mode", "Draw with paint", "Motion blur", "Autoplay sources", "Fluid type"};
        for (int tab = 1; tab <= 5; tab++) {
            showTab(tab);
            assertTrue(shown(row(rows[tab - 1])));
            // The Input page holds a nested TabHost, and its second inner tab holds the share
            // button.
            if (tab == 4) {
                TabHost inner = tab().findViewById(R.id.tabHost);
                inner.setCurrentTab(1);
                assertNotNull(inner.getCurrentView().findViewById(R.id.shareButton));
            }
        }

        // ReloadRequired is cleared first so the assert proves that the spinner change set it.
        // Selection 2 gives FLUID_TYPE 2, so this spinner's position is stored as the value
        // itself.
        config().ReloadRequired = false;
        this.<Spinner>control("Fluid type").setSelection(2);
        idle();
        assertEquals(2, config().getInt(ConfigKey.FLUID_TYPE));
        assertTrue(config().ReloadRequired);

        config().ReloadRequired = false;
        // There is no idle call here: the assert right after setProgress passes only if the value
        // is written during that call. Progress 100 maps to GRAVITY's maximum.
        this.<SeekBar>control("Gravity").setProgress(100);
        assertEquals(config().getFloatVal(ConfigKey.GRAVITY).getMax(), config().getFloatVal(ConfigKey.GRAVITY).getValue(), 1e-6);
        assertTrue(config().ReloadRequired);
    }

    @Test
    public void sectionsFollowTheirRules() {
        startPurchased();
        showTab(3);
        assertFalse(shown(row("Shadow")));
        // Shadow needs Glow & shadow on, and Self shadow needs both. Turning Glow & shadow off
        // hides Self shadow again, even though Shadow stays on.
        click("Glow & shadow");
        assertTrue(shown(row("Shadow")));
        assertFalse(shown(row("Self shadow")));
        click("Shadow");
        assertTrue(shown(row("Self shadow")));
        click("Glow & shadow");
        assertFalse(shown(row("Self shadow")));

        click("Multi-image");
        assertTrue(shown(row("Mix colors")));
        showTab(1);
        assertTrue(shown(tab().findViewById(R.id.checkBox)));
        assertFalse(shown(row("Color saturation")));
        this.<Spinner>control("Color mode").setSelection(0);
        idle();
        assertTrue(shown(row("Color saturation")));
        assertFalse(shown(tab().findViewById(R.id.checkBox)));
        // COLOR_OPTION is set directly, without any listener. Showing tab 3 then hides Mix colors,
        // so the page re-reads Config when it is shown.
        config().setInt(ConfigKey.COLOR_OPTION, 4);
        showTab(3);
        assertFalse(shown(row("Mix colors")));

        // With paint and particles both off, showing the Fluid page turns paint back on, in Config
        // and on its switch.
        config().setBool(ConfigKey.PAINT_ENABLED, false);
        config().setBool(ConfigKey.PARTICLES_ENABLED, false);
        showTab(2);
        assertTrue(config().getBool(ConfigKey.PAINT_ENABLED));
        assertTrue(((CompoundButton) row("Draw with paint")).isChecked());
    }

    @Test
    public void colorButtonPicksTheSettingsColor() {
        startPurchased();
        showTab(1);
        Button button = tab().findViewById(R.id.imageButton);
        button.performClick();
        idle();
        AlertDialog picker = (AlertDialog) latestDialog();
        View hue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        // The old-color swatch starts at COLOR0's value in the purchased start. Touching the hue
        // bar at half its height changes the new color, and OK stores that color in COLOR0.
        assertEquals(0xFFFF4040, ((ColorDrawable) picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_oldColor).getBackground()).getColor());
        hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, hue.getMeasuredHeight() / 2f, 0));
        int picked = ((ColorDrawable) picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_newColor).getBackground()).getColor();
        assertTrue(picked != 0xFFFF4040);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(picked, config().getInt(ConfigKey.COLOR0));
    }

    @Test
    public void lastCheckedPaletteColorCannotBeUnchecked() {
        startPurchased();
        showTab(1);
        List<View> boxes = new ArrayList<>();
        for (View v : views())
            if (v.getId() == R.id.checkBox) boxes.add(v);
        // The asserts imply boxes 0 to 2 start checked and box 3 does not. Once box 0 is the only
        // one checked it is disabled, and it is enabled again when box 3 is checked.
        boxes.get(1).performClick();
        assertTrue(boxes.get(0).isEnabled());
        boxes.get(2).performClick();
        assertFalse(boxes.get(0).isEnabled());
        assertTrue(config().getBool(ConfigKey.COLOR_ACTIVE0));
        boxes.get(3).performClick();
        assertTrue(boxes.get(0).isEnabled());
    }

    @Test
    public void storedValueOutsideAChoiceLeavesTheSelection() {
        start();
        showTab(5);
        Spinner spinner = control("Fluid type");
        spinner.setSelection(1);
        idle();
        // 7 matches no spinner item. The refresh keeps position 1, and it does not write that
        // position back over the stored 7.
        config().setInt(ConfigKey.FLUID_TYPE, 7);
        activity.refreshViews();
        idle();
        assertEquals(1, spinner.getSelectedItemPosition());
        assertEquals(7, config().getInt(ConfigKey.FLUID_TYPE));
    }
}
