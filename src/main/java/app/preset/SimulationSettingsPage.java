/*
 * Builds the simulation section of the settings editor, tied to the SIMULATION premium feature:
 * createView lays out rendering-quality choices, then fluid-behaviour sliders and choices, each
 * bound to a config value.
 */
package app.preset;

import android.view.View;

import com.dradanex.BaseEditorActivity;
import com.dradanex.ConfigKey;
import com.dradanex.PremiumStore;

public class SimulationSettingsPage extends SettingsPages.BaseSettingsPage
{

	public SimulationSettingsPage(BaseEditorActivity editor) {
		super(editor, PremiumStore.PremiumFeature.SIMULATION);
	}

	@Override
	public String getSectionName() { return "SIM"; }

	@Override
	public View createView()
	{
		// Runs before any option is added, so the base page's view exists for the add calls and
		// for the returned container.
		super.createView();

		// Each label array sets how many options the choice shows, six here, then three and four
		// below.
		addTopLevelChoice(config.getIntVal(ConfigKey.GPU_ANIMATION), "Image quality",  new String[]{"Lowest", "Low", "Medium", "High", "Very high", "Best"});
		addTopLevelChoice(config.getIntVal(ConfigKey.QUALITY_BASE_VALUE), "Simulation resolution", new String[]{"Low", "Medium", "High"});
		addTopLevelChoice(config.getIntVal(ConfigKey.EFFECTS_QUALITY), "Glow & shadow quality",  new String[]{"Low", "Medium", "High", "Best"});

		// The divider and spacer separate the rendering-quality group above from the
		// fluid-behaviour group below.
		addDivider();
		addSpacer();
		addTopLevelChoice(config.getIntVal(ConfigKey.FLUID_TYPE), "Fluid type", new String[]{"Smoke", "Water", "Jello"});
		// Sliders are bound through getFloatVal, while choices use getIntVal.
		addTopLevelSlider(config.getFloatVal(ConfigKey.SIM_SPEED), "Simulation speed");
		addTopLevelSlider(config.getFloatVal(ConfigKey.VEL_LIFE_TIME), "Energy");
		addTopLevelSlider(config.getFloatVal(ConfigKey.SWIRLINESS), "Swirliness");
		addTopLevelSlider(config.getFloatVal(ConfigKey.VEL_NOISE), "Random motion");
		addTopLevelSlider(config.getFloatVal(ConfigKey.GRAVITY), "Gravity");
		// Border mode offers three labels: wall, wrap, and wrap with mirroring.
		addTopLevelChoice(config.getIntVal(ConfigKey.BORDER_MODE), "Border mode", new String[]{"Wall", "Wrap", "Wrap and mirror"});

		// Called after the last option, before container is returned.
		refresh();

		return container;
	}
}
