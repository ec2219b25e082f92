package com.ralvalin.trimetgo.trimet_go.util.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Play store's in-app billing, which can't be had here. Set-up succeeds, the
 * inventory holds no purchase and every purchase flow ends in a failed result. Only a test's own
 * call to recordPurchaseForTest puts a purchase in the inventory.
 */
public class BillingHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private static final Set<String> purchasedSkus = new HashSet<>();

    public interface OnSetupFinishedListener {
        void onSetupFinished(IabResult result);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(IabResult result, Purchase info);
    }

    public BillingHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: records a purchase of the given SKU. */
    public static void recordPurchaseForTest(String sku) {
        purchasedSkus.add(sku);
    }

    /** For tests only: forgets the purchases recorded by recordPurchaseForTest. */
    public static void clearPurchasesForTest() {
        purchasedSkus.clear();
    }

    public void startSetup(OnSetupFinishedListener listener) {
        listener.onSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        Inventory inventory = new Inventory();
        for (String sku : purchasedSkus)
            inventory.addPurchase(new Purchase(sku));
        return inventory;
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnPurchaseFinishedListener listener) throws IabException {
        listener.onPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                "Billing is not available here"), null);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) throws IabException {
        return false;
    }

    public void dispose() {
    }
}
