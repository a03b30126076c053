// Stand-in for Play Billing's SkuDetails (readable name; the same type as k).
package com.android.billingclient.api;

public class SkuDetails extends k {

    SkuDetails(String sku) {
        super(sku);
    }
}
