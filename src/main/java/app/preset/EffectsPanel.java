/*
 * Builds the effects settings page as a series of toggle sections, each holding the sliders and
 * choices for one effect: edges, deformation, motion blur, multi-image, mirror, 3D shading, glow
 * with shadow and light, and fluid texture. Rows given a section belong to it, and ModeRule
 * sections inside the 3D block split its controls by SHADING_MODE. The two "Mix colors" rows are
 * kept in fields so updateRowVisibility can hide them after the base visibility pass. refresh runs
 * last so the finished view reflects the current config.
 */
package app.preset;

import android.view.View;

import com.dradanex.BaseEditorActivity;
import com.dradanex.ConfigKey;
import com.dradanex.PremiumStore;

public class EffectsPanel extends SettingsPages.BaseSettingsPage {

	/**
	 * Set in createView and dereferenced by updateRowVisibility, so createView must run before
	 * that method does.
	 */
	private View multiImageMixRow = null;
	private View mirrorMixRow = null;

	public EffectsPanel(BaseEditorActivity baseEditorActivity){
		super(baseEditorActivity, PremiumStore.PremiumFeature.EFFECTS);
	}

	@Override
	public String getSectionName() {
		return "EFFECTS";
	}

	@Override
	protected void updateRowVisibility() {
		// Runs the base pass first, then overrides it: for a COLOR_OPTION of 4 or more, which on
		// the color page are "Color scale" and "Magic palette", both mix rows are forced to GONE
		// whatever their section says. Below 4 the base result stands.
		super.updateRowVisibility();

		if(config.getInt(ConfigKey.COLOR_OPTION) >= 4){
			multiImageMixRow.setVisibility(View.GONE);
			mirrorMixRow.setVisibility(View.GONE);
		}
	}

