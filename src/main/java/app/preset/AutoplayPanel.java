/*
 * Builds the autoplay settings page as one column of controls, each bound to a config value: the
 * swipe action with its speed and size, the number and speed of autoplay sources, and an optional
 * burst with its frequency. createView adds the rows in display order, then calls refresh so the
 * controls show the current config before the view is returned.
 */
package app.preset;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.dradanex.BaseEditorActivity;
import com.dradanex.ConfigKey;
import com.dradanex.R;

public class AutoplayPanel extends SettingsPages.BaseSettingsPage {

	public AutoplayPanel(BaseEditorActivity baseEditorActivity){
		// Passes no premium feature, unlike the color, effects and fluid pages.
		super(baseEditorActivity, null);
	}

	@Override
	public String getSectionName() {
		return "";
	}

	@Override
	public Drawable getIcon() {
		return activity.getResources().getDrawable(R.drawable.tabicon_autoplay);
	}

	@Override
	public View createView() {
		super.createView();

		addTopLevelChoice(config.getIntVal(ConfigKey.INPUT_SWIPE_MODE), "Action", new String[] {
				"Stream",
				"Inverse stream",
		});
		addTopLevelSlider(config.getFloatVal(ConfigKey.FORCE), "Speed");
		addTopLevelSlider(config.getFloatVal(ConfigKey.INPUT_SIZE), "Size");

		addTopLevelCheckBox(config.getBoolVal(ConfigKey.INPUT_SWIPE_CONSTANT), "Constant speed");

		addSpacer();

		addCountSlider(config.getIntVal(ConfigKey.NUM_SOURCES), 5, "Autoplay sources", null);
		addTopLevelSlider(config.getFloatVal(ConfigKey.SOURCE_SPEED), "Autoplay speed");

		{
			// The burst frequency slider below is registered under this sub-toggle section.
			Section burstSec = addSubToggleSection(config.getBoolVal(ConfigKey.FLASH_ENABLED), "Autoplay burst", null);
			beginGroup();
			{
				addSlider(config.getFloatVal(ConfigKey.FLASH_FREQUENCY), "Burst frequency", burstSec);
			}
			endGroup();
		}

		addTopLevelCheckBox(config.getBoolVal(ConfigKey.AUTO_ON_RESUME), "Burst on app resume");

		addNote("Multiple sources will appear briefly whenever you open or resume the app.", true, 0, null);

		refresh();

		return container;
	}

}
