/*
 * Builds the color settings page and keeps it in step with the config and the user image.
 * createView lays out a color-mode choice with one section per mode, shared color options, and a
 * background-image block whose pickers, fit mode and intensity sliders attach to the image toggle
 * section. The checkbox and button arrays filled while building are later read by refresh, so the
 * built flag holds refresh back until they exist. Choosing a predefined image, or a forced
 * switch-off of the image toggle, writes the config and reloads the image through ConfigLoader,
 * whose callback refreshes the page.
 */
package app.preset;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import chooser.ImageChooser;
import com.dradanex.BaseEditorActivity;
import com.dradanex.Cleanup;
import com.dradanex.Config;
import com.dradanex.ConfigKey;
import com.dradanex.ConfigLoader;
import com.dradanex.DialogHelper;
import com.dradanex.ImageSources;
import com.dradanex.PremiumStore;
import com.dradanex.R;

public class ColorPanel extends SettingsPages.BaseSettingsPage implements ImageChooser.ImageChooserListener {
	private ImageButton pickImageButton = null;
	private AlertDialog predefDialog = null;

	public ColorPanel(BaseEditorActivity baseEditorActivity){
		super(baseEditorActivity, PremiumStore.PremiumFeature.COLORS);
	}

	/**
	 * Set at the end of createView; until then the color arrays hold nulls and refresh skips its
	 * row work.
	 */
	boolean built = false;
	/**
	 * Sizes of the main and background palettes; each palette's config keys must run consecutively
	 * in ConfigKey order from the base keys below, because rows address them as base ordinal plus
	 * index.
	 */
	final int colorCount = 6;
	final int multiColorCount = 3;
	final ConfigKey colorActiveKey = ConfigKey.COLOR_ACTIVE0;
	final ConfigKey colorKey = ConfigKey.COLOR0;
	final ConfigKey altColorActiveKey = ConfigKey.DCOLOR_ACTIVE0;
	final ConfigKey altColorKey = ConfigKey.DCOLOR0;

	CheckBox[] colorBoxes = new CheckBox[colorCount];
	Button[] colorButtons = new Button[colorCount];
	CheckBox[] altColorBoxes = new CheckBox[multiColorCount];
	Button[] altColorButtons = new Button[multiColorCount];

	@Override
	public String getSectionName() {
		return "COLORS";
	}

