/*
 * Builds a preset chooser dialog that lays out one image button per preset in rows of three or
 * four, then fills in the images on a background thread. Buttons are kept in preset order, so a
 * click on the button at position i calls page.selectPreset(i, false) and dismisses the dialog.
 * The worker thread composes each preset's bitmap away from the UI thread and posts it to its
 * button, dimming locked presets in the limited version. The dialog is built once in the
 * constructor and reopened with show.
 */
package app.preset;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dradanex.BaseEditorActivity;
import com.dradanex.BitmapUtils;
import com.dradanex.Cleanup;
import com.dradanex.ImageSources;
import com.dradanex.R;

import java.util.ArrayList;

public class PresetDialog {
    androidx.appcompat.app.AlertDialog dialog;
    ScrollView scroll;

    ArrayList<ImageButton> buttons = new ArrayList<>();

    PresetDialog(BaseEditorActivity activity, PresetPage page) {
        androidx.appcompat.app.AlertDialog.Builder b = new androidx.appcompat.app.AlertDialog.Builder(activity);
        b.setTitle("Choose preset");

        LayoutInflater inf = LayoutInflater.from(activity);
        View content = inf.inflate(R.layout.preset_panel, null);
        content.setPadding(8,8,8,8);

        scroll = content.findViewById(R.id.scroll);

        LinearLayout children = null;

        ViewGroup view = content.findViewById(R.id.main_area);
        // Three columns when live updates are on, four otherwise.
        int width = activity.getLiveUpdatesEnabled() ? 3 : 4;

        int count = 0;
        for (final ImageSources preset : ImageSources.presets){
            // A new horizontal row starts at every width-th preset, so with a width of 4, presets
            // 0, 4 and 8 each open a row.
            if(count % width == 0){
                children = new LinearLayout(activity);
                children.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                children.setOrientation(LinearLayout.HORIZONTAL);
                view.addView(children);
            }

            count++;

            ImageButton button = (ImageButton) LayoutInflater.from(activity).inflate(R.layout.preset_button, children, false);
            children.addView(button);
            buttons.add(button);
        }

        // pad the last row with invisible buttons
        int additionalCount = (width - count%width);
        if(additionalCount < width){
            for(int i=0; i<additionalCount; ++i){
                ImageButton button = (ImageButton) LayoutInflater.from(activity).inflate(R.layout.preset_button, children, false);
                button.setImageBitmap(BitmapUtils.loadSizedResource(activity, R.drawable.preset_custom, true));
                children.addView(button);
                // INVISIBLE keeps the placeholder's space in the row, unlike GONE.
                button.setVisibility(View.INVISIBLE);
            }
        }

        b.setView(content);
        b.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        dialog = b.create();

        for(int i=0; i<buttons.size();i++){
            // Copied to a final local so that each listener keeps its own index.
            final int position = i;

            buttons.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    page.selectPreset(position, false);
                    dialog.dismiss();
                }
            });
        }

        (new Thread(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                for(final ImageSources preset : ImageSources.presets){
                    // Bitmaps are composed on this worker thread; only setting them on the buttons
                    // is posted to the UI thread.
                    final Bitmap bitmap = BitmapUtils.composeBitmap(activity, preset, true);

                    // Relies on presets being iterated in the same order as in the constructor, so
                    // count matches the button made for this preset.
                    final ImageButton button = buttons.get(count);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            button.setImageBitmap(bitmap);
                            if(Cleanup.isLimitedVersion() && preset.state == ImageSources.State.LOCKED) {
                                // scale alpha to signify non-availability
                                button.setImageAlpha(80);
                            }
                        }
                    });

                    count++;
                }
            }
        })).start();
    }
    public void show() {
        // Scrolls back to the top before each show.
        scroll.scrollTo(0,0);
        dialog.show();
    }
}
