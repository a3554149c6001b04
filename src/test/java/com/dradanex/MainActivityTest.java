/*
 * Drives the main activity through its user flows under Robolectric: the tabs, the randomize quota
 * and its reward refill, rewarded and full-version presets, the preset chooser, applying to the
 * live wallpaper, the slime editor, the Info panel's links, the timed premium trial and randomize
 * on resume. Each test starts the activity, either free or purchased. It then acts through clicks
 * on view ids or dialog buttons. Last, it checks visible text, config values, the current preset
 * index or the next intent the activity started.
 */
package com.dradanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;

import java.io.File;
import java.time.Duration;

public class MainActivityTest extends AppTest {
    /**
     * Clicks the view with this id in the activity, then calls idle() before the caller's asserts.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Clicks a button of the latest dialog, where which is a DialogInterface constant such as
     * BUTTON_POSITIVE; the cast throws if that dialog is not an AlertDialog.
     */
    private void clickDialog(int which) {
        ((AlertDialog) latestDialog()).getButton(which).performClick();
        idle();
    }

    /**
     * Text of the randomize counter, in the form "25 left".
     */
    private String credits() {
        return ((TextView) activity.findViewById(R.id.randomizemargin_value)).getText().toString();
    }

    /**
     * The tests read sim speed before and after a randomize, and a changed value shows that
     * settings were changed.
     */
    private float speed() {
        return activity.getConfig().getFloatVal(ConfigKey.SIM_SPEED).getValue();
    }

    /**
     * Takes the next intent the activity started off Robolectric's list, or null if none is left,
     * so each launch is seen by exactly one call.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Depth-first pre-order search: returns view itself if it is of the type, else the first match
     * among its children in index order, else null; a view that is not a group skips the loop,
     * since the instanceof test fails.
     */
    private static View first(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void startShowsTheTabsAndTheRandomizeQuota() {
        start();
        TabWidget tabs = ((TabHost) activity.findViewById(R.id.mainTabHost)).getTabWidget();
        String[] names = {"PRESETS", "COLORS", "FLUID", "EFFECTS", "INPUT", "SIM"};
        assertEquals(names.length, tabs.getTabCount());
        for (int i = 0; i < names.length; i++)
            assertEquals(names[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText());
        // A fresh free start has 25 randomizes left.
        assertEquals("25 left", credits());
    }

    @Test
    public void randomizeSpendsTheQuotaAndARewardRefillsIt() {
        start();
        float before = speed();
        // One click spends one credit and changes the settings.
        click(R.id.randombtn);
        assertEquals("24 left", credits());
        assertNotEquals(before, speed(), 0f);
        // 24 more clicks use up the rest: 25 - 1 - 24 = 0.
        for (int i = 0; i < 24; i++) click(R.id.randombtn);
        assertEquals("0 left", credits());
        ImageButton dice = activity.findViewById(R.id.randombtn);
        // At zero the dice shows the locked icon, which is checked through the resource its bitmap
        // was made from.
        assertEquals(R.mipmap.dice_locked, shadowOf(((BitmapDrawable) dice.getDrawable()).getBitmap()).getCreatedFromResId());

        // With no credits a click turns to a rewarded ad, and since none is ready a message dialog
        // shows.
        click(R.id.randombtn);
        assertTrue(dialogText().startsWith("No ad available"));
        activity.getAdManager().makeRewardReady();
        // With a reward ready the same click refills the quota to the full 25.
        click(R.id.randombtn);
        assertEquals("25 left", credits());
    }

    @Test
    public void theFullVersionRandomizesWithoutSpendingTheQuota() {
        startPurchased();
        float before = speed();
        click(R.id.randombtn);
        assertNotEquals(before, speed(), 0f);
        // In the full version the stored quota stays at its start value.
        assertEquals(25, RandomizeQuota.getQuota(activity));
    }

    @Test
    public void eachMarketButtonOpensItsOwnLink() {
        startPurchased();
        // Each button's intent is taken by its own started() call, so the second check sees only
        // the second launch.
        click(R.id.primaryMarketButton);
        assertEquals(DialogHelper.PRIMARY_URL, started().getDataString());
        click(R.id.secondaryMarketButton);
        assertEquals(DialogHelper.SECONDARY_URL, started().getDataString());
    }

    @Test
    public void aRewardedPresetGoesToTheAppTheWallpaperOrBoth() {
        start();
        // With no ad ready a rewarded preset only shows the message.
        click(R.id.selectPresetFlames);
        assertTrue(dialogText().startsWith("No ad available"));
        activity.getAdManager().makeRewardReady();
        click(R.id.selectPresetFlames);
        assertEquals("Preset rewarded!: Where do you want to apply Freaky Flames?", dialogText());
        // Negative applies the preset to the app alone: the index becomes 3 and no activity
        // starts.
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, activity.getCurrentPresetIndex());
        assertEquals(null, started());

        activity.getAdManager().makeRewardReady();
        click(R.id.selectPresetTrinket);
        // Positive opens the live-wallpaper chooser but leaves the app on the preset it had, still
        // 3.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, activity.getCurrentPresetIndex());
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, started().getAction());

        activity.getAdManager().makeRewardReady();
        click(R.id.selectPresetMorph);
        // Neutral does both: the app loads index 8 and the chooser opens.
        clickDialog(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(8, activity.getCurrentPresetIndex());
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, started().getAction());
    }

