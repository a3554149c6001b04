/*
 * Hosts a paged settings dialog. buildView inflates a base layout with a ViewFlipper, previous and
 * next buttons and a close button, and subclasses then append SettingPages to it. addPage keeps
 * the page list and the flipper's children in the same order, so the flipper's displayed index
 * also picks the page to refresh. applyConfigs builds one working Config and hands it to every
 * page. It must run before any refresh, because pages read their config when they refresh. The
 * close button runs the onDone callback.
 */
package app.slime.ui;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.dradanex.BaseEditorActivity;
import com.dradanex.Config;
import com.dradanex.ConfigLoader;
import com.dradanex.R;

import app.preset.ControlBinders;

import java.util.ArrayList;

public abstract class FlipperDialog {
    protected BaseEditorActivity activity;
    /**
     * This is the working copy that all pages edit and that getConfig returns. It holds nothing
     * useful until applyConfigs has run.
     */
    protected Config config = new Config();
    protected Runnable onDone;
    protected String title;
    protected ControlBinders.OnValueClickListener listener;
    /**
     * Filled from the preset named by title in the constructor. Its values are layered over the
     * current config in applyConfigs.
     */
    protected Config defaultConfig = new Config();
    protected ViewFlipper flipper;
    protected View rootView;
    protected Button prevButton, nextButton;
    protected ArrayList<SettingPage> pages = new ArrayList<>();
    protected LinearLayout container;

    public FlipperDialog(BaseEditorActivity activity, LinearLayout container,
                          ControlBinders.OnValueClickListener listener,
                         Runnable onDone,
                          String title) {
        this.activity = activity;
        this.container = container;
        this.listener = listener;
        this.onDone = onDone;
        this.title = title;
        // The defaults are loaded before buildView because buildView is overridable and runs
        // inside this constructor. Any override therefore executes before the subclass constructor
        // body and its field initializers.
        ConfigLoader.loadPreset(activity, defaultConfig, title);
        buildView();
    }

    private void onNextClicked(View v) {
        showNextPage();
    }

    private void onPrevClicked(View v) {
        showPreviousPage();
    }

    private void showCurrentPage() {
        // The flipper's child index is used directly as an index into pages. This only works
        // because addPage appends to both in one step, so a view added through addPageView alone
        // would shift the mapping.
        pages.get(flipper.getDisplayedChild()).refresh();
    }

    private void showNextPage() {
        // On the last child this does nothing, so repeated taps cannot run past the end.
        if (flipper.getDisplayedChild() < flipper.getChildCount() - 1) {
            // The animations are set on every move because forward and backward navigation slide
            // in opposite directions.
            flipper.setInAnimation(
                    AnimationUtils.loadAnimation(activity, R.anim.slide_in_right));
            flipper.setOutAnimation(
                    AnimationUtils.loadAnimation(activity, R.anim.slide_out_left));
            flipper.showNext();
            // The buttons are updated after the flip so they reflect the new index. The page that
            // is now shown then re-reads the config.
            updateNavButtons();
            showCurrentPage();
        }
    }

    private void showPreviousPage() {
        if (flipper.getDisplayedChild() > 0) {
            flipper.setInAnimation(
                    AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));
            flipper.setOutAnimation(
                    AnimationUtils.loadAnimation(activity, android.R.anim.slide_out_right));
            flipper.showPrevious();
            updateNavButtons();
            showCurrentPage();
        }
    }

    private void updateNavButtons() {
        int index = flipper.getDisplayedChild();
        // With four pages, index 0 disables previous and index 3 disables next, while both are
        // enabled in between.
        prevButton.setEnabled(index > 0);
        nextButton.setEnabled(index < flipper.getChildCount() - 1);
    }

    protected void addSliderPage(SliderPage.SliderOptions opts) {
        SliderPage page = new SliderPage(activity, flipper, opts);
        addPage(page);
    }

    protected void addToggleCardPage(ToggleCardPage.ToggleOptions opts) {
        ToggleCardPage page = new ToggleCardPage(activity, flipper, opts);
        addPage(page);
    }

    protected void addTriStatePage(TriStatePage.TriStateOptions opts) {
        TriStatePage page = new TriStatePage(activity, flipper, opts);
        addPage(page);
    }

    protected void addPage(SettingPage page) {
        pages.add(page);
        addPageView(page.getView());
    }

    protected void addPageView(View view) {
        flipper.addView(view);
    }

    protected void finish() {
        onDone.run();
    }

    public Config getConfig() {
        return config;
    }

    public View getView() {
        return rootView;
    }

    protected void buildView() {
        rootView = activity.getLayoutInflater().inflate(R.layout.preset_dialog_base, container, false);
        rootView.findViewById(R.id.close).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        flipper = rootView.findViewById(R.id.flipper);
        nextButton = rootView.findViewById(R.id.nextButton);
        prevButton = rootView.findViewById(R.id.prevButton);
        nextButton.setOnClickListener(this::onNextClicked);
        prevButton.setOnClickListener(this::onPrevClicked);
    }

    public void refreshPage() {
        showCurrentPage();
    }

    public void applyConfigs() {
        // The current global values are copied first and the preset defaults are layered on top
        // with the NoHW copy. Every page then receives the same Config object, so a value written
        // on one page is visible to the others.
        config.copyValuesFrom(Config.Current);
        config.copyValuesFromNoHW(defaultConfig);
        for (SettingPage page: pages) {
            page.applyConfig(config);
        }
    }
}
