package com.dalvanix.sleep.relax.inapputils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.HashSet;
import java.util.Set;

/**
 * STAND-IN for the store's billing service, which cannot be reached here. It answers UNPAID:
 * nothing is owned and every purchase fails, unless a test has called setOwnedForTest, the only
 * way to own an item (no app code calls it). Setup and inventory answers come on the main thread
 * after the call, as the real service's do. A purchase opens the store's purchase screen for a
 * result; the result that comes back to the activity's onActivityResult goes to
 * handleActivityResult.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final String PURCHASE_ACTION = "com.android.vending.billing.PURCHASE";

    private static final Set<String> ownedForTest = new HashSet<>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    Handler handler = new Handler();
    boolean disposed;
    int purchaseRequestCode = -1;
    String purchaseSku;
    OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
    }

    /**
     * For tests only: the items that the user owns from now on; no argument owns nothing.
     */
    public static void setOwnedForTest(String... skus) {
        ownedForTest.clear();
        for (String sku : skus) {
            ownedForTest.add(sku);
        }
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        checkNotBusy();
        final Inventory inventory = new Inventory();
        for (String sku : ownedForTest) {
            inventory.purchases.put(sku, new Purchase(sku));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed) {
                    listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
                }
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) throws IabAsyncInProgressException {
        checkNotBusy();
        purchaseRequestCode = requestCode;
        purchaseSku = sku;
        purchaseListener = listener;
        try {
            activity.startActivityForResult(new Intent(PURCHASE_ACTION).putExtra("sku", sku), requestCode);
        } catch (ActivityNotFoundException e) {
            handleActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * Takes the result of the purchase screen: the purchase succeeds only for an owned item.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != purchaseRequestCode) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        String sku = purchaseSku;
        purchaseRequestCode = -1;
        purchaseListener = null;
        if (resultCode != Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
        } else if (!ownedForTest.contains(sku)) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, "Not paid."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success."), new Purchase(sku));
        }
        return true;
    }

    public void dispose() throws IabAsyncInProgressException {
        disposed = true;
    }

    private void checkNotBusy() throws IabAsyncInProgressException {
        if (purchaseListener != null) {
            throw new IabAsyncInProgressException("A purchase is in progress.");
        }
    }
}
