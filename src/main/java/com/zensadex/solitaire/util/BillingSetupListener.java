/*
 * Connection callback for a BillingManager. When setup returns response code 0, it queries
 * subscription ("subs") details for the owner's skuList and hands the results to
 * SkuDetailsListener. A disconnect clears the owner's connected flag, while a failed setup leaves
 * that flag unchanged.
 */
package com.zensadex.solitaire.util;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;

class BillingSetupListener implements BillingClientStateListener {
    final BillingManager owner;

    BillingSetupListener(BillingManager BillingManager) {
        this.owner = BillingManager;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            this.owner.billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setType("subs").setSkusList(this.owner.skuList).build(), new SkuDetailsListener(this));
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        this.owner.connected = false;
    }
}
