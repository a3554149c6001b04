/*
 * Hosts a nested tab set holding the autoplay and info pages inside this page's container; the
 * tabs are built in createView and refreshed together with this page.
 */
package app.preset;

import android.view.View;

import com.dradanex.BaseEditorActivity;
import com.dradanex.R;

public class InputPanel extends SettingsPages.BaseSettingsPage {

	SettingsPages tabs;

	public InputPanel(BaseEditorActivity baseEditorActivity){
		super(baseEditorActivity, null);
	}

	@Override
	public String getSectionName() {
		return "INPUT";
	}

	@Override
	public void refresh() {
		super.refresh();

		// tabs is assigned in createView, so this call needs createView to have run first.
		tabs.refreshPages();
	}

	@Override
	public View createView() {
		super.createView();

		View view = activity.getLayoutInflater().inflate(R.layout.tab_panel_host, container, false);
		tabs = new SettingsPages(activity, view.findViewById(R.id.tabHost));

		tabs.addPage(new AutoplayPanel(activity));
		tabs.addPage(new InfoPanel(activity));
		tabs.build();

		container.addView(view);

		refresh();

		return container;
	}

}
