package app.preset;

import android.view.View;

import com.dradanex.BaseEditorActivity;
import com.dradanex.ConfigKey;
import com.dradanex.PremiumStore;

public class SimulationSettingsPage extends SettingsPanel.BaseSettingsPage
{

	public SimulationSettingsPage(BaseEditorActivity editor) {
		super(editor, PremiumStore.PremiumFeature.SIMULATION);
	}

	@Override
	public String getShortName() { return "SIM"; }

	@Override
	public View createView()
	{
		// Runs before any option is added, so the base page's view exists for the add calls and
		// for the returned rootView.
		super.createView();

		// Each label array's length sets how many choices its option offers; call order is display
		// order.
		addIntOption(settings.getIntVal(ConfigKey.GPU_ANIMATION), "Image quality",  new String[]{"Lowest", "Low", "Medium", "High", "Very high", "Best"});
		addIntOption(settings.getIntVal(ConfigKey.QUALITY_BASE_VALUE), "Simulation resolution", new String[]{"Low", "Medium", "High"});
		addIntOption(settings.getIntVal(ConfigKey.EFFECTS_QUALITY), "Glow & shadow quality",  new String[]{"Low", "Medium", "High", "Best"});

		addSeparator();
		addSpacing();
		addIntOption(settings.getIntVal(ConfigKey.FLUID_TYPE), "Fluid type", new String[]{"Smoke", "Water", "Jello"});
		addFloatSlider(settings.getFloatVal(ConfigKey.SIM_SPEED), "Simulation speed");
		addFloatSlider(settings.getFloatVal(ConfigKey.VEL_LIFE_TIME), "Energy");
		addFloatSlider(settings.getFloatVal(ConfigKey.SWIRLINESS), "Swirliness");
		addFloatSlider(settings.getFloatVal(ConfigKey.VEL_NOISE), "Random motion");
		addFloatSlider(settings.getFloatVal(ConfigKey.GRAVITY), "Gravity");
		addIntOption(settings.getIntVal(ConfigKey.BORDER_MODE), "Border mode", new String[]{"Wall", "Wrap", "Wrap and mirror"});

		// Called after the last option, before rootView is returned.
		finishContent();

		return rootView;
	}
}