    @Test
    public void aFullVersionPresetLinksToTheFullVersion() {
        start();
        click(R.id.selectPresetDNA);
        assertEquals("Dancing Dna: This preset is available in the full version of the app.", dialogText());
        // Positive opens the full version's market page, and the app stays on preset 0.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.dradanex.full", started().getDataString());
        assertEquals(0, activity.getCurrentPresetIndex());
    }

    @Test
    public void thePresetChooserShowsEveryPresetInFullRowsAndLoadsThePick() {
        start();
        // The chooser lays presets out as 12 rows of 3 with every cell visible; row 4, cell 2 is
        // preset 4 * 3 + 2 = 14, and picking it also closes the dialog.
        click(R.id.resumeButton);
        ViewGroup rows = latestDialog().findViewById(R.id.main_area);
        assertEquals(12, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            assertEquals(3, row.getChildCount());
            for (int j = 0; j < 3; j++) assertEquals(View.VISIBLE, row.getChildAt(j).getVisibility());
        }
        ((ViewGroup) rows.getChildAt(4)).getChildAt(2).performClick();
        idle();
        assertEquals(14, activity.getCurrentPresetIndex());
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void applyingToTheLiveWallpaperSavesAndOpensTheChooser() {
        start();
        click(R.id.wallpaperbutton);
        assertEquals("Apply settings to live wallpaper?: Previous settings will be lost.", dialogText());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Positive first saves the settings file, then starts the chooser.
        assertTrue(new File(activity.getFilesDir(), "wallpaper_settings.txt").exists());
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, started().getAction());
    }

    @Test
    public void theSlimeEditorStepsThroughItsPagesAndAppliesItsCopyOnClose() {
        start();
        // Set beforehand, so the last assert can show that closing the editor leaves this flag as
        // it was.
        activity.getConfig().setBool(ConfigKey.RANDOMIZE_ON_RESUME, true);
        click(R.id.slimeEditorButton);
        ViewFlipper flipper = activity.findViewById(R.id.flipper);
        // Three steps go from page 0 to page 3, the last page, where next is disabled.
        for (int i = 0; i < 3; i++) click(R.id.nextButton);
        assertEquals(3, flipper.getDisplayedChild());
        assertFalse(activity.findViewById(R.id.nextButton).isEnabled());
        click(R.id.prevButton);
        assertEquals(2, flipper.getDisplayedChild());
        click(R.id.nextButton);

        // Picking card B changes only the editor's copy: the live FLUID_TYPE stays 0 until close
        // applies the copy and it reads 1.
        flipper.getCurrentView().findViewById(R.id.cardB).performClick();
        assertEquals(0, activity.getConfig().getInt(ConfigKey.FLUID_TYPE));
        click(R.id.close);
        assertEquals(1, activity.getConfig().getInt(ConfigKey.FLUID_TYPE));
        assertTrue(activity.getConfig().getBool(ConfigKey.RANDOMIZE_ON_RESUME));
        // After close the flipper is no longer among the activity's views.
        assertEquals(null, activity.findViewById(R.id.flipper));
    }

