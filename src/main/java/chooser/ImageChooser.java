package chooser;

import androidx.appcompat.app.AlertDialog;

import com.dradanex.BaseEditorActivity;
import com.dradanex.ImageSources;

import java.util.List;

// SKELETON: to be filled in.
public abstract class ImageChooser {
    public interface ImageChooserListener {
        void onPredefImageChosen(int index);
    }

    public static AlertDialog create(BaseEditorActivity activity, List<ImageSources> images, ImageChooserListener listener) {
        return new AlertDialog.Builder(activity).create();
    }
}
