package app.preset;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dradanex.BaseEditorActivity;
import com.dradanex.BitmapUtils;
import com.dradanex.Cleanup;
import com.dradanex.ConfigKey;
import com.dradanex.DialogHelper;
import com.dradanex.ImageSources;
import com.dradanex.MainActivity;
import com.dradanex.NativeInterface;
import com.dradanex.R;
import com.dradanex.RandomizeQuota;
import com.dradanex.RewardCallback;
import com.dradanex.TabController;

import java.util.ArrayList;

/**
 * Manages the page where presets can be selected.
 */
public class PresetPage extends SettingsPages.BaseSettingsPage implements RewardCallback {
	private final NativeInterface nativeInterface;
	private final boolean inLiveWallpaper;
	private final TabController host;
	private PresetLoader loader = null;
	/**
	 * Chooses what onReward does: true resets the randomize quota, false asks where to apply the
	 * preset in selectedPreset. Each reward request sets it just before the request.
	 */
	private boolean awaitingAdUnlock = false; // Determines whether action is performed after reward is given

	/**
	 * Must be set before a reward is requested, because showApplyTargetDialog reads it once the
	 * reward arrives.
	 */
	private int selectedPreset = 0; // The index of the currently selected preset
	PresetDialog dialog = null;
	
	private View rootView = null;
	private Button firstActionButton, secondActionButton;
	private TextView creditsLabel;
	private ImageButton randomizeButton;

	/**
	 * Each entry pairs a preset name with its thumbnail button. The background loader in
	 * setupPresetButtons fills in the images in this order.
	 */
	ArrayList<Pair<String, ImageButton>> presetButtons = new ArrayList<>();

/**
  * Initializes the page that manages presets.
  * @param h the tab controller
  * @param act the host activity that this page belongs to
  */
public PresetPage(TabController h, BaseEditorActivity act) {
	super(act, null);
	host = h;
	nativeInterface = act.getNativeInterface();
	inLiveWallpaper = !(act instanceof MainActivity);

	loader = new PresetLoader(act, this);
}

/**
  * Locks or unlocks all the UI elements that can change settings
  * depending on whether the user has a valid license or not.
  * @param view the view that contains the elements to be locked
  */
private void updateLockState(View view) {
	boolean locked = Cleanup.isLimitedVersion();
	secondActionButton.setEnabled(!locked);
	firstActionButton.setEnabled(!locked);
	((Switch)view.findViewById(R.id.randomizesettings_switch)).setEnabled(!locked);
	((TextView)view.findViewById(R.id.randomizesettings_title)).setTextColor(Cleanup.getLabelColor());
	((TextView)view.findViewById(R.id.randomizesettings_info)).setTextColor(Cleanup.getLabelColor());
	((TextView)view.findViewById(R.id.randomizemargin_title)).setTextColor(Cleanup.getLabelColor());
	rootView.findViewById(R.id.feature_overlay).setVisibility(locked ? View.VISIBLE : View.GONE);
}

/**
 * Add a preset button to the UI
 * @param view the root view, used for finding the button
 * @param buttonId the resource id of the button
 * @param name the name of the preset
 */
private void addPresetButton(View view, int buttonId, final String name) {
	final ImageButton btn = view.findViewById(buttonId);
	btn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The index is looked up by name at click time, so each name must match a preset known
			// to ImageSources.
			selectPreset(ImageSources.indexOfPreset(name), false);
		}
	});
	presetButtons.add(new Pair<>(name, btn));
}

/**
 * Shows the reward dialog, creating it if needed.
 */
private void showRewardAd() {
	// The dialog is created lazily here. onActivated clears it, so a fresh one is built after the
	// page is shown again.
	if (dialog == null)
		initRewardAd();
	dialog.show();
}

/**
 * Shows the dialog box that asks where to apply the newly unlocked
 * preset.
 */
private void showApplyTargetDialog() {
	AlertDialog.Builder alert = new AlertDialog.Builder(activity);
	// Not cancelable, so the reward always ends with the preset applied to at least one target.
	alert.setCancelable(false);
	alert.setTitle("Preset rewarded!");
	alert.setMessage("Where do you want to apply " + ImageSources.presets.get(selectedPreset).title + "?");
	alert.setNegativeButton(" App ", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			applyPresetToApp(selectedPreset);
		}
	});
	alert.setPositiveButton(" Live wallpaper ", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			((MainActivity)activity).applyLiveWallpaper(false, selectedPreset);
		}
	});
	alert.setNeutralButton(" Both ", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// The preset is applied to the app first, then to the live wallpaper.
			applyPresetToApp(selectedPreset);
			((MainActivity)activity).applyLiveWallpaper(false, selectedPreset);
		}
	});
	alert.show();
}