	@Override
	public View createView() {
		super.createView();

		{
			Section edgeSec = addToggleSection(config.getBoolVal(ConfigKey.PE_EDGE), "Highlight edges/details");
			addSlider(config.getFloatVal(ConfigKey.PE_EDGE_INTENSITY), "Intensity", edgeSec);
		}

		addSpacer();
		{
			Section scatterSec = addToggleSection(config.getBoolVal(ConfigKey.PE_SCATTER), "Deformation");
			addSlider(config.getFloatVal(ConfigKey.PE_SCATTER_INTENSITY), "Intensity", scatterSec);
			addChoice(config.getIntVal(ConfigKey.PE_SCATTER_TYPE), "Direction", new String[] {
					"Random",
					"Along motion",
			}, scatterSec);
		}

		addSpacer();
		addDivider();

		{
			Section blurSec = addToggleSection(config.getBoolVal(ConfigKey.PE_MOTION_BLUR), "Motion blur");
			addSlider(config.getFloatVal(ConfigKey.PE_MOTION_BLUR_INTENSITY), "Intensity", blurSec);
		}

		addSpacer();
		{
			Section multiImageSec = addToggleSection(config.getBoolVal(ConfigKey.PE_MULTIIMAGE), "Multi-image");
			addSlider(config.getFloatVal(ConfigKey.PE_MULTIIMAGE_INTENSITY), "Intensity", multiImageSec);
			// The returned row is kept so updateRowVisibility can hide it by color mode.
			multiImageMixRow = addCheckBox(config.getBoolVal(ConfigKey.PE_MULTIIMAGE_COLORING), "Mix colors", multiImageSec);
		}

		addSpacer();
		{
			Section mirrorSec = addToggleSection(config.getBoolVal(ConfigKey.PE_MIRROR), "Mirror");
			addChoice(config.getIntVal(ConfigKey.PE_MIRROR_TYPE), "Pattern", new String[] {
					"Horizontal",
					"Vertical",
					"Diagonal",
					"4-way",
					"Kaleidoscope",
			}, mirrorSec);
			mirrorMixRow = addCheckBox(config.getBoolVal(ConfigKey.PE_MIRROR_COLORING), "Mix colors", mirrorSec);
		}

		addSpacer();
		{
			Section bumpSec = addToggleSection(config.getBoolVal(ConfigKey.SHADING_ENABLED), "3D effect");

			addChoice(config.getIntVal(ConfigKey.SHADING_MODE), "Effect type", new String[] {
					"Basic",
					"Advanced",
			}, bumpSec);

			// ModeRule ties the basic group to SHADING_MODE 0 and the advanced group to 1,
			// matching the Basic and Advanced entries of the choice above.
			Section bumpBasicSec = addSection(new SettingsPages.ModeRule(config.getIntVal(ConfigKey.SHADING_MODE), 0), bumpSec);
			{
				beginGroup();
				{
					addSlider(config.getFloatVal(ConfigKey.SHADING_BASIC_INTENSITY), "Intensity", bumpBasicSec);
				}
				endGroup();
			}

			Section bumpAdvancedSec = addSection(new SettingsPages.ModeRule(config.getIntVal(ConfigKey.SHADING_MODE), 1), bumpSec);
			{
				beginGroup();
				{
					addSlider(config.getFloatVal(ConfigKey.SHADING_BUMPINESS), "Intensity", bumpAdvancedSec);
					addSlider(config.getFloatVal(ConfigKey.SHADING_FLUID_BRIGHTNESS), "Color brightness", bumpAdvancedSec);
					addSlider(config.getFloatVal(ConfigKey.SHADING_SPECULAR), "Reflectivity", bumpAdvancedSec);
					addSlider(config.getFloatVal(ConfigKey.SHADING_SPEC_POWER), "Shininess", bumpAdvancedSec);
					addCheckBox(config.getBoolVal(ConfigKey.SHADING_SPEC_ONLY_GLOW), "Only reflections glow", bumpAdvancedSec);
				}
				endGroup();
			}
		}

		addSpacer();

		{
			Section glowSection = addToggleSection(config.getBoolVal(ConfigKey.GLOW), "Glow & shadow");
			addSlider(config.getFloatVal(ConfigKey.GLOW_LEVEL_STRENGTH0), "Intensity near", glowSection);
			addSlider(config.getFloatVal(ConfigKey.GLOW_LEVEL_STRENGTH1), "Intensity mid", glowSection);
			addSlider(config.getFloatVal(ConfigKey.GLOW_LEVEL_STRENGTH2), "Intensity far", glowSection);
			addSlider(config.getFloatVal(ConfigKey.GLOW_THRESHOLD), "Threshold", glowSection);

			// Shadow and Light are sub-toggles nested in the glow section, each with its own
			// grouped rows.
			Section shadowSection = addSubToggleSection(config.getBoolVal(ConfigKey.SHADOW_SOURCE), "Shadow", glowSection);
			beginGroup();
			{
				addSlider(config.getFloatVal(ConfigKey.SHADOW_INTENSITY), "Intensity", shadowSection);
				addSlider(config.getFloatVal(ConfigKey.SHADOW_FALLOFF_LENGTH), "Length", shadowSection);
				addCheckBox(config.getBoolVal(ConfigKey.SHADOW_SELF), "Self shadow", shadowSection);
				addCheckBox(config.getBoolVal(ConfigKey.SHADOW_INVERSE), "Inverse shadows (rays)", shadowSection);
			}
			endGroup();

			Section lightSection = addSubToggleSection(config.getBoolVal(ConfigKey.LIGHT_SOURCE), "Light", glowSection);
			beginGroup();
			{
				addSlider(config.getFloatVal(ConfigKey.LIGHT_INTENSITY), "Intensity", lightSection);
				addSlider(config.getFloatVal(ConfigKey.LIGHT_RADIUS), "Size", lightSection);
				addColorChoice(config.getIntVal(ConfigKey.LIGHT_COLOR), "Light color", lightSection);
			}
			endGroup();

			// The light position rows that follow belong to the glow section itself rather than to
			// the Light sub-toggle.
			addNote("Custom light position", false, 5, glowSection);
			addNote("Used by Shadow, Light and 3D Effect options", true, 2, glowSection);

			beginGroup();
			{
				addSlider(config.getFloatVal(ConfigKey.LIGHT_SOURCE_POSX), "Position X", glowSection);
				addSlider(config.getFloatVal(ConfigKey.LIGHT_SOURCE_POSY), "Position Y", glowSection);
				addSlider(config.getFloatVal(ConfigKey.LIGHT_SOURCE_SPEED), "Speed", glowSection);
			}
			endGroup();
		}

		addSpacer();

		{
			Section textureSec = addToggleSection(config.getBoolVal(ConfigKey.USE_DETAIL_TEXTURE), "Fluid texture");
			// Choice indices follow this list order, from 0 for Water to 9 for the last entry.
			addChoice(config.getIntVal(ConfigKey.DETAIL_TEXTURE), "Texture", new String[] {
					"Water",
					"Fire",
					"Ice",
					"Cloud 1",
					"Cloud 2",
					"Veins",
					"Something 1",
					"Something 2",
					"Something 3",
					"Something 4",
			}, textureSec);
			addSlider(config.getFloatVal(ConfigKey.DETAIL_UV_SCALE), "Scale", textureSec);
		}

		refresh();

		return container;
	}
}
