package com.ralvalin.trimetgo.trimet_go.util.billing;

/**
 * Stand-in for an in-app billing purchase: the SKU bought.
 */
public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
