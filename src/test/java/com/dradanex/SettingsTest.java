/*
 * Tests settings: loading a preset, the colors tab's image picker and predefined images, export
 * and import through the Info panel's document picker, rejecting a malformed import, keeping
 * values across a restart, and Config's percent mapping and its copy without hardware keys.
 * Content URIs are backed by streams registered on the shadow content resolver. Picker results are
 * handed to onActivityResult by hand, with the request code the activity used.
 */
package com.dradanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TabHost;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

public class SettingsTest extends AppTest {
    private float swirl() {
        return activity.getConfig().getFloatVal(ConfigKey.SWIRLINESS).getValue();
    }

    private void setSwirl(float value) {
        activity.getConfig().getFloatVal(ConfigKey.SWIRLINESS).setValue(value);
    }

    /** A document the picker can return, holding text. */
    private Uri document(String name, String text) {
        // Registers this text as the stream served for the URI.
        Uri uri = Uri.parse("content://documents/" + name);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(text.getBytes()));
        return uri;
    }

    /** Clicks the Info panel's button and returns the document as the picker would. */
    private void pick(int buttonId, int requestCode, Uri document) {
        // Opens the Info panel, clicks the button and checks that a picker started for a result
        // with the expected request code, then delivers RESULT_OK with the document as if the user
        // had chosen it.
        activity.findViewById(R.id.infoButton).performClick();
        idle();
        latestDialog().findViewById(buttonId).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, picker.requestCode);
        activity.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().setData(document));
        idle();
    }

    /** A view of the tab shown; under Robolectric tab contents stay out of the activity's views. */
    private <T extends View> T tabView(int id) {
        return ((TabHost) activity.findViewById(R.id.mainTabHost)).getCurrentView().findViewById(id);
    }

    private Bitmap colorsPreview() {
        // The bitmap on the colors tab's image button, so this tab must be showing.
        return ((BitmapDrawable) ((ImageButton) tabView(R.id.pickImageButton)).getDrawable()).getBitmap();
    }

    @Test
    public void tappingAFreePresetLoadsItsSettings() {
        start();
        showTab(0);
        // Waves is preset 2, and loading it sets its own values for the fluid type, swirliness and
        // second multi-color.
        tabView(R.id.selectPresetWaves).performClick();
        idle();
        assertEquals(2, activity.getCurrentPresetIndex());
        assertEquals(1, Config.Current.getInt(ConfigKey.FLUID_TYPE));
        assertEquals(0.2f, Config.Current.getFloatVal(ConfigKey.SWIRLINESS).getValue(), 0f);
        assertEquals(0xFF0060A0, Config.Current.getInt(ConfigKey.MULTI_COLOR2));
    }

    @Test
    public void aPickedImageBecomesTheColorsPreview() {
        start();
        showTab(1);
        tabView(R.id.pickImageButton).performClick();
        // The image picker is started for a result with request code 3.
        assertEquals(3, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 x 3 PNG, so the preview's size shows that the picked image, and not an earlier one,
        // is displayed.
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://documents/photo");
        shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        activity.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(photo));
        idle();
        assertTrue(activity.getConfig().getBool(ConfigKey.USER_IMAGE_CUSTOM_SELECTED));
        assertEquals(4, colorsPreview().getWidth());
        assertEquals(3, colorsPreview().getHeight());

        // A file URI to a file that does not exist: the copy fails, the custom-image flag clears
        // and an error dialog shows.
        Uri gone = Uri.fromFile(new File(activity.getFilesDir(), "deleted.png"));
        activity.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(gone));
        idle();
        assertFalse(activity.getConfig().getBool(ConfigKey.USER_IMAGE_CUSTOM_SELECTED));
        assertEquals("Image copy failed: Unable to use image file.", dialogText());
    }

    @Test
    public void aChosenPredefinedImageBecomesTheUserImage() {
        start();
        showTab(1);
        tabView(R.id.pickImageButton3).performClick();
        idle();
        AlertDialog chooser = (AlertDialog) latestDialog();
        // The chooser lists one row for each PREDEF entry.
        assertEquals(ImageSources.PREDEF.size(), chooser.getListView().getAdapter().getCount());
        // Set just before the pick, so the pick can be seen to clear it.
        activity.getConfig().setBool(ConfigKey.USER_IMAGE_CUSTOM_SELECTED, true);
        chooser.getListView().performItemClick(null, 2, 2);
        idle();
        assertFalse(chooser.isShowing());
        assertEquals(2, activity.getConfig().getInt(ConfigKey.USER_IMAGE_PREDEF_ID));
        assertFalse(activity.getConfig().getBool(ConfigKey.USER_IMAGE_CUSTOM_SELECTED));
        // The preview must equal the bitmap composed from PREDEF entry 2.
        assertTrue(colorsPreview().sameAs(BitmapUtils.composeBitmap(activity, ImageSources.PREDEF.get(2), false)));
    }

    @Test
    public void savesAndLoadsSettingsOnTheInfoPanel() throws Exception {
        start();
        Uri saved = Uri.parse("content://documents/saved");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Export writes into this stream, whose text is then fed back in as the file to import.
        shadowOf(activity.getContentResolver()).registerOutputStream(saved, written);
        setSwirl(0.9f);
        pick(R.id.saveButton, 1, saved);
        assertEquals("Export completed: Export completed successfully.", dialogText());

        // Swirliness is moved off 0.9, so the import can be seen to restore it.
        setSwirl(0.1f);
        pick(R.id.loadButton, 2, document("saved", written.toString()));
        assertEquals("Import completed: Import completed successfully.", dialogText());
        assertEquals(0.9f, swirl(), 0f);

        // A text that is not a settings file fails to import and leaves swirliness at 0.9.
        pick(R.id.loadButton, 2, document("notes", "Shopping list\nmilk\n"));
        assertEquals("Import failed: Unable to load import file.", dialogText());
        assertEquals(0.9f, swirl(), 0f);
    }

    @Test
    public void aMalformedLineImportsNothing() throws Exception {
        start();
        // A known key with a bad value, and an unknown key, each spoil the whole file
        for (String bad : new String[] {"FORCE=strong", "COLOR0=red", "PE_EDGE=yes", "NO_SUCH_KEY=1"}) {
            assertFalse(bad, ConfigLoader.importPresets(activity, document("bad", "SWIRLINESS=0.7\n" + bad + "\n")));
            assertEquals(ConfigKey.SWIRLINESS.defaultFloat, swirl(), 0f);
        }
    }

    @Test
    public void settingsSurviveARestart() throws Exception {
        start();
        setSwirl(0.75f);
        // The int has its top bit set, so it is negative as a Java int and must survive the round
        // trip unchanged.
        activity.getConfig().setInt(ConfigKey.COLOR0, 0x80123456);
        activity.getConfig().setBool(ConfigKey.GLOW, true);
        restart();
        assertEquals(0.75f, swirl(), 0f);
        assertEquals(0x80123456, activity.getConfig().getInt(ConfigKey.COLOR0));
        // GLOW is read through Config.Current, which after the restart must hold the same stored
        // value.
        assertTrue(Config.Current.getBool(ConfigKey.GLOW));
    }

    @Test
    public void percentIsThePositionInTheRange() {
        Config.FloatValue gravity = new Config().getFloatVal(ConfigKey.GRAVITY);
        // Both asserts fit a linear map over -1..1: 25% is -1 + 0.25 * 2 = -0.5, and 1 is the top
        // of the range, 100%.
        gravity.setPercent(25);
        assertEquals(-0.5f, gravity.getValue(), 1e-6f);
        gravity.setValue(1f);
        assertEquals(100, gravity.getPercent());
    }

    @Test
    public void copyWithoutHardwareKeepsTheQualityKeys() {
        Config device = new Config();
        Config look = new Config();
        look.setInt(ConfigKey.GPU_ANIMATION, 0);
        look.setInt(ConfigKey.QUALITY_BASE_VALUE, 2);
        look.setInt(ConfigKey.EFFECTS_QUALITY, 3);
        look.setInt(ConfigKey.FLUID_TYPE, 2);
        // GPU_ANIMATION, QUALITY_BASE_VALUE and EFFECTS_QUALITY are not copied and keep the
        // target's defaults, while FLUID_TYPE is copied.
        device.copyValuesFromNoHW(look);
        assertEquals(ConfigKey.GPU_ANIMATION.defaultInt, device.getInt(ConfigKey.GPU_ANIMATION));
        assertEquals(ConfigKey.QUALITY_BASE_VALUE.defaultInt, device.getInt(ConfigKey.QUALITY_BASE_VALUE));
        assertEquals(ConfigKey.EFFECTS_QUALITY.defaultInt, device.getInt(ConfigKey.EFFECTS_QUALITY));
        assertEquals(2, device.getInt(ConfigKey.FLUID_TYPE));
    }
}
