/*
 * Wires the buttons of the info layout to web links, sharing, saving, loading, purchases and
 * support mail, and shows that layout as a settings page. bindViews is static, so the same wiring
 * serves both this page and the standalone info dialog. Several controls depend on
 * Cleanup.isLimitedVersion: the result decides whether the pauseAds button is enabled, whether the
 * pauseMainFluid button is shown, and which share and privacy targets are used. createView
 * inflates and binds a fresh layout each time it runs, and keeps it in view for onHidden.
 */
package app.preset;

import android.content.Intent;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dradanex.BaseEditorActivity;
import com.dradanex.BitmapUtils;
import com.dradanex.Cleanup;
import com.dradanex.DialogHelper;
import com.dradanex.R;

public class InfoPanel extends SettingsPages.BaseSettingsPage{
    View view = null;

    /**
     * Expects a view that holds every id used below; each findViewById result is used without a
     * null check.
     */
    public static void bindViews(View view, final BaseEditorActivity activity){
        ((TextView)view.findViewById(R.id.websiteLabel)).setMovementMethod(LinkMovementMethod.getInstance());

        // This button opens a web page in a browser, and its image is then set from a bitmap
        // decoded from resources.
        view.findViewById(R.id.fbb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://studio.example/publisher")));
            }
        });
        ((ImageButton)view.findViewById(R.id.fbb)).setImageBitmap(BitmapUtils.decodeSampledResource(activity.getResources(), R.drawable.princess_portrait, 215, 100, false));


        Button b = (Button)view.findViewById(R.id.pauseAds);
        // Outside the limited version the purchase button is disabled, though its click handler is
        // still attached.
        if(!Cleanup.isLimitedVersion()) b.setEnabled(false);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.launchPurchaseFlow();
            }
        });
        view.findViewById(R.id.shareButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing picks one of two helpers by the same version check.
                if(Cleanup.isLimitedVersion())
                    DialogHelper.shareAdsVersion(activity);
                else
                    DialogHelper.shareAdFreeVersion(activity);
            }
        });

        view.findViewById(R.id.loadButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.load(activity);
            }
        });
        view.findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.save(activity);
            }
        });
        view.findViewById(R.id.tutorialButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.openUrl(activity, "https://youtube.com/user/ExampleStudio");
            }
        });
        view.findViewById(R.id.rateButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.openUrl(activity, "market://search?q=pub:Example Studio");
            }
        });
        view.findViewById(R.id.privacyPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.openUrl(activity, Cleanup.isLimitedVersion() ? "https://studio.example/policy/policy_ads.html" : "https://studio.example/policy/policy_adfree.html");
            }
        });
        // Rechecks purchases; this button is hidden below unless the limited version is running.
        view.findViewById(R.id.pauseMainFluid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.recheckPurchases();
            }
        });
        if(!Cleanup.isLimitedVersion()){
            ((Button)view.findViewById(R.id.pauseMainFluid)).setVisibility(View.GONE);
        }
        // Both contact buttons build the same plain-text mail intent and let the user pick an app
        // through a chooser.
        view.findViewById(R.id.contactUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                String[] recipients = {"support@studio.example"};
                emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Magic Fluids for Android");
                activity.startActivity(Intent.createChooser(emailIntent, "Send email"));
            }
        });
        view.findViewById(R.id.contactUs2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                String[] recipients = {"support@studio.example"};
                emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Magic Fluids for Android");
                activity.startActivity(Intent.createChooser(emailIntent, "Send email"));
            }
        });
    }

    public InfoPanel(BaseEditorActivity a){
        super(a, null);
    }

    @Override
    public String getSectionName() {
        return "INFO";
    }

    @Override
    public void onHidden(){
        // Hiding always disables the purchase button in the last created view, whatever the
        // version check said when it was bound.
        super.onHidden();

        if(view != null){
            ((Button)view.findViewById(R.id.pauseAds)).setEnabled(false);
        }
    }

    @Override
    public View createView() {
        // The base createView runs first; then the inflated layout is added to container and the
        // page is refreshed.
        super.createView();

        View view = LayoutInflater.from(activity).inflate(R.layout.info_panel, container, false);
        bindViews(view, activity);

        container.addView(view);
        this.view = view;

        this.refresh();

        // The container is returned, not the inflated layout; the layout is kept in view for
        // onHidden.
        return container;
    }
}
