/*
 * Connects change events to the settings pages and saves the settings. attach must be called
 * first; until then refreshes and saves are skipped. The three event methods all do the same
 * thing: refresh every page.
 */
package com.dradanex;

import app.preset.SettingsPages;

/**
 * Tells the settings pages when the settings changed under them, and saves the settings.
 */
public class TabController {
    private BaseEditorActivity activity;
    private SettingsPages pages;

    public void attach(BaseEditorActivity activity, SettingsPages pages) {
        this.activity = activity;
        this.pages = pages;
    }

    public void onResume() {
        refreshPages();
    }

    public void onUpdate() {
        refreshPages();
    }

    public void onImageChanged() {
        refreshPages();
    }

    /**
     * pages stays null before attach, so early events do nothing.
     */
    private void refreshPages() {
        if (pages != null) pages.refreshPages();
    }

    /**
     * Writes to the same settings file that loadSettings reads when MainActivity starts.
     */
    public void saveState() {
        if (activity != null) ConfigLoader.saveSettings(activity, activity.getConfig());
    }

    public void showPurchaseOptions() {
        activity.launchPurchaseFlow();
    }
}
