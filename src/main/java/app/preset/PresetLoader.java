package app.preset;

import android.view.View;

import com.dradanex.BaseEditorActivity;

// SKELETON: to be filled in.
public class PresetLoader {
	public PresetLoader(BaseEditorActivity activity, PresetPage page) {}

	public void setupViews(View view) {}

	public void refresh() {}
}
