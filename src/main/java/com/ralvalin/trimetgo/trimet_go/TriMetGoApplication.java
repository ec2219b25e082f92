/*
 * Starts crash reporting and the Parse backend when the process starts, then keeps one
 * BillingHelper that every screen shares for the pro upgrade. initBilling creates the helper once
 * and runs its setup. isProPurchased asks the helper's inventory for the pro SKU, and
 * startProUpgrade confirms with a dialog before launching the purchase flow. The calling activity
 * must forward its onActivityResult to handleActivityResult so the purchase can finish. Callbacks
 * passed in always start on new threads, so callers must post back to the UI thread themselves.
 */
package com.ralvalin.trimetgo.trimet_go;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.crashlytics.android.Crashlytics;
import com.parse.Parse;
import com.ralvalin.trimetgo.trimet_go.util.AppConfig;
import com.ralvalin.trimetgo.trimet_go.util.PlayServices;
import com.ralvalin.trimetgo.trimet_go.util.billing.BillingHelper;
import com.ralvalin.trimetgo.trimet_go.util.billing.IabException;
import com.ralvalin.trimetgo.trimet_go.util.billing.IabResult;
import com.ralvalin.trimetgo.trimet_go.util.billing.Purchase;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

public class TriMetGoApplication extends Application {
    // The helper object
    private BillingHelper billingHelper;

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        // The local datastore is enabled before initialize, the order the Parse SDK expects.
        Parse.enableLocalDatastore(this);
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(AppConfig.PARSE_APP_ID)
                .clientKey(null)
                .server(AppConfig.PARSE_SERVER_URL).build());

        // Setup starts at launch with no callback. A later initBilling call with a Runnable reuses
        // the same helper and still reports when it is ready.
        initBilling(null);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // An IllegalStateException from dispose is ignored, so termination goes on.
        if(billingHelper != null)
            try{ billingHelper.dispose(); }
            catch(IllegalStateException e){ }
    }

    /**
     * Without Play services this always returns false. Otherwise the answer comes straight from
     * queryInventory on the calling thread, and an IabException from the query reaches the caller.
     */
    public boolean isProPurchased() throws IabException {
        if(!PlayServices.isPlayServicesAvailable(this))
            return false;

        if(billingHelper != null){
            List<String> skus = new ArrayList<>();
            skus.add(AppConfig.PRO_SKU);

            return billingHelper.queryInventory(false, skus).hasPurchase(AppConfig.PRO_SKU);
        }

        else return false;
    }

    /**
     * The helper is created only the first time, but startSetup is called on every call. onReady
     * starts on a new thread whether setup finishes or startSetup throws IllegalStateException.
     * The setup result is not checked, so onReady runs after a failed setup too.
     */
    public void initBilling(final Runnable onReady){
        if(billingHelper == null)
            billingHelper = new BillingHelper(
                getApplicationContext(),
                "BASE64_PUBLIC_KEY_PLACEHOLDER");

        try { billingHelper.startSetup(new BillingHelper.OnSetupFinishedListener(){
            @Override
            public void onSetupFinished(IabResult result) {
                if(onReady != null) new Thread(onReady).start();
            }
        }); }
        catch(IllegalStateException e){
            if(onReady != null) new Thread(onReady).start();
        }
    }

    /**
     * Three outcomes are possible. Without Play services, onSuccess runs at once and no purchase
     * is made. Without a helper, onFailure runs. Otherwise a dialog built on the activity asks
     * first, and choosing cancel runs neither callback.
     */
    public void startProUpgrade(final Activity activity, final Runnable onSuccess, final Runnable onFailure){
        // Make sure we have the services
        if(PlayServices.isPlayServicesAvailable(this)) {
            // Make sure the helper is working
            if (billingHelper != null) {
                // Make an alert and thread call the flow
                new AlertDialog.Builder(activity)
                        .setMessage(getString(R.string.navigation_drawer_pro_upgrade_desc))
                        .setPositiveButton(getString(R.string.upgrade),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            billingHelper.launchPurchaseFlow(
                                                    activity, AppConfig.PRO_SKU, 1,
                                                    new BillingHelper.OnPurchaseFinishedListener() {
                                                        @Override
                                                        public void onPurchaseFinished(IabResult result, Purchase info) {
                                                            // Only the result's success flag picks which
                                                            // callback starts.
                                                            if (result.isSuccess()) {
                                                                if (onSuccess != null)
                                                                    new Thread(onSuccess).start();
                                                            } else {
                                                                if (onFailure != null)
                                                                    new Thread(onFailure).start();
                                                            }
                                                        }
                                                    });
                                        } catch (IabException e) {
                                            // A launch that throws is reported through onFailure,
                                            // the same as a failed purchase.
                                            if (onFailure != null) new Thread(onFailure).start();
                                        }
                                    }
                                })
                        .setNegativeButton(
                                getString(android.R.string.cancel), null)
                        .show();
            } else {
                if (onFailure != null) new Thread(onFailure).start();
            }
        }

        // No play services, go ahead this one's free
        else if(onSuccess != null)
            new Thread(onSuccess).start();
    }

    /**
     * Returns true only when the helper takes the result; on false the caller should handle the
     * result itself. An IabException counts as not handled.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data){
        if(billingHelper != null)
            try{ return billingHelper.handleActivityResult(requestCode, resultCode, data); }
            catch(IabException e){ }

        // Default to false
        return false;
    }
}