    @Test
    public void infoButtonsStartTheirIntents() {
        start();
        click(R.id.infoButton);
        // Each button opens its own link, and started() takes each intent in turn.
        int[] buttons = {R.id.fbb, R.id.rateButton, R.id.privacyPolicy, R.id.tutorialButton};
        String[] urls = {"https://studio.example/publisher", "market://search?q=pub:Example Studio",
                "https://studio.example/policy/policy_ads.html", "https://youtube.com/user/ExampleStudio"};
        for (int i = 0; i < buttons.length; i++) {
            latestDialog().findViewById(buttons[i]).performClick();
            assertEquals(urls[i], started().getDataString());
        }
        // The share button and both contact buttons wrap an ACTION_SEND in a chooser intent.
        for (int id : new int[] {R.id.shareButton, R.id.contactUs, R.id.contactUs2}) {
            latestDialog().findViewById(id).performClick();
            Intent chooser = started();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        }
    }

    @Test
    public void aLinkNoAppOpensEndsInAMessage() {
        start();
        // checkActivities(true) makes the shadow application fail a start that no activity
        // resolves, so the rate link ends in the app's error dialog.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(R.id.infoButton);
        latestDialog().findViewById(R.id.rateButton).performClick();
        idle();
        assertEquals("Unable to open link: No app can open market://search?q=pub:Example Studio", dialogText());
    }

    @Test
    public void aRewardStartsAThirtyMinuteTrialThatCountsDown() {
        start();
        TabHost tabs = activity.findViewById(R.id.mainTabHost);
        // Tab 4 (INPUT) has an enabled slider in the free version, while the first slider on tab 3
        // (EFFECTS) is locked.
        showTab(4);
        assertTrue(first(tabs.getCurrentView(), SeekBar.class).isEnabled());
        showTab(3);
        View effects = tabs.getCurrentView();
        assertFalse(first(effects, SeekBar.class).isEnabled());

        Button trial = activity.findViewById(R.id.trialButton);
        activity.getAdManager().makeRewardReady();
        trial.performClick();
        // Two seconds into the trial the label counts down from 30:00, for example to 29:58, so it
        // starts with "29:5", and the button is disabled while the trial runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(trial.getText().toString().startsWith("29:5"));
        assertFalse(trial.isEnabled());
        assertTrue(first(effects, SeekBar.class).isEnabled());
        // A presets page built during the trial shows the randomize-on-resume container.
        View presets = new app.preset.PresetPage(new TabController(), activity).createView();
        assertEquals(View.VISIBLE, presets.findViewById(R.id.randomizesettings_container).getVisibility());

        // After 30 more minutes the trial is over: the label reads "Try premium", the button is
        // enabled and the effects slider is locked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertEquals("Try premium", trial.getText().toString());
        assertTrue(trial.isEnabled());
        assertFalse(first(effects, SeekBar.class).isEnabled());
    }

    @Test
    public void randomizeOnResumeLoadsARandomPreset() {
        startPurchased();
        // Switching on randomize on resume; each of the two pause/resume cycles must load new
        // settings and keep both the flag and the switch on.
        click(R.id.randomizesettings_switch);
        assertTrue(activity.getConfig().getBool(ConfigKey.RANDOMIZE_ON_RESUME));
        for (int resume = 0; resume < 2; resume++) {
            float before = speed();
            controller.pause().resume();
            idle();
            assertNotEquals(before, speed(), 0f);
            assertTrue(activity.getConfig().getBool(ConfigKey.RANDOMIZE_ON_RESUME));
            assertTrue(((CompoundButton) activity.findViewById(R.id.randomizesettings_switch)).isChecked());
        }
    }
}
