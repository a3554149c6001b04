package com.dradanex;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;

import app.preset.ColorPanel;
import app.preset.ColorPickerController;
import app.preset.EffectsPanel;
import app.preset.FluidPanel;
import app.preset.InfoDialog;
import app.preset.InputPanel;
import app.preset.PresetPage;
import app.preset.SettingsPages;
import app.preset.SimulationSettingsPage;

/**
 * The editor's main screen: the fluid surface, the settings tabs and the slime editor.
 */
public class MainActivity extends BaseEditorActivity {
    private SettingsPages tabs;
    private PresetPage presetPage;
    private ColorPickerController slimeEditor;
    private Button trialButton;
    private int currentPresetIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        config = new Config();
        ConfigLoader.loadSettings(this, config);
        Config.Current = config;

        setupRenderer();
        // The billing session may unlock at once, which disables the ads, so they come first.
        adManager = new AdManager(this);
        // A purchase unlocked earlier in this process is not reported again.
        if (!Cleanup.isLimitedVersion()) adManager.disable();
        initSession();
        billingManager.setActivity(this);
        setupUi();
        refreshPremium();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Randomizing on resume is a full-version feature; its switch is locked while limited.
        if (!Cleanup.isLimitedVersion() && config.getBool(ConfigKey.RANDOMIZE_ON_RESUME)) {
            loadRandomPreset();
        }
    }

    @Override
    protected void onPause() {
        changeTracker.saveState();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Both hold views of this activity.
        PremiumStore.cancelAllCountdowns();
        InfoDialog.clearInstance();
        super.onDestroy();
    }

    @Override
    public void setupRenderer() {
        nativeInterface = new NativeInterface(this);
        ((FrameLayout) findViewById(R.id.surfaceContainer)).addView(nativeInterface);
    }

    @Override
    public void setupUi() {
        tabs = new SettingsPages(this, findViewById(R.id.mainTabHost));
        presetPage = new PresetPage(changeTracker, this);
        tabs.addPage(presetPage);
        tabs.addPage(new ColorPanel(this));
        tabs.addPage(new FluidPanel(this));
        tabs.addPage(new EffectsPanel(this));
        tabs.addPage(new InputPanel(this));
        tabs.addPage(new SimulationSettingsPage(this));
        tabs.build();
        changeTracker.attach(this, tabs);

        slimeEditor = new ColorPickerController(this, findViewById(R.id.slimeContainer), this::onSlimeEditorDone);
        findViewById(R.id.slimeEditorButton).setOnClickListener(v -> {
            if (!slimeEditor.isVisible()) slimeEditor.show();
        });
        findViewById(R.id.infoButton).setOnClickListener(v -> InfoDialog.show(this));
        trialButton = findViewById(R.id.trialButton);
        trialButton.setOnClickListener(v -> startPremiumTrial(adManager));
    }

    /** The slime editor worked on its own copy, which now becomes the app's settings. */
    private void onSlimeEditorDone() {
        config.copyValuesFrom(slimeEditor.getPanel());
        slimeEditor.hide();
        changeTracker.onUpdate();
        setLoading(false);
    }

    /** Settings are handed to the renderer once loading ends. */
    @Override
    public void setLoading(boolean isLoading) {
        if (!isLoading) config.ReloadRequired = true;
    }

    @Override
    public int getCurrentPresetIndex() {
        return currentPresetIndex;
    }

    @Override
    public void loadPreset(int index, boolean randomize) {
        currentPresetIndex = index;
        super.loadPreset(index, randomize);
        presetPage.refreshContent();
    }

    @Override
    public void refreshViews() {
        tabs.refreshPages();
        presetPage.refreshContent();
        boolean trial = isPremiumUnlocked();
        trialButton.setEnabled(!trial);
        if (!trial) trialButton.setText("Try premium");
        PremiumStore.updateCountdown(this, PremiumStore.PremiumFeature.SIMULATION, trialButton, true, this::refreshPremium);
    }

    public void applyWallpaperSettings() {
        applyToWallpaper(config);
    }

    /** Gives the live wallpaper the preset, leaving the app's settings as they are. */
    public void applyLiveWallpaper(boolean randomize, int index) {
        Config wallpaper = new Config();
        wallpaper.copyValuesFrom(config);
        ConfigLoader.applyPreset(this, wallpaper, index, ok -> {
            if (randomize) nativeInterface.randomizeConfig(wallpaper, false, true);
            applyToWallpaper(wallpaper);
        }, randomize);
    }

    /** Saves the settings for the live wallpaper; opens the system chooser when ours is not set. */
    private void applyToWallpaper(Config settings) {
        ConfigLoader.saveWallpaperSettings(this, settings);
        WallpaperInfo info = WallpaperManager.getInstance(this).getWallpaperInfo();
        if (info == null || !info.getPackageName().equals(getPackageName())) {
            startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
        }
    }
}