	/**
	 * Inflates one row per array slot, stores its checkbox and button, binds them to the keys at
	 * activeKey+i and key+i, and attaches the row to the collapsible section so it follows that
	 * section. For the main palette, i = 2 binds the ordinals of COLOR_ACTIVE0 + 2 and COLOR0 + 2
	 * and is labelled "Color 3".
	 */
	private void addColorRows(CheckBox[] boxes, Button[] buttons, ConfigKey activeKey, ConfigKey key, Section collapsible){
		for(int i = 0; i < boxes.length; i++){
			// Inflating with container as parent but without attaching gives the row layout params
			// the margin code can cast; the row is added explicitly further down.
			View row = activity.getLayoutInflater().inflate(R.layout.row_color_palette, container, false);
			boxes[i] = row.findViewById(R.id.checkBox);
			buttons[i] = row.findViewById(R.id.imageButton);

			// The indent becomes a left margin on the checkbox only when it is positive.
			if(getIndent() > 0){
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)boxes[i].getLayoutParams();
				params.leftMargin = getIndent();
				boxes[i].setLayoutParams(params);
			}

			container.addView(row);

			bindCheckBox(boxes[i], config.getBoolVal(ConfigKey.ALL_KEYS[activeKey.ordinal()+i]), null);
			bindColorButton(buttons[i], config.getIntVal(ConfigKey.ALL_KEYS[key.ordinal()+i]), "Color "+(i+1), null);

			if(collapsible != null) {
				collapsible.attach(row);
			}
		}
	}

	/**
	 * Adds the "Double palette" sub-toggle and one row of nine color buttons: MULTI_COLOR0 as
	 * background color, MULTI_COLOR1 to 4 as the first palette's low to full stops, and
	 * MULTI_COLOR5 to 8 as the second palette's.
	 */
	private void addMultiColorPalette(Section collapsible){
		Section dualPaletteSec = addSubToggleSection(config.getBoolVal(ConfigKey.MULTI_COLOR_DOUBLE), "Double palette", collapsible);

		View row = activity.getLayoutInflater().inflate(R.layout.row_fire_color_palette, container, false);
		// Only the second-palette part of the row follows the double-palette toggle; the whole row
		// follows the outer section further down.
		dualPaletteSec.attach(row.findViewById(R.id.multiPalette2));

		if(getIndent() > 0){
			// The cast assumes container is a LinearLayout, as in addColorRows.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)row.getLayoutParams();
			params.leftMargin = getIndent();
			row.setLayoutParams(params);
		}

		this.bindColorButton(
			row.findViewById(R.id.imageButton6),
			config.getIntVal(ConfigKey.MULTI_COLOR0),
			"Background color",
			null
		);
		this.bindColorButton(
			row.findViewById(R.id.imageButton1),
			config.getIntVal(ConfigKey.MULTI_COLOR1),
			"#1 low",
			null
		);
		this.bindColorButton(
			row.findViewById(R.id.imageButton2),
			config.getIntVal(ConfigKey.MULTI_COLOR2),
			"#1 med",
			null
		);
		this.bindColorButton(
			row.findViewById(R.id.imageButton3),
			config.getIntVal(ConfigKey.MULTI_COLOR3),
			"#1 high",
			null
		);
		this.bindColorButton(
			row.findViewById(R.id.imageButton4),
			config.getIntVal(ConfigKey.MULTI_COLOR4),
			"#1 full",
			null
		);
		this.bindColorButton(
			row.findViewById(R.id.imageButton1b),
			config.getIntVal(ConfigKey.MULTI_COLOR5),
			"#2 low",
			null
		);
		this.bindColorButton(
			row.findViewById(R.id.imageButton2b),
			config.getIntVal(ConfigKey.MULTI_COLOR6),
			"#2 med",
			null
		);
		this.bindColorButton(
			row.findViewById(R.id.imageButton3b),
			config.getIntVal(ConfigKey.MULTI_COLOR7),
			"#2 high",
			null
		);
		this.bindColorButton(
			row.findViewById(R.id.imageButton4b),
			config.getIntVal(ConfigKey.MULTI_COLOR8),
			"#2 full",
			null
		);

		container.addView(row);

		if(collapsible != null){
			collapsible.attach(row);
		}
	}

	@Override
	public View createView() {
		super.createView();

		setMarginsEnabled(true);
		{
			addTopLevelChoice(config.getIntVal(ConfigKey.COLOR_OPTION), "Color mode", new String[] {
					"Random colors",
					"Color palette",
					"Palette with background",
					"Trippy colors",
					"Color scale",
					"Magic palette",
			});
			// Each ModeRule section ties its rows to one COLOR_OPTION index; here 0 is "Random
			// colors", and the next section uses 1, "Color palette".
			Section randomColorSec = addSection(new SettingsPages.ModeRule(config.getIntVal(ConfigKey.COLOR_OPTION), 0), null);
			{
				beginGroup();
				{
					addSlider(config.getFloatVal(ConfigKey.RANDOM_SATURATION), "Color saturation", randomColorSec);
				}
				endGroup();
			}

			Section colorPaletteSec = addSection(new SettingsPages.ModeRule(config.getIntVal(ConfigKey.COLOR_OPTION), 1), null);
			{
				beginGroup();
				{
					addColorRows(colorBoxes,colorButtons, colorActiveKey, colorKey, colorPaletteSec);
				}
				endGroup();
			}

			Section altPaletteSec = addSection(new SettingsPages.ModeRule(config.getIntVal(ConfigKey.COLOR_OPTION), 2), null);
			{
				beginGroup();
				{
					addColorRows(altColorBoxes, altColorButtons, altColorActiveKey, altColorKey, altPaletteSec);
					addColorPicker(config.getIntVal(ConfigKey.BACKGROUND_COLOR), "Background color", altPaletteSec);
				}
				endGroup();
			}

			// Tied to index 4, "Color scale"; index 3, "Trippy colors", gets no section on this
			// page.
			Section trippySec = addSection(new SettingsPages.ModeRule(config.getIntVal(ConfigKey.COLOR_OPTION), 4), null);
			{
				beginGroup();
				{
					addMultiColorPalette(trippySec);
					addCheckBox(config.getBoolVal(ConfigKey.CARTOON_COLORS), "Cartoon colors", trippySec);
				}
				endGroup();
			}

			Section magicSec = addSection(new SettingsPages.ModeRule(config.getIntVal(ConfigKey.COLOR_OPTION), 5), null);
			{
				beginGroup();
				{
					addSlider(config.getFloatVal(ConfigKey.MAGIC_PALETTE_G), "Magic value 1", magicSec);
					addSlider(config.getFloatVal(ConfigKey.MAGIC_PALETTE_B), "Magic value 2", magicSec);
					addSlider(config.getFloatVal(ConfigKey.MAGIC_PALETTE_BASE_SHIFT), "Color shift", magicSec);
					addSlider(config.getFloatVal(ConfigKey.MAGIC_PALETTE_BASE_SHIFT_SPEED), "Shift speed", magicSec);
					addCheckBox(config.getBoolVal(ConfigKey.MAGIC_PALETTE_BLACK_BACKGR), "Black background", magicSec);
				}
				endGroup();
			}
		}
		setMarginsEnabled(false);

		addSpacer();

		{
			// Captured by both visibility rules below, which read its current value each time they
			// are asked.
			Config.IntValue colorOption = config.getIntVal(ConfigKey.COLOR_OPTION);
			addChoice(config.getIntVal(ConfigKey.COLOR_CHANGE), "Color change", new String[] {
					"On new touch",
					"Continuous",
			}, addSection(new SettingsPages.VisibilityRule() {
				@Override
				public boolean isVisible() {
					// Hidden only for index 5, "Magic palette".
					return colorOption.value != 5;
				}
			}, null));

			addTopLevelCheckBox(config.getBoolVal(ConfigKey.INVERT_COLORS), "Invert colors");

			Section overbrightSec = addSection(new SettingsPages.VisibilityRule() {
				@Override
				public boolean isVisible() {
					// Visible for index 0 and 1 only, the random and palette modes.
					return colorOption.value <= 1;
				}
			}, null);
			{
				addCheckBox(config.getBoolVal(ConfigKey.OVERBRIGHT_COLORS), "Overbright colors", overbrightSec);
			}
		}

		addSpacer();
		addDivider();

		Section imageSection;
		{
			// The image preview, pick buttons, fit mode and image-mode sections all attach to this
			// toggle section.
			imageSection = addToggleWithListener(config.getBoolVal(ConfigKey.USER_IMAGE_ENABLED), "Background image", new ToggleListener() {
				@Override
				public void onToggleChanged(boolean value, boolean forced) {
					onImageEnabledChanged(value, forced);
				}
			});
		}

		setMarginsEnabled(false);
		{
			View row = activity.getLayoutInflater().inflate(R.layout.row_pick_user_image, container, false);

			pickImageButton = row.findViewById(R.id.pickImageButton);
			pickImageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.pickUserImage();
				}
			});
			// pickImageButton is assigned just above, so the preview can be filled before the row
			// is added.
			refreshPreview();

			container.addView(row);
			imageSection.attach(row);
		} {
			View row = activity.getLayoutInflater().inflate(R.layout.row_two_buttons, container, false);

			Button pickImageButton2 = row.findViewById(R.id.pickImageButton2);
			pickImageButton2.setText("Set custom image");
			pickImageButton2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.pickUserImage();
				}
			});

			// Built once per createView with this page as listener, so a pick comes back through
			// onPredefImageChosen.
			predefDialog = ImageChooser.create(activity, ImageSources.PREDEF, this);
			Button pickImageButton3 = row.findViewById(R.id.pickImageButton3);
			pickImageButton3.setText("Set predef image");
			pickImageButton3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					predefDialog.show();
				}
			});

			container.addView(row);
			imageSection.attach(row);
		}

		setMarginsEnabled(true);
		{
			addChoiceWithListener(config.getIntVal(ConfigKey.USER_IMAGE_SCREEN_FIT_MODE), "Fit to screen",new String[] {
					"Zoom",
					"Add black bars",
					"Stretch",
			}, imageSection, new IntegerListener() {
				@Override
				public void onIntegerChanged(int value, int oldValue) {
					onFitModeChanged(value, oldValue);
				}
			});

			addChoice(config.getIntVal(ConfigKey.USER_IMAGE_MODE), "Use image as", new String[] {
					"Background",
					"Source of paint",
			}, imageSection);

			Section backImageSec = addSection(new SettingsPages.ModeRule(config.getIntVal(ConfigKey.USER_IMAGE_MODE), 0), imageSection);
			{
				beginGroup();
				{
					addSlider(config.getFloatVal(ConfigKey.USER_IMAGE_INTENSITY), "Image intensity", backImageSec);
					addSlider(config.getFloatVal(ConfigKey.USER_IMAGE_DISTORTION), "Distortion by fluid", backImageSec);
				}
				endGroup();
			}

			Section paintImageSec = addSection(new SettingsPages.ModeRule(config.getIntVal(ConfigKey.USER_IMAGE_MODE), 1), imageSection);
			{
				beginGroup();
				{
					addSlider(config.getFloatVal(ConfigKey.USER_IMAGE_INTENSITY_PAINT), "Image intensity", paintImageSec);
					addSlider(config.getFloatVal(ConfigKey.USER_IMAGE_RESET_RATE), "Reset rate", paintImageSec);
				}
				endGroup();
			}
		}

		// Set before refresh so this first refresh also updates the color rows and the preview.
		built = true;
		refresh();

		return container;
	}

	private void onImageEnabledChanged(boolean newValue, boolean forced){
		// Only a forced switch-off triggers a reload; user toggles in either direction and a
		// forced switch-on do nothing here.
		if(forced && !newValue){
			reloadImage();
		}
	}

	// A different fit mode counts as a change of the user image
	private void onFitModeChanged(int newValue, int oldValue){
		// Re-selecting the current entry, such as Zoom (0) again, gives equal values and leaves
		// the image unmarked.
		if(oldValue != newValue){
			config.markJustChangedUserImage();
		}
	}

	@Override
	public void refresh(){
		super.refresh();

		// Before createView finishes, the arrays and pickImageButton are not set, so only the base
		// refresh runs.
		if(!built){
			return;
		}

		refreshColorRows(colorBoxes,colorButtons, colorActiveKey, colorKey);
		refreshColorRows(altColorBoxes,altColorButtons, altColorActiveKey, altColorKey);

		refreshPreview();
	}


	/**
	 * Counts the checked slots first, then enables each checkbox unless the limited version is
	 * active or it is the sole checked one, and shows a color button only for a checked slot. With
	 * six slots and only slot 2 checked, activeColors is 1, so box 2 is disabled while boxes 0, 1,
	 * 3, 4 and 5 stay enabled.
	 */
	private void refreshColorRows(CheckBox[] boxes, Button[] buttons, ConfigKey activeKey, ConfigKey key){
		int activeColors = 0;
		for(int i = 0; i < boxes.length; i++){
			if(config.getBool(activeKey.ordinal()+i)) {
				activeColors++;
			}
		}

		for(int i = 0; i < boxes.length; i++){
			boolean checked = config.getBool(activeKey.ordinal()+i);
			// the last checked color cannot be unchecked
			boxes[i].setEnabled(!Cleanup.isLimitedVersion() && (activeColors != 1 || !checked));
			// INVISIBLE keeps the button's space, so rows stay aligned when colors are unchecked.
			buttons[i].setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
		}
	}

	private void refreshPreview(){
		// When no bitmap is returned the button keeps its previous preview; otherwise the bitmap
		// is shown and release is called right after.
		Bitmap bitmap = config.UImage.getBitmap();
		if(bitmap != null) {
			pickImageButton.setImageBitmap(bitmap);
			config.UImage.release();
		}
	}

	@Override
	public void onPredefImageChosen(int index) {
		predefDialog.dismiss();
		// These writes and applyChanges happen before reloadImage, which hands the same config to
		// ConfigLoader.
		config.setBool(ConfigKey.USER_IMAGE_CUSTOM_SELECTED, false);
		config.setInt(ConfigKey.USER_IMAGE_PREDEF_ID, index);
		applyChanges();

		reloadImage();
	}

	private void reloadImage(){
		// The listener forwards the outcome to the outer onImageReloaded.
		ConfigLoader.loadUserImage(activity, config, new ConfigLoader.ImageLoadListener() {
			@Override
			public void onImageReloaded(boolean success) {
				ColorPanel.this.onImageReloaded(success);
			}
		});
	}

	private void onImageReloaded(boolean success) {
		// On success the page is refreshed so the preview shows the new bitmap, the image is
		// marked changed and loading is cleared; on failure only a message dialog is shown.
		if(success){
			refresh();

			config.markJustChangedUserImage();
			activity.setLoading(false);
		}else{
			DialogHelper.showMessage(activity, "Image reload failed", "Unable to use image file.");
		}
	}

}
