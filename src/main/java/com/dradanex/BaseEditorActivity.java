package com.dradanex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

/**
 * Abstract base class for editor activities that provides common functionality
 * for preset management, randomization, import/export, and image selection.
 */
public abstract class BaseEditorActivity extends AppCompatActivity {

    // ========== Shared State Fields ==========
    protected PremiumManager premiumManager = new PremiumManager();
    protected BillingManager billingManager = null;
    protected AdManager adManager = null;
    protected Config config = null;
    protected NativeInterface nativeInterface;
    protected TabController changeTracker = new TabController();
    protected boolean previewActive = false;
    protected boolean liveUpdatesEnabled = true;

    // ========== Abstract Methods for Subclasses ==========

    public abstract void setLoading(boolean isLoading);

    public abstract int getCurrentPresetIndex();

    public abstract void refreshViews();

    public abstract void setupRenderer();

    public abstract void setupUi();

    // ========== Shared Concrete Methods ==========

    protected void initSession() {
        // initialize must run before getInstance. getBillingManager() returns null until this has run.
        BillingManager.initialize(getApplicationContext(), this);
        billingManager = BillingManager.getInstance();
    }

    /**
     * Returns whether preview mode is currently active.
     * @return true if preview is active, false otherwise
     */
    public boolean getPreviewActive() {
        return previewActive;
    }

    /**
     * Returns whether live preview updates are enabled.
     * @return true if updates are enabled
     */
    public boolean getLiveUpdatesEnabled() {
        return liveUpdatesEnabled;
    }

    public boolean isPremiumUnlocked() {
        return premiumManager.isUnlocked();
    }

    private void onPresetApplied(boolean ok) {
        config.markJustChangedUserImage();

        setLoading(false);

        // While previewing, both the preview and main reload flags are set.
        if (previewActive) {
            config.ReloadRequiredPreview = true;
            config.ReloadRequired = true;
        }
    }

    public void loadPreset(int index, boolean randomize) {
        // Clear the screen before applying the preset
        if(nativeInterface != null) {
            nativeInterface.clearScreen();
        }

        // onPresetApplied is passed as the completion callback. A plain preset turns loading on
        // here and that callback turns it off. When randomizing, loading is cleared right after
        // the native side randomizes the config.
        ConfigLoader.applyPreset(this, config, index, this::onPresetApplied, randomize);
        setLoading(!randomize);

        if (randomize) {
            if(nativeInterface != null) {
                nativeInterface.randomizeConfig(config, false, true);
                setLoading(false);
            }
        }

        changeTracker.onResume();
        if (previewActive) {
            // Only the main reload flag is set here. onPresetApplied also sets the preview flag.
            config.ReloadRequired = true;
        }
    }

    public void loadRandomPreset() {
        // nextInt throws IllegalArgumentException if ImageSources.presets is empty.
        int index = new Random().nextInt(ImageSources.presets.size());
        loadPreset(index, true);
    }

    public void launchImport() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/plain");
        startActivityForResult(intent, 2);
    }

    public void launchExport() {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TITLE, "dradanex_presets");
        startActivityForResult(intent, 1);
    }

    public void pickUserImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(Intent.createChooser(intent,
                "Select Picture"), 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Request codes are 1 export, 2 import and 3 user image. Each branch acts only on
        // RESULT_OK with a non-null result.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && result != null) {
            if (ConfigLoader.exportPresets(this, result.getData()))
                DialogHelper.showMessage(this, "Export completed", "Export completed successfully.");
            else
                DialogHelper.showMessage(this, "Export failed", "Unable to create export file.");
        }

        if (requestCode == 2 && resultCode == Activity.RESULT_OK && result != null) {
            if (ConfigLoader.importPresets(this, result.getData())) {
                DialogHelper.showMessage(this, "Import completed", "Import completed successfully.");
                // Only a successful import notifies changeTracker.
                changeTracker.onUpdate();
            }
            else
                DialogHelper.showMessage(this, "Import failed", "Unable to load import file.");
        }

        if (requestCode == 3 && resultCode == Activity.RESULT_OK && result != null) {
            // Copy the selected image
            Uri imageUri = result.getData();

            // The flag is set before the copy starts and is reset in onImageCopied if the copy
            // fails.
            config.setBool(ConfigKey.USER_IMAGE_CUSTOM_SELECTED,true);

            ConfigLoader.copyUserImage(
                    this,
                    imageUri,
                    previewActive,
                    config,
                    this::onImageCopied
            );
        }

        super.onActivityResult(requestCode, resultCode, result);
    }

    private void onImageCopied(boolean ok) {
        if (ok) {
            config.markJustChangedUserImage();
            changeTracker.onImageChanged();
            setLoading(false);
        } else {
            // Undo the flag set before the copy so it is not left true after a failed copy.
            config.setBool(ConfigKey.USER_IMAGE_CUSTOM_SELECTED, false);
            DialogHelper.showMessage(this, "Image copy failed", "Unable to use image file.");
        }
    }

    public void resetState() {
        Cleanup.clearAll();
        changeTracker.saveState();
        // adManager starts null and must be assigned before this is called.
        adManager.disable();
    }

    public void recheckPurchases() {
        getBillingManager().recheckPurchases();
    }

    public void launchPurchaseFlow() {
        getBillingManager().launchPurchaseFlow();
    }

    public void refreshPremium() {
        premiumManager.refresh(this);
    }

    protected void startPremiumTrial(AdManager ads) {
        premiumManager.startTrial(this, ads);
    }

    // ========== Getters ==========

    public AdManager getAdManager() {
        return adManager;
    }

    public Config getConfig() {
        return config;
    }

    public BillingManager getBillingManager() {
        return billingManager;
    }

    public NativeInterface getNativeInterface() {
        return nativeInterface;
    }

}
