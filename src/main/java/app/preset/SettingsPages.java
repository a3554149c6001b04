package app.preset;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TabHost;

import com.dradanex.BaseEditorActivity;
import com.dradanex.Config;
import com.dradanex.PremiumStore;

// SKELETON: to be filled in.
public class SettingsPages {
	public SettingsPages(BaseEditorActivity activity, TabHost tabHost) {}
	public void addPage(BaseSettingsPage page) {}
	public void build() {}
	public void refreshPages() {}

	public interface VisibilityRule {
		boolean isVisible();
	}

	public static class ModeRule implements VisibilityRule {
		public ModeRule(Config.IntValue value, int mode) {}
		@Override public boolean isVisible() { return true; }
	}

	public abstract static class BaseSettingsPage {
		protected BaseEditorActivity activity;
		protected Config config;
		protected LinearLayout container;

		public interface ToggleListener { void onToggleChanged(boolean value, boolean forced); }
		public interface IntegerListener { void onIntegerChanged(int value, int oldValue); }

		public class Section {
			public void attach(View view) {}
		}

		public BaseSettingsPage(BaseEditorActivity activity, PremiumStore.PremiumFeature feature) {
			this.activity = activity;
			this.config = Config.Current;
		}

		public abstract String getSectionName();
		public Drawable getIcon() { return null; }
		public View createView() { container = new LinearLayout(activity); return container; }
		public void onActivated(boolean first, int pageCount) {}
		public void onHidden() {}
		public void refresh() {}
		protected void updateRowVisibility() {}
		public void applyChanges() {}
		void onValueChanged() {}
		void onSeekValueChanged(boolean b, int i) {}
		void pickColor(Config.IntValue value) {}
		protected void attachView() {}
		protected void setMarginsEnabled(boolean enabled) {}
		protected void beginGroup() {}
		protected void endGroup() {}
		protected int getIndent() { return 0; }
		protected void addSpacer() {}
		protected void addDivider() {}
		protected Section addSection(VisibilityRule rule, Section parent) { return new Section(); }
		protected Section addToggleSection(Config.BoolValue value, String title) { return new Section(); }
		protected Section addSubToggleSection(Config.BoolValue value, String title, Section parent) { return new Section(); }
		protected Section addToggleWithListener(Config.BoolValue value, String title, ToggleListener listener) { return new Section(); }
		protected View addSlider(Config.FloatValue value, String title, Section section) { return null; }
		protected View addTopLevelSlider(Config.FloatValue value, String title) { return null; }
		protected View addCountSlider(Config.IntValue value, int max, String title, Section section) { return null; }
		protected View addChoice(Config.IntValue value, String title, String[] items, Section section) { return null; }
		protected View addTopLevelChoice(Config.IntValue value, String title, String[] items) { return null; }
		protected View addChoiceWithListener(Config.IntValue value, String title, String[] items, Section section, IntegerListener listener) { return null; }
		protected View addCheckBox(Config.BoolValue value, String title, Section section) { return null; }
		protected View addTopLevelCheckBox(Config.BoolValue value, String title) { return null; }
		protected View addColorPicker(Config.IntValue value, String title, Section section) { return null; }
		protected View addColorChoice(Config.IntValue value, String title, Section section) { return null; }
		protected View addNote(String text, boolean small, int topMargin, Section section) { return null; }
		protected void bindCheckBox(CheckBox checkBox, Config.BoolValue value, ControlBinders.OnToggleListener listener) {}
		protected void bindColorButton(Button button, Config.IntValue value, String title, Section section) {}
		protected void bindSwitch(Switch view, Config.BoolValue value, ControlBinders.OnToggleListener listener) {}
	}
}
