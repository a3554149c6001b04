package com.dradanex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TabHost;
import android.widget.TextView;

import app.preset.InfoDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * Starts MainActivity as a launch would, with the app's process-wide state new for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void newProcess() throws Exception {
        setStatic(Cleanup.class, "limited", true);
        setStatic(BillingManager.class, "instance", null);
        BillingClient.clearPurchases();
        InfoDialog.clearInstance();
        PremiumStore.cancelAllCountdowns();
        TouchEventQueue.frontInstance = new TouchEventQueue();
    }

    protected MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Starts the app with the premium purchase on record at the store, as a buyer's launch. */
    protected MainActivity startPurchased() {
        BillingClient.recordPurchase("premium", Purchase.PurchaseState.PURCHASED);
        return start();
    }

    /** Ends the app and starts it again in a new process; stored data stays. */
    protected MainActivity restart() throws Exception {
        controller.pause().stop().destroy();
        newProcess();
        return start();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 0 Presets, 1 Colors, 2 Fluid, 3 Effects, 4 Input, 5 Simulation. */
    protected void showTab(int index) {
        ((TabHost) activity.findViewById(R.id.mainTabHost)).setCurrentTab(index);
        idle();
    }

    protected Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The title and message of the dialog shown last. */
    protected String dialogText() {
        Dialog dialog = latestDialog();
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        TextView message = dialog.findViewById(android.R.id.message);
        return (title == null ? "" : title.getText()) + ": " + (message == null ? "" : message.getText());
    }

    static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
