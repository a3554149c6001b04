/*
 * Shows alert dialogs and sends the user out of the app through intents: store pages opened as
 * view intents, share text sent through a chooser, and import and export handed back to the editor
 * activity. Every method takes the editor activity. Messages all go through showMessage, and
 * openUrl falls back to one of those messages when no app can handle the link.
 */
package com.dradanex;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

/**
 * Messages, store links and shares used across the app.
 */
public abstract class DialogHelper {
    /**
     * The first three constants are opened through openUrl as view intents. The last two are never
     * opened here; they only go into the text that share sends.
     */
    static final String FULL_VERSION_URL = "market://details?id=com.dradanex.full";
    static final String PRIMARY_URL = "market://details?id=com.dradanex.wallpaper";
    static final String SECONDARY_URL = "market://search?q=pub:Example Studio";
    static final String SHARE_ADS_URL = "https://play.google.com/store/apps/details?id=com.dradanex";
    static final String SHARE_AD_FREE_URL = "https://play.google.com/store/apps/details?id=com.dradanex.full";

    /** Billing callbacks may arrive off the UI thread, so the dialog is built on it. */
    public static void showMessage(BaseEditorActivity activity, String title, String message) {
        // runOnUiThread runs the Runnable at once when the caller is already on the UI thread and
        // posts it otherwise, so it is fine to call this from either thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The OK button has a null listener, so tapping it only dismisses the dialog.
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("OK", null)
                        .show();
            }
        });
    }

    public static void showPurchaseCanceled(BaseEditorActivity activity) {
        showMessage(activity, "Purchase canceled", "The purchase was canceled. You can buy premium any time from the Presets page.");
    }

    public static void openFullVersion(BaseEditorActivity activity) {
        openUrl(activity, FULL_VERSION_URL);
    }

    public static void openPrimaryLink(BaseEditorActivity activity) {
        openUrl(activity, PRIMARY_URL);
    }

    public static void openSecondaryLink(BaseEditorActivity activity) {
        openUrl(activity, SECONDARY_URL);
    }

    public static void shareAdsVersion(BaseEditorActivity activity) {
        share(activity, SHARE_ADS_URL);
    }

    public static void shareAdFreeVersion(BaseEditorActivity activity) {
        share(activity, SHARE_AD_FREE_URL);
    }

    /**
     * The text is sent as plain text through a chooser, so the user picks the target app every
     * time instead of a default being used.
     */
    private static void share(BaseEditorActivity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "Play with fluids: " + url);
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Load and save only call the activity's import and export launchers; nothing here reads or
     * writes settings.
     */
    public static void load(BaseEditorActivity activity) {
        activity.launchImport();
    }

    public static void save(BaseEditorActivity activity) {
        activity.launchExport();
    }

    /** A URL that no app can open ends in a message. */
    public static void openUrl(BaseEditorActivity activity, String url) {
        try {
            // Uri.parse does not check the string. A URI that no installed app handles makes
            // startActivity throw ActivityNotFoundException, which the catch below turns into a
            // message.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            showMessage(activity, "Unable to open link", "No app can open " + url);
        }
    }
}
