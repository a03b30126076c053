/*
 * Collects the details returned by the subscription query. Only a non-null list with response code
 * 0 is used. Each entry whose b() string is a key of the owner's skuPeriods map is stored in
 * skuDetails under that string; other entries are dropped. A failed response leaves both the map
 * and the connected flag untouched.
 */
package com.zensadex.solitaire.util;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

class SkuDetailsListener implements SkuDetailsResponseListener {
    final BillingSetupListener owner;

    SkuDetailsListener(BillingSetupListener BillingSetupListener) {
        this.owner = BillingSetupListener;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult responseCode, List<SkuDetails> details) {
        if (details != null && responseCode.getResponseCode() == 0) {
            for (int i = 0; i < details.size(); i++) {
                String b = details.get(i).b();
                if (this.owner.owner.skuPeriods.containsKey(b)) {
                    this.owner.owner.skuDetails.put(b, details.get(i));
                }
            }
            // The map is never cleared here, so connected reflects every entry stored so far,
            // including entries from earlier queries.
            this.owner.owner.connected = !this.owner.owner.skuDetails.isEmpty();
        }
    }
}
