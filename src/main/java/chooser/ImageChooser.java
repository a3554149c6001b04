/*
 * Builds a dialog whose rows are the titles of the given images, in list order, and reports the
 * tapped row's position to the listener.
 */
package chooser;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.dradanex.BaseEditorActivity;
import com.dradanex.ImageSources;

import java.util.List;

/**
 * The dialog that lists the predefined images by title.
 */
public abstract class ImageChooser {
    public interface ImageChooserListener {
        void onPredefImageChosen(int index);
    }

    /**
     * A pick hands the image's index in images to the listener.
     */
    public static AlertDialog create(BaseEditorActivity activity, List<ImageSources> images, ImageChooserListener listener) {
        // Titles keep the list's order, so a row's position is also the image's index in images;
        // an empty list gives a dialog with no rows.
        String[] titles = new String[images.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = images.get(i).title;
        }
        return new AlertDialog.Builder(activity)
                .setTitle("Predefined images")
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPredefImageChosen(which);
                    }
                })
                .create();
    }
}
