package app.preset;

import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;

import com.dradanex.BaseEditorActivity;
import com.dradanex.ImageSources;

/**
 * Marks, among the Presets page's thumbnails, the preset in use.
 */
public class PresetLoader {
	private static final int MARK_COLOR = 0xFFFFC040;

	private final BaseEditorActivity activity;
	private final PresetPage page;

	public PresetLoader(BaseEditorActivity activity, PresetPage page) {
		this.activity = activity;
		this.page = page;
	}

	/**
	 * Called once the page's thumbnails exist.
	 */
	public void setupViews(View view) {
		refresh();
	}

	/**
	 * The thumbnail of the preset in use is selected and framed; the others are not.
	 */
	public void refresh() {
		int current = activity.getCurrentPresetIndex();
		for (Pair<String, ImageButton> entry : page.presetButtons) {
			boolean marked = ImageSources.indexOfPreset(entry.first) == current;
			entry.second.setSelected(marked);
			entry.second.setBackgroundColor(marked ? MARK_COLOR : Color.TRANSPARENT);
		}
	}
}
