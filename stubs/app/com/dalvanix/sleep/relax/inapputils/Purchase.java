package com.dalvanix.sleep.relax.inapputils;

/**
 * STAND-IN (billing, see IabHelper): an owned item.
 */
public class Purchase {
    String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
