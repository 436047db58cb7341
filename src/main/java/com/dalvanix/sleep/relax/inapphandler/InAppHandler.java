/*
 * Wraps an IabHelper billing session for one activity. The constructor reads the public key and
 * three product ids from string resources and starts setup; a successful setup registers a
 * purchases-updated receiver and queries the inventory. Each owned product and each successful
 * purchase is reported through the activity, which must implement InAppCallBack. Products not
 * owned have their stored status set to false in SharedPreference. The activity must pass its
 * activity results to handleActivityResultForInApp for purchases to finish, and call onDestroy to
 * dispose the helper and unregister the receiver.
 */
package com.dalvanix.sleep.relax.inapphandler;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.dalvanix.sleep.relax.R;
import com.dalvanix.sleep.relax.SharedPrefrences.SharedPreference;
import com.dalvanix.sleep.relax.inapputils.IabBroadcastReceiver;
import com.dalvanix.sleep.relax.inapputils.IabHelper;
import com.dalvanix.sleep.relax.inapputils.IabResult;
import com.dalvanix.sleep.relax.inapputils.Inventory;
import com.dalvanix.sleep.relax.inapputils.Purchase;

/**
 *  This class handles in-app purchases:
 *  the constructor starts up the in-app module and its listeners,
 *  onDestroy closes the in-app module,
 *  the inventory query checks for previous in-app purchases,
 *  purchaseSKU starts a purchase and is generally called from the activity,
 *  handleActivityResultForInApp passes on the result of the in-app transaction
 */
public class InAppHandler implements IabHelper.QueryInventoryFinishedListener, IabBroadcastReceiver.IabBroadcastListener, IabHelper.OnIabPurchaseFinishedListener {

    /**
     * The hosting activity cast to the callback, so the constructor throws ClassCastException if
     * the activity does not implement InAppCallBack.
     */
    InAppCallBack inAppCallBack;
    /**
     * Set to null by onDestroy; the setup callback, the inventory and purchase callbacks,
     * purchaseSKU and handleActivityResultForInApp check it before use.
     */
    IabHelper mHelper;
    /**
     * Created only after a successful setup, so it stays null when setup fails and onDestroy then
     * skips unregistering it.
     */
    IabBroadcastReceiver mBroadcastReceiver;
    Activity context;
    String base64EncodedPublicKey;
    /**
     * Product ids read from resources; they are the SKUs looked up in each inventory result and
     * handed to successPurchase.
     */
    public String inappIdForSubscribe;
    public String inappIdForPurchaseAdOnly;
    public String inappIdForPro;

    //Constructor for InApp class this will be constructed in activity that can call purchase method
    public InAppHandler(Activity activity){
        context= activity;
        inAppCallBack=(InAppCallBack) activity;
        base64EncodedPublicKey = activity.getString(R.string.inapp64Key);
        inappIdForPurchaseAdOnly = activity.getString(R.string.inappTitle);
        inappIdForSubscribe = activity.getString(R.string.inapp3month);
        inappIdForPro= activity.getString(R.string.inappupgradepro);
        mHelper = new IabHelper(context, base64EncodedPublicKey);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                    // Guards against onDestroy having disposed and nulled the helper before the
                    // asynchronous setup finished.
                    if (mHelper != null) {
                        mBroadcastReceiver = new IabBroadcastReceiver(InAppHandler.this);
                        // Store broadcasts of purchase updates reach receivedBroadcast, which
                        // queries the inventory again.
                        IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                        context.registerReceiver(mBroadcastReceiver, broadcastFilter);
                        try {
                            // The first query reports already owned products through
                            // onQueryInventoryFinished; if another async operation is running, the
                            // exception is only logged and no query is made.
                            mHelper.queryInventoryAsync(InAppHandler.this);
                        } catch (IabHelper.IabAsyncInProgressException e) {
                            e.printStackTrace();
                        }
                    }

                } else{
                    Log.e("InApp","in app not set up");
                }
            }
        });
    }
    //On destroy method this will be called on activity on destory method
    public void onDestroy(){
        try {
            if (mHelper != null) {
                // If dispose throws, the next line is skipped and mHelper keeps its value.
                mHelper.dispose();
                mHelper = null;
            }
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        } catch (Exception e){}
        // Kept in its own try, so a failure while disposing the helper does not stop the receiver
        // from being unregistered.
        try {
            if (mBroadcastReceiver != null)
                context.unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e){}
    }
    //This method is called internally for querry
    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
        // Drops results that arrive after onDestroy.
        if (mHelper == null) return;
        // A failed query reports nothing and changes no stored status.
        if (!result.isFailure()) {
                // Each of the three products gets the same check: if it is owned, successPurchase
                // is called with its id; if not, its stored flag is set to false. So one query can
                // make up to three callbacks.
                Purchase lifetimePurchase = inv.getPurchase(inappIdForPurchaseAdOnly);
                boolean purchasePrevously = (lifetimePurchase!=null);
                if(purchasePrevously){

                    inAppCallBack.successPurchase(inappIdForPurchaseAdOnly);
                }
                else {
                    SharedPreference sharedPreference = new SharedPreference();
                    sharedPreference.saveInAppStatusForAd(context,false);
                }
                Purchase subscribePurchase= inv.getPurchase(inappIdForSubscribe);
                boolean subscribed = (subscribePurchase!=null);
                if(subscribed){
                    inAppCallBack.successPurchase(inappIdForSubscribe);
                }
                else {
                    SharedPreference sharedPreference = new SharedPreference();
                    sharedPreference.saveInAppStatusForSubscribe(context,false);
                }
            Purchase upgradePurchsae = inv.getPurchase(inappIdForPro);
                boolean upgradeToPro = (upgradePurchsae!=null);
                if(upgradeToPro){
                    inAppCallBack.successPurchase(inappIdForPro);
                }
                else {
                    SharedPreference sharedPreference = new SharedPreference();
                    sharedPreference.saveInAppStatusForUpgradePro(context,false);
                }
            }
    }

    @Override
    public void receivedBroadcast() {
        // Runs on each purchases-updated broadcast; if a query is already in progress, this one is
        // skipped and only logged.
        try {
            mHelper.queryInventoryAsync(this);
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }
    /**
     * successPurchase can get the same id more than once: on each inventory query that finds it,
     * and on each completed purchase.
     */
    public interface InAppCallBack {
        public void successPurchase(String sku);
    }

    //call this method fo purchasing item
    public void purchaseSKU(String sku){
        if(mHelper!=null) {
            try {
                // 786 is the request code that handleActivityResultForInApp receives back; if
                // another async operation is running, the purchase is not started and the
                // exception is only logged.
                mHelper.launchPurchaseFlow(context, sku, 786, this);
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        if(mHelper!=null){
            // Failed or cancelled purchases make no callback.
            if(result.isSuccess()){
                inAppCallBack.successPurchase(purchase.getSku());
            }
        }
    }

    /**
     * Returns false once the helper is gone, so the activity can handle the result itself;
     * otherwise it returns whether IabHelper handled the result.
     */
    public boolean handleActivityResultForInApp(int requestCode,int resultCode,Intent data){
        if(mHelper==null) return false;
        return mHelper.handleActivityResult(requestCode,resultCode,data);
    }

}
