/*
 * Turns purchase updates into the game view's subscription state for BillingManager. Of the
 * purchases whose d() is 1, it keeps the one with the largest b() value, sends acknowledge params
 * when e() is false, and then marks the view subscribed or not from that purchase's id, time and
 * f() flag.
 */
package com.zensadex.solitaire.util;

import com.zensadex.solitaire.AppRegistry;

import java.util.List;

class PurchaseListener implements com.android.billingclient.api.j {
    final BillingManager owner;

    PurchaseListener(BillingManager owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.android.billingclient.api.g billingResult, List<com.android.billingclient.api.i> purchases) {
        // Nothing changes unless the result's a() is 0 and a purchase list is present.
        if (billingResult.a() != 0)
            return;
        if (purchases == null)
            return;

        long purchaseTime = 0;
        String subscriptionId = "";
        boolean autoRenewing = false;

        for (int n = 0; n < purchases.size(); n++) {
            com.android.billingclient.api.i purchase = purchases.get(n);
            if (purchase.d() == 1) {
                purchase.a();
                long pt = purchase.b();
                // Ties go to the later purchase in the list. Each purchase that becomes the
                // current pick is acknowledged if needed, even when a later one replaces it.
                if (subscriptionId.isEmpty() || purchaseTime <= pt) {
                    purchaseTime = pt;
                    subscriptionId = purchase.a();
                    autoRenewing = purchase.f();

                    if (!purchase.e()) {
                        com.android.billingclient.api.a_2 acknowledgeParams = com.android.billingclient.api.a_2.b().a(purchase.c()).a();
                        owner.billingClient.a(acknowledgeParams, new AckListenerForR(this));
                    }

                }
            }
        }

        // An id missing from skuPeriods, including the empty id left when no purchase qualified,
        // means not subscribed. A monthly id (2,592,000,000 ms) bought at time T counts as expired
        // at T + 2,600,000,000 ms unless autoRenewing is true.
        if (owner.skuPeriods.containsKey(subscriptionId)) {
            if ((owner.skuPeriods.get(subscriptionId) + purchaseTime) < System.currentTimeMillis() && !autoRenewing) {
                AppRegistry.gameView.setSubscribed(false);
            } else {
                AppRegistry.gameView.setSubscribed(true);
                AppRegistry.gameView.setSubscriptionTime(purchaseTime);
                AppRegistry.gameView.setSubscriptionId(subscriptionId);
            }
        } else {
            AppRegistry.gameView.setSubscribed(false);
        }
    }
}
