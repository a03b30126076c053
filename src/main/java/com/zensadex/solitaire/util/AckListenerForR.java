/*
 * Implements b_2 for a PurchaseListener. Its a(BillingResult) does nothing, so every result passed
 * to it is discarded.
 */
package com.zensadex.solitaire.util;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.b_2;

class AckListenerForR implements b_2 {
    final PurchaseListener owner;

    AckListenerForR(PurchaseListener purchaseListener) {
        this.owner = purchaseListener;
    }

    @Override
    public void a(BillingResult billingResult) {
    }
}
