/*
 * Builds the fluid settings page with two toggle sections, painting and particles, and keeps at
 * least one of them on. onActivated turns paint back on when both toggles are off, and createView
 * adds the paint amount and lifetime rows and the particle mode, shape, amount, lifetime, size,
 * intensity, smoothness and color mixing rows, with a trail length row tied to the Trail shape.
 */
package app.preset;

import android.view.View;

import com.dradanex.BaseEditorActivity;
import com.dradanex.ConfigKey;
import com.dradanex.PremiumStore;

public class FluidPanel extends SettingsPages.BaseSettingsPage {

	public FluidPanel(BaseEditorActivity baseEditorActivity){
		super(baseEditorActivity, PremiumStore.PremiumFeature.FLUID);
	}

	@Override
	public String getSectionName() {
		return "FLUID";
	}

	@Override
	public void onActivated(boolean first, int pageCount) {
		// at least one way of drawing must stay enabled
		if(!config.getBool(ConfigKey.PAINT_ENABLED) && !config.getBool(ConfigKey.PARTICLES_ENABLED)){
			config.setBool(ConfigKey.PAINT_ENABLED, true);
		}

		super.onActivated(first, pageCount);
	}

	@Override
	public View createView() {
		super.createView();

		{
			Section paintSection = addToggleSection(config.getBoolVal(ConfigKey.PAINT_ENABLED), "Draw with paint");
			addSlider(config.getFloatVal(ConfigKey.FLUID_AMOUNT), "Amount", paintSection);
			addSlider(config.getFloatVal(ConfigKey.FLUID_LIFE_TIME), "Lifetime", paintSection);
		}

		addSpacer();
		addDivider();

		{
			Section particlesSection = addToggleSection(config.getBoolVal(ConfigKey.PARTICLES_ENABLED), "Draw with particles");
			addChoice(config.getIntVal(ConfigKey.PARTICLES_MODE), "Mode", new String[] {
					"Add on touch",
					"Fill screen",
			}, particlesSection);

			addChoice(config.getIntVal(ConfigKey.PARTICLES_SHAPE), "Shape", new String[] {
					"Dot",
					"Line",
					"Bubble",
					"Trail",
			}, particlesSection);

			// ModeRule ties this trail group to PARTICLES_SHAPE 3, the "Trail" entry of the shape
			// choice above.
			Section trailSection = addSection(new SettingsPages.ModeRule(config.getIntVal(ConfigKey.PARTICLES_SHAPE), 3), particlesSection);
			{
				beginGroup();
				{
					addSlider(config.getFloatVal(ConfigKey.PARTICLES_TRAIL_LENGTH), "Trail length", trailSection);
				}
				endGroup();
			}

			addSlider(config.getFloatVal(ConfigKey.PARTICLES_PER_SEC), "Amount", particlesSection);
			addSlider(config.getFloatVal(ConfigKey.PARTICLES_LIFE_TIME_SEC), "Lifetime", particlesSection);
			addSlider(config.getFloatVal(ConfigKey.PARTICLES_SIZE), "Size", particlesSection);
			addSlider(config.getFloatVal(ConfigKey.PARTICLES_INTENSITY), "Intensity", particlesSection);
			addSlider(config.getFloatVal(ConfigKey.PARTICLES_SMOOTHNESS), "Smoothness", particlesSection);
			addChoice(config.getIntVal(ConfigKey.PARTICLES_MIXING_MODE), "Color mixing", new String[] {
					"Add up",
					"Cover",
					"Cover + edge",
			}, particlesSection);
			// The note sits in the particles section right after the mixing choice it explains.
			addNote("How colors mix when particles appear on top of paint or each other?", true, 0, particlesSection);
		}

		refresh();

		return container;
	}
}