/**
 * Sets the appropriate randomize button icon
 */
private void updateRandomizeIcon() {
	int mipmapId;
	// "full" holds the limited-version flag. Only the limited version can show the locked dice,
	// once the quota reaches 0 or below.
	boolean full = Cleanup.isLimitedVersion();
	if (!full) {
		mipmapId = R.mipmap.dice_smiley;
	} else {
		int count = RandomizeQuota.getQuota(activity);
		mipmapId = count <= 0 ? R.mipmap.dice_locked : R.mipmap.dice_smiley;
	}
	Bitmap drawableObject = BitmapFactory.decodeResource(activity.getResources(), mipmapId);
	randomizeButton.setImageBitmap(drawableObject);
}

/**
 * Updates the label that shows the remaining randomizations, for users that can earn credits
 */
private void updateRemainingCount() {
	if (Cleanup.isLimitedVersion()) {
		// For example, a quota of 3 shows "3 left".
		creditsLabel.setText(Integer.toString(RandomizeQuota.getQuota(activity)) + " left");
	} else {
		creditsLabel.setText("");
		creditsLabel.setVisibility(View.GONE);
	}
}

/**
 * Applies the pattern settings to the live wallpaper, and either sets it as active or just applies
 * the settings depending on whether our live wallpaper is already active.
 */
private void confirmApplyToWallpaper() {
	AlertDialog.Builder alert = new AlertDialog.Builder(activity);
	alert.setTitle("Apply settings to live wallpaper?");
	WallpaperManager wm = WallpaperManager.getInstance(activity);
	WallpaperInfo wi = wm.getWallpaperInfo();
	// getWallpaperInfo is null when no live wallpaper is active. Any other package's live
	// wallpaper counts as ours not being set.
	if ((wi == null) || !wi.getPackageName().equals(activity.getPackageName())) {
		// Our live wallpaper isn't active, set it
		alert.setPositiveButton("Apply and set as live wallpaper", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				((MainActivity)activity).applyWallpaperSettings();
				// Only this branch refreshes the views after applying.
				activity.refreshViews();
				dialog.dismiss();
			}
		});
	} else {
		// Our wallpaper is active, just apply settings
		alert.setPositiveButton("Apply", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				((MainActivity)activity).applyWallpaperSettings();
				dialog.dismiss();
			}
		});
	}
	alert.setMessage("Previous settings will be lost.");
	alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	});
	alert.show();
}

/**
 * Initializes the dialog helper that shows the reward ad.
 */
private void initRewardAd() {
	dialog = new PresetDialog(activity, this);
}

/**
 * Add all the buttons for select the preset to the UI.
 * @param view the root view, used for finding the buttons
 */
private void setupPresetButtons(View view) {
	// This runs on every onActivated, so the list is cleared first to keep entries from piling up.
	presetButtons.clear();
	addPresetButton(view, R.id.selectPresetSmoke,   "Super Smoke");
	addPresetButton(view, R.id.selectPresetSlime,   "Slick Slime");
	addPresetButton(view, R.id.selectPresetWaves,   "Wonderful Waves");
	addPresetButton(view, R.id.selectPresetFlames,  "Freaky Flames");
	addPresetButton(view, R.id.selectPresetThreads, "Fantastic Filaments");
	addPresetButton(view, R.id.selectPresetTrinket, "Tiny Trinkets");
	addPresetButton(view, R.id.selectPresetDNA, "Dancing Dna");
	addPresetButton(view, R.id.selectPresetFloat,  "Gleeful Glimmers");
	addPresetButton(view, R.id.selectPresetMorph,  "Super Slime");
	addPresetButton(view, R.id.selectPresetChaos,  "Cosmic Chaos");
	addPresetButton(view, R.id.selectPresetCat,  "Kitty Kat");
	addPresetButton(view, R.id.selectPresetPainter,  "Abstract Adventure");
	addPresetButton(view, R.id.selectPresetJellyfish, "Kinetic Kaleidoscope");
	addPresetButton(view, R.id.selectPresetHypnotic, "Elusive Emotion");
	addPresetButton(view, R.id.selectPresetRainbow, "Fantastic Fluid");
	addPresetButton(view, R.id.selectPresetStreaks, "Formidable Force");
	addPresetButton(view, R.id.selectPresetJunk, "Crazy Crayons");
	addPresetButton(view, R.id.selectPresetTrails, "Delightful Daydreaming");
	addPresetButton(view, R.id.selectPresetSnow, "Swarming Snippets");
	addPresetButton(view, R.id.selectPresetCells, "Playful Plasma");
	addPresetButton(view, R.id.selectPresetSkittles, "Exotic Energy");
	addPresetButton(view, R.id.selectPresetPetals, "Blinding Bliss");
	addPresetButton(view, R.id.selectPresetLight, "Fire and Flame");
	addPresetButton(view, R.id.selectPresetSpirals, "Electrifying Experience");
	addPresetButton(view, R.id.selectPresetMarker, "Magic Marker");
	addPresetButton(view, R.id.selectPresetMonster, "Complex Cells");
	addPresetButton(view, R.id.selectPresetGoo, "Strange Substance");
	addPresetButton(view, R.id.selectPresetBubbles, "Fantasy Fireworks");
	addPresetButton(view, R.id.selectPresetImpression, "Impressionist Image");
	addPresetButton(view, R.id.selectPresetBlobs, "Jittery Jello");
	addPresetButton(view, R.id.selectPresetMetal, "Molten Metal");
	addPresetButton(view, R.id.selectPresetRefraction, "Magic Mirror");
	addPresetButton(view, R.id.selectPresetLayers, "Wobbly World");
	addPresetButton(view, R.id.selectPresetShadows, "Freaky Fun");
	addPresetButton(view, R.id.selectPresetDots, "Dashy Dots");
	addPresetButton(view, R.id.selectPresetJellyfish2, "Silky Smooth");

	// Thumbnails are composed off the UI thread. Each image is then posted back, because views may
	// only be changed on the UI thread. The thread walks its own copy, as a later call clears the list.
	final ArrayList<Pair<String, ImageButton>> buttons = new ArrayList<>(presetButtons);
	new Thread(new Runnable() {
		@Override
		public void run() {
			for (final Pair<String, ImageButton> entry : buttons) {
				ImageSources source = ImageSources.fromName(entry.first);
				final Bitmap presetBitmap = BitmapUtils.composeBitmap(activity, source, true);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						entry.second.setImageBitmap(presetBitmap);
					}
				});
			}
		}
	}).start();
	
	// This must run before updateRemainingCount is used elsewhere, because it assigns
	// randomizeButton and creditsLabel.
	setupRandomizeButton(view);
}

