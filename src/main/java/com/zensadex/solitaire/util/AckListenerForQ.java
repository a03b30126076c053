/*
 * Implements b_2 for a BillingManager. Its a(BillingResult) does nothing, so every result passed
 * to it is discarded.
 */
package com.zensadex.solitaire.util;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.b_2;

class AckListenerForQ implements b_2 {
    final BillingManager owner;

    AckListenerForQ(BillingManager BillingManager) {
        this.owner = BillingManager;
    }

    @Override
    public void a(BillingResult billingResult) {
    }
}
