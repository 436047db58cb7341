package com.dalvanix.sleep.relax.inapputils;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN (billing, see IabHelper): the items that the user owns.
 */
public class Inventory {
    Map<String, Purchase> purchases = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
