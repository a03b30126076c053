// Stand-in for Play Billing's Purchase under its obfuscated name i (nested a_2: PurchasesResult).
package com.android.billingclient.api;

import java.util.List;

public class i {

    private final String sku;
    private final long purchaseTime;

    i(String sku, long purchaseTime) {
        this.sku = sku;
        this.purchaseTime = purchaseTime;
    }

    /** getSku. */
    public String a() {
        return sku;
    }

    /** getPurchaseTime. */
    public long b() {
        return purchaseTime;
    }

    /** getPurchaseToken. */
    public String c() {
        return "token-" + sku;
    }

    /** getPurchaseState: 1 = PURCHASED. */
    public int d() {
        return 1;
    }

    /** isAcknowledged. */
    public boolean e() {
        return false;
    }

    /** isAutoRenewing. */
    public boolean f() {
        return true;
    }

    /** PurchasesResult. */
    public static class a_2 {
        private final List<i> purchases;

        a_2(List<i> purchases) {
            this.purchases = purchases;
        }

        /** getResponseCode. */
        public int b() {
            return 0;
        }

        /** getPurchasesList. */
        public List<i> c() {
            return purchases;
        }
    }
}