/**
 * Sets up all the randomize functions. This includes changing the randomize
 * button icon when randomization is locked and initializing the remaining
 * credits number.
 * @param view the root view, used for finding the button
 */
private void setupRandomizeButton(View view) {
	randomizeButton = view.findViewById(R.id.randombtn);
	randomizeButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// "full" holds the limited-version flag, so this branch covers the unrestricted case,
			// with no quota consumed.
			boolean full = Cleanup.isLimitedVersion();
			if (!full) {
				activity.loadRandomPreset();
				return;
			}

			// Spends one randomization when any are left. Label and icon are refreshed so the
			// locked dice shows at zero.
			if (RandomizeQuota.consumeQuota(activity)) {
				activity.loadRandomPreset();
				updateRemainingCount();
				updateRandomizeIcon();
			} else if (inLiveWallpaper) {
				DialogHelper.showMessage(activity, "Want to unlock more randomizations?",
						"You can watch a video ad to unlock it, but you need to do it in the Magic Fluids app (not in the live wallpaper).");
			} else {
				// This marks the coming reward as a quota refill, not a preset unlock.
				awaitingAdUnlock = true;
				activity.getAdManager().requestReward(PresetPage.this);
			}
		}
	});
	creditsLabel = view.findViewById(R.id.randomizemargin_value);
	updateRandomizeIcon();
	updateRemainingCount();
}

	/**
	 * Loads the preset with the given index in the app.
	 * @param index the index of the new preset
	 */
	private void applyPresetToApp(int index) {
		activity.loadPreset(index, false);
	}



	/**
	 * Called when a reward for more randomizations has been given.
	 */
	private void onRewardUnlocked() {
		// The flag is cleared so a later preset-unlock reward is not treated as a quota refill.
		awaitingAdUnlock = false;

		RandomizeQuota.resetQuota(activity);
		updateRemainingCount();
		updateRandomizeIcon();
	}
	
	public void refreshContent() {
		loader.refresh();
	}

	@Override
	public String getSectionName() {
		return "PRESETS";
	}

	/**
	  * Called from any button that selects a preset, the UI may differ if the user
	  * can unlock the preset by watching an ad, and a different UI is shown if the user
	  * doesn't have a valid premium license.
	  * @param index the index of the preset to select in the UI
	  */
	public void selectPreset(final int index, boolean initializing) {
		// index must be a valid position in ImageSources.presets, or get throws.
		ImageSources.Availability availability = ImageSources.presets.get(index).availability;
		// Full version or free preset
		if (!Cleanup.isLimitedVersion() || availability == ImageSources.Availability.FREE) {
			// Unlocked, load it
			if (initializing) {
				// Ask for confirmation first
				AlertDialog.Builder alert = new AlertDialog.Builder(activity);
				alert.setTitle("Load preset?");
				alert.setMessage("Are you sure you want to load " + ImageSources.presets.get(index).title + "?");
				alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						applyPresetToApp(index);
					}
				});
				alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alert.show();
			} else {
			    // Apply directly
                applyPresetToApp(index);
            }
			return;
		}
		// Can the preset be unlocked by watching an ad?
		if (availability == ImageSources.Availability.UNLOCKABLE) {
			// Reward ads are not requested while inLiveWallpaper is set; only a message is shown.
			if (inLiveWallpaper) {
				DialogHelper.showMessage(activity, "Want to unlock this preset?",
						"You can watch a video ad to unlock it, but you need to do it in the Magic Fluids app (not in the live wallpaper).");
				return;
			}
			// Unlock it
			selectedPreset = index;
			// The flag is cleared so onReward shows the apply-target dialog for this preset.
			awaitingAdUnlock = false;
			activity.getAdManager().requestReward(this);
		} else {
			// The preset isn't unlockable, show message
			AlertDialog.Builder alert = new AlertDialog.Builder(activity);
			alert.setTitle(ImageSources.presets.get(index).title);
			alert.setMessage("This preset is available in the full version of the app.");
			alert.setPositiveButton("See full version", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DialogHelper.openFullVersion(activity);
					dialog.dismiss();
				}
			});
			alert.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alert.show();
		}
	}

	// Called when a reward is given
	@Override
	public void onReward() {
		// Both reward paths share this one callback, so the flag set before the request decides
		// the outcome.
		if (awaitingAdUnlock)
			onRewardUnlocked();
		else
			showApplyTargetDialog();
	}

	@Override
	public void onActivated(boolean first, int pageCount) {
		super.onActivated(first, pageCount);
		// rootView is null until createView has run, so there is nothing to refresh yet.
		if (rootView != null) {
			setupPresetButtons(rootView);
			updateLockState(rootView);
			// Drops the cached dialog so showRewardAd builds a new one.
			dialog = null;
		}
	}



	/**
	 * Creates the UI for the page.
	 */
	@Override
	public View createView() {
		// BitmapUtils.loadDefaultBitmaps runs before setupPresetButtons starts composing
		// thumbnails.
		super.createView();

		BitmapUtils.loadDefaultBitmaps(activity);

		LayoutInflater inflater = activity.getLayoutInflater();
		ViewGroup v = (ViewGroup)inflater.inflate(R.layout.presetlayout, container, false);
		// Assigned before updateLockState, which reads rootView to find the feature overlay.
		rootView = v;

		Button playButton = v.findViewById(R.id.resumeButton);
		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				showRewardAd();
			}
		});

		Button buyButton = v.findViewById(R.id.paymentButton);
		buyButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				host.showPurchaseOptions();
			}
		});
		v.findViewById(R.id.paymentButton).setVisibility(View.GONE);

		firstActionButton = v.findViewById(R.id.primaryMarketButton);
		secondActionButton = v.findViewById(R.id.secondaryMarketButton);
		firstActionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogHelper.openPrimaryLink(activity);
			}
		});
		secondActionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogHelper.openSecondaryLink(activity);
			}
		});

		// Called only after both action buttons are assigned, because updateLockState later
		// enables or disables them.
		setupPresetButtons(v);

		// Hide randomize settings when in live wallpaper
		if (inLiveWallpaper) {
			v.findViewById(R.id.randomizesettings_container).setVisibility(View.GONE);
		}

		Button wallpaperBtn = v.findViewById(R.id.wallpaperbutton);
		wallpaperBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				confirmApplyToWallpaper();
			}
		});

		Button resumeSessionBtn = v.findViewById(R.id.resumeSessionButton);
		resumeSessionBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				activity.launchPurchaseFlow();
			}
		});

		Button pauseSessionBtn = v.findViewById(R.id.pauseSessionButton);
		pauseSessionBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				activity.recheckPurchases();
			}
		});
		v.findViewById(R.id.resetButton).setVisibility(View.GONE);

		loader.setupViews(v);

		// Randomize settings switch
		Switch randomSwitch = v.findViewById(R.id.randomizesettings_switch);
		// The switch is tied to RANDOMIZE_ON_RESUME. updateLockState below disables it in the
		// limited version.
		bindSwitch(randomSwitch, config.getBoolVal(ConfigKey.RANDOMIZE_ON_RESUME), null);

		// This must come after setupPresetButtons and the action-button assignments, because it
		// dereferences those fields.
		updateLockState(v);

		container.addView(v);

		attachView();

		// The container is returned, not the inflated layout, after the layout has been added to
		// it.
		return container;
	}
}
