package app.preset;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TabHost;
import android.widget.TextView;

import com.dradanex.BaseEditorActivity;
import com.dradanex.Cleanup;
import com.dradanex.Config;
import com.dradanex.PremiumStore;

import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The settings pages shown as the tabs of a TabHost, one tab a page. A page builds its view the
 * first time its tab is shown.
 */
public class SettingsPages {
	private final BaseEditorActivity activity;
	private final TabHost tabHost;
	private final ArrayList<BaseSettingsPage> pages = new ArrayList<>();
	private final ArrayList<BaseSettingsPage> shownPages = new ArrayList<>();
	private BaseSettingsPage currentPage = null;

	public SettingsPages(BaseEditorActivity activity, TabHost tabHost) {
		this.activity = activity;
		this.tabHost = tabHost;
	}

	public void addPage(BaseSettingsPage page) {
		pages.add(page);
	}

	/**
	 * Adds a tab for each page added so far; the first tab is shown and its page activated.
	 */
	public void build() {
		tabHost.setup();

		for (int i = 0; i < pages.size(); i++) {
			final BaseSettingsPage page = pages.get(i);
			// The page index is the tag, so pages with the same name still get tabs of their own.
			TabHost.TabSpec spec = tabHost.newTabSpec(Integer.toString(i));
			Drawable icon = page.getIcon();
			if (icon != null)
				spec.setIndicator(page.getSectionName(), icon);
			else
				spec.setIndicator(page.getSectionName());
			spec.setContent(new TabHost.TabContentFactory() {
				@Override
				public View createTabContent(String tag) {
					// createView hands back the container; the tab shows the view that scrolls it.
					View view = page.createView();
					ViewParent parent = view.getParent();
					return parent instanceof View ? (View)parent : view;
				}
			});
			tabHost.addTab(spec);
		}

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				showPage(pages.get(Integer.parseInt(tabId)));
			}
		});

		if (!pages.isEmpty())
			showPage(pages.get(tabHost.getCurrentTab()));
	}

	private void showPage(BaseSettingsPage page) {
		if (currentPage != null)
			currentPage.onHidden();
		currentPage = page;

		boolean first = !shownPages.contains(page);
		if (first)
			shownPages.add(page);
		page.onActivated(first, pages.size());
	}

	/**
	 * Makes every page whose view exists re-read the settings.
	 */
	public void refreshPages() {
		for (BaseSettingsPage page : pages) {
			if (page.container != null)
				page.refresh();
		}
	}

	public interface VisibilityRule {
		boolean isVisible();
	}

	/**
	 * Visible while the value is the given mode.
	 */
	public static class ModeRule implements VisibilityRule {
		private final Config.IntValue value;
		private final int mode;

		public ModeRule(Config.IntValue value, int mode) {
			this.value = value;
			this.mode = mode;
		}

		@Override public boolean isVisible() { return value.value == mode; }
	}

	/**
	 * One settings page: rows of controls bound to the app's settings. A change applies at once;
	 * rows of a section show only while the section's rule holds.
	 */
	public abstract static class BaseSettingsPage {
		protected BaseEditorActivity activity;
		protected Config config;
		protected LinearLayout container;

		private final PremiumStore.PremiumFeature feature;
		private final ArrayList<ControlBinders.ControlBinder> binders = new ArrayList<>();
		private final ArrayList<View> controls = new ArrayList<>();
		private final ArrayList<Section> sections = new ArrayList<>();
		private int groupDepth = 0;
		private boolean marginsEnabled = false;
		/**
		 * Set while refresh copies the settings into the controls, so the changes this makes are
		 * not taken for the user's.
		 */
		private boolean syncing = false;

		public interface ToggleListener { void onToggleChanged(boolean value, boolean forced); }
		public interface IntegerListener { void onIntegerChanged(int value, int oldValue); }

		/**
		 * Rows attached to a section show only while its rule holds and its parent section shows.
		 */
		public class Section {
			private final VisibilityRule rule;
			private final Section parent;
			private final ArrayList<View> views = new ArrayList<>();

			Section(VisibilityRule rule, Section parent) {
				this.rule = rule;
				this.parent = parent;
			}

			public void attach(View view) {
				views.add(view);
			}

			boolean isVisible() {
				return (parent == null || parent.isVisible()) && rule.isVisible();
			}
		}

		public BaseSettingsPage(BaseEditorActivity activity, PremiumStore.PremiumFeature feature) {
			this.activity = activity;
			this.config = Config.Current;
			this.feature = feature;
		}

		public abstract String getSectionName();
		public Drawable getIcon() { return null; }

		/**
		 * Makes the container the rows are added to, inside a view that scrolls it.
		 */
		public View createView() {
			ScrollView scrollView = new ScrollView(activity);
			container = new LinearLayout(activity);
			container.setOrientation(LinearLayout.VERTICAL);
			int padding = dp(8);
			container.setPadding(padding, padding, padding, padding);
			scrollView.addView(container, new ScrollView.LayoutParams(
					ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT));
			return container;
		}

		/**
		 * The settings may have changed while another page was shown, so they are read again.
		 */
		public void onActivated(boolean first, int pageCount) {
			refresh();
		}

		public void onHidden() {}

		/**
		 * Copies the settings into every control, then shows the rows their sections allow and
		 * locks or unlocks the controls.
		 */
		public void refresh() {
			// A listener may refresh again while this one syncs, so the flag is restored, not cleared.
			boolean wasSyncing = syncing;
			syncing = true;
			try {
				for (ControlBinders.ControlBinder binder : binders)
					binder.sync();
			} finally {
				syncing = wasSyncing;
			}
			updateRowVisibility();
			updateLockState();
		}

		protected void updateRowVisibility() {
			for (Section section : sections) {
				int visibility = section.isVisible() ? View.VISIBLE : View.GONE;
				for (View view : section.views)
					view.setVisibility(visibility);
			}
		}

		/**
		 * A premium page's controls stay disabled in the limited version until its feature's trial
		 * runs.
		 */
		private void updateLockState() {
			if (feature == null)
				return;
			boolean locked = Cleanup.isLimitedVersion() && !PremiumStore.isPremiumActive(activity, feature);
			for (View control : controls)
				control.setEnabled(!locked);
		}

		public void applyChanges() {
			activity.setLoading(false);
		}

		/**
		 * A change can alter what other rows show or allow, so the whole page is refreshed.
		 */
		void onValueChanged() {
			if (syncing)
				return;
			applyChanges();
			refresh();
		}

		void onSeekValueChanged(boolean b, int i) {
			if (syncing)
				return;
			applyChanges();
			updateRowVisibility();
		}

		/**
		 * Opens the colour picker at the value's colour; OK stores the picked colour.
		 */
		void pickColor(final Config.IntValue value) {
			new AmbilWarnaDialog(activity, value.value, new AmbilWarnaDialog.OnAmbilWarnaListener() {
				@Override
				public void onOk(AmbilWarnaDialog dialog, int color) {
					value.value = color;
					refresh();
					applyChanges();
				}

				@Override
				public void onCancel(AmbilWarnaDialog dialog) {}
			}).show();
		}

		/**
		 * Called once a page has added its own layout to the container.
		 */
		protected void attachView() {
			refresh();
		}

		protected void setMarginsEnabled(boolean enabled) {
			marginsEnabled = enabled;
		}

		protected void beginGroup() {
			groupDepth++;
		}

		protected void endGroup() {
			groupDepth--;
		}

		/**
		 * The left indent in pixels of rows added now, deeper for each open group.
		 */
		protected int getIndent() {
			return groupDepth * dp(24);
		}

		private int dp(float value) {
			return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
					activity.getResources().getDisplayMetrics());
		}

		private <T extends View> T addRow(T row, Section section) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			int margin = marginsEnabled ? dp(8) : 0;
			params.leftMargin = getIndent() + margin;
			params.rightMargin = margin;
			container.addView(row, params);
			if (section != null)
				section.attach(row);
			return row;
		}

		private TextView newLabel(String title) {
			TextView label = new TextView(activity);
			label.setText(title);
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			return label;
		}

		/**
		 * A row with the title on the left and the control on the right.
		 */
		private LinearLayout addLabeledRow(String title, View control, Section section) {
			LinearLayout row = new LinearLayout(activity);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(android.view.Gravity.CENTER_VERTICAL);
			row.addView(newLabel(title), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			row.addView(control, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			return addRow(row, section);
		}

		/**
		 * A row with the title above the control.
		 */
		private LinearLayout addStackedRow(String title, View control, Section section) {
			LinearLayout row = new LinearLayout(activity);
			row.setOrientation(LinearLayout.VERTICAL);
			row.addView(newLabel(title));
			row.addView(control, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			return addRow(row, section);
		}

		private void addBinder(ControlBinders.ControlBinder binder, View control) {
			binders.add(binder);
			controls.add(control);
		}

		protected void addSpacer() {
			View spacer = new View(activity);
			container.addView(spacer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(12)));
		}

		protected void addDivider() {
			View divider = new View(activity);
			divider.setBackgroundColor(Color.GRAY);
			container.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(1)));
		}

		protected Section addSection(VisibilityRule rule, Section parent) {
			Section section = new Section(rule, parent);
			sections.add(section);
			return section;
		}

		/**
		 * A switch for the value; the section's rows show while it is on.
		 */
		protected Section addToggleSection(Config.BoolValue value, String title) {
			return addToggleWithListener(value, title, null);
		}

		/**
		 * A switch inside the parent section; its own rows show while it is on and the parent
		 * shows.
		 */
		protected Section addSubToggleSection(Config.BoolValue value, String title, Section parent) {
			addToggle(value, title, parent, null);
			return addSection(toggleRule(value), parent);
		}

		/**
		 * Like addToggleSection; the listener also hears when refresh turns the switch (forced).
		 */
		protected Section addToggleWithListener(Config.BoolValue value, String title, ToggleListener listener) {
			addToggle(value, title, null, listener);
			return addSection(toggleRule(value), null);
		}

		private VisibilityRule toggleRule(final Config.BoolValue value) {
			return new VisibilityRule() {
				@Override
				public boolean isVisible() {
					return value.value;
				}
			};
		}

		private void addToggle(Config.BoolValue value, String title, Section section, final ToggleListener listener) {
			Switch toggle = new Switch(activity);
			toggle.setText(title);
			toggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			addRow(toggle, section);
			bindSwitch(toggle, value, listener == null ? null : new ControlBinders.OnToggleListener() {
				@Override
				public void onToggled(boolean old, boolean current) {
					listener.onToggleChanged(current, syncing);
				}
			});
		}

		protected View addSlider(Config.FloatValue value, String title, Section section) {
			SeekBar seekBar = new SeekBar(activity);
			addBinder(new ControlBinders.SeekBarFloatBinder(seekBar, value, activity, this, null), seekBar);
			return addStackedRow(title, seekBar, section);
		}

		protected View addTopLevelSlider(Config.FloatValue value, String title) {
			return addSlider(value, title, null);
		}

		/**
		 * A slider for a whole number from 0 to max.
		 */
		protected View addCountSlider(Config.IntValue value, int max, String title, Section section) {
			SeekBar seekBar = new SeekBar(activity);
			addBinder(new ControlBinders.SeekBarIntBinder(seekBar, value, max, activity, this, null), seekBar);
			return addStackedRow(title, seekBar, section);
		}

		protected View addChoice(Config.IntValue value, String title, String[] items, Section section) {
			return addChoiceWithListener(value, title, items, section, null);
		}

		protected View addTopLevelChoice(Config.IntValue value, String title, String[] items) {
			return addChoice(value, title, items, null);
		}

		/**
		 * A list of items; the value is the index of the chosen one.
		 */
		protected View addChoiceWithListener(Config.IntValue value, String title, String[] items, Section section, final IntegerListener listener) {
			Spinner spinner = new Spinner(activity);
			addBinder(new ControlBinders.SpinnerBinder(spinner, value, items, activity, this, listener == null ? null : new ControlBinders.OnIntChangeListener() {
				@Override
				public void onIntChanged(int old, int v) {
					listener.onIntegerChanged(v, old);
				}
			}), spinner);
			return addLabeledRow(title, spinner, section);
		}

		protected View addCheckBox(Config.BoolValue value, String title, Section section) {
			CheckBox checkBox = new CheckBox(activity);
			checkBox.setText(title);
			bindCheckBox(checkBox, value, null);
			return addRow(checkBox, section);
		}

		protected View addTopLevelCheckBox(Config.BoolValue value, String title) {
			return addCheckBox(value, title, null);
		}

		/**
		 * A button painted in the value's colour that opens the colour picker.
		 */
		protected View addColorPicker(Config.IntValue value, String title, Section section) {
			Button button = new Button(activity);
			bindColorButton(button, value, "", null);
			return addLabeledRow(title, button, section);
		}

		protected View addColorChoice(Config.IntValue value, String title, Section section) {
			return addColorPicker(value, title, section);
		}

		protected View addNote(String text, boolean small, int topMargin, Section section) {
			TextView note = newLabel(text);
			if (small)
				note.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			addRow(note, section);
			((LinearLayout.LayoutParams)note.getLayoutParams()).topMargin = dp(topMargin);
			return note;
		}

		protected void bindCheckBox(CheckBox checkBox, Config.BoolValue value, ControlBinders.OnToggleListener listener) {
			addBinder(new ControlBinders.ToggleBinder(checkBox, value, activity, this, listener), checkBox);
		}

		protected void bindColorButton(Button button, Config.IntValue value, String title, Section section) {
			button.setText(title);
			addBinder(new ControlBinders.ColorButtonBinder(button, value, activity, this), button);
			if (section != null)
				section.attach(button);
		}

		protected void bindSwitch(Switch view, Config.BoolValue value, ControlBinders.OnToggleListener listener) {
			addBinder(new ControlBinders.ToggleBinder(view, value, activity, this, listener), view);
		}
	}
}
