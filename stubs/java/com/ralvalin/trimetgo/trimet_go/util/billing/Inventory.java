package com.ralvalin.trimetgo.trimet_go.util.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the in-app billing inventory that queryInventory returns: the purchases by SKU.
 */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }
}
