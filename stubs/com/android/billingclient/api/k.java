// Stand-in for Play Billing's SkuDetails under its obfuscated name k.
package com.android.billingclient.api;

public class k {

    private final String sku;

    k(String sku) {
        this.sku = sku;
    }

    public String b() {
        return sku;
    }
}
