/*
 * Builds an info dialog around the info layout, wires its views through InfoPanel.bindViews, and
 * keeps one shared instance. show creates that instance on first use with the given activity and
 * reuses it afterwards, so later activities get the dialog built for the first one. clearInstance
 * drops the instance so the next show builds a fresh dialog.
 */
package app.preset;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.dradanex.BaseEditorActivity;
import com.dradanex.R;

public class InfoDialog {
    private static InfoDialog instance = null;

    androidx.appcompat.app.AlertDialog dialog;

    InfoDialog(BaseEditorActivity a) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(a);
        builder.setTitle("Info & Credits");

        View v = LayoutInflater.from(a).inflate(R.layout.info_dialog, null);
        v.setPadding(8,8,8,8);

        InfoPanel.bindViews(v, a);

        builder.setView(v);
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        dialog = builder.create();
    }

    public static void clearInstance() { instance = null; }

    public static void show(BaseEditorActivity activity){
        if(instance == null)
            instance = new InfoDialog(activity);

        instance.dialog.show();
    }
}
